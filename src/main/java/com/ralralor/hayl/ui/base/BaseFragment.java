/*
 * Offers the same helpers as the older activity base, each going through getActivity(), so they
 * are for use only while attached; subclasses must also report a name.
 */
package com.ralralor.hayl.ui.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.ralralor.hayl.util.CommonUtil;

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
		// Always cancelable and with the default message; an earlier dialog is cancelled before
		// the field is replaced.
		progressDialog = CommonUtil.showProgressDialog(getActivity(), true, null);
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
		return CommonUtil.getShareValue(getActivity(), key);
	}

	/** 是否已登录 */
	public boolean checkHasLogin() {
		return CommonUtil.checkHasLogin(getActivity());
	}
}
