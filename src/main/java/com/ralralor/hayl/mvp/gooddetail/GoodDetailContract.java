/*
 * Pairs the product detail screen with its presenter. The presenter loads a product by id and
 * reports back through the view's success or error callback. The view also inherits the loading
 * indicator and presenter hooks.
 */
package com.ralralor.hayl.mvp.gooddetail;

import android.content.Context;

import com.ralralor.hayl.bean.GoodDetail;
import com.ralralor.hayl.mvp.base.BasePresenter;
import com.ralralor.hayl.mvp.base.BaseView;

public class GoodDetailContract {
    public interface View extends BaseView<Presenter> {
        /**
         * 获取商品详情
         */
        void getGoodDetail();

        /**
         * 获取商品详情成功
         */
        void getGoodDetailSuccess(GoodDetail goodDetail);

        /**
         * 获取商品详情失败
         */
        void getGoodDetailError(String tip);
    }

    public interface Presenter extends BasePresenter {
        void getGoodDetail(Context context, String productId);
    }
}
