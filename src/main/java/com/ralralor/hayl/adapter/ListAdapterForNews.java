package com.ralralor.hayl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralor.hayl.bean.NewsListBean;
import com.ralralor.hayl.util.DensityUtils;
import com.ralralor.haylandroidclient.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * News rows of a kind's list: title, time and picture, as in the news search results.
 */
public class ListAdapterForNews extends BaseAdapter {
    List<NewsListBean> data;
    Context mContext;
    LayoutInflater mLayoutInflater;

    public ListAdapterForNews(List<NewsListBean> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return data.size();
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
            convertView = mLayoutInflater.inflate(R.layout.list_item_news_new, null);
            viewHolder = new ViewHolder();
            viewHolder.tvNewsTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.ivNews = (ImageView) convertView.findViewById(R.id.iv_news);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NewsListBean bean = data.get(position);
        viewHolder.tvNewsTitle.setText(bean.getTitle());
        viewHolder.tvTime.setText(bean.getAdd_time());
        // A news item without a picture shows the placeholder; otherwise the picture comes from
        // the upload folder.
        if (TextUtils.isEmpty(bean.getImg_url())) {
            Picasso.get()
                    .load(R.drawable.no_pic)
                    .resize(DensityUtils.dp2px(mContext, 150), DensityUtils.dp2px(mContext, 80))
                    .into(viewHolder.ivNews);
        } else {
            Picasso.get()
                    .load("http://203.0.113.10:12202/up/" + bean.getImg_url())
                    .resize(DensityUtils.dp2px(mContext, 150), DensityUtils.dp2px(mContext, 80))
                    .placeholder(R.drawable.no_pic)
                    .error(R.drawable.no_pic)
                    .into(viewHolder.ivNews);
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tvNewsTitle;
        private TextView tvTime;
        private ImageView ivNews;
    }
}
