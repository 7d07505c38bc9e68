/*
 * Lists park shops with a name, a joined address and a logo, and hides the distance field. Rows
 * are inflated from item_park_shop on first use and recycled through a tag-stored ViewHolder.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralor.hayl.bean.ParkBean;
import com.ralralor.haylandroidclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ParkListAdapter extends BaseAdapter{

	private Context context;
	private List<ParkBean> parkBeanList;

	/**
	 * No inflater is stored; getView builds one from this context each time a row has to be
	 * inflated.
	 */
	public ParkListAdapter(Context context, List<ParkBean> parkBeanList) {
		this.context = context;
		this.parkBeanList = parkBeanList;
	}

	@Override
	public int getCount() {
		return parkBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return parkBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_park_shop,null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_shop_name);
			viewHolder.address = (TextView) convertView.findViewById(R.id.tv_shop_address);
			viewHolder.distance = (TextView) convertView.findViewById(R.id.tv_shop_disrtance);
			viewHolder.pic = (ImageView) convertView.findViewById(R.id.iv_shop_pic);
			convertView.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) convertView.getTag();
		}
		ParkBean parkBean = parkBeanList.get(position);
		viewHolder.name.setText(parkBean.getName());
		// The address joins county, street, community and address in that order, with no
		// separators.
		viewHolder.address.setText(parkBean.getCounty()+parkBean.getStreet()+parkBean.getCommunity()+parkBean.getAddress());
		// INVISIBLE rather than GONE hides the distance text but keeps its space in the layout; it
		// is set on every bind, so recycled rows match.
		viewHolder.distance.setVisibility(View.INVISIBLE);
		// The logo string is given to the image loader unchanged, with the loader's default
		// display options.
		ImageLoader.getInstance().displayImage(parkBean.getLogo(),viewHolder.pic);
		return convertView;
	}

	class ViewHolder{
		TextView name;
		TextView address;
		TextView distance;
		ImageView pic;
	}
}
