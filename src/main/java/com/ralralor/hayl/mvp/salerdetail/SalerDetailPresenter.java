/*
 * Fetches a seller's details and goods list through SecondHttpService with RxJava and reports each
 * result to the view. Each request shows the loading dialog and runs on the provider's io
 * scheduler. Results are observed on the Android main thread, where a filter turns a non-success
 * Status into an error callback and the observer parses the Data field with
 * CommonUtil.formatJsonToObject. Every request's Disposable goes into one CompositeDisposable,
 * which unsubscribe disposes and then sets to null, so no request may be started after
 * unsubscribe.
 */
package com.ralralor.hayl.mvp.salerdetail;

import android.content.Context;

import com.ralralor.hayl.bean.GoodsListBean;
import com.ralralor.hayl.bean.SalerDetail;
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

public class SalerDetailPresenter implements SalerDetailContract.Presenter {

    @NonNull
    SalerDetailContract.View mView;

    @NonNull
    private final BaseSchedulerProvider mSchedulerProvider;

    /**
     * Not final because unsubscribe clears it; holds the Disposable of each request this presenter
     * starts.
     */
    @NonNull
    private CompositeDisposable mDisposables;

    @NonNull
    private final SecondHttpService mHttpService;

    public SalerDetailPresenter(@NonNull SalerDetailContract.View view,
                                @NonNull BaseSchedulerProvider schedulerProvider,
                                @NonNull SecondHttpService secondHttpService) {
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mDisposables = new CompositeDisposable();
        mHttpService = secondHttpService;
        // Hands itself to the view through the BaseView hook; the caller also receives the
        // constructed instance directly.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Cancels every request added in onSubscribe, so none of their callbacks run afterwards.
        mDisposables.dispose();
        mDisposables = null;
    }

    @Override
    public void getSalerDetail(Context context, String salerId) {
        mView.showLoading();
        mHttpService.getSalerDetail(salerId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("salerDetailResponse:" + jsonObject.toString());
                        // A response whose Status is not exactly "success" reports its Message and
                        // returns false, so onNext is not called for it; for example Status "fail"
                        // with Message "no data" yields onGetSalerDetailError("no data") and no
                        // success call.
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.onGetSalerDetailError(jsonObject.get("Message").getAsString());
                        }
                        return jsonObject.get("Status").getAsString().equals("success");
                    }
                })
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registered so that unsubscribe can cancel this request.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull JsonObject jsonObject) {
                        // Loading is dismissed before parsing, so the dialog closes on both
                        // outcomes below.
                        mView.dismissLoading();
                        // Data is parsed as a list and only its first entry is used; an empty
                        // list is reported as an error.
                        List<SalerDetail> salerDetails = (List<SalerDetail>) CommonUtil.formatJsonToObject(jsonObject, "Data", new TypeToken<List<SalerDetail>>(){});
                        if (salerDetails.isEmpty()) {
                            mView.onGetSalerDetailError("获取数据失败");
                            return;
                        }
                        SalerDetail salerDetail = salerDetails.get(0);
                        mView.onGetSalerDetailSuccess(salerDetail);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Request failures and exceptions thrown inside the filter, such as one
                        // from a response without a Status field, end here with a generic message
                        // instead of the server's message.
                        mView.dismissLoading();
                        mView.onGetSalerDetailError("获取数据失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getSalerGoodsList(String salerId, String mPageIndex, String pageSize) {
        mView.showLoading();
        // Same pipeline as getSalerDetail, with the paging arguments passed through unchanged.
        mHttpService.getSalerGoodsList(salerId, mPageIndex, pageSize)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("salerGoodsList:" + jsonObject.toString());
                        // Non-success responses report their Message through the goods-list error
                        // callback and are dropped by returning false.
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.onGetSalerGoodsListError(jsonObject.get("Message").getAsString());
                        }
                        return jsonObject.get("Status").getAsString().equals("success");
                    }
                })
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull JsonObject jsonObject) {
                        mView.dismissLoading();
                        // Unlike the detail request, the whole parsed list is passed on, so an
                        // empty list clears the screen's goods instead of reporting an error.
                        List<GoodsListBean> goodsList = (List<GoodsListBean>) CommonUtil.formatJsonToObject(jsonObject, "Data", new TypeToken<List<GoodsListBean>>(){});
                        mView.onGetSalerGoodsListSuccess(goodsList);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Also reached by exceptions thrown inside the filter, with the same
                        // generic message.
                        mView.dismissLoading();
                        mView.onGetSalerGoodsListError("获取数据失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
