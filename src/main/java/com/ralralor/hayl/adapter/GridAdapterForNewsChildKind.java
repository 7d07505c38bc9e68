package com.ralralor.hayl.adapter;

import android.content.Context;

import com.ralralor.hayl.bean.NewsFatherKindBean;
import com.ralralor.haylandroidclient.R;

import java.util.List;

/**
 * Grid of the child kinds of one parent news kind; each cell shows the child's title.
 */
public class GridAdapterForNewsChildKind extends CommonAdapter<NewsFatherKindBean.ChilidBean> {

    public GridAdapterForNewsChildKind(List<NewsFatherKindBean.ChilidBean> data, Context mContext) {
        super(mContext, data, R.layout.news_kind_grid_item);
    }

    @Override
    public void convert(ViewHolder holder, NewsFatherKindBean.ChilidBean item, int position) {
        holder.setText(R.id.tv_news_kind_name, item.getTitle());
    }
}
