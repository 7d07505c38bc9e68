/*
 * Fetches one news article for the detail screen. getNewsDetail shows the loading indicator and
 * runs the request on the io scheduler. It moves results to the main thread before the filter, so
 * every view callback runs there. Responses whose Status is not success are reported as errors and
 * dropped by the filter; the rest are parsed in onNext. Each subscription is stored in a composite
 * so unsubscribe can cancel it.
 */
package com.ralralor.hayl.mvp.news.newsdetail;

import android.content.Context;

import com.ralralor.hayl.bean.NewsDetailBean;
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

public class NewsDetailPresenter implements NewsDetailContract.Presenter {
    @NonNull
    NewsDetailContract.View mView;

    @NonNull
    private final BaseSchedulerProvider mSchedulerProvider;

    @NonNull
    private CompositeDisposable mDisposables;
    private final SecondHttpService mSecondHttpService;

    public NewsDetailPresenter(@NonNull NewsDetailContract.View view, @NonNull BaseSchedulerProvider baseSchedulerProvider,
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
        // Disposing cancels any in-flight request; the field is then null, so no further fetch may
        // start on this presenter.
        mDisposables.dispose();
        mDisposables = null;
    }

    @Override
    public void getNewsDetail(Context context, String newsId) {
        mView.showLoading();
        mSecondHttpService.getNewsDetail(newsId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("newsDetailResponse:" + jsonObject.toString());
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.onGetNewsDetailError(jsonObject.get("Message").getAsString());
                        }
                        return jsonObject.get("Status").getAsString().equals("success");
                    }
                })
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registering the disposable here lets unsubscribe cancel this request.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull JsonObject jsonObject) {
                        mView.dismissLoading();
                        // Parses the Data member as a list and uses only its first element, so a
                        // list [a, b] yields a, while an empty list is reported as a failure
                        // instead of reaching get(0).
                        List<NewsDetailBean> newsDetailBeanList = (List<NewsDetailBean>) CommonUtil.formatJsonToObject(jsonObject, "Data", new TypeToken<List<NewsDetailBean>>() {
                        });
                        if (newsDetailBeanList.isEmpty()) {
                            mView.onGetNewsDetailError("获取数据失败");
                            return;
                        }
                        NewsDetailBean newsDetailBean = newsDetailBeanList.get(0);
                        mView.onGetNewsDetailSuccess(newsDetailBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Network or parse failures end here with a generic message. This includes
                        // a response without a Status field, whose lookup throws inside the
                        // filter.
                        mView.dismissLoading();
                        mView.onGetNewsDetailError("获取数据失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
