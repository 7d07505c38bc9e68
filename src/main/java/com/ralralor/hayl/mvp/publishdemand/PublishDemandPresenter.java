/*
 * Sends a new service demand and loads the two levels of service types, each as one RxJava request
 * whose JSON reply is handled on the Android main thread and reported to the view. Every call
 * shows loading, runs the request on the provider's io scheduler, and passes the reply through a
 * filter that lets only replies with "Status" equal to "success" reach onNext. A failing reply is
 * reported to the view from inside the filter, using the server's "Message". All subscriptions go
 * into one shared CompositeDisposable, so unsubscribe stops every request still in flight.
 */
package com.ralralor.hayl.mvp.publishdemand;

import android.content.Context;

import com.ralralor.hayl.bean.SerType;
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

public class PublishDemandPresenter implements PublishDemandContract.Presenter {
    @NonNull
    PublishDemandContract.View mView;
    @NonNull
    private final BaseSchedulerProvider mSchedulerProvider;
    @NonNull
    private CompositeDisposable mDisposables;
    @NonNull
    private final SecondHttpService mSecondHttpService;

    public PublishDemandPresenter(@NonNull PublishDemandContract.View view,
                                  @NonNull BaseSchedulerProvider schedulerProvider,
                                  @NonNull SecondHttpService secondHttpService) {
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mDisposables = new CompositeDisposable();
        mSecondHttpService = secondHttpService;
        // The presenter hands itself to the view during construction, so the view holds its
        // presenter before any request can start.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
        // After this, pending requests no longer call back into the view.
        mDisposables.clear();
    }

    @Override
    public void publish(Context context, String ServiceTypeID1, String ServiceTypeID2,
                        String  ServiceTypeName2, String LinkTel,
                        String ServiceRemark,
                        String County, String Street,String Community,String Address) {
        mView.showLoading();
        mSecondHttpService.publishNewDemand(ServiceTypeID1,ServiceTypeID2,
                ServiceTypeName2,LinkTel,ServiceRemark,County,Street,Community,Address)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("publish:"+jsonObject.toString());
                        // A rejected reply is reported here, because returning false drops the
                        // item and onNext never sees it; the stream then only reaches the empty
                        // onComplete. For example, {"Status":"fail","Message":"x"} dismisses
                        // loading and shows "x". If "Status" is absent, Gson's get returns null,
                        // the call throws, and onError shows the generic text instead.
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.onPublishDemandError(jsonObject.get("Message").getAsString());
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
                        // On success the reply body is not read; only the passing status matters.
                        mView.onPublishDemandSuccess();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.dismissLoading();
                        // Every error, whether a network failure or an exception thrown in the
                        // filter, ends with the same fixed message rather than the exception's
                        // text.
                        mView.onPublishDemandError("获取数据失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getBigSerType() {
        mView.showLoading();
        mSecondHttpService.getSerType()
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("getSerType:"+jsonObject.toString());
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.getBigSerTypesFail(jsonObject.get("Message").getAsString());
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
                        // Converts the reply's "Data" member into a list of SerType; the anonymous
                        // TypeToken subclass keeps the generic element type available at runtime.
                        List<SerType> serTypeList = CommonUtil.formatJsonToObject(
                                jsonObject,"Data",new TypeToken<List<SerType>>(){});
                        mView.getBigSerTypesSucces(serTypeList);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.dismissLoading();
                        mView.getBigSerTypesFail("获取数据失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getSmallSerType(String ServiceTypeID1) {
        mView.showLoading();
        // The second level is requested for the first-level ID passed in, normally one taken from
        // the list that getBigSerType delivered.
        mSecondHttpService.getSerType2(ServiceTypeID1)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("getSmallSerType:"+jsonObject.toString());
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.getSmallSerTypesFail(jsonObject.get("Message").getAsString());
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
                        List<SerType> serTypeList = CommonUtil.formatJsonToObject(
                                jsonObject,"Data",new TypeToken<List<SerType>>(){});
                        // Takes the same path as getBigSerType, but reports through the small-type
                        // success and failure callbacks.
                        mView.getSmallSerTypesSucces(serTypeList);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.dismissLoading();
                        mView.getSmallSerTypesFail("获取数据失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


}
