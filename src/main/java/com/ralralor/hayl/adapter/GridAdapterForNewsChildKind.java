package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralralor.hayl.bean.NewsFatherKindBean;
import com.ralralor.haylandroidclient.R;

import java.util.List;

/**
 * Grid of the child kinds of one parent news kind; each cell shows the child's title.
 */
public class GridAdapterForNewsChildKind extends BaseAdapter {
    List<NewsFatherKindBean.ChilidBean> data;
    Context mContext;
    LayoutInflater mLayoutInflater;

    public GridAdapterForNewsChildKind(List<NewsFatherKindBean.ChilidBean> data, Context mContext) {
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
