/*
 * Shows comment pictures in one horizontal row, one view per adapter item, and reports taps with
 * the item's text and index to an optional listener. Children are appended, so each setAdapter
 * call adds to whatever is already there.
 */
package com.ralralor.hayl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralralor.hayl.adapter.CommentPicsAdapter;

public class CommentPicsLayout extends LinearLayout {

	private Context context;
	private CommentPicsAdapter adapter;

	private OnCommentPicsItemClickListener onCommentPicsItemClickListener;

	public CommentPicsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}


	public void setAdapter(CommentPicsAdapter adapter) {
		this.adapter = adapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			// The toString of each item is what the listener receives as picUrl.
			final String picUrl = (String) adapter.getItem(i).toString();// 获取image path
			View view = adapter.getView(i, null, null);// 从adapter获取View
			final int position = i;
			// Ten pixels on each side, none above or below, space the pictures apart.
			view.setPadding(10, 0, 10, 0);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onCommentPicsItemClickListener != null) {
						// Arguments come in picUrl-then-position order, the reverse of the tag
						// layout's callback.
						onCommentPicsItemClickListener.OnCommentPicsItemClick(picUrl, position);
					}

				}
			});
			setOrientation(HORIZONTAL);
			addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));// 水平排列
		}

	}

	public OnCommentPicsItemClickListener getOnCommentPicsItemClickListener() {
		return onCommentPicsItemClickListener;
	}

	public void setOnCommentPicsItemClickListener(OnCommentPicsItemClickListener onCommentPicsItemClickListener) {
		this.onCommentPicsItemClickListener = onCommentPicsItemClickListener;
	}

	public interface OnCommentPicsItemClickListener {
		public void OnCommentPicsItemClick(String picUrl, int position);
	}

}
