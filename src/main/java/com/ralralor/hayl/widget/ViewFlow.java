/*
 * A horizontal pager built on AdapterView. resetChildren creates a child for every adapter item at
 * once and lays them side by side, each measured to the view's width; drags scroll the content and
 * on release snapToScreen starts a Scroller animation to the chosen item, which computeScroll
 * applies frame by frame. mCurrentScreen holds the selected index and is kept within the child
 * count. A data-set observer on the adapter rebuilds all children when its data changes.
 */
package com.ralralor.hayl.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * 横向翻页的视图流（如广告图）：适配器的每一项占满一屏宽度，左右滑动后停在最近的一项上
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * 切换到另一项时得到通知
	 */
	public interface ViewSwitchListener {
		/**
		 * @param view 将要显示的视图
		 * @param position 它在适配器中的位置
		 */
		void onSwitched(View view, int position);
	}

	/**
	 * Fling threshold in pixels per second, matching computeCurrentVelocity(1000) in onTouchEvent.
	 */
	private static final int SNAP_VELOCITY = 1000;

	private Adapter mAdapter;
	private int mCurrentScreen;
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private float mLastMotionX;
	private boolean mIsBeingDragged;
	private final int mTouchSlop;

	/**
	 * Any change or invalidation of the adapter's data rebuilds all children.
	 */
	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetChildren();
		}

		@Override
		public void onInvalidated() {
			resetChildren();
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// The observer moves from the old adapter to the new one, and the view returns to the
		// first item.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		mCurrentScreen = 0;
		resetChildren();
	}

	private void resetChildren() {
		// No views are recycled: each call discards all children and asks the adapter for a fresh
		// view per item, passing null as convertView.
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				// Items without layout params get full width and content height; onMeasure forces
				// the width to the view's width anyway.
				if (params == null) {
					params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		// If the data shrank, the selection moves to the last item, or to 0 when empty: at index 4
		// with the count dropping to 3 it becomes 2.
		if (mCurrentScreen >= getChildCount()) {
			mCurrentScreen = Math.max(0, getChildCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		// Returns null when there are no children.
		return mCurrentScreen < getChildCount() ? getChildAt(mCurrentScreen) : null;
	}

	@Override
	public void setSelection(int position) {
		if (getChildCount() == 0) {
			return;
		}
		// Jumps without animation: any running snap stops and the position is clamped, so 7 with 3
		// children selects 2.
		mCurrentScreen = Math.max(0, Math.min(position, getChildCount() - 1));
		mScroller.forceFinished(true);
		scrollTo(mCurrentScreen * getWidth(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every child gets exactly the view's width. With an exact height the children get that
		// same spec; otherwise they are measured unbounded and the view takes the tallest child's
		// height, limited by the parent's spec.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childHeightSpec = heightMode == MeasureSpec.EXACTLY ? heightMeasureSpec
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, childHeightSpec);
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: resolveSize(maxChildHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children sit in one row from x 0, so with full-width children item i starts at i times
		// the width.
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
			childLeft += childWidth;
		}
		// After a size change the offset is recomputed from the new width, unless a snap animation
		// is still running.
		if (changed && mScroller.isFinished()) {
			scrollTo(mCurrentScreen * (r - l), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A touch that lands during a snap animation is taken at once; otherwise the gesture is
		// taken only after horizontal movement beyond the touch slop.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastMotionX = ev.getX();
			mIsBeingDragged = !mScroller.isFinished();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
			mIsBeingDragged = true;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no items the gesture is not consumed.
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Content follows the finger: moving left makes deltaX positive and scrolls right,
			// clamped between the first and the last item.
			int deltaX = (int) (mLastMotionX - ev.getX());
			mLastMotionX = ev.getX();
			int maxScrollX = (getChildCount() - 1) * getWidth();
			int newScrollX = Math.max(0, Math.min(getScrollX() + deltaX, maxScrollX));
			scrollTo(newScrollX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A positive velocity means the finger moved right, toward the previous item.
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A fling moves one item from the current selection; a slower release snaps to the
			// nearest item instead.
			if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
				snapToScreen(mCurrentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
				snapToScreen(mCurrentScreen + 1);
			} else {
				// Rounds to the nearest item: width 400 and scroll 650 give (650 + 200) / 400 = 2;
				// a width of 0 keeps the current item.
				snapToScreen(getWidth() == 0 ? mCurrentScreen : (getScrollX() + getWidth() / 2) / getWidth());
			}
			// The tracker is freed after each gesture; the next touch obtains a new one.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mIsBeingDragged = false;
			break;
		}
		return true;
	}

	private void snapToScreen(int whichScreen) {
		// The duration is 2 ms per pixel, so moving 400 px takes 800 ms.
		mCurrentScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = mCurrentScreen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
