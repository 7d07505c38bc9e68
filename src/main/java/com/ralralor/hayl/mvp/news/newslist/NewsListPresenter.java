/*
 * Fetches one page of a news category from the HTTP service and hands the outcome to the view. The
 * request runs on the provider's IO scheduler and its result is observed on the Android main
 * thread, so the filter and every view callback run on the UI thread. Each subscription is kept in
 * a composite so that unsubscribe can cancel requests still in flight.
 */
package com.ralralor.hayl.mvp.news.newslist;

import com.ralralor.hayl.bean.NewsListBean;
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

public class NewsListPresenter implements NewsListContract.Presenter {

    @NonNull
    private final BaseSchedulerProvider mSchedulerProvider;
    @NonNull
    private CompositeDisposable mDisposables;

    @NonNull
    NewsListContract.View mView;

    private final SecondHttpService mSecondHttpService;

    public NewsListPresenter(@NonNull NewsListContract.View view, @NonNull BaseSchedulerProvider schedulerProvider, @NonNull SecondHttpService secondHttpService) {
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mDisposables = new CompositeDisposable();
        mSecondHttpService = secondHttpService;
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Cancels every request added in onSubscribe; the container is then dropped, so no request
        // may be started through this presenter afterward.
        mDisposables.dispose();
        mDisposables = null;
    }

    @Override
    public void getNewsList(String newsId, String pageIndex, String pageSize) {
        // The loading dialog shown here is dismissed on each exit path: a non-success status, a
        // parsed reply, or an error.
        mView.showLoading();
        mSecondHttpService.getNewsListByNewsKind(newsId, pageIndex, pageSize)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("newsListResponse:" + jsonObject.toString());
                        // A reply whose Status is not "success" is reported with the server's
                        // Message and then dropped by returning false, so onNext sees only
                        // successful replies. A missing Status or Message makes Gson's get return
                        // null, and the resulting exception arrives in onError.
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.onGetNewsListError(jsonObject.get("Message").getAsString());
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
                        // The Data member is converted into the list of items; the fragment treats
                        // a null or empty result as no data.
                        List<NewsListBean> newsList = CommonUtil.formatJsonToObject(jsonObject, "Data", new TypeToken<List<NewsListBean>>() {
                        });
                        mView.onGetNewsListSuccess(newsList);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        mView.dismissLoading();
                        // Network failures and exceptions thrown in the filter end here with one
                        // fixed message instead of the cause.
                        mView.onGetNewsListError("获取数据失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
