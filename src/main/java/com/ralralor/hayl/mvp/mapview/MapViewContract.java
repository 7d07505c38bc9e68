/*
 * Pairs the map screen's presenter and view: the view asks for provider kinds and provider lists,
 * and results come back through its success and error callbacks. There are two list requests, one
 * limited by location and distance and one without either.
 */
package com.ralralor.hayl.mvp.mapview;

import com.ralralor.hayl.bean.SalerAddressAboutBean;
import com.ralralor.hayl.bean.SalerKindBean;
import com.ralralor.hayl.mvp.base.BasePresenter;
import com.ralralor.hayl.mvp.base.BaseView;

import java.util.List;

public class MapViewContract {

    public interface Presenter extends BasePresenter {

        void getServiceProviderKind(String pageIndex, String pageSize);

        /**
         * The fragment passes a "longitude,latitude" string as xCoordinate1.
         */
        void getMapServiceProviderList(String key, String pageIndex, String pageSize, String xCoordinate1, double distance);

        void getMapServiceProviderList2(String key, String pageIndex, String pageSize);

    }

    public interface View extends BaseView<Presenter> {

        void getServiceProviderKind();

        void onGetServiceProviderKindSuccess(List<SalerKindBean> salerKindList);

        void onGetServiceProviderKindError(String tip);

        void getMapServiceProviderList();

        void onGetMapServiceProviderListSuccess(List<SalerAddressAboutBean> salerList);

        void onGetMapServiceProviderListError(String tip);
    }
}
