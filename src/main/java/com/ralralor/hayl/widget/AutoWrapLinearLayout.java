/*
 * Lays tag views out left to right and wraps to a new row when the next one would pass the
 * available width. onMeasure measures each child at its natural size, then runs onLayout itself to
 * compute mHeight and reports that height. The real layout pass then places the children again at
 * the final bounds. setAdapter fills the layout from an adapter and routes each tag click to the
 * TagItemClickListener.
 */
package com.ralralor.hayl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralralor.haylandroidclient.R;

import java.util.List;

/**
 * 一个能够自动换行的LinearLayout
 * */
public class AutoWrapLinearLayout extends LinearLayout {
	static final String TAG = "AutoWrapLinearLayout";

	private AutoWrapLinearLayoutAdapter adapter;

	/**
	 * Width last used by onLayout; onMeasure reads it right after its own onLayout call.
	 */
	private int mWidth;
	/**
	 * Total height, padding included, of the rows placed by the last onLayout.
	 */
	private int mHeight;

	private TagItemClickListener tagItemClickListener;

	public TagItemClickListener getTagItemClickListener() {
		return tagItemClickListener;
	}

	public void setTagItemClickListener(TagItemClickListener tagItemClickListener) {
		this.tagItemClickListener = tagItemClickListener;
	}

	public AutoWrapLinearLayout(Context context) {
		super(context);

	}

	public AutoWrapLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// mWidth and mHeight are recorded here; onMeasure runs this with its own width first.
		this.mWidth = r - l;

		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();

		// If the width passed in is 0, as with an unspecified measure spec of size 0, this goes
		// negative and every child after the first takes a row of its own.
		int mDisplayWidth = mWidth - paddingLeft - paddingRight;

		int cellMarginTop = 0;
		int cellMarginBottom = 0;
		int x = 0;
		int y = 0;
		int totalWidth = 0;
		int count = getChildCount();
		int cellHeight = 0;
		for (int j = 0; j < count; j++) {
			View childView = getChildAt(j);
			int cellWidth = childView.getMeasuredWidth();
			cellHeight = childView.getMeasuredHeight();

			// Children need margin-bearing LinearLayout params; views added with plain addView or
			// inflated against this layout get them.
			LayoutParams lp = (LayoutParams) childView.getLayoutParams();
			int cellMarginLeft = lp.leftMargin;
			int cellMarginRight = lp.rightMargin;
			cellMarginTop = lp.topMargin;
			cellMarginBottom = lp.bottomMargin;

			totalWidth += cellMarginLeft + cellWidth + cellMarginRight; // 累计宽度
			// A child wraps when the running width exceeds the display width, unless it is first in
			// its row. For example, with 300 available and 100-wide children without margins, the
			// fourth child exceeds 300 and starts row two.
			if (totalWidth > mDisplayWidth && x > 0) {
				// Rows advance by the height of the child that starts the new row, so the layout
				// assumes tags of equal height.
				y += cellMarginTop + cellHeight + cellMarginBottom; // 纵方向向下位移cell高度
				totalWidth = cellMarginLeft + cellWidth + cellMarginRight;
				x = 0;
			}
			int left = x + cellMarginLeft + paddingLeft;
			int top = y + cellMarginTop + paddingTop;
			childView.layout(left, top, left + cellWidth, top + cellHeight);
			x += cellMarginLeft + cellWidth + cellMarginRight;
		}
		// Adds the last row. For example, two rows of 40-pixel children without margins or padding
		// give y = 40 and mHeight = 80; no children give just the vertical padding.
		this.mHeight = y + cellMarginTop + cellHeight + cellMarginBottom + paddingTop + paddingBottom;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children get UNSPECIFIED specs and take their natural size. Wrapping happens in onLayout.
		int cellWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int cellHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			try {
				// A child whose measure throws NullPointerException is skipped and keeps its
				// previous measured size.
				childView.measure(cellWidthSpec, cellHeightSpec);
			} catch (NullPointerException e) {
				continue;
			}
		}
		// Lays the rows out at the given width, so that mHeight is the height they need now.
		onLayout(false, 0, 0, MeasureSpec.getSize(widthMeasureSpec), 0);
		// resolveSize keeps the computed height unless the parent fixes or caps it.
		setMeasuredDimension(resolveSize(mWidth, widthMeasureSpec), resolveSize(mHeight, heightMeasureSpec));
	}

	/**
	 * 设置adapter
	 * 
	 * @param adapter
	 */
	public void setAdapter(AutoWrapLinearLayoutAdapter adapter) {
		this.adapter = adapter;
		// Appends to any existing children, so a second call adds a second set of tags.
		for (int i = 0; i < adapter.getCount(); i++) {
			// Items must be Strings; the text and index are captured here for the click callback.
			final String tagString = (String) adapter.getItem(i);
			View tagItemView = adapter.getView(i, null, null);
			final int position = i;
			tagItemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (tagItemClickListener != null) {
						tagItemClickListener.OnTagItemClick(position, tagString);
					}

				}
			});
			addView(tagItemView);
		}
	}

	public interface TagItemClickListener {
		public void OnTagItemClick(int position, String tagString);
	}

	/**
	 * Inner, not static: getView inflates into the enclosing layout, so instances are created
	 * through an AutoWrapLinearLayout.
	 */
	public class AutoWrapLinearLayoutAdapter extends BaseAdapter {

		private List<String> tagDatas;
		private Context context;
		private LayoutInflater layoutContainer;

		public AutoWrapLinearLayoutAdapter(List<String> tagDatas, Context context, LayoutInflater layoutContainer) {
			this.tagDatas = tagDatas;
			this.context = context;
			this.layoutContainer = layoutContainer;
		}

		@Override
		public int getCount() {
			return tagDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return tagDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				// Inflating against this layout without attaching gives the tag LinearLayout
				// params, so the margins from its XML reach onLayout.
				convertView = layoutContainer.inflate(R.layout.tag, AutoWrapLinearLayout.this, false);
				viewHolder = new ViewHolder();
				viewHolder.tagTv = (TextView) convertView.findViewById(R.id.tagtv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tagTv.setText(tagDatas.get(position));
			return convertView;
		}

		class ViewHolder {
			TextView tagTv;

		}
	}
}
