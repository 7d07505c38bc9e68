/*
 * Shows each attribute value's text as one row of the platform layout simple_list_item_1.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.ralralor.hayl.entity.AttrValueItem;

import java.util.List;

/**
 * 属性值列表（每行一个属性值文字）的适配器
 */
public class TextListViewAdapter extends CommonAdapter<AttrValueItem> {

	public TextListViewAdapter(List<AttrValueItem> datas, Context context, LayoutInflater inflater) {
		super(context, datas, android.R.layout.simple_list_item_1);
	}

	@Override
	public void convert(ViewHolder holder, AttrValueItem item, int position) {
		// text1 is the TextView id inside android.R.layout.simple_list_item_1, the row layout
		// passed to the superclass.
		holder.setText(android.R.id.text1, item.getValueStr());
	}
}
