// Stand-in for Android-PullToRefresh's PullToRefreshListView: a ListView that refreshes when
// pulled (see PullToRefreshBase). As in the library, the list's first row is the pull-down
// loading row, so item positions count it (the first item is at position 1), and the last row is
// the pull-up loading row.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // As in the library, the list takes the XML attributes (divider, selector...) and a
        // fixed id of its own.
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        listView.addHeaderView(headerLayout, null, false);
        listView.addFooterView(footerLayout, null, false);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** Moves the view into this layout, over the list, and shows it while the list has no items. */
    public void setEmptyView(View emptyView) {
        if (emptyView != null) {
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            getRefreshableViewWrapper().addView(emptyView);
        }
        getRefreshableView().setEmptyView(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        if (list.getAdapter() == null || list.getAdapter().isEmpty()) {
            return true;
        }
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        if (list.getAdapter() == null || list.getAdapter().isEmpty()) {
            return true;
        }
        int last = list.getLastVisiblePosition();
        View lastChild = list.getChildAt(last - list.getFirstVisiblePosition());
        return last == list.getCount() - 1 && lastChild != null && lastChild.getBottom() <= list.getHeight();
    }
}
