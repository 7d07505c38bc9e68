/*
 * Declares the view and presenter interfaces for the recommended-organization list: the presenter
 * fetches by user id and address, and the view receives either a SalerInfo list or an error tip.
 */
package com.ralralor.hayl.mvp.marketview.recommendorg;

import android.content.Context;

import com.ralralor.hayl.entity.SalerInfo;
import com.ralralor.hayl.mvp.base.BasePresenter;
import com.ralralor.hayl.mvp.base.BaseView;

public class RecommendOrgContract {
    public interface View extends BaseView<Presenter> {
        void getRecommendSalerList();
        void onGetRecommendSalerListSuccess(java.util.List<SalerInfo> salerInfoList);
        void onGetRecommendSalerListError(String tip);
    }
    public interface Presenter extends BasePresenter{
        void getRecommendOrgList(Context context, String userId ,String address);
    }
}
