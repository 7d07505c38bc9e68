/*
 * Lists news items with title, source and a publish date reformatted by CalendarUtil. getView
 * reuses rows through a tag-stored ViewHolder and reads each News by position from the list given
 * at construction.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralralor.hayl.entity.News;
import com.ralralor.hayl.util.CalendarUtil;
import com.ralralor.haylandroidclient.R;

import java.util.List;

/**
 * 新闻适配器
 */
public class NewsListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read on every call; the list view only sees changes to it after notifyDataSetChanged.
	 */
	private List<News> newsDatas; // 新闻实体数据
	private LayoutInflater layoutInflater;

	public NewsListAdapter(Context context, List<News> newsDatas,
			LayoutInflater layoutInflater) {
		super();
		this.context = context;
		this.newsDatas = newsDatas;
		this.layoutInflater = layoutInflater;
	}

	@Override
	public int getCount() {
		return newsDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return newsDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.news_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.newsTitleTv = (TextView) convertView
					.findViewById(R.id.newstitletv);
			viewHolder.newsSourceTv = (TextView) convertView
					.findViewById(R.id.newssourcetv);
			viewHolder.newsSourceTimeTv = (TextView) convertView
					.findViewById(R.id.newssourcetimetv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		News news = newsDatas.get(position);
		viewHolder.newsTitleTv.setText(news.getTitle());
		viewHolder.newsSourceTv.setText(news.getSource());
		// The raw fbdate string goes through CalendarUtil.sqlStringToNormalString, so news dates
		// must arrive in whatever format that method accepts.
		viewHolder.newsSourceTimeTv.setText(CalendarUtil
				.sqlStringToNormalString(news.getFbdate()));
		return convertView;
	}

	/**
	 * Holds the three text views found once per inflated row, so rebinding a recycled row needs no
	 * lookups.
	 */
	private class ViewHolder {
		TextView newsTitleTv;
		TextView newsSourceTv;
		TextView newsSourceTimeTv;
	}
}
