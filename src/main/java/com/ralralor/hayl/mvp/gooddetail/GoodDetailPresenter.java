/*
 * Loads one product's detail from the HTTP service and pushes the result to the view. The request
 * runs on the provider's io scheduler and is observed on the Android main thread. A filter reports
 * a non-success status to the view and drops that reply, and onNext parses the Data array and
 * passes on its first entry. Each subscription goes into the composite, which unsubscribe
 * disposes.
 */
package com.ralralor.hayl.mvp.gooddetail;

import android.content.Context;

import com.ralralor.hayl.bean.GoodDetail;
import com.ralralor.hayl.http.SecondHttpService;
import com.ralralor.hayl.util.CommonUtil;
import com.ralralor.hayl.util.LogUtil;
import com.ralralor.hayl.util.schedulers.BaseSchedulerProvider;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

import java.util.List;

public class GoodDetailPresenter implements GoodDetailContract.Presenter {
    /**
     * Receives every callback. It is set once, in the constructor.
     */
    @NonNull
    GoodDetailContract.View mView;
    @NonNull
    private final BaseSchedulerProvider mSchedulerProvider;
    /**
     * Holds the live detail subscriptions. After unsubscribe it is null, so no request should
     * start after that.
     */
    @NonNull
    private CompositeDisposable mDisposables;
    @NonNull
    private final SecondHttpService mHttpService;

    public GoodDetailPresenter(@NonNull GoodDetailContract.View view, @NonNull BaseSchedulerProvider schedulerProvider, @NonNull SecondHttpService httpService) {
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mDisposables = new CompositeDisposable();
        mHttpService = httpService;
        // Registers itself with the view as the last constructor step, once every field is set.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Disposing cancels any pending detail request, so no further callback reaches the view.
        mDisposables.dispose();
        mDisposables = null;
    }

    @Override
    public void getGoodDetail(Context context, String productId) {
        // Loading is shown first, and each ending path dismisses it: the non-success filter,
        // onNext and onError.
        mView.showLoading();
        mHttpService.getGoodDetail(productId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("getGoodDetail:" + jsonObject.toString());
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.getGoodDetailError(jsonObject.get("Message").getAsString());
                        }
                        return jsonObject.get("Status").getAsString().equals("success");
                    }
                })
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull JsonObject jsonObject) {
                        mView.dismissLoading();
                        // Data is parsed as a list and only the first entry is shown. An empty
                        // list is reported as no data.
                        List<GoodDetail> goodDetails = CommonUtil.formatJsonToObject(jsonObject, "Data", new TypeToken<List<GoodDetail>>() {
                        });
                        if (goodDetails.size() > 0) {
                            GoodDetail goodDetail = goodDetails.get(0);
                            mView.getGoodDetailSuccess(goodDetail);
                        } else {
                            mView.getGoodDetailError("无数据");
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // Network, parsing and filter exceptions all end here with the same fixed
                        // text.
                        mView.dismissLoading();
                        mView.getGoodDetailError("获取数据失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
