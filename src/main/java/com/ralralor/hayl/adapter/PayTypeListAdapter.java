/*
 * Shows a list of payment types in an AdapterView, one row per PayTypeItem, showing only the
 * type's name. The caller supplies the list, context and inflater, and the adapter keeps the list
 * by reference, so later changes to it show once the list is told its data changed. getView
 * inflates a row only when no recycled view is passed in, and it keeps that row's TextView in a
 * ViewHolder stored as the view's tag for reuse.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralralor.hayl.entity.PayTypeItem;
import com.ralralor.haylandroidclient.R;

import java.util.List;

public class PayTypeListAdapter extends BaseAdapter {
	
	List<PayTypeItem> payTypeDatas;

	Context context;
	
	LayoutInflater layoutContainer;
	
	public PayTypeListAdapter(List<PayTypeItem> payTypeDatas,Context context,LayoutInflater layoutContainer) {
		
		this.payTypeDatas = payTypeDatas;
		this.context = context;
		this.layoutContainer = layoutContainer;
	}

	@Override
	public int getCount() {
		return payTypeDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return payTypeDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay tied to an item if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder payTypeViewHolder;
		// A null convertView means there is no row to recycle, so one is inflated and its text
		// view cached in the tag; otherwise the tag set in this branch is read back.
		if(convertView==null)
		{
			payTypeViewHolder  = new ViewHolder();
			convertView = layoutContainer.inflate(R.layout.pay_type_list_item, null);
			payTypeViewHolder.payTypeNameTv = ((TextView)convertView.findViewById(R.id.paytypenametv));
			convertView.setTag(payTypeViewHolder);
		}
		else {
			payTypeViewHolder = (ViewHolder)convertView.getTag();
		}
		
		// The name is rewritten on every bind, so a recycled row never keeps the previous item's
		// text.
		payTypeViewHolder.payTypeNameTv.setText(payTypeDatas.get(position).getPayType());
		
		return convertView;
	}
    class ViewHolder
    {
    	TextView payTypeNameTv;
    	
    }

}
