/*
 * Shows a number badge over a target view: the constructor puts a FrameLayout in the target's
 * place in its parent, moves the target into it and adds the badge above it, hidden until show().
 * applyBadgePosition turns mBadgePosition into FrameLayout gravity and does nothing until the
 * badge sits in a FrameLayout.
 */
package com.ralralor.hayl.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 浮在目标视图（如购物车图标）角上的数字标记。构造时把目标视图包进一个 FrameLayout，
 * 标记叠在目标上方，调用 show() 后显示
 */
public class FloatView extends TextView {

	/** 标记位置：1 左上，2 右上，3 左下，4 右下，5 居中 */
	private int mBadgePosition = 2;

	public FloatView(Context context, View target) {
		super(context);
		setGravity(Gravity.CENTER);
		int padding = dp(4);
		setPadding(padding, 0, padding, 0);
		setVisibility(View.GONE);
		// Without a target inside a ViewGroup, the badge is never attached, so later position
		// changes are ignored.
		if (target != null && target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams targetParams = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout container = new FrameLayout(context);
			// Reusing the target's index and layout params keeps the container in the slot and
			// size the target had.
			parent.addView(container, index, targetParams);
			container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			container.addView(this);
			applyBadgePosition();
		}
	}

	public void setBadgePosition(int position) {
		mBadgePosition = position;
		applyBadgePosition();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	private void applyBadgePosition() {
		if (!(getParent() instanceof FrameLayout)) {
			return;
		}
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (mBadgePosition) {
		case 1:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case 3:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case 4:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case 5:
			lp.gravity = Gravity.CENTER;
			break;
		// Any value other than 1, 3, 4 or 5, including 2, puts the badge at the top right.
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		setLayoutParams(lp);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
