/*
 * Helpers that style and show two kinds of overlay: a dialog sliding in at the bottom of the
 * screen, and a popup under an anchor view that dims the activity while open. The popup helper
 * pairs each change it makes with an undo in its dismiss listener.
 */
package com.ralralor.hayl.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ralralor.hayl.widget.DoubleStateRelativeLayout;
import com.ralralor.haylandroidclient.R;

public class ViewCommonUtil {

	/**
	 * 初始化从底部弹出的dialog
	 * 
	 * @param dialog
	 * @param view
	 */
	public static void initBottomDialog(Context context, Dialog dialog,
			View view) {
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		window.setGravity(Gravity.BOTTOM);// 使得dialog显示在屏幕底端
		window.setBackgroundDrawable(new ColorDrawable(0));// 使得dialog的背景是全透明的

		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度占满屏幕
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度自适应
		// 设置窗口高度为包裹内容
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		// Callers get the dialog back already shown.
		dialog.show();
	}

	/**
	 * 显示popupwindow，点击popupwindow外围时隐藏，并恢复初始状态
	 */
	public static void initPoupWindow(PopupWindow poupWindow,
			final View belowView, final View showView, final Activity activity) {
		// 设置背景颜色变暗
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.7f;// poupwindow弹出时，背景变暗。
		activity.getWindow().setAttributes(lp);
		poupWindow.setTouchable(true);
		poupWindow.setFocusable(true);
		poupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置空的背景
		poupWindow.setOutsideTouchable(true);// 点击外部popupwindow消失
		// 自适应偏移位置
		poupWindow.showAsDropDown(belowView);
		// 设置pop关闭监听，用于改变背景透明度
		poupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				((DoubleStateRelativeLayout) showView).changeToNormalState();
				// 设置背景颜色恢复
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				// Undoes the 0.7 dim applied before showing.
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
			}
		});
	}

}
