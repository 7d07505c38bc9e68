package com.ralralor.hayl.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class ToastUtil {

	/** 短时间显示 */
	public static void showShort(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** 自定义显示时间 */
	public static void show(Context context, String message, int duration) {
		Toast.makeText(context, message, duration).show();
	}
}
