/*
 * Shows the pay types from a PayTypeLayoutAdapter as a horizontal row of views and forwards taps
 * on them to an optional listener. setAdapter builds one view per adapter item, gives each an
 * equal share of the width through the shared layout params, and attaches a click handler that
 * reports that item's PayTypeItem.
 */
package com.ralralor.hayl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralralor.hayl.adapter.PayTypeLayoutAdapter;
import com.ralralor.hayl.entity.PayTypeItem;

public class PayTypeChooseLayout extends LinearLayout {
    private Context context;
    private PayTypeLayoutAdapter adapter;
    private LinearLayout.LayoutParams layoutParams;
    private OnPayTypeItemClickListener onPayTypeItemClickListener;

    public OnPayTypeItemClickListener getOnPayTypeItemClickListener() {
        return onPayTypeItemClickListener;
    }

    public void setOnPayTypeItemClickListener(OnPayTypeItemClickListener onPayTypeItemClickListener) {
        this.onPayTypeItemClickListener = onPayTypeItemClickListener;
    }

    public PayTypeChooseLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Width 0 with weight 1 gives each child an equal share of the row's width, with 10 px
        // margins on each side.
        layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.leftMargin = 10;
        layoutParams.rightMargin = 10;
    }


    public void setAdapter(PayTypeLayoutAdapter adapter) {
        this.adapter = adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            final PayTypeItem payTypeItem = (PayTypeItem) adapter.getItem(i);
            // Passing null for convertView and parent asks the adapter for a new view for each
            // item.
            View view = adapter.getView(i, null, null);
            view.setLayoutParams(layoutParams);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, so a listener set after
                    // setAdapter still receives clicks.
                    if (onPayTypeItemClickListener != null) {
                        onPayTypeItemClickListener.onPayTypeItemClick(payTypeItem);
                    }
                }
            });
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.addView(view, layoutParams);
        }
    }


    public interface OnPayTypeItemClickListener {
        void onPayTypeItemClick(PayTypeItem payTypeItem);
    }
}
