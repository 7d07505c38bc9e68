/*
 * Binds a list of attribute items to rows that each show an attribute name beside its value,
 * inflating each row layout once and reusing it through a holder kept in the row's tag.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralralor.hayl.entity.AttrNameAndValueItem;
import com.ralralor.haylandroidclient.R;

import java.util.List;

/*
 * 显示商品属性的适配器类，即显示属性名称和属性值
 */

public class AttrNameAndValueAdapter extends BaseAdapter {

	List<AttrNameAndValueItem> attrNameAndValueDatas; // 父属性名称及其值的集合
	Context context; // 上下文对象
	LayoutInflater layoutContainer; // 布局填充器

	public AttrNameAndValueAdapter(List<AttrNameAndValueItem> attrNameAndValueDatas, Context context,
			LayoutInflater layoutContainer) {
		super();
		this.attrNameAndValueDatas = attrNameAndValueDatas;
		this.context = context;
		this.layoutContainer = layoutContainer;
	}

	@Override
	public int getCount() {
		return attrNameAndValueDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return attrNameAndValueDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A fresh row is inflated and its two text views looked up once; a recycled row already
		// carries its holder as a tag, so only the texts are reset below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutContainer.inflate(R.layout.parent_attr_list_item, null);
			viewHolder.parentAttrNameTv = (TextView) convertView.findViewById(R.id.parentattrnametv);
			viewHolder.childAttrNameTv = (TextView) convertView.findViewById(R.id.childattrnametv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		AttrNameAndValueItem attrNameAndValueItem = attrNameAndValueDatas.get(position);
		viewHolder.parentAttrNameTv.setText(attrNameAndValueItem.getAttrName());
		viewHolder.childAttrNameTv.setText(attrNameAndValueItem.getAttrValue());

		return convertView;
	}

	/**
	 * Caches the two text views of one row so binding a recycled row skips the view lookups.
	 */
	class ViewHolder {
		TextView parentAttrNameTv; // 父属性名称
		TextView childAttrNameTv; // 子属性及其值
	}

}
