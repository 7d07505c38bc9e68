/*
 * Personal center screen that only inflates the fragment_personal_center layout; the three
 * BaseActivity hooks are empty, so nothing is read, bound or loaded.
 */
package com.ralralor.hayl.ui;

import android.os.Bundle;

import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.haylandroidclient.R;

/**
 * 个人中心页面
 */
public class PersonalCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_personal_center);
    }

    @Override
    protected void getDataFromLastActivity() {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void initView() {

    }
}
