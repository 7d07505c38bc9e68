/*
 * Shows a list of attribute values passed in by the caller and returns the tapped value as an
 * activity result. The caller's attribute-name position comes in with the intent and is sent back
 * unchanged, so the caller knows which attribute the chosen value belongs to. onCreate reads the
 * intent before building the adapter because the adapter needs the list.
 */
package com.ralralor.hayl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralralor.hayl.adapter.TextListViewAdapter;
import com.ralralor.hayl.entity.AttrValueItem;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.haylandroidclient.R;

import java.util.List;

public class ChildAttrChooseActivity extends BaseActivity{

	private ListView mAttrValuueLv;
	private List<AttrValueItem> mAttrValueDatas;
	private TextListViewAdapter mAttrValueAdapter;
	private int mAttrNamePosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_childattr_choose);
		getDataFromLastActivity();
		findViewById();
		initView();
	}
	
	@Override
	protected void getDataFromLastActivity() {
		// -99 is used when the caller supplied no position, and it is passed back as is.
		mAttrNamePosition = getIntent().getIntExtra("attrnameposition", -99);
		mAttrValueDatas = (List<AttrValueItem>) getIntent().getSerializableExtra("attrvaluesinfo");
	}
	
	@Override
	protected void findViewById() {
		mAttrValuueLv = (ListView) findViewById(R.id.childattrlv);
	}
	
	@Override
	protected void initView() {
		mAttrValueAdapter = new TextListViewAdapter(mAttrValueDatas, ChildAttrChooseActivity.this, getLayoutInflater());
		mAttrValuueLv.setAdapter(mAttrValueAdapter);
		mAttrValuueLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("clickposition", "" + position);
				//通过adapter取出数据，返回结果
				AttrValueItem chooseAttrValue = (AttrValueItem) mAttrValueAdapter.getItem(position);
				// The result carries code 0x3001, the echoed position and the chosen item. The
				// activity closes right after, so the caller receives the result at once.
				Intent dataIntent = new Intent();
				dataIntent.putExtra("attrnameposition", mAttrNamePosition);
				dataIntent.putExtra("attrvalueselect", chooseAttrValue);
				setResult(0x3001, dataIntent);
				ChildAttrChooseActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
