package com.ralralor.hayl.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 网络连接状态
 */
public class NetworkUtils {

	/**
	 * 网络是否可用
	 *
	 * @param showToast 不可用时是否提示
	 */
	public static boolean isNetworkAvailable(Context context, boolean showToast) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		boolean available = info != null && info.isConnected();
		if (!available && showToast) {
			Toast.makeText(context, "网络未连接，请先连接您的网络", Toast.LENGTH_SHORT).show();
		}
		return available;
	}
}
