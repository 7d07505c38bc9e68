/*
 * Binds a user's own comments to rows of my_comment_list_item: product name, user name, comment
 * text and four numeric scores. Each new row gets a ViewHolder holding its seven TextViews, kept
 * as the row tag so recycled rows skip findViewById. Rows are filled straight from the list given
 * to the constructor, whose size drives getCount.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralralor.hayl.entity.MyCommentItem;
import com.ralralor.haylandroidclient.R;

import java.util.List;

public class MyCommentListAdapter  extends BaseAdapter {
	private List<MyCommentItem> myCommentItems;
	private LayoutInflater layoutContainer;
	private Context context;
	/**
	 * The inflater is supplied by the caller rather than built from the context, and the stored
	 * context is not read in this class.
	 */
	public MyCommentListAdapter(List<MyCommentItem> myCommentItems,
			LayoutInflater layoutContainer, Context context) {
		super();
		this.myCommentItems = myCommentItems;
		this.layoutContainer = layoutContainer;
		this.context = context;
	}

	@Override
	public int getCount() {
		return myCommentItems.size();
	}

	@Override
	public Object getItem(int position) {
		return myCommentItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflating with a null parent leaves the row's layout params to the ListView when the
			// row is attached.
			convertView = layoutContainer.inflate(R.layout.my_comment_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.goodsNameTv = (TextView) convertView
					.findViewById(R.id.goodsnametv);
			viewHolder.salerNameTv = (TextView) convertView
					.findViewById(R.id.salernametv);
			viewHolder.commentContentTv = (TextView) convertView
					.findViewById(R.id.commentcontenttv);
			viewHolder.describeScoreTv = (TextView) convertView
					.findViewById(R.id.describescoretv);
			viewHolder.serviceScoreTv = (TextView) convertView
					.findViewById(R.id.servicescoretv);
			viewHolder.sendScoreTv = (TextView) convertView
					.findViewById(R.id.sendscoretv);
			viewHolder.deleveryScoreTv = (TextView) convertView
					.findViewById(R.id.deliveryscoretv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyCommentItem myCommentItem = myCommentItems.get(position);
		// Text fields are copied as they are, while scores go through toString, so getScore1 to
		// getScore4 must be non-null for every item or binding throws.
		viewHolder.goodsNameTv.setText(myCommentItem.getProductName());
		viewHolder.salerNameTv.setText(myCommentItem.getUserName());
		viewHolder.commentContentTv.setText(myCommentItem.getContent());
		viewHolder.describeScoreTv.setText(myCommentItem.getScore1().toString());
		// Score2 goes to the service field and score3 to the send field.
		viewHolder.serviceScoreTv.setText(myCommentItem.getScore2().toString());
		viewHolder.sendScoreTv.setText(myCommentItem.getScore3().toString());
		viewHolder.deleveryScoreTv.setText(myCommentItem.getScore4().toString());

		return convertView;
	}

	class ViewHolder {
		TextView goodsNameTv;
		TextView salerNameTv;
		TextView commentContentTv;
		TextView describeScoreTv;
		TextView sendScoreTv;
		TextView serviceScoreTv;
		TextView deleveryScoreTv;
	}
}
