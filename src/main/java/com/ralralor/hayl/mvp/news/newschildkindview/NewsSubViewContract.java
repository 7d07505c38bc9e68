/*
 * Pairs the news sub-category screens with their presenter. The view starts requests and receives
 * success or error callbacks, and the presenter carries out the calls from a context, a category
 * id and paging values.
 */
package com.ralralor.hayl.mvp.news.newschildkindview;

import android.content.Context;

import com.ralralor.hayl.bean.NewsKindBean;
import com.ralralor.hayl.bean.NewsListBean;
import com.ralralor.hayl.mvp.base.BasePresenter;
import com.ralralor.hayl.mvp.base.BaseView;

import java.util.List;

public class NewsSubViewContract {

    public interface View extends BaseView<Presenter> {

        void getNewsSubKind();

        void onGetNewsSubKindSuccess(List<NewsKindBean> newsKindList);

        void onGetNewsSubKindError(String tip);

        void getNewsList();

        void onGetNewsListSuccess(List<NewsListBean> newsList);

        void onGetNewsListError(String tip);


    }

    public interface Presenter extends BasePresenter {

        void getNewsSubKind(Context context, String newsParentKindId);

        /**
         * pageIndex and pageSize are decimal strings, and callers count pageIndex from 1.
         */
        void getNewsList(Context context, String newsKindId, String pageIndex, String pageSize);

    }
}
