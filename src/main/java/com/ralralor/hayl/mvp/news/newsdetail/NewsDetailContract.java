/*
 * Pairs the news-detail presenter and view: the view triggers getNewsDetail, and the presenter
 * answers through the success or error callback on the main thread.
 */
package com.ralralor.hayl.mvp.news.newsdetail;

import android.content.Context;

import com.ralralor.hayl.bean.NewsDetailBean;
import com.ralralor.hayl.mvp.base.BasePresenter;
import com.ralralor.hayl.mvp.base.BaseView;

public class NewsDetailContract {

    public interface Presenter extends BasePresenter {
        void getNewsDetail(Context context, String newsId);
    }

    public interface View extends BaseView<Presenter> {
        void getNewsDetail();

        void onGetNewsDetailSuccess(NewsDetailBean newsDetailBean);

        void onGetNewsDetailError(String tip);
    }
}
