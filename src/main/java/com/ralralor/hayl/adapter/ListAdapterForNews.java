package com.ralralor.hayl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ralralor.hayl.bean.NewsListBean;
import com.ralralor.hayl.config.Constants;
import com.ralralor.hayl.util.DensityUtils;
import com.ralralor.haylandroidclient.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * News rows of a kind's list: title, time and picture, as in the news search results.
 */
public class ListAdapterForNews extends CommonAdapter<NewsListBean> {

    public ListAdapterForNews(List<NewsListBean> data, Context mContext) {
        super(mContext, data, R.layout.list_item_news_new);
    }

    @Override
    public void convert(ViewHolder holder, NewsListBean bean, int position) {
        holder.setText(R.id.tv_news_title, bean.getTitle());
        holder.setText(R.id.tv_time, bean.getAdd_time());
        ImageView ivNews = holder.getView(R.id.iv_news);
        // A news item without a picture shows the placeholder; otherwise the picture comes from
        // the upload folder.
        if (TextUtils.isEmpty(bean.getImg_url())) {
            Picasso.get()
                    .load(R.drawable.no_pic)
                    .resize(DensityUtils.dp2px(mContext, 150), DensityUtils.dp2px(mContext, 80))
                    .into(ivNews);
        } else {
            Picasso.get()
                    .load(Constants.NEWS_PIC_BASE_URL + bean.getImg_url())
                    .resize(DensityUtils.dp2px(mContext, 150), DensityUtils.dp2px(mContext, 80))
                    .placeholder(R.drawable.no_pic)
                    .error(R.drawable.no_pic)
                    .into(ivNews);
        }
    }
}
