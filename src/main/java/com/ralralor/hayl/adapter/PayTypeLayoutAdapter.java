/*
 * Lists payment types, one text row per PayTypeItem showing getPayType. Rows come from
 * paytype_item and are recycled through a tag-stored ViewHolder.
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

/**
 * 支付方式
 */
public class PayTypeLayoutAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutContainer;
	private List<PayTypeItem> payTypeItems;

	/**
	 * The list is held by reference and read on every call, so the adapter must be notified after
	 * the caller changes it.
	 */
	public PayTypeLayoutAdapter(Context context,
			LayoutInflater layoutContainer, List<PayTypeItem> payTypeItems) {
		super();
		this.context = context;
		this.layoutContainer = layoutContainer;
		this.payTypeItems = payTypeItems;
	}

	@Override
	public int getCount() {
		return payTypeItems.size();
	}

	@Override
	public Object getItem(int position) {
		return payTypeItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a selected id maps back to payTypeItems by index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutContainer.inflate(
					R.layout.paytype_item, null);
			viewHolder = new ViewHolder();
			viewHolder.payTypeTv = (TextView) convertView
					.findViewById(R.id.paytypetv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PayTypeItem payTypeItem = payTypeItems.get(position);
		viewHolder.payTypeTv.setText(payTypeItem.getPayType());
		return convertView;
	}

	class ViewHolder {
		TextView payTypeTv;
	}
}
