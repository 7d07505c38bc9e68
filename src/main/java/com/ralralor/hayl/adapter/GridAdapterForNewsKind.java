package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralralor.hayl.bean.NewsKindBean;
import com.ralralor.haylandroidclient.R;

import java.util.List;

/**
 * Grid of news kinds; each cell shows the kind's title.
 */
public class GridAdapterForNewsKind extends BaseAdapter {
    List<NewsKindBean> data;
    Context mContext;
    LayoutInflater mLayoutInflater;

    public GridAdapterForNewsKind(List<NewsKindBean> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.news_kind_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvKindName = (TextView) convertView.findViewById(R.id.tv_news_kind_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvKindName.setText(data.get(position).getTitle());
        return convertView;
    }

    static class ViewHolder {
        private TextView tvKindName;
    }
}
