/*
 * Renders a flat list that mixes two row kinds, chosen per item by getLevel(): level 2 items use a
 * child row layout and level 1 items a father row layout, both filled with the type name. The
 * backing list can be swapped with setServiceDatas or updateListView(list). Only the latter
 * notifies the view, so after setServiceDatas a caller must call updateListView() before the list
 * redraws with the new data.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralralor.hayl.entity.ServiceElement;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceListAdapter extends BaseAdapter {

	Context context;
	List<ServiceElement> serviceDatas;
	LayoutInflater layoutInflater;

	public ServiceListAdapter(Context context, List<ServiceElement> serviceDatas, LayoutInflater layoutInflater) {
		this.context = context;
		this.serviceDatas = serviceDatas;
		this.layoutInflater = layoutInflater;
	}

	public List<ServiceElement> getServiceDatas() {
		return serviceDatas;
	}

	public void setServiceDatas(List<ServiceElement> serviceDatas) {
		this.serviceDatas = serviceDatas;
	}
	
	/**
	 * Replaces the backing list and triggers a redraw in one step.
	 */
	public void updateListView(ArrayList<ServiceElement> list) {		    
	       serviceDatas = list;		    
	       notifyDataSetChanged();		 
	}
	
	/**
	 * Redraws after the current list was changed in place or swapped by setServiceDatas.
	 */
	public void updateListView() {		    
	       notifyDataSetChanged();		 
	}
	
	@Override
	public int getCount() {
		return serviceDatas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return serviceDatas.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ChildViewHolder cviewHolder = null;
		FatherViewHolder fviewHolder = null;
		ServiceElement serviceElement = serviceDatas.get(position);
		
		// A fresh row is inflated on every call and convertView is never reused, so a recycled row
		// of one level is never shown for an item of the other level. For levels other than 1 or 2
		// neither branch runs, and the incoming convertView is returned as it came.
		if (serviceElement.getLevel() == 2) {
			convertView = layoutInflater.inflate(R.layout.service_child_item,
					null);		
			cviewHolder = new ChildViewHolder();
			cviewHolder.serviceNameTv = (TextView) convertView
					.findViewById(R.id.servicenametv);
			
			cviewHolder.serviceNameTv.setText(serviceElement.getTypeName());
		} else if (serviceElement.getLevel() == 1) {
			convertView = layoutInflater.inflate(R.layout.service_father_item,
					null);
			fviewHolder = new FatherViewHolder();
			
			fviewHolder.serviceNameTv = (TextView) convertView
					.findViewById(R.id.servicenametv);
			
			fviewHolder.serviceNameTv.setText(serviceElement.getTypeName());
		}
		
		return convertView;
	}

	class ChildViewHolder {
		TextView serviceNameTv;
	}
	
	class FatherViewHolder {
		TextView serviceNameTv;
	}

}
