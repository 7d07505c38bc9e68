/*
 * Tracks one progress dialog at a time, cancelling the previous one before showing a new one.
 * Toasts, stored-user lookups and the login check all go through the host activity returned by
 * getActivity().
 */
package com.ralralor.hayl.mvp.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.ralralor.hayl.util.CommonUtil;

/**
 * MVP页面Fragment的基类：子类在onViewCreated中调用assignView(view)、initView()、initData()；
 * 另提供进度框、提示、登录信息（hayl_prefs）等公共方法
 */
public abstract class BaseFragment extends Fragment {

    private ProgressDialog progressDialog;

    /** 初始化数据 */
    public abstract void initData();

    /** 获取界面控件 */
    public abstract void assignView(View view);

    /** 初始化界面 */
    public abstract void initView();

    /**
     * 显示进度框
     *
     * @param cancelable 能否取消
     * @param message    提示文字，为null时用默认文字
     */
    public void showProgressDialog(boolean cancelable, String message) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // getActivity() is null while the fragment is detached, so call this, and the helpers
        // below, only while it is attached.
        progressDialog = CommonUtil.showProgressDialog(getActivity(), cancelable, message);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String toastInfo) {
        // Uses the host activity as the context, so the same attachment rule applies here.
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
