/*
 * Gives subclasses a title bar helper and one tracked progress dialog, and forwards stored-user
 * and login lookups to CommonUtil with this activity as the context. Showing a dialog cancels the
 * one held before the field is overwritten. Dismissing leaves the field set, so a later show still
 * cancels that old dialog first.
 */
package com.ralralor.hayl.mvp.base;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralor.hayl.util.CommonUtil;
import com.ralralor.haylandroidclient.R;

/**
 * MVP页面的基类：子类在onCreate中设置布局后调用initData()、assignView()、initView()；
 * 另提供标题栏、进度框、提示、登录信息（hayl_prefs）等公共方法
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * The last dialog returned by CommonUtil; null until showProgressDialog is first called.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** 初始化数据 */
    public abstract void initData();

    /** 获取界面控件 */
    public abstract void assignView();

    /** 初始化界面 */
    public abstract void initView();

    /**
     * 设置标题栏（布局中的 titlebarbackbtn / titlebartitletv，见 layout/core_title_bar）
     *
     * @param backListener  返回键点击事件，为null时关闭本页面
     * @param backIcon      返回键图标，为null时用布局中的图标
     * @param title         标题
     * @param showBack      是否显示返回键
     * @param titleListener 标题点击事件，可为null
     */
    protected void initTitle(View.OnClickListener backListener, Drawable backIcon, String title,
                             boolean showBack, View.OnClickListener titleListener) {
        TextView titleTv = (TextView) findViewById(R.id.titlebartitletv);
        // Both title bar views are looked up by id and null-checked, so a layout without the title
        // bar is left alone instead of crashing.
        if (titleTv != null) {
            titleTv.setText(title);
            if (titleListener != null) {
                titleTv.setOnClickListener(titleListener);
            }
        }
        ImageButton backBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);
        if (backBtn != null) {
            // With showBack false the button is GONE, but its icon and listener are still set
            // below.
            backBtn.setVisibility(showBack ? View.VISIBLE : View.GONE);
            if (backIcon != null) {
                backBtn.setImageDrawable(backIcon);
            }
            if (backListener != null) {
                backBtn.setOnClickListener(backListener);
            } else {
                // With no listener given, a tap on back simply closes this activity.
                backBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * 显示进度框
     *
     * @param cancelable 能否取消
     * @param message    提示文字，为null时用默认文字
     */
    public void showProgressDialog(boolean cancelable, String message) {
        if (progressDialog != null) {
            // Cancel the earlier dialog first, so a second call does not leave it on screen with
            // nothing referring to it.
            progressDialog.cancel();
        }
        progressDialog = CommonUtil.showProgressDialog(this, cancelable, message);
    }

    public void dismissProgressDialog() {
        // Does nothing if no dialog has been shown yet; the field is not cleared, so repeated
        // calls dismiss the same dialog again.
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
