/*
 * Loads the market screen's content: service kinds, recommended providers, hot news and two
 * organisation lists, each through its own request method. Every method shows loading, calls
 * SecondHttpService on the io scheduler, checks the reply's Status on the main thread, converts
 * the Data array with CommonUtil and passes the list to the matching view callback. A failed
 * Status check or a stream error dismisses loading and reports a message instead. All
 * subscriptions share one CompositeDisposable that unsubscribe disposes and discards, so no
 * request should be started after that call.
 */
package com.ralralor.hayl.mvp.marketview;

import com.ralralor.hayl.bean.HotNewsBean;
import com.ralralor.hayl.bean.MarketServiceKindBean;
import com.ralralor.hayl.bean.OrgServiceBean;
import com.ralralor.hayl.entity.RecommentSaler;
import com.ralralor.hayl.http.HttpService;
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

public class MarketViewPresenter implements MarketViewContract.Presenter {

    @NonNull
    MarketViewContract.View mView;

    @NonNull
    private final BaseSchedulerProvider mSchedulerProvider;

    /**
     * Holds each request's Disposable from onSubscribe. Because unsubscribe sets it to null, it is
     * only valid before that call.
     */
    @NonNull
    private CompositeDisposable mDisposables;

    /**
     * Every request method in this class goes through this service.
     */
    @NonNull
    private final SecondHttpService mHttpService;

    @NonNull
    private final HttpService mNewsHttpService;

    public MarketViewPresenter(@NonNull MarketViewContract.View view,
                               @NonNull BaseSchedulerProvider schedulerProvider,
                               @NonNull SecondHttpService httpService,
                               @NonNull HttpService newsHttpService) {
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mDisposables = new CompositeDisposable();
        mHttpService = httpService;
        mNewsHttpService = newsHttpService;
        // Registration comes last, so the view receives a presenter whose fields are all set.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Disposing cancels pending requests so their callbacks never reach the view. Dropping the
        // container afterwards means no new request can be tracked.
        mDisposables.dispose();
        mDisposables = null;
    }

    @Override
    public void getMarketServiceKind() {
        mView.showLoading();
        // Takes no arguments; the reply's Data becomes a list of MarketServiceKindBean.
        mHttpService.getServiceKindList()
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("serviceKindResponse:" + jsonObject.toString());
                        // A missing Status or Message makes getAsString throw on the null that get
                        // returns. RxJava then calls onError, which shows the fixed message.
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.onGetMarketServiceKindError(jsonObject.get("Message").getAsString());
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
                // This method and getRecommendYls convert Data with formatJsonToObject, while the
                // news and org-type methods use formatJsonToList. In both cases the TypeToken
                // supplies the list's element type.
                List<MarketServiceKindBean> serviceKindList = CommonUtil.formatJsonToObject(jsonObject, "Data",
                        new TypeToken<List<MarketServiceKindBean>>() {
                        });
                mView.onGetMarketServiceKindSuccess(serviceKindList);
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                mView.dismissLoading();
                // Reached on network failures and on exceptions thrown in the filter; it always
                // uses the same fixed text.
                mView.onGetMarketServiceKindError("获取数据失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取推荐服务商列表
     */
    @Override
    public void getRecommendYls() {
        mView.showLoading();
        // Follows the same flow as above, with RecommentSaler as the element type and the
        // recommended-provider callbacks.
        mHttpService
                .getRecommendYLS()
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("getRecommendYls:" + jsonObject.toString());
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.onGetRecommendSalerListError(jsonObject.get("Message").getAsString());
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
                List<RecommentSaler> recommentSalers = CommonUtil.formatJsonToObject(jsonObject, "Data",
                        new TypeToken<List<RecommentSaler>>() {
                        });
                mView.onGetRecommendSalerListSuccess(recommentSalers);
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                mView.dismissLoading();
                mView.onGetRecommendSalerListError("获取数据失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getHotNews(String newsNum) {
        mView.showLoading();
        // The value of newsNum is passed to the service unchanged as a string; no count is checked
        // here.
        mHttpService
                .getHotNews(newsNum)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("getHotNews:" + jsonObject.toString());
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.onGetHotNewsError(jsonObject.get("Message").getAsString());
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
                // Uses formatJsonToList, unlike the kind and recommendation requests above.
                List<HotNewsBean> hotNewsList = CommonUtil.formatJsonToList(jsonObject, "Data",
                        new TypeToken<List<HotNewsBean>>() {
                        });
                mView.onGetHotNewsSuccess(hotNewsList);
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                mView.dismissLoading();
                mView.onGetHotNewsError("获取数据失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 按机构类型获取数据
     */
    @Override
    public void getZyzDataByOrgType(String type) {
        mView.showLoading();
        // Calls the same getRecommendSaler endpoint as getShzzDataByOrgType. The two methods
        // differ only in which success callback gets the list, so type decides what is fetched and
        // the method decides where it is shown.
        mHttpService
                .getRecommendSaler(type)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("getDataByOrgType:" + jsonObject.toString());
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            // Both org-type requests report failure through this one callback.
                            mView.getDataByOrgTypeFail(jsonObject.get("Message").getAsString());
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
                List<OrgServiceBean> orgTypeBeanList = CommonUtil.formatJsonToList(jsonObject, "Data",
                        new TypeToken<List<OrgServiceBean>>() {
                        });
                mView.getZyzByOrgTypeSuccess(orgTypeBeanList);
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                mView.dismissLoading();
                mView.getDataByOrgTypeFail("获取数据失败");
            }

            // Nothing to do here, because loading was dismissed in onNext or in the filter.
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 按机构类型获取数据
     */
    @Override
    public void getShzzDataByOrgType(String type) {
        // Same request as getZyzDataByOrgType, but it logs under its own tag and delivers the list
        // to getShzzByOrgTypeSuccess.
        mView.showLoading();
        mHttpService
                .getRecommendSaler(type)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("getShzzDataByOrgType:" + jsonObject.toString());
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.getDataByOrgTypeFail(jsonObject.get("Message").getAsString());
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
                // Loading is dismissed before conversion, so an exception thrown by
                // formatJsonToList leaves loading already hidden when onError runs.
                mView.dismissLoading();
                List<OrgServiceBean> orgTypeBeanList = CommonUtil.formatJsonToList(jsonObject, "Data",
                        new TypeToken<List<OrgServiceBean>>() {
                        });
                mView.getShzzByOrgTypeSuccess(orgTypeBeanList);
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                mView.dismissLoading();
                // Shares its fixed failure text with the other org-type request.
                mView.getDataByOrgTypeFail("获取数据失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
