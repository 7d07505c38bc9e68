/*
 * Fills a grid with service categories, one cell per bean showing its type name and logo. The logo
 * file name is appended to a fixed server base path and loaded by Glide, which shows the no_pic
 * drawable while loading and on failure. Cells are recycled through a tagged holder.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralralor.hayl.bean.MarketServiceKindBean;
import com.ralralor.haylandroidclient.R;

import java.util.List;

public class GridViewAdapterForServiceKind extends BaseAdapter {


    private List<MarketServiceKindBean> serviceKindList;
    private Context context;
    private LayoutInflater layoutContainer;

    public GridViewAdapterForServiceKind(List<MarketServiceKindBean> serviceKindList, Context context, LayoutInflater layoutContainer) {
        this.serviceKindList = serviceKindList;
        this.context = context;
        this.layoutContainer = layoutContainer;
    }

    @Override
    public int getCount() {
        return serviceKindList.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceKindList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the item layout's root layout parameters are not
            // resolved against the grid.
            convertView = layoutContainer.inflate(R.layout.service_kind_grid_item2, null);
            viewHolder = new ViewHolder();
            viewHolder.fatherServiceNameTv = (TextView) convertView.findViewById(R.id.servicenametv);
            viewHolder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_service_logo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MarketServiceKindBean bean = serviceKindList.get(position);
        viewHolder.fatherServiceNameTv.setText(bean.getTypeName());
        // Glide ties the request to the target view, so an earlier load on a recycled cell is
        // replaced by this one; a null logo is joined into the path as the text "null".
        Glide.with(context).load("http://203.0.113.10:12202/up/" + bean.getLogo())
                .placeholder(R.drawable.no_pic)
                .error(R.drawable.no_pic)
                .into(viewHolder.ivLogo);
        return convertView;
    }


    class ViewHolder {
        TextView fatherServiceNameTv;
        ImageView ivLogo;
        TextView childServiceNamesTv;
    }
}
