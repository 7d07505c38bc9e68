/*
 * Shows recommended businesses as list rows, each with a logo, name, phone line and address line.
 * getView inflates list_item_recommend_shop only when no recycled row is given, and caches the
 * row's four child views in a ViewHolder stored as the row's tag, so later calls just rebind text
 * and image. Empty name, phone or address fields are replaced with fixed fallback text, and the
 * logo is fetched by Picasso from a fixed server upload path. The list given to the constructor is
 * read on every call, so it must stay non-null.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralor.hayl.bean.RecommendBusiness;
import com.ralralor.hayl.util.DensityUtils;
import com.ralralor.haylandroidclient.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListAdapterForRecommendShop extends BaseAdapter {
    /**
     * Built once from the constructor's context and reused for every row that has to be inflated.
     */
    LayoutInflater mLayoutInflater;
    Context mContext;
    List<RecommendBusiness> data;

    public ListAdapterForRecommendShop(List<RecommendBusiness> data, Context context) {
        super();
        this.data = data;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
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
        // The position doubles as the id, so ids follow the current order of the list rather than
        // naming a business.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_item_recommend_shop, null);
            viewHolder = new ViewHolder();
            viewHolder.ivShop = (ImageView) convertView.findViewById(R.id.iv_shop);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvTelphone = (TextView) convertView.findViewById(R.id.tv_telphone);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RecommendBusiness recommendBusiness = data.get(position);
        // Null and empty names both get the fallback text, since TextUtils.isEmpty treats them
        // alike.
        viewHolder.tvTitle.setText(TextUtils.isEmpty(recommendBusiness.getUnitName())?"暂无名称":recommendBusiness.getUnitName());
        viewHolder.tvTelphone.setText(TextUtils.isEmpty(recommendBusiness.getTel())?"电话：暂无电话":"电话："+recommendBusiness.getTel());
        // The county prefix is only used together with a street address: county "A" and address
        // "B" give "地址：AB", while a county with no address still gets the "地址不详" fallback.
        if (!TextUtils.isEmpty(recommendBusiness.getAddress())) {
            if (!TextUtils.isEmpty(recommendBusiness.getBzCounty())) {
                viewHolder.tvAddress.setText("地址："+ recommendBusiness.getBzCounty() + recommendBusiness.getAddress());
            } else {
                viewHolder.tvAddress.setText("地址："+ recommendBusiness.getAddress());
            }
        } else {
            viewHolder.tvAddress.setText("地址：地址不详");
        }
        // The 150×80 dp target is turned into pixels by DensityUtils.dp2px, and no_pic stands in
        // both while loading and on failure; handing a recycled row's ImageView to Picasso again
        // replaces the request made for its earlier item.
        Picasso.get()
                .load("http://203.0.113.10:12202/up/" + recommendBusiness.getLogo())
                .resize(DensityUtils.dp2px(mContext,150.0F),DensityUtils.dp2px(mContext,80.0F))
                .placeholder(R.drawable.no_pic)
                .error(R.drawable.no_pic)
                .into(viewHolder.ivShop);
        return convertView;
    }

    static class ViewHolder {
        private ImageView ivShop;
        private TextView tvTitle;
        private TextView tvTelphone;
        private TextView tvAddress;
    }
}
