/*
 * Feeds saved-goods items to a swipe-to-reveal list whose rows are built by generateView and
 * filled by fillValues, both called by the swipe library's base adapter. Each bind sets the image,
 * name, type and price. It also swaps the row's swipe listener for one that, once the row is
 * opened, wires the revealed delete area to report the row's position to the registered remove
 * listener. The host decides what to do with that position, for example by calling removeItem.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralor.hayl.entity.CollectItem;
import com.ralralor.hayl.image.ImageLoaderConfig;
import com.ralralor.haylandroidclient.R;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectListAdapter extends BaseSwipeAdapter {
	private Context mContext; // 上下文对象
	private List<CollectItem> mCollectListDatas; // 显示的数据源

	public CollectListAdapter(Context mContext, List<CollectItem> mCollectListDatas) {
		super();
		this.mContext = mContext;
		this.mCollectListDatas = mCollectListDatas;
	}

	public interface CollectItemRemoveListener {
		void OnCollectItemRemove(int postion);
	}

	private CollectItemRemoveListener collectItemRemoveListener;

	public CollectItemRemoveListener getCollectItemRemoveListener() {
		return collectItemRemoveListener;
	}

	public void setCollectItemRemoveListener(CollectItemRemoveListener collectItemRemoveListener) {
		this.collectItemRemoveListener = collectItemRemoveListener;
	}

	public void removeItem(int position) {

		// List.remove(int) shifts every later item down by one; the redraw rebinds rows so their
		// stored positions match again.
		mCollectListDatas.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCollectListDatas.size();
	}

	@Override
	public CollectItem getItem(int position) {
		return mCollectListDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void fillValues(final int position, View convertView) {

		final int nowPosition = position;

		// A new holder is built on every bind rather than cached in a tag, so the views are looked
		// up each time.
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeitem);
		viewHolder.goodsIv = (ImageView) convertView.findViewById(R.id.goodsiv);
		viewHolder.goodsNameTv = (TextView) convertView.findViewById(R.id.goodsnametv);
		viewHolder.goodsTypeTv = (TextView) convertView.findViewById(R.id.goodstypetv);
		viewHolder.goodsPriceTv = (TextView) convertView.findViewById(R.id.goodspricetv);
		// 为各个textview赋值

		CollectItem collectItem = mCollectListDatas.get(position);
		String imgUrl = null;
		// Null and empty image names both leave the URL null; otherwise each ".." is replaced by
		// the site base address.
		if (collectItem.getImg1() != null && !collectItem.getImg1().equals("")) { // 图片url
			imgUrl = collectItem.getImg1().replace("..", "http://shop.example");
		}
		ImageLoader.getInstance().displayImage(imgUrl, viewHolder.goodsIv, ImageLoaderConfig.initDisplayOptions(150, true),
				ImageLoaderConfig.getAnimateInstance());
		viewHolder.goodsNameTv.setText(collectItem.getProductName());
		viewHolder.goodsPriceTv.setText("￥" + collectItem.getSalePrice().toString());
		viewHolder.goodsTypeTv.setText(collectItem.getTypeName());
		// 为左滑删除线性布局设置点击事件
		// The row's listener is kept under deletelayout's id, since the swipe library keeps its
		// own tag under swipeitem's.
		SwipeLayout.SwipeListener oldSwipeListener = (SwipeLayout.SwipeListener) viewHolder.swipeLayout
				.getTag(R.id.deletelayout);
		// Removing the previous bind's listener keeps a recycled row from holding listeners for
		// other positions, so only the current position can be reported.
		if (oldSwipeListener != null) {
			viewHolder.swipeLayout.removeSwipeListener(oldSwipeListener);
		}
		SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {

			@Override
			public void onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset) {

			}

			@Override
			public void onStartOpen(SwipeLayout swipeLayout) {

			}

			@Override
			public void onStartClose(SwipeLayout swipeLayout) {

			}

			@Override
			public void onOpen(SwipeLayout layout) {

				// The click handler is set each time the row opens, replacing the previous one,
				// and reports the position captured at bind time.
				layout.findViewById(R.id.deletelayout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						collectItemRemoveListener.OnCollectItemRemove(nowPosition);
					}
				});
			}

			@Override
			public void onHandRelease(SwipeLayout swipeLayout, float xVelocity, float yVelocity) {

			}

			@Override
			public void onClose(SwipeLayout swipeLayout) {

			}
		};
		viewHolder.swipeLayout.addSwipeListener(swipeListener);
		// Stored so the next bind of this view can find and remove it.
		viewHolder.swipeLayout.setTag(R.id.deletelayout, swipeListener);
	}

	@Override
	public View generateView(int position, ViewGroup viewGroup) {

		View v = LayoutInflater.from(mContext).inflate(R.layout.collect_list_item_test, null);

		return v;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {

		// The base adapter uses this id to locate the swipe layout inside each generated row.
		return R.id.swipeitem;
	}

	class ViewHolder {
		SwipeLayout swipeLayout; // 滑动删除布局
		ImageView goodsIv; // 物品图片
		TextView goodsNameTv; // 物品名称
		TextView goodsTypeTv; // 物品类型
		TextView goodsPriceTv; // 物品价格

	}

}
