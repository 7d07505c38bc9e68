/*
 * Fetches one page of news for a category through SecondHttpService with RxJava and reports the
 * result to the view. Each call shows loading, runs the request on the provider's io scheduler and
 * handles the reply on the Android main thread. The reply then goes to onGetNewsListSuccess or
 * onGetNewsListError. Each subscription is added to mDisposables so that unsubscribe can cancel
 * it. unsubscribe sets mDisposables to null, so no request may be started after it.
 */
package com.ralralor.hayl.mvp.news.newschildkindview;

import android.content.Context;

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

public class NewsSubViewPresenter implements NewsSubViewContract.Presenter {

    @NonNull
    NewsSubViewContract.View mView;

    @NonNull
    private final BaseSchedulerProvider mSchedulerProvider;

    @NonNull
    private CompositeDisposable mDisposables;

    @NonNull
    private final SecondHttpService mHttpService;


    public NewsSubViewPresenter(@NonNull NewsSubViewContract.View view, @NonNull BaseSchedulerProvider mSchedulerProvider, @NonNull SecondHttpService httpService) {
        this.mView = view;
        this.mSchedulerProvider = mSchedulerProvider;
        this.mDisposables = new CompositeDisposable();
        this.mHttpService = httpService;
        // Registers this presenter with the view as soon as it is built.
        this.mView.setPresenter(this);
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        mDisposables.dispose();
        mDisposables = null;
    }

    @Override
    public void getNewsSubKind(Context context, String newsParentKindId) {
    }

    @Override
    public void getNewsList(Context context, String newsKindId, String pageIndex, String pageSize) {
        mView.showLoading();
        // The request runs on the io scheduler, and the filter and observer run on the main
        // thread, where they may touch views.
        mHttpService.getNewsListByNewsChild(newsKindId, pageIndex, pageSize).subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("getNewsList:"+jsonObject.toString());
                        // A reply whose Status is not "success" is reported with its Message and
                        // then dropped by the filter, so onNext only sees successful replies and
                        // loading is dismissed on both paths.
                        if(!jsonObject.get("Status").getAsString().equals("success")){
                            mView.dismissLoading();
                            mView.onGetNewsListError(jsonObject.get("Message").getAsString());
                        }

                        return jsonObject.get("Status").getAsString().equals("success");
                    }
                }).subscribe(new Observer<JsonObject>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(@NonNull JsonObject jsonObject) {
                mView.dismissLoading();
                // Converts the "Data" member into a list of NewsListBean, using a TypeToken to
                // keep the generic element type.
                List<NewsListBean> newsList = CommonUtil.formatJsonToObject(jsonObject, "Data", new TypeToken<List<NewsListBean>>(){});
                mView.onGetNewsListSuccess(newsList);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.dismissLoading();
                mView.onGetNewsListError("获取数据失败" );
            }

            @Override
            public void onComplete() {
            }
        });
    }


}
