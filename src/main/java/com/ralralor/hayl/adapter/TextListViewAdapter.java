package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralralor.hayl.entity.AttrValueItem;

import java.util.List;

/**
 * 属性值列表（每行一个属性值文字）的适配器
 */
public class TextListViewAdapter extends BaseAdapter {

	private List<AttrValueItem> mDatas;
	private Context mContext;
	private LayoutInflater mInflater;

	public TextListViewAdapter(List<AttrValueItem> datas, Context context, LayoutInflater inflater) {
		this.mDatas = datas;
		this.mContext = context;
		this.mInflater = inflater;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView textTv = (TextView) convertView.findViewById(android.R.id.text1);
		textTv.setText(mDatas.get(position).getValueStr());
		return convertView;
	}
}
