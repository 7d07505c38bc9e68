/*
 * Runs a keyword search for one page of news against the HTTP service and reports the result to
 * the view. The call is subscribed on the provider's IO scheduler and observed on the Android main
 * thread, so the filter and every view callback run on the UI thread. Subscriptions go into a
 * composite that unsubscribe disposes, which cancels searches still in flight.
 */
package com.ralralor.hayl.mvp.news.newssearch;

import android.content.Context;

import com.ralralor.hayl.bean.NewsBean;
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

public class NewsSearchPresenter implements NewsSearchContract.Presenter {

    @NonNull
    NewsSearchContract.View mView;
    @NonNull
    private final BaseSchedulerProvider mSchedulerProvider;
    @NonNull
    private CompositeDisposable mDisposables;
    @NonNull
    private final SecondHttpService mHttpService;

    public NewsSearchPresenter(@NonNull NewsSearchContract.View view, @NonNull BaseSchedulerProvider schedulerProvider, @NonNull SecondHttpService httpService) {
        this.mView = view;
        this.mSchedulerProvider = schedulerProvider;
        this.mDisposables = new CompositeDisposable();
        this.mHttpService = httpService;
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
        // Recreates the container that unsubscribe drops, so this presenter can issue requests
        // again after subscribe.
        if (mDisposables == null) {
            mDisposables = new CompositeDisposable();
        }
    }

    @Override
    public void unsubscribe() {
        // Disposing cancels every pending search; the container is then dropped, so subscribe must
        // run before another searchNews.
        mDisposables.dispose();
        mDisposables = null;
    }

    @Override
    public void searchNews(Context context, String keyWord, String pageIndex, String pageSize) {
        // Loading is dismissed on each outcome: in the filter for a non-success status, in onNext,
        // or in onError.
        mView.showLoading();
        mHttpService.searchNews(keyWord, pageIndex, pageSize)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("searchNews:"+jsonObject.toString());
                        // Replies whose Status is not "success" are reported with the server's
                        // Message and filtered out, so onNext handles only successful ones. An
                        // absent Status or Message makes Gson return null, and the exception
                        // reaches onError.
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.onSearchNewsError(jsonObject.get("Message").getAsString());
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
                        // Items are parsed from the reply's Data member into NewsBean objects.
                        List<NewsBean> newsList = CommonUtil.formatJsonToObject(jsonObject, "Data", new TypeToken<List<NewsBean>>() {
                        });
                        mView.onSearchNewsSuccess(newsList);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        mView.dismissLoading();
                        // Network failures and exceptions raised in the filter all end here with
                        // one fixed message.
                        mView.onSearchNewsError("获取数据失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
