/*
 * Adds a shared Gson instance to the same single-dialog, toast and stored-user helpers as the MVP
 * base. Here the progress dialog is always cancelable and uses CommonUtil's default text.
 */
package com.ralralor.hayl.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralralor.hayl.util.GsonUtil;
import com.ralralor.hayl.util.CommonUtil;

/**
 * 旧版页面的基类：子类在onCreate中设置布局后依次调用
 * getDataFromLastActivity()、findViewById()、initView()；
 * 另提供提示、进度框、登录信息（hayl_prefs）等公共方法
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Built by GsonUtil.initGson() once per activity instance, when the object is constructed, and
	 * open to subclasses.
	 */
	protected Gson gson = GsonUtil.initGson();

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** 获取上一个页面传递过来的数据 */
	protected abstract void getDataFromLastActivity();

	/** 获取界面控件 */
	protected abstract void findViewById();

	/** 初始化界面 */
	protected abstract void initView();

	public void showProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		// A null message means CommonUtil's default text. The earlier dialog is cancelled first so
		// that only one is tracked.
		progressDialog = CommonUtil.showProgressDialog(this, true, null);
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void showToast(String toastInfo) {
		Toast.makeText(this, toastInfo, Toast.LENGTH_SHORT).show();
	}

	/** 读取登录时保存的用户信息，没有时返回空串 */
	public String getShareValue(String key) {
		return CommonUtil.getShareValue(this, key);
	}

	/** 是否已登录 */
	public boolean checkHasLogin() {
		return CommonUtil.checkHasLogin(this);
	}
}
