/*
 * Drives a map screen's requests for service-provider kinds and nearby service providers. Each
 * public method first shows the view's loading state, then calls SecondHttpService on the
 * provider's io scheduler and handles the JSON reply on the Android main thread. A reply must pass
 * a Status check before its Data array is converted to beans and handed to the view. A failed
 * check or a stream error instead dismisses loading and reports a message. All subscriptions
 * collect in one CompositeDisposable, which unsubscribe disposes and discards, so no request
 * should be started after that call.
 */
package com.ralralor.hayl.mvp.mapview;

import com.ralralor.hayl.bean.SalerAddressAboutBean;
import com.ralralor.hayl.bean.SalerKindBean;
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

public class MapViewPresenter implements MapViewContract.Presenter {

    /**
     * Receives the loading and result callbacks; it is set in the constructor and not replaced
     * afterwards.
     */
    @NonNull
    MapViewContract.View mView;

    @NonNull
    private final BaseSchedulerProvider mSchedulerProvider;

    /**
     * Not final because unsubscribe sets it to null. Every onSubscribe below adds its Disposable
     * here, so this is only usable before unsubscribe runs.
     */
    @NonNull
    private CompositeDisposable mDisposables;

    @NonNull
    private final SecondHttpService mHttpService;


    public MapViewPresenter(@NonNull MapViewContract.View view, @NonNull BaseSchedulerProvider schedulerProvider,
                            @NonNull SecondHttpService httpService) {
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mDisposables = new CompositeDisposable();
        mHttpService = httpService;
        // Registration comes after every field is assigned, so the view is handed a presenter that
        // is already complete.
        mView.setPresenter(this);
    }

    /**
     * Nothing loads on subscribe; requests start only when one of the get methods below is called.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Disposing cancels every request still pending, so no later callback reaches the view.
        // The container is then dropped, which means this presenter cannot take new requests
        // afterwards.
        mDisposables.dispose();
        mDisposables = null;
    }

    /**
     * 获取服务商种类
     */
    @Override
    public void getServiceProviderKind(String pageIndex, String pageSize) {
        mView.showLoading();
        mHttpService.getSalerKinds(pageIndex, pageSize)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("salerKindsResponse:" + jsonObject.toString());
                        // If Status or Message is absent, JsonObject.get returns null and
                        // getAsString throws. RxJava routes that exception to onError, which
                        // dismisses loading and shows the fixed message.
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.onGetServiceProviderKindError(jsonObject.get("Message").getAsString());
                        }
                        return jsonObject.get("Status").getAsString().equals("success");
                    }
                }).subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // Tracking the subscription is what lets unsubscribe cancel it.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull JsonObject jsonObject) {
                        mView.dismissLoading();
                        // The anonymous TypeToken subclass keeps the generic element type at
                        // runtime, so Data becomes a typed list of SalerKindBean.
                        List<SalerKindBean> salerKindList = CommonUtil.formatJsonToObject(jsonObject, "Data",
                                new TypeToken<List<SalerKindBean>>() {
                                });
                        mView.onGetServiceProviderKindSuccess(salerKindList);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // Reached on network failures and on exceptions thrown upstream, including
                        // those thrown in the filter. It shows a fixed message because there may
                        // be no server Message to use.
                        mView.dismissLoading();
                        mView.onGetServiceProviderKindError("获取数据失败");
                    }

                    // Nothing is left to do: loading was already dismissed in onNext or in the
                    // filter.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取地图上服务商列表
     */
    @Override
    public void getMapServiceProviderList(String salerType, String pageIndex, String pageSize,
                                          String pos, double distance) {
        // The values of pos and distance pass unchanged to getAroundSalerList; nothing here checks
        // or formats them. Results and failures go to the same view callbacks as
        // getMapServiceProviderList2, so the view cannot tell which of the two requests produced
        // them.
        mView.showLoading();
        mHttpService.getAroundSalerList(salerType, pageIndex, pageSize, pos, distance)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("salerAroundResponse:" + jsonObject.toString());
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.onGetMapServiceProviderListError(jsonObject.get("Message").getAsString());
                        }
                        return jsonObject.get("Status").getAsString().equals("success");
                    }
                }).subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull JsonObject jsonObject) {
                        mView.dismissLoading();
                        // This is the same Data-to-list conversion as above, but into
                        // SalerAddressAboutBean objects.
                        List<SalerAddressAboutBean> salerListBean = CommonUtil.formatJsonToObject(jsonObject, "Data",
                                new TypeToken<List<SalerAddressAboutBean>>() {
                                });
                        mView.onGetMapServiceProviderListSuccess(salerListBean);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        mView.dismissLoading();
                        mView.onGetMapServiceProviderListError("获取数据失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取地图上服务商列表
     */
    @Override
    public void getMapServiceProviderList2(String salerType, String pageIndex, String pageSize) {
        // Follows the same flow as getMapServiceProviderList, but with no position or distance,
        // using getAroundSalerList2 instead. It also logs under the same salerAroundResponse tag,
        // so log lines from the two requests look alike.
        mView.showLoading();
        mHttpService.getAroundSalerList2(salerType, pageIndex, pageSize)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("salerAroundResponse:" + jsonObject.toString());
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.onGetMapServiceProviderListError(jsonObject.get("Message").getAsString());
                        }
                        return jsonObject.get("Status").getAsString().equals("success");
                    }
                }).subscribe(new Observer<JsonObject>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull JsonObject jsonObject) {
                mView.dismissLoading();
                List<SalerAddressAboutBean> salerListBean = CommonUtil.formatJsonToObject(jsonObject, "Data",
                        new TypeToken<List<SalerAddressAboutBean>>() {
                        });
                mView.onGetMapServiceProviderListSuccess(salerListBean);
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                // A failure here shares its error callback with the other map list request.
                mView.dismissLoading();
                mView.onGetMapServiceProviderListError("获取数据失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
