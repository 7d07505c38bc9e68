/*
 * Feeds a grid in which each cell stands for one group of ServiceElements held in an inner list.
 * Element 0 of a group supplies the cell's title. The cell's icon comes from a fixed array of ten
 * image resources, picked by position. The outer list is kept as passed to the constructor, so the
 * cell count follows its size, and cells are recycled through a ViewHolder stored as the view's
 * tag.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralor.hayl.entity.ServiceElement;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceKindGridViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutContainer;
	/**
	 * This empty list is replaced by the constructor argument, so it only holds until construction
	 * finishes.
	 */
	private List<List<ServiceElement>> parentAndChildServiceDatas = new ArrayList<List<ServiceElement>>();
	/**
	 * Exactly ten logos; getView indexes them with position % 10, so positions 10 to 19 reuse the
	 * icons of 0 to 9.
	 */
	private int[] serviceLogos={R.mipmap.ic_service1,R.mipmap.ic_service2,R.mipmap.ic_service3,
			R.mipmap.ic_service4,R.mipmap.ic_service5,R.mipmap.ic_service6,
			R.mipmap.ic_service7,R.mipmap.ic_service8,R.mipmap.ic_service9,
			R.mipmap.ic_service10};

	public ServiceKindGridViewAdapter(List<List<ServiceElement>> parentAndChildServiceDatas, Context context, LayoutInflater layoutContainer) {
		this.parentAndChildServiceDatas = parentAndChildServiceDatas;
		this.context = context;
		this.layoutContainer = layoutContainer;
	}

	@Override
	public int getCount() {
		return parentAndChildServiceDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return parentAndChildServiceDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView= layoutContainer.inflate(
					R.layout.service_kind_grid_item2, null);
			viewHolder = new ViewHolder();
			viewHolder.fatherServiceNameTv=(TextView) convertView.findViewById(R.id.servicenametv);
			viewHolder.ivLogo= (ImageView) convertView.findViewById(R.id.iv_service_logo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each inner list must be non-empty, since get(0) is read with no size check; an empty
		// group throws IndexOutOfBoundsException.
		List<ServiceElement> oneKindServiceElements=parentAndChildServiceDatas.get(position);
		viewHolder.fatherServiceNameTv.setText(oneKindServiceElements.get(0).getTypeName());
		// Joins the names of elements 1 onward with "/" between them and none after the last; e.g.
		// names A, B, C, D give "B/C/D", and a group of one element leaves the string empty.
		String serviceIntroString ="";
		for (int i=1;i<oneKindServiceElements.size();i++){
			if (i<oneKindServiceElements.size()-1){
				serviceIntroString = serviceIntroString +oneKindServiceElements.get(i).getTypeName()+"/";
			}
			if (i==oneKindServiceElements.size()-1){
				serviceIntroString = serviceIntroString +oneKindServiceElements.get(i).getTypeName();
			}
		}

		// The modulo keeps the index inside the ten-entry array; e.g. position 13 shows the fourth
		// logo.
		viewHolder.ivLogo.setImageResource(serviceLogos[position%10]);
		return convertView;
	}

	class ViewHolder {
		TextView fatherServiceNameTv;
		TextView childServiceNamesTv;
		ImageView ivLogo;
	}

}
