/*
 * Declares the dialog base class: subclasses must supply the view binding, view setup and data
 * loading hooks.
 */
package com.ralralor.hayl.mvp.base;

import android.support.v4.app.DialogFragment;
import android.view.View;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * 初始化View
     */
    public abstract void assignView(View view);

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();
}
