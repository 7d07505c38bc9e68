/*
 * Shows a grid of news-category image buttons, and each click opens a news screen filtered by
 * category. findViewById binds each button to this activity as its click listener, and onClick
 * picks a "newskind" string from resources and puts it on the intent. Most categories open
 * NewsListTestActivity; two open NewsTypeActivity instead.
 */
package com.ralralor.hayl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.haylandroidclient.R;

/**
 * 新的资讯中心
 * */
public class NewsCenterActivity extends BaseActivity implements View.OnClickListener{
	//点击启动对应的activity
	private ImageButton gglButton,ylfwButton,zcfgButton,lnxwButton,lnyjButton,wswqButton,qybzButton,zthdButton,ycdgButton,yqljButton,bmfwButton,jgjsButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_newscenter);
		findViewById();
	}
	
	@Override
	protected void getDataFromLastActivity() {
		
	}
	
	@Override
	protected void findViewById() {
		// Each button handled here gets this activity as its listener, so every click is routed
		// through the one switch in onClick.
		gglButton=(ImageButton)findViewById(R.id.gglbtn);
		gglButton.setOnClickListener(this);
		ylfwButton=(ImageButton)findViewById(R.id.ylfwbtn);
		ylfwButton.setOnClickListener(this);
		zcfgButton=(ImageButton)findViewById(R.id.zcfgbtn);
		zcfgButton.setOnClickListener(this);
		lnxwButton=(ImageButton)findViewById(R.id.lnxwbtn);
		lnxwButton.setOnClickListener(this);
		lnyjButton=(ImageButton)findViewById(R.id.lnyjbtn);
		lnyjButton.setOnClickListener(this);
		qybzButton=(ImageButton)findViewById(R.id.qybzbtn);
		qybzButton.setOnClickListener(this);
		zthdButton=(ImageButton)findViewById(R.id.zthdbtn);
		zthdButton.setOnClickListener(this);
		ycdgButton=(ImageButton)findViewById(R.id.ycdgbtn);
		ycdgButton.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		
	}

	@Override
	public void onClick(View v) {
		// Both intents are built on every click, but each case starts only one of them, carrying
		// the category string under "newskind".
		Intent newsListIntent=new Intent(this,NewsListTestActivity.class);
		Intent newsTypeIntent=new Intent(this,NewsTypeActivity.class);
		switch (v.getId()) {
		case R.id.gglbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_2));
			startActivity(newsListIntent);
			break;
		case R.id.ylfwbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_3));
			startActivity(newsListIntent);
			break;
		case R.id.zcfgbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_4));
			startActivity(newsListIntent);
			break;
		case R.id.lnxwbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_5));
			startActivity(newsListIntent);
			break;
		// This category opens NewsTypeActivity rather than the plain news list, and the ycdgbtn
		// case below does the same.
		case R.id.lnyjbtn:
			newsTypeIntent.putExtra("newskind", getResources().getString(R.string.newskind_6));
			startActivity(newsTypeIntent);
			break;
		case R.id.qybzbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_8));
			startActivity(newsListIntent);
			break;
		case R.id.zthdbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_9));
			startActivity(newsListIntent);
			break;
		case R.id.ycdgbtn:
			newsTypeIntent.putExtra("newskind", getResources().getString(R.string.newskind_10));
			startActivity(newsTypeIntent);
			break;
		case R.id.jgjsbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_1));
			startActivity(newsListIntent);
			break;
		default:
			break;
		}
		
	}
	

}
