/*
 * Shows demand records, one row each with description, creation time and a processing status. The
 * list is held by reference and read by position, and the status text is derived from the ifSolve
 * string. Rows are recycled through a static holder stored in each view's tag.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralralor.hayl.bean.MyDemandBean;
import com.ralralor.haylandroidclient.R;

import java.util.List;

public class ListAdapterForMyDemand extends BaseAdapter {
    List<MyDemandBean> data;
    Context mContext;
    LayoutInflater mLayoutInflater;

    /**
     * The inflater is built once from the given context and reused for every new row.
     */
    public ListAdapterForMyDemand(List<MyDemandBean> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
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
        // Both branches below assign the holder before use, so this null start is never read.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_my_demand, null);
            viewHolder = new ViewHolder();
            viewHolder.tvDemandDesc = (TextView) convertView.findViewById(R.id.tv_demand_desc);
            viewHolder.tvCreateTime = (TextView) convertView.findViewById(R.id.tv_create_time);
            viewHolder.tvDealStatus = (TextView) convertView.findViewById(R.id.tv_deal_status);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
            // Text fields are set on every bind, so a recycled row shows only this bean's values.
            MyDemandBean bean = data.get(position);
            viewHolder.tvDemandDesc.setText(bean.getReuireContent());
            viewHolder.tvCreateTime.setText(bean.getCreateTime());
            // "0" shows 未处理 and any other non-empty value shows 已处理. A null or empty value clears
            // the status, so a recycled row never keeps the previous row's status.
            if (!TextUtils.isEmpty(bean.getIfSolve())) {
                // Only the exact string "0" counts as unprocessed; " 0" or "00" fall through to
                // the other branch.
                if ("0".equals(bean.getIfSolve())) {
                    viewHolder.tvDealStatus.setText("未处理");
                } else {
                    viewHolder.tvDealStatus.setText("已处理");
                }
            } else {
                viewHolder.tvDealStatus.setText("");
            }


        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter instance.
     */
    static class ViewHolder {
        private TextView tvDemandDesc;
        private TextView tvCreateTime;
        private TextView tvDealStatus;

    }
}
