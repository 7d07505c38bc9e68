/*
 * Renders one order per row: a shortened state label, order number, product image and name,
 * weight, prices, receiver, payment type, order time, reduction and amount paid. Each row is
 * inflated from order_list_item once, and its twelve child views are cached in a ViewHolder on the
 * row's tag. The image path has its ".." replaced by the site's base address before Universal
 * Image Loader displays it, and the order date is reformatted by TimeUtil.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralor.hayl.entity.OrderListItem;
import com.ralralor.hayl.image.ImageLoaderConfig;
import com.ralralor.hayl.util.TimeUtil;
import com.ralralor.haylandroidclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 订单列表适配器
 * 
 */
public class OrderListAdapter extends BaseAdapter {

	private List<OrderListItem> orderListDatas; // 订单列表实体数据
	private Context context;
	private LayoutInflater layoutInflater;

	public OrderListAdapter(List<OrderListItem> orderListDatas,
			Context context, LayoutInflater layoutInflater) {
		super();
		this.orderListDatas = orderListDatas;
		this.context = context;
		this.layoutInflater = layoutInflater;
	}

	@Override
	public int getCount() {
		return orderListDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return orderListDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.order_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.orderStateTv = (TextView) convertView
					.findViewById(R.id.orderstatetv);
			viewHolder.orderNoTV = (TextView) convertView
					.findViewById(R.id.ordernotv);
			viewHolder.goodsIv = (ImageView) convertView
					.findViewById(R.id.goodsiv);
			viewHolder.goodsNameTv = (TextView) convertView
					.findViewById(R.id.goodsnametv);
			viewHolder.goodsGuiGeTv = (TextView) convertView
					.findViewById(R.id.goodsguigetv);
			viewHolder.goodsPriceTv = (TextView) convertView
					.findViewById(R.id.goodspricetv);
			viewHolder.goodsCostTv = (TextView) convertView
					.findViewById(R.id.goodscosttv);
			viewHolder.receiverNameTv = (TextView) convertView
					.findViewById(R.id.receivernametv);
			viewHolder.payTypeTv = (TextView) convertView
					.findViewById(R.id.paytypetv);
			viewHolder.orderTimeTv = (TextView) convertView
					.findViewById(R.id.ordertimetv);
			viewHolder.reduceCostTv = (TextView) convertView
					.findViewById(R.id.reducecosttv);
			viewHolder.actualCostTv = (TextView) convertView
					.findViewById(R.id.actualcosttv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		OrderListItem orderListItem = orderListDatas.get(position);
		// 将订单状态缩减
		String orderState = null;
		// Two long server states get short labels, "等待买家付款" becomes "待付款" and "交易完成" becomes
		// "已完成", while any other state is shown unchanged; getOrderState must be non-null, since
		// equals is called on it.
		if (orderListItem.getOrderState().equals("等待买家付款")) {
			orderState = "待付款";
		} else if (orderListItem.getOrderState().equals("交易完成")) {
			orderState = "已完成";
		} else {
			orderState = orderListItem.getOrderState();
		}
		viewHolder.orderStateTv.setText(orderState);
		viewHolder.orderNoTV.setText(orderListItem.getOrderNo());
		String url = null;
		// The same relative-path rewrite as for order goods applies, and a missing or empty img1
		// leaves url null.
		if (orderListItem.getImg1() != null && !orderListItem.getImg1().equals("")) {
			url = orderListItem.getImg1().replace("..",
					"http://eldercare.example");
		}
		ImageLoader.getInstance().displayImage(url, viewHolder.goodsIv,
				ImageLoaderConfig.initDisplayOptions(150, true),
				ImageLoaderConfig.getAnimateInstance());

		viewHolder.goodsNameTv.setText(orderListItem.getProductName());
		// weight, salePrice, payCharge, coilMoney and payMoney all go through toString, so each
		// must be non-null for every order.
		viewHolder.goodsGuiGeTv.setText(orderListItem.getWeight().toString());
		viewHolder.goodsPriceTv.setText("￥"
				+ orderListItem.getSalePrice().toString());
		viewHolder.goodsCostTv.setText("￥"
				+ orderListItem.getPayCharge().toString());
		viewHolder.receiverNameTv.setText(orderListItem.getReceiver());
		viewHolder.payTypeTv.setText(orderListItem.getPayType());
		viewHolder.orderTimeTv.setText(TimeUtil.formatSQLSERVERDATETIME2NORMAL(orderListItem
				.getOrderDate()));
		// reduceCostTv shows coilMoney and actualCostTv shows payMoney, both prefixed with "￥",
		// while goodsCostTv above shows payCharge.
		viewHolder.reduceCostTv.setText("￥"
				+ orderListItem.getCoilMoney().toString());
		viewHolder.actualCostTv.setText("￥"
				+ orderListItem.getPayMoney().toString());
		return convertView;
	}

	class ViewHolder {
		TextView orderStateTv;
		TextView orderNoTV;
		ImageView goodsIv;
		TextView goodsNameTv;
		TextView goodsGuiGeTv;
		TextView goodsPriceTv;
		TextView goodsCostTv;
		TextView receiverNameTv;
		TextView payTypeTv;
		TextView orderTimeTv;
		TextView reduceCostTv;
		TextView actualCostTv;
	}

}
