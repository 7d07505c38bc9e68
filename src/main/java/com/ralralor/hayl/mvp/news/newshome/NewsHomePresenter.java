/*
 * Loads the full list of top-level news kinds for the home screen. The request runs on the io
 * scheduler and switches to the main thread before the filter, so view callbacks in the filter and
 * the observer all run there. Responses whose Status is not success are reported with the server's
 * Message and dropped. The rest have their Data member parsed into NewsFatherKindBean objects and
 * handed to the view. Subscriptions are kept in a composite that unsubscribe disposes.
 */
package com.ralralor.hayl.mvp.news.newshome;

import android.content.Context;

import com.ralralor.hayl.bean.NewsFatherKindBean;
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

public class NewsHomePresenter implements NewsHomeContract.Presenter {
    @NonNull
    NewsHomeContract.View mView;

    @NonNull
    private final BaseSchedulerProvider mSchedulerProvider;

    @NonNull
    private CompositeDisposable mDisposables;
    @NonNull
    private final SecondHttpService mSecondHttpService;

    public NewsHomePresenter(@NonNull NewsHomeContract.View view, @NonNull BaseSchedulerProvider baseSchedulerProvider,
                             @NonNull SecondHttpService secondHttpService) {
        mView = view;
        mSchedulerProvider = baseSchedulerProvider;
        mDisposables = new CompositeDisposable();
        mSecondHttpService = secondHttpService;
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Cancels a request still in flight; with the field then null, this must be the last call
        // on the presenter.
        mDisposables.dispose();
        mDisposables = null;
    }

    @Override
    public void getAllLevelNewsKind(Context context) {
        mView.showLoading();
        mSecondHttpService.getAllNewsKind()
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("allNewsKindResponse:" + jsonObject.toString());
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.onGetAllLevelNewsKindError(jsonObject.get("Message").getAsString());
                        }
                        return jsonObject.get("Status").getAsString().equals("success");
                    }
                })
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Tracked so unsubscribe can cancel this request.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull JsonObject jsonObject) {
                        mView.dismissLoading();
                        // The whole Data array is passed on in server order, which becomes the tab
                        // order on the home screen.
                        List<NewsFatherKindBean> newsFatherKindList = (List<NewsFatherKindBean>) CommonUtil.formatJsonToObject(jsonObject, "Data", new TypeToken<List<NewsFatherKindBean>>() {
                        });
                        mView.onGetAllLevelNewsKindSuccess(newsFatherKindList);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A thrown exception, such as from a response lacking Status, also lands
                        // here with a generic message.
                        mView.dismissLoading();
                        mView.onGetAllLevelNewsKindError("获取数据失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
