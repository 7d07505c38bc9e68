/*
 * Holds one inflated list row and caches the child views found in it by id. A new holder stores
 * itself as its row's tag, so when the list passes back a recycled row, get recovers the holder
 * from that tag instead of inflating again.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * CommonAdapter的条目ViewHolder：缓存条目中按id查找到的控件
 */
public class ViewHolder {

	private final SparseArray<View> mViews;
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get reads this tag back; a convertView that was not inflated here carries no holder in
		// its tag.
		mConvertView.setTag(this);
	}

	/** 取得条目的ViewHolder，条目可复用时复用 */
	static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	View getConvertView() {
		return mConvertView;
	}

	/** 按id取得条目中的控件 */
	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (V) view;
	}

	/** 设置TextView的文字 */
	public void setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
	}
}
