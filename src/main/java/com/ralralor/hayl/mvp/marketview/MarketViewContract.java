/*
 * Pairs the market screen's presenter requests with the view callbacks that receive their outcome.
 * Each request ends in either a success callback carrying a bean list or an error callback
 * carrying a message string.
 */
package com.ralralor.hayl.mvp.marketview;

import com.ralralor.hayl.bean.HotNewsBean;
import com.ralralor.hayl.bean.MarketServiceKindBean;
import com.ralralor.hayl.bean.OrgServiceBean;
import com.ralralor.hayl.entity.RecommentSaler;
import com.ralralor.hayl.mvp.base.BasePresenter;
import com.ralralor.hayl.mvp.base.BaseView;

import java.util.List;

public class MarketViewContract {

    public interface Presenter extends BasePresenter {

        void getMarketServiceKind();

        void getRecommendYls();

        void getHotNews(String newsNum);

        void getZyzDataByOrgType(String type);

        void getShzzDataByOrgType(String type);
    }

    public interface View extends BaseView<Presenter> {

        /**
         * A view-side method with no arguments, separate from the presenter request of a similar
         * name.
         */
        void getMarketServiceKind();

        void onGetMarketServiceKindSuccess(List<MarketServiceKindBean> serviceKindList);

        void onGetMarketServiceKindError(String msg);

        void getRecommendSalerList();

        void onGetRecommendSalerListSuccess(List<RecommentSaler> recommentSalers);

        void onGetRecommendSalerListError(String msg);

        void getHotNews();

        void onGetHotNewsSuccess(List<HotNewsBean> hotNewsList);

        void onGetHotNewsError(String msg);

        /**
         * The two org-type lookups report success through separate callbacks but share
         * getDataByOrgTypeFail, so a failure message does not say which lookup failed.
         */
        void getZyzByOrgTypeSuccess(List<OrgServiceBean> orgTypeBeanList);

        void getShzzByOrgTypeSuccess(List<OrgServiceBean> orgTypeBeanList);

        void getDataByOrgTypeFail(String msg);
    }
}
