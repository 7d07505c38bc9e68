/*
 * Shows recommended sellers with a logo, name, phone and address, one row per SalerInfo. Rows are
 * recycled through a ViewHolder tag. On each bind the logo is loaded with Picasso at a fixed 120
 * by 90 dp size, and the phone or address lines are hidden when their data is missing, so a
 * recycled row does not keep text from another seller.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralor.hayl.entity.SalerInfo;
import com.ralralor.hayl.util.DensityUtils;
import com.ralralor.haylandroidclient.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecommendSalerListAdapter extends BaseAdapter {
	
	List<SalerInfo> recommendSalerDatas;
	
	Context context;
	
	LayoutInflater layoutContainer;

	public RecommendSalerListAdapter(List<SalerInfo> recommendSalerDatas,Context context,LayoutInflater layoutContainer) {
		this.recommendSalerDatas = recommendSalerDatas;
		this.context = context;
		this.layoutContainer = layoutContainer;
	}

	@Override
	public int getCount() {
		return recommendSalerDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return recommendSalerDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null)
		{
			viewHolder = new ViewHolder();
			convertView = layoutContainer.inflate(R.layout.saler_recommend_list_item, null);
			viewHolder.salerIv = (ImageView)convertView.findViewById(R.id.saleriv);
			viewHolder.salerNameTv = (TextView)convertView.findViewById(R.id.salernametv);
			viewHolder.salerAddressTv = (TextView)convertView.findViewById(R.id.saleraddresstv);
			viewHolder.salerTelTv = (TextView)convertView.findViewById(R.id.salermobilenumtv);
			convertView.setTag(viewHolder);
			
		}
		else {
			viewHolder = (ViewHolder)convertView.getTag();
			
		}
		
		SalerInfo salerInfoItem = recommendSalerDatas.get(position);
		
		// A logo counts as present only when it is non-null and non-empty, and then its name is
		// appended to the server's upload path.
		if(null!=salerInfoItem.getLogo()&&!salerInfoItem.getLogo().equals(""))
		{
			String salerImgUrl ="http://203.0.113.10:12202/up/"+ salerInfoItem.getLogo();
			
 			Picasso.get().load(salerImgUrl).error(R.drawable.no_pic)
			.resize(DensityUtils.dp2px(context, 120), DensityUtils.dp2px(context, 90))
			.placeholder(R.drawable.no_pic).into(viewHolder.salerIv);
		}
		else {
			// With no logo, the bundled placeholder is still loaded through Picasso, so the same
			// resize applies and any earlier request for this ImageView is replaced.
			Picasso.get().load(R.drawable.no_pic).error(R.drawable.no_pic)
			.resize(DensityUtils.dp2px(context, 120), DensityUtils.dp2px(context, 90))
			.placeholder(R.drawable.no_pic).into(viewHolder.salerIv);
		}
		
		viewHolder.salerNameTv.setText(salerInfoItem.getUnitName());
		// The phone line is shown with a label prefix only when a non-empty number exists;
		// otherwise it is hidden, which also removes what a recycled row showed.
		if(null!=salerInfoItem.getTel()&&!salerInfoItem.getTel().equals("")){
			viewHolder.salerTelTv.setVisibility(View.VISIBLE);
			viewHolder.salerTelTv.setText("电话:"+salerInfoItem.getTel());
		}else {
			viewHolder.salerTelTv.setVisibility(View.GONE);
		}
		
		// The address is shown only when all four parts are non-null and non-empty; if any one is
		// missing, the whole line is hidden rather than shown in part.
		if(null!= salerInfoItem.getCounty()&&!salerInfoItem.getCounty().equals("")&&null!= salerInfoItem.getStreet()&&!salerInfoItem.getStreet().equals("")
				&&null!= salerInfoItem.getCommunity()&&!salerInfoItem.getCommunity().equals("")&&null!=salerInfoItem.getAddress()&&!salerInfoItem.getAddress().equals(""))
		{
			viewHolder.salerAddressTv.setVisibility(View.VISIBLE);
			viewHolder.salerAddressTv.setText("地址:"+salerInfoItem.getCounty()+salerInfoItem.getStreet()+salerInfoItem.getCommunity()+salerInfoItem.getAddress());
		}
		else {
			viewHolder.salerAddressTv.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}
	
	/**
	 * Holds the row's four views, stored as the view's tag, so rebinding needs no lookups.
	 */
	class ViewHolder
    {
    	TextView salerNameTv;
    	ImageView salerIv;
    	TextView salerTelTv;
    	TextView salerAddressTv;
    }

}
