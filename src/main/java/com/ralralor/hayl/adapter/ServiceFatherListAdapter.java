/*
 * Supplies a list view of ServiceElement type names in which one row, the selected index, is
 * styled differently from the rest. mSelected starts at 0, so the first row is highlighted before
 * any call. changeSelected stores a new index and calls notifyDataSetChanged, so every visible row
 * is rebound and getView re-checks whether its position equals mSelected. Rows are recycled
 * through a ViewHolder tag that caches the name TextView and its container layout.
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

public class ServiceFatherListAdapter extends BaseAdapter {

	private List<ServiceElement> fatherListData;
	private Context context;
	private LayoutInflater layoutContainer;
	private int mSelected = 0;

	public ServiceFatherListAdapter(List<ServiceElement> fatherListData,
			Context context, LayoutInflater layoutContainer) {
		this.fatherListData = fatherListData;
		this.context = context;
		this.layoutContainer = layoutContainer;
	}

	/**
	 * Any int is accepted; a value outside 0 to count-1 matches no row, so every row takes the
	 * unselected style.
	 */
	public void changeSelected(int positon) {
		mSelected = positon;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fatherListData.size();
	}

	@Override
	public Object getItem(int position) {
		return fatherListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutContainer.inflate(
					R.layout.service_father_list_item, null);
			viewHolder.fatherServiceNameTv = (TextView) convertView
					.findViewById(R.id.servicefathernametv);
			viewHolder.containerLayout = (LinearLayout) convertView
					.findViewById(R.id.servicefathernamelayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set background and text colour because a recycled row may still carry the
		// other style from its previous position; for example, after changeSelected(2), a row
		// reused from position 0 must be reset to the gray style.
		if (mSelected == position) {
			viewHolder.containerLayout
					.setBackgroundResource(com.jmf.addsubutils.R.color.white);
			viewHolder.fatherServiceNameTv
					.setTextColor(context.getResources().getColor(
							R.color.titleblue));
		} else {
			viewHolder.containerLayout
					.setBackgroundResource(R.color.graylight);
			viewHolder.fatherServiceNameTv
					.setTextColor(context.getResources().getColor(
							R.color.graydark));
		}
		viewHolder.fatherServiceNameTv.setText(fatherListData.get(position)
				.getTypeName());
		return convertView;
	}

	class ViewHolder {
		TextView fatherServiceNameTv;
		LinearLayout containerLayout;
	}

}
