/*
 * Pairs the view and presenter of the category grid: the view's getAllNewsKinds asks the
 * presenter's getAllNewsKind to load, and the result returns through one of the view's two
 * callbacks.
 */
package com.ralralor.hayl.mvp.news.newskindchoose;

import android.content.Context;

import com.ralralor.hayl.bean.NewsKindBean;
import com.ralralor.hayl.mvp.base.BasePresenter;
import com.ralralor.hayl.mvp.base.BaseView;

import java.util.List;

/**
 * 新闻分类选择页 - 契约类。
 */

public class NewsKindChooseContract {


    public interface Presenter extends BasePresenter {
        void getAllNewsKind(Context context);
    }

    public interface View extends BaseView<Presenter> {
        void getAllNewsKinds();

        void onGetAllNewsKindsSuccesss(List<NewsKindBean> newskindList);

        /**
         * Gets either the server's Message text or a fixed fallback text when the request itself
         * fails.
         */
        void onGetAllNewsKindsErrir(String tip);

    }

}
