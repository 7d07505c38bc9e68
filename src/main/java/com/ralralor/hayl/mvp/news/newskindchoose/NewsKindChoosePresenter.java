/*
 * Loads the news category list for the grid view and reports the result back to it. The request
 * runs on the provider's io scheduler, and its results are handled on the Android main thread. A
 * response whose Status isn't "success" is reported with its Message and dropped by the filter. A
 * successful response has its Data member parsed into NewsKindBean objects. Each subscription is
 * added to mDisposables, which unsubscribe disposes when the view is destroyed.
 */
package com.ralralor.hayl.mvp.news.newskindchoose;

import android.content.Context;

import com.ralralor.hayl.bean.NewsKindBean;
import com.ralralor.hayl.http.HttpService;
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

/**
 * 新闻分类选择页- presenter。
 */

public class NewsKindChoosePresenter implements NewsKindChooseContract.Presenter {
    @NonNull
    NewsKindChooseContract.View mView;
    @NonNull
    private final BaseSchedulerProvider mSchedulerProvider;
    @NonNull
    private CompositeDisposable mDisposables;
    @NonNull
    private final HttpService mHttpService;

    /**
     * Registers itself with the view through setPresenter right away.
     */
    public NewsKindChoosePresenter(@NonNull NewsKindChooseContract.View view, @NonNull BaseSchedulerProvider schedulerProvider, @NonNull HttpService httpService) {
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mDisposables = new CompositeDisposable();
        mHttpService = httpService;
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Disposing cancels every request added in onSubscribe, so none of its callbacks run
        // afterward.
        mDisposables.dispose();
        mDisposables = null;
    }

    @Override
    public void getAllNewsKind(Context context) {
        // The loading dialog opens before the request, and the filter-rejection, onNext and
        // onError paths each dismiss it.
        mView.showLoading();
        mHttpService.getNewsParentKindList("GetNewsCate").subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<JsonObject>() {
            @Override
            public boolean test(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception {
                LogUtil.e("newsKindResponse:" + jsonObject.toString());
                // For example, {"Status":"fail","Message":"m"} dismisses loading, reports "m", and
                // returns false so onNext never sees it. The comparison with "success" is
                // case-sensitive.
                if (!jsonObject.get("Status").getAsString().equals("success")) {
                    mView.dismissLoading();
                    mView.onGetAllNewsKindsErrir(jsonObject.get("Message").getAsString());
                }
                return jsonObject.get("Status").getAsString().equals("success");
            }
        }).subscribe(new Observer<JsonObject>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                // Keeping the Disposable is what lets unsubscribe cancel the request while it is
                // still in flight.
                mDisposables.add(d);
            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull JsonObject jsonObject) {
                mView.dismissLoading();
                // The anonymous TypeToken subclass keeps the generic List<NewsKindBean> type at
                // runtime for parsing Data, and the cast takes the returned object as that list.
                List<NewsKindBean> newsKindList = (List<NewsKindBean>) CommonUtil.formatJsonToObject(jsonObject, "Data", new TypeToken<List<NewsKindBean>>() {
                });
                mView.onGetAllNewsKindsSuccesss(newsKindList);
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                mView.dismissLoading();
                // Transport and parsing failures carry no server message, so the view gets the
                // fixed text meaning "failed to get data".
                mView.onGetAllNewsKindsErrir("获取数据失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
