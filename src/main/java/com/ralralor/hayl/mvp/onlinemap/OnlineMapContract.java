/*
 * Pairs the online map screen's view callbacks with the presenter requests that feed them: the
 * presenter fetches provider lists and sqyl and jg type lists, and the view is told of each result
 * or failure.
 */
package com.ralralor.hayl.mvp.onlinemap;

import com.ralralor.hayl.bean.SalerAddressAboutBean;
import com.ralralor.hayl.bean.YlType;
import com.ralralor.hayl.mvp.base.BasePresenter;
import com.ralralor.hayl.mvp.base.BaseView;

import java.util.List;

public class OnlineMapContract {
    public interface View extends BaseView<Presenter> {
         void getMapServiceProviderList();

        void onGetMapServiceProviderListSuccess(List<SalerAddressAboutBean> salerList);

        void onGetMapServiceProviderListError(String tip);
        void onGetSqylListSuccess(List<YlType> ylTypes);
        void onGetSqylListFail(String tip);

        void onGetJgylListSuccess(List<YlType> ylTypes);
        void onGetJgylListFail(String tip);




    }

    public interface Presenter extends BasePresenter {
        void getMapServiceProviderList(String serviceType, String location, String distance, String pageNum, double radius);
        /**
         * Page number and size travel as strings; the fragment always passes "1" and "50".
         */
        void getMapServiceProviderList2(String searchKey, String pageNum, String pageSize);
        void getSqylList();
        void getJgylList();


    }
}
