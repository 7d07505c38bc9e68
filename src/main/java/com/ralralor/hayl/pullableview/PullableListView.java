/*
 * Reports from the list's scroll position whether it sits at its top or bottom edge, so a drag can
 * move the refresh header or load footer instead of scrolling the list.
 */
package com.ralralor.hayl.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.ralralor.hayl.pulltorefresh.Pullable;

/**
 * 放在PullToRefreshLayout中、可下拉刷新和上拉加载的ListView
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * At the top only when the first item is the first visible one and its top edge is not above
	 * the list; a partly scrolled-off first row returns false.
	 */
	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			// 没有条目时可以下拉
			return true;
		}
		// 滑到顶部了
		return getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			// 没有条目时可以上拉
			return true;
		}
		if (getLastVisiblePosition() == (getCount() - 1)) {
			// 滑到底部了
			int last = getLastVisiblePosition() - getFirstVisiblePosition();
			// Children are indexed from the first visible item: with rows 5 to 9 visible, last is
			// 4, and that child's bottom must not pass the measured height.
			return getChildAt(last) != null && getChildAt(last).getBottom() <= getMeasuredHeight();
		}
		return false;
	}
}
