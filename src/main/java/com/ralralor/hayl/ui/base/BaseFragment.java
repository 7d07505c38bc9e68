package com.ralralor.hayl.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.ralralor.haylandroidclient.R;

/**
 * 旧版页面Fragment的基类：提示、进度框、登录信息（hayl_prefs）等公共方法
 */
public abstract class BaseFragment extends Fragment {

	private ProgressDialog progressDialog;

	/** Fragment的名称 */
	public abstract String getFragmentName();

	public void showProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		progressDialog = new ProgressDialog(getActivity());
		Drawable drawable = getResources().getDrawable(R.drawable.loading_animation);
		// 设置ProgressDialog 的进度条图标
		progressDialog.setIndeterminateDrawable(drawable);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("请稍候，正在努力加载。。");
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void showToast(String toastInfo) {
		Toast.makeText(getActivity(), toastInfo, Toast.LENGTH_SHORT).show();
	}

	/** 读取登录时保存的用户信息，没有时返回空串 */
	public String getShareValue(String key) {
		SharedPreferences share = getActivity().getSharedPreferences("hayl_prefs", Context.MODE_PRIVATE);
		return share.getString(key, "");
	}

	/** 是否已登录 */
	public boolean checkHasLogin() {
		SharedPreferences share = getActivity().getSharedPreferences("hayl_prefs", Context.MODE_PRIVATE);
		return share.getBoolean("logintag", false);
	}
}
