/*
 * Binds a grid of news kinds by writing each NewsKindBean's title into tv_news_kind_name of the
 * news_kind_grid_item cell; CommonAdapter builds and recycles the cells.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;

import com.ralralor.hayl.bean.NewsKindBean;
import com.ralralor.haylandroidclient.R;

import java.util.List;

/**
 * Grid of news kinds; each cell shows the kind's title.
 */
public class GridAdapterForNewsKind extends CommonAdapter<NewsKindBean> {

    public GridAdapterForNewsKind(List<NewsKindBean> data, Context mContext) {
        super(mContext, data, R.layout.news_kind_grid_item);
    }

    @Override
    public void convert(ViewHolder holder, NewsKindBean item, int position) {
        holder.setText(R.id.tv_news_kind_name, item.getTitle());
    }
}
