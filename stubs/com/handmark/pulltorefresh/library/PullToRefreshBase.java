// Stand-in for Android-PullToRefresh's PullToRefreshBase: the refresh modes, the refresh listeners
// and the labels of the loading rows. PullToRefreshListView is the refreshing view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public enum Mode {
        /** Refresh by pulling down from the start only. */
        PULL_FROM_START,
        /** Pulling down from the start and up from the end both refresh. */
        BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The labels of both loading rows. */
    public abstract ILoadingLayout getLoadingLayoutProxy();
}
