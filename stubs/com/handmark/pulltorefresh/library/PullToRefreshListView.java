// Stand-in for Android-PullToRefresh's PullToRefreshListView: a ListView that refreshes when pulled
// down past its start, or, in Mode.BOTH, up past its end. It then shows a loading row and calls the
// OnRefreshListener (either direction) or the OnRefreshListener2 (onPullDownToRefresh /
// onPullUpToRefresh) until onRefreshComplete(). As in the library, the list's first row is the
// pull-down loading row, so item positions count it (the first item is at position 1), and the
// last row is the pull-up loading row.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /** How far (in dp) a pull must go before letting go refreshes. */
    private static final int PULL_DISTANCE_DP = 48;

    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final ListView listView;
    private final int touchSlop;
    private final float pullDistance;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<ListView> onRefreshListener;
    private OnRefreshListener2<ListView> onRefreshListener2;
    private boolean refreshing;
    private float downY;
    private boolean pulling;
    private boolean pullingFromStart;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        // As in the library, the list takes the XML attributes (divider, selector...) and a
        // fixed id of its own.
        listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        listView.addHeaderView(headerLayout, null, false);
        listView.addFooterView(footerLayout, null, false);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<ListView> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<ListView> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    @Override
    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                headerLayout.setLastUpdatedLabel(label);
                footerLayout.setLastUpdatedLabel(label);
            }
        };
    }

    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            headerLayout.reset();
            footerLayout.reset();
        }
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /** Moves the view into this layout, over the list, and shows it while the list has no items. */
    public void setEmptyView(View emptyView) {
        if (emptyView != null) {
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            addView(emptyView);
        }
        listView.setEmptyView(emptyView);
    }

    private void startRefreshing(boolean fromStart) {
        refreshing = true;
        (fromStart ? headerLayout : footerLayout).refreshing();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkForPull(event.getY());
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when the list did not take the touch (e.g. nothing in it).
                downY = event.getY();
                pulling = false;
                return !refreshing;
            case MotionEvent.ACTION_MOVE:
                checkForPull(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    pulling = false;
                    float pulled = event.getY() - downY;
                    if (pullingFromStart ? pulled >= pullDistance : -pulled >= pullDistance) {
                        startRefreshing(pullingFromStart);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                return true;
            default:
                return true;
        }
    }

    private void checkForPull(float y) {
        if (pulling || refreshing) {
            return;
        }
        float dy = y - downY;
        if (dy > touchSlop && isReadyForPullStart()) {
            pulling = true;
            pullingFromStart = true;
        } else if (dy < -touchSlop && mode == Mode.BOTH && isReadyForPullEnd()) {
            pulling = true;
            pullingFromStart = false;
        }
    }

    private boolean isReadyForPullStart() {
        if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
            return true;
        }
        View first = listView.getChildAt(0);
        return listView.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
    }

    private boolean isReadyForPullEnd() {
        if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
            return true;
        }
        int last = listView.getLastVisiblePosition();
        View lastChild = listView.getChildAt(last - listView.getFirstVisiblePosition());
        return last == listView.getCount() - 1 && lastChild != null && lastChild.getBottom() <= listView.getHeight();
    }
}
