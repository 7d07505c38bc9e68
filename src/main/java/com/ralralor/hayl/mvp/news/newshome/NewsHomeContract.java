/*
 * Pairs the news-home presenter and view: the view asks for all news kinds through
 * getAllLevelNewsKind, and the presenter reports back with the parsed list or an error tip.
 */
package com.ralralor.hayl.mvp.news.newshome;

import android.content.Context;

import com.ralralor.hayl.bean.NewsFatherKindBean;
import com.ralralor.hayl.mvp.base.BasePresenter;
import com.ralralor.hayl.mvp.base.BaseView;

import java.util.List;

public class NewsHomeContract {

    public interface Presenter extends BasePresenter {
        void getAllLevelNewsKind(Context context);
    }

    public interface View extends BaseView<Presenter> {
        void getAllLevelNewsKind();

        void onGetAllLevelNewsKindSuccess(List<NewsFatherKindBean> newsAllKindList);

        void onGetAllLevelNewsKindError(String tip);
    }
}
