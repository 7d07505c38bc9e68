/*
 * Places adapter views in a grid of fixed cells whose size is set through setCellWidth and
 * setCellHeight, with each child centred in its cell. onMeasure caps children at the cell size. It
 * sizes the view for every cell in one row and for as many rows as the width allows. onLayout
 * fills cells left to right and starts a new row after the column count. Both passes divide by the
 * cell width, so it has to be set to a positive value before the first measure.
 */
package com.ralralor.hayl.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralralor.hayl.adapter.CustomLinearLayoutAdapter;

/**
 * Silences lint about allocating during measure and layout, where the log strings are built.
 */
@SuppressLint("DrawAllocation")
public class CustomLinearLayout extends ViewGroup {
	private Context context;
	/**
	 * Cell size in pixels; each setter requests a new layout.
	 */
	private int mCellWidth;
	private int mCellHeight;
	private int mWindowWidth;
	private CustomLinearLayoutAdapter adapter;
	private OnImageViewItemClickListener imageViewItemClickListener;

	public void setWindowWidth(int mWindowWidth) {
		this.mWindowWidth=mWindowWidth;
	}

	public OnImageViewItemClickListener getImageViewItemClickListener() {
		return imageViewItemClickListener;
	}

	public void setImageViewItemClickListener(OnImageViewItemClickListener imageViewItemClickListener) {
		this.imageViewItemClickListener = imageViewItemClickListener;
	}

	public CustomLinearLayout(Context context) {
		super(context);
		this.context = context;
	}

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CustomLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		int mCellWidth = this.mCellWidth;
		int mCellHeight = this.mCellHeight;
		Log.i("screenwidth", screenWidth + "");
		// Columns come from this view's laid-out width, e.g. (1080 - 0) / 200 = 5. If
		// less than one cell fits, columns is 0 and each child gets its own row.
		int columns = (r - l) / mCellWidth;
		Log.i("columns", columns + "");
		if (columns < 0) {
			columns = 1;
		}

		int x = 0;
		int y = 0;
		int subColumnIndex = 0;
		int count = getChildCount();
		for (int j = 0; j < count; j++) {
			View childView = getChildAt(j);
			int cellWidth = childView.getMeasuredWidth();
			int cellHeight = childView.getMeasuredHeight();
			// Centres the child in its cell: a 160-wide child in a 200-wide cell starts 20 pixels
			// in.
			int left = x + (mCellWidth - cellWidth) / 2;
			int top = y + (mCellHeight - cellHeight) / 2;
			childView.layout(left, top, left + cellWidth, top + cellHeight);
			Log.i("toparentposition:", left + " " + top + " " + (left + cellWidth) + " " + (top + cellHeight));
			Log.i("cellhandw", cellWidth + " " + cellHeight);
			// With 5 columns, for example, children 0 to 4 fill the first row and child 5 starts
			// the second.
			if (subColumnIndex >= columns - 1) {
				subColumnIndex = 0;
				x = 0;
				y += mCellHeight;
			} else {
				subColumnIndex++;
				x += mCellWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST lets children be smaller than a cell but never larger.
		int cellWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.AT_MOST);
		int cellHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.AT_MOST);
		Log.i("cellw and cell h", cellWidthSpec + " " + cellHeightSpec);
		int count = getChildCount();
		Log.i("childcount", count + "");
		for (int i = 0; i < count; i++) {

			View childView = getChildAt(i);
			childView.measure(cellWidthSpec, cellHeightSpec);// 为子View指定测量尺寸。

		}
		// 宽度一排最多放置多个子view
		int widthcount = Math.max(1, MeasureSpec.getSize(widthMeasureSpec) / mCellWidth);
		// Rows are rounded up: 7 children at 3 per row give 3 rows, and 6 give 2. Like onLayout,
		// this counts columns in this view's width, and at least one, so both give the same rows.
		int heightcount;
		if (count <= widthcount) {
			heightcount = 1;
		} else if (count % widthcount == 0) {
			heightcount = count / widthcount;
		} else {
			heightcount = count / widthcount + 1;
		}
		Log.i("resolvesize w", resolveSize(mCellWidth * count, widthMeasureSpec) + "");
		Log.i("resolvesize h", resolveSize(mCellHeight * heightcount, heightMeasureSpec) + "");
		// Width asks for all cells side by side and is clipped by resolveSize: 7 cells of 200
		// under an AT_MOST 1080 spec give 1080, and 5 give 1000.
		setMeasuredDimension(resolveSize(mCellWidth * count, widthMeasureSpec),
				resolveSize(mCellHeight * heightcount, heightMeasureSpec));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/**
	 * 设置adapter
	 * 
	 * @param adapter
	 */
	public void setAdapter(CustomLinearLayoutAdapter adapter) {
		// Earlier children are dropped, so each call rebuilds the grid from the new adapter.
		if (getChildCount() != 0) {
			removeAllViews();
		}
		this.adapter = adapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			final String picpath = adapter.getItem(i);// 获取image path
			View youwritepicitemview = adapter.getView(i, null, null);// 从adapter获取View
			final int position = i;
			// Padding sits inside each child, so it counts toward the cell-size cap from
			// onMeasure.
			youwritepicitemview.setPadding(5, 10, 5, 10);
			youwritepicitemview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imageViewItemClickListener != null) {
						imageViewItemClickListener.OnImageViewItemClick(picpath, position);
					}

				}
			});
			// These LinearLayout params only set the wrap sizes here; onLayout ignores margins.
			addView(youwritepicitemview, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}

	}

	/**
	 * requestLayout reruns measure and layout with the new cell width.
	 */
	public void setCellWidth(int mCellWidth) {
		this.mCellWidth = mCellWidth;
		requestLayout();
	}

	public void setCellHeight(int mCellHeight) {
		this.mCellHeight = mCellHeight;
		requestLayout();
	}

	public interface OnImageViewItemClickListener {
		public void OnImageViewItemClick(String picpath, int position);
	}

}
