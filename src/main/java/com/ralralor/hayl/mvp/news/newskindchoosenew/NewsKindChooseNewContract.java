/*
 * Declares the view and presenter of the two-level category screen: the view's getAllLevelNewsKind
 * forwards to the presenter's method of the same name. The result comes back as a list of parent
 * categories or as an error text.
 */
package com.ralralor.hayl.mvp.news.newskindchoosenew;

import android.content.Context;

import com.ralralor.hayl.bean.NewsFatherKindBean;
import com.ralralor.hayl.mvp.base.BasePresenter;
import com.ralralor.hayl.mvp.base.BaseView;

import java.util.List;

/**
 * 新闻显示列表子分类选择页 - 契约类。
 */

public class NewsKindChooseNewContract
{


    public interface Presenter extends BasePresenter
    {
        void getAllLevelNewsKind(Context context);
    }

    public interface View extends BaseView<Presenter>
    {
        void getAllLevelNewsKind();

        /**
         * The list can be empty, and the view then switches to its empty view.
         */
        void onGetAllLevelNewsKindSuccess(List<NewsFatherKindBean> newsFatherKindList);

        void onGetAllLevelNewsKindError(String tip);

    }

}
