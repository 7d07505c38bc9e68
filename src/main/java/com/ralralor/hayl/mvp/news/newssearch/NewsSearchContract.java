/*
 * Pairs the search view and presenter: the view starts a request with searchNews and receives
 * either the found items or an error text through its two callbacks.
 */
package com.ralralor.hayl.mvp.news.newssearch;

import android.content.Context;

import com.ralralor.hayl.bean.NewsBean;
import com.ralralor.hayl.mvp.base.BasePresenter;
import com.ralralor.hayl.mvp.base.BaseView;

import java.util.List;

public class NewsSearchContract {

    public interface View extends BaseView<Presenter> {

        void searchNews();

        void onSearchNewsSuccess(List<NewsBean> newsList);

        void onSearchNewsError(String tip);

    }

    public interface Presenter extends BasePresenter {
        void searchNews(Context context, String keyWord, String pageIndex, String pageSize);
    }

}
