/*
 * Shows news categories as single-line rows, each showing the category's lbmc text. Rows are
 * inflated from news_type_list_item once and recycled with a tag-stored ViewHolder.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralralor.hayl.entity.NewsType;
import com.ralralor.haylandroidclient.R;

import java.util.List;

/**
 * 新闻类别适配器
 */
public class NewsTypeAdapter extends BaseAdapter {
	Context context;
	List<NewsType> newsTypeDatas;
	LayoutInflater layoutInflater;

	public NewsTypeAdapter(Context context, List<NewsType> newsTypeDatas,
			LayoutInflater layoutInflater) {
		super();
		this.context = context;
		this.newsTypeDatas = newsTypeDatas;
		this.layoutInflater = layoutInflater;
	}

	/**
	 * Leaves context, list and inflater null; getCount and getView read them, so they must be set
	 * on this instance before the adapter is handed to a list.
	 */
	public NewsTypeAdapter() {
		super();
	}

	@Override
	public int getCount() {
		return newsTypeDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return newsTypeDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.news_type_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.newsTypeTv = (TextView) convertView
					.findViewById(R.id.newstypetv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NewsType newsType = newsTypeDatas.get(position);
		// Only lbmc is shown; no other NewsType field affects the row.
		viewHolder.newsTypeTv.setText(newsType.getLbmc());
		return convertView;
	}

	/**
	 * Caches the single TextView of each inflated row.
	 */
	class ViewHolder {
		TextView newsTypeTv;
	}
}
