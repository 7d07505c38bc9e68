/*
 * Declares the contract between the seller detail screen and its presenter: the view starts each
 * request and receives a success or error callback for it, and the presenter performs the detail
 * and goods-list fetches.
 */
package com.ralralor.hayl.mvp.salerdetail;

import android.content.Context;

import com.ralralor.hayl.bean.GoodsListBean;
import com.ralralor.hayl.bean.SalerDetail;
import com.ralralor.hayl.mvp.base.BasePresenter;
import com.ralralor.hayl.mvp.base.BaseView;

import java.util.List;

public class SalerDetailContract {

    public interface View extends BaseView<Presenter> {
        void getSalerDetail();

        void onGetSalerDetailSuccess(SalerDetail salerDetail);

        void onGetSalerDetailError(String tip);

        void getSalerGoodsList();

        void onGetSalerGoodsListSuccess(List<GoodsListBean> goodsList);

        void onGetSalerGoodsListError(String tip);
    }

    public interface Presenter extends BasePresenter {

        void getSalerDetail(Context context, String salerId);

        /**
         * Paging values are strings; the activity passes "1" and "100".
         */
        void getSalerGoodsList(String salerId, String startPage, String pageSize);
    }
}
