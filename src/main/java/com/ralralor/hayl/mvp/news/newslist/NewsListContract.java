/*
 * Pairs the news-list view and presenter: the view asks for a page through getNewsList, and the
 * presenter fetches it and reports back through the success or error callback.
 */
package com.ralralor.hayl.mvp.news.newslist;

import com.ralralor.hayl.bean.NewsListBean;
import com.ralralor.hayl.mvp.base.BasePresenter;
import com.ralralor.hayl.mvp.base.BaseView;

import java.util.List;

public class NewsListContract {

    public interface View extends BaseView<Presenter> {
        void getNewsList();

        void onGetNewsListSuccess(final List<NewsListBean> newsList);

        void onGetNewsListError(final String tip);
    }

    public interface Presenter extends BasePresenter {
        void getNewsList(final String newsId, final String pageIndex, final String pageSize);
    }

}
