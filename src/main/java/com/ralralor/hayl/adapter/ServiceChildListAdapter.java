/*
 * Supplies a list view with one row per ServiceElement, each row showing only that element's type
 * name. getCount and getItem read directly from the list given to the constructor, so each refresh
 * shows that list's current contents. getView inflates a row only when none is recycled and caches
 * its TextView in a ViewHolder stored as the view's tag, so reused rows skip the lookup.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralralor.hayl.entity.ServiceElement;
import com.ralralor.haylandroidclient.R;

import java.util.List;

public class ServiceChildListAdapter extends BaseAdapter {

	private List<ServiceElement> childListData;
	private Context context;
	private LayoutInflater layoutContainer;
	private int mSelected=0;

	public ServiceChildListAdapter(List<ServiceElement> childListData,
			Context context, LayoutInflater layoutContainer) {
		this.childListData = childListData;
		this.context = context;
		this.layoutContainer = layoutContainer;
	}



	@Override
	public int getCount() {
		return childListData.size();
	}

	@Override
	public Object getItem(int position) {
		return childListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an id follows the slot rather than the element and
		// changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available; storing the holder as the tag
		// lets the else branch recover it without another findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutContainer.inflate(
					R.layout.service_child_list_item, null);
			viewHolder.childServiceNameTv = (TextView) convertView
					.findViewById(R.id.servicechildnametv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.childServiceNameTv
				.setText(childListData.get(position).getTypeName());
		return convertView;
	}

	class ViewHolder {
		TextView childServiceNameTv;
		LinearLayout containerLayout;
	}

}
