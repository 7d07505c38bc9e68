package com.ralralor.hayl.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 点击“网络未连接”提示时打开系统的网络设置
 */
public class NetWorkTipTextViewClickListener implements View.OnClickListener {

	private Context mContext;

	public NetWorkTipTextViewClickListener() {
	}

	public NetWorkTipTextViewClickListener(Context context) {
		mContext = context;
	}

	@Override
	public void onClick(View v) {
		Context context = mContext != null ? mContext : v.getContext();
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
