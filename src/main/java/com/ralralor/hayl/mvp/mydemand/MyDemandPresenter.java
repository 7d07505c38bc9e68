/*
 * Fetches one page of demands through SecondHttpService and reports the result to the view.
 * Responses are checked for a success status, and the "Data" field is parsed into MyDemandBean
 * objects. Every subscription is added to mDisposables, and unsubscribe disposes them all. Each
 * path out of a request, whether a rejected status, a parsed success or a stream error, dismisses
 * the loading indicator shown at its start.
 */
package com.ralralor.hayl.mvp.mydemand;

import android.content.Context;

import com.ralralor.hayl.bean.MyDemandBean;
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

public class MyDemandPresenter implements MyDemandContract.Presenter {
    @NonNull
    MyDemandContract.View mView;
    @NonNull
    private final BaseSchedulerProvider mSchedulerProvider;
    @NonNull
    private CompositeDisposable mDisposables;
    @NonNull
    private final SecondHttpService mSecondHttpService;

    public MyDemandPresenter(@NonNull MyDemandContract.View view, @NonNull BaseSchedulerProvider schedulerProvider, @NonNull SecondHttpService secondHttpService) {
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mDisposables = new CompositeDisposable();
        mSecondHttpService = secondHttpService;
        // Hands this presenter to the view during construction, so the view is wired up as soon as
        // the presenter exists.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Cancels pending requests and then drops the container, so this must be the last call
        // made on the presenter.
        mDisposables.dispose();
        mDisposables = null;
    }

    @Override
    public void getMyDemandList(Context context, String oldId, String sfrl, String ifSolve, String pageIndex, String pageSize) {
        // Shown before the request; each outcome below dismisses it.
        mView.showLoading();
        mSecondHttpService.getOldManDemandList(oldId, sfrl, ifSolve, pageIndex, pageSize)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("getMyDemandList:" + jsonObject.toString());
                        // A reply whose Status is not "success" is reported to the view with the
                        // server's Message and then dropped by returning false, so onNext never
                        // sees it.
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.onGetMyDemandListError(jsonObject.get("Message").getAsString());
                        }
                        return jsonObject.get("Status").getAsString().equals("success");
                    }
                })
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept so unsubscribe can cancel this request if the fragment is destroyed
                        // first.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull JsonObject jsonObject) {
                        mView.dismissLoading();
                        // Parses the "Data" field as a list of MyDemandBean before passing it to
                        // the view.
                        List<MyDemandBean> myDemandBeanList = CommonUtil.formatJsonToObject(jsonObject, "Data", new TypeToken<List<MyDemandBean>>() {
                        });
                        mView.onGetMyDemandListSuccess(myDemandBeanList);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Network failures, and exceptions thrown inside the filter, end up here
                        // and get a fixed failure message instead of the server's.
                        mView.dismissLoading();
                        mView.onGetMyDemandListError("获取数据失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
