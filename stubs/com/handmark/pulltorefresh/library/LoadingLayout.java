// Part of the Android-PullToRefresh stand-in: the row shown at the start or end of the list while
// it refreshes ("正在载入..." and the last-updated label); empty otherwise.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private final TextView text;
    private CharSequence lastUpdatedLabel;

    LoadingLayout(Context context) {
        super(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, padding, 0, padding);
        text.setVisibility(View.GONE);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
        if (text.getVisibility() == View.VISIBLE) {
            refreshing();
        }
    }

    void refreshing() {
        text.setText(lastUpdatedLabel == null ? "正在载入..." : "正在载入...\n" + lastUpdatedLabel);
        text.setVisibility(View.VISIBLE);
    }

    void reset() {
        text.setVisibility(View.GONE);
    }
}
