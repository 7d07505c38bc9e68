// Stand-in for RecyclerView-FlexibleDivider's HorizontalDividerItemDecoration: a line under every
// row of a vertical RecyclerView but the last, drawn with the theme's android:listDivider (or a
// 2 px grey line when the theme has none).
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int size;

    private HorizontalDividerItemDecoration(Drawable divider, int size) {
        this.divider = divider;
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            int top = child.getBottom() + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + size);
            divider.draw(canvas);
        }
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public HorizontalDividerItemDecoration build() {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            Drawable divider = a.getDrawable(0);
            a.recycle();
            if (divider == null || divider.getIntrinsicHeight() <= 0) {
                return new HorizontalDividerItemDecoration(new ColorDrawable(Color.LTGRAY), 2);
            }
            return new HorizontalDividerItemDecoration(divider, divider.getIntrinsicHeight());
        }
    }
}
