// Stand-in for Android-PullToRefresh's ILoadingLayout: the texts of the loading rows.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /** A second line under "正在载入...", e.g. when the list was last updated. */
    void setLastUpdatedLabel(CharSequence label);
}
