/*
 * Test screen that calls only the base onCreate, sets no content view and leaves every
 * BaseActivity hook empty.
 */
package com.ralralor.hayl.ui;

import android.os.Bundle;

import com.ralralor.hayl.ui.base.BaseActivity;

/**
 * @类说明 测试页面
 */
public class TestAcitivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
