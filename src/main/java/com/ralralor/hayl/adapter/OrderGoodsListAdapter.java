/*
 * Lists the goods in an order, each row with an image, name, unit price, quantity and line total
 * taken from a CartElement. Rows are inflated from ordergoodslist_item and recycled through a
 * tag-stored ViewHolder. Images go through the shared Universal Image Loader instance, with
 * display options and animation from ImageLoaderConfig.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralor.hayl.entity.CartElement;
import com.ralralor.hayl.image.ImageLoaderConfig;
import com.ralralor.haylandroidclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderGoodsListAdapter extends BaseAdapter {

	private List<CartElement> mOrderGoodsDatas;
	private Context mContext;
	private LayoutInflater mLayoutContainer;

	public OrderGoodsListAdapter(List<CartElement> mOrderGoodsDatas,
			Context mContext, LayoutInflater mLayoutContainer) {
		super();
		this.mOrderGoodsDatas = mOrderGoodsDatas;
		this.mContext = mContext;
		this.mLayoutContainer = mLayoutContainer;
	}

	@Override
	public int getCount() {
		return mOrderGoodsDatas.size();
	}

	@Override
	public CartElement getItem(int position) {
		return mOrderGoodsDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mLayoutContainer.inflate(
					R.layout.ordergoodslist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.goodsIv = (ImageView) convertView
					.findViewById(R.id.goodsiv);
			viewHolder.goodsNameTv = (TextView) convertView
					.findViewById(R.id.goodsnametv);
			viewHolder.goodsPirceTv = (TextView) convertView
					.findViewById(R.id.goodspricetv);
			viewHolder.goodsNumTv = (TextView) convertView
					.findViewById(R.id.goodsnumtv);
			viewHolder.goodsCostTv = (TextView) convertView
					.findViewById(R.id.goodscosttv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CartElement orderGoodsItem = mOrderGoodsDatas.get(position);
		// url stays null when the item has no image path or an empty one, and that null is what
		// the image loader receives.
		String url = null;
		if (null != orderGoodsItem.getImgUrl()
				&& !orderGoodsItem.getImgUrl().equals("")) {
			// String.replace swaps every ".." in the stored path for the site's base address, so a
			// relative path such as "../img/a.jpg" becomes an absolute URL ending in "/img/a.jpg".
			url = orderGoodsItem.getImgUrl().replace("..",
					"http://eldercare.example");
		}
		ImageLoader.getInstance().displayImage(url, viewHolder.goodsIv,
				ImageLoaderConfig.initDisplayOptions(150, true),
				ImageLoaderConfig.getAnimateInstance());
		viewHolder.goodsNameTv.setText(orderGoodsItem.getName());
		// Shown as "￥"+salePrice, "X"+quantity and "￥"+zPrice, so a quantity of 3 reads "X3"; all
		// three values must be non-null, since toString is called on them.
		viewHolder.goodsPirceTv.setText("￥"
				+ orderGoodsItem.getSalePrice().toString());
		viewHolder.goodsNumTv.setText("X"
				+ orderGoodsItem.getQuantity().toString());
		viewHolder.goodsCostTv.setText("￥"
				+ orderGoodsItem.getzPrice().toString());

		return convertView;
	}

	class ViewHolder {
		ImageView goodsIv;
		TextView goodsNameTv;
		TextView goodsPirceTv;
		TextView goodsNumTv;
		TextView goodsCostTv;
	}
}
