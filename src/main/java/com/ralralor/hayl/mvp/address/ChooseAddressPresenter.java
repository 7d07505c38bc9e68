/*
 * Fetches the three address levels from SecondHttpService and reports each result to the view.
 * Each fetch shows loading, subscribes on the provider's io scheduler and observes on the Android
 * main thread. It then drops responses whose "Status" is not "success" after reporting their
 * "Message", and parses the "Data" array of the rest into beans. Every subscription goes into one
 * CompositeDisposable, which unsubscribe disposes, so the view calls unsubscribe when it is
 * destroyed.
 */
package com.ralralor.hayl.mvp.address;

import com.ralralor.hayl.bean.CountryBean;
import com.ralralor.hayl.bean.QuBean;
import com.ralralor.hayl.bean.XiangzhenBean;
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

public class ChooseAddressPresenter implements ChooseAddressContract.Presenter {
    @NonNull
    private final BaseSchedulerProvider mSchedulerProvider;
    @NonNull
    private CompositeDisposable mDisposables;
    @NonNull
    private final SecondHttpService mHttpService;
    @NonNull
    ChooseAddressContract.View mView;

    public ChooseAddressPresenter(@NonNull ChooseAddressContract.View view, @NonNull BaseSchedulerProvider mSchedulerProvider, @NonNull SecondHttpService httpService) {
        mView = view;
        this.mSchedulerProvider = mSchedulerProvider;
        this.mDisposables = new CompositeDisposable();
        this.mHttpService = httpService;
        // Registers this presenter with the view, so the view's mPresenter points here even if the
        // view did not keep the constructed instance.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Disposing cancels every request still running, so no onNext or onError reaches a view
        // that has gone away.
        mDisposables.dispose();
        mDisposables = null;
    }

    @Override
    public void getQuxian() {
        // Loading is shown before the request and dismissed on each outcome: in the filter on a
        // non-success status, in onNext, and in onError.
        mView.showLoading();
        mHttpService.getQuxian()
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("getQuxian:" +jsonObject.toString() );
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.getQuxianError(jsonObject.get("Message").getAsString());
                        }
                        return jsonObject.get("Status").getAsString().equals("success");
                    }
                })
                .subscribe(new Observer<JsonObject>() {
                               @Override
                               public void onSubscribe(@NonNull Disposable d) {
                                   // Adding the Disposable here lets unsubscribe cancel this
                                   // request.
                                   mDisposables.add(d);
                               }

                               @Override
                               public void onNext(@NonNull JsonObject jsonObject) {
                                   mView.dismissLoading();
                                   // Parses the "Data" member into a typed list through the
                                   // TypeToken. A success response with an empty array becomes an
                                   // error with a fixed message, so getQuxianSuccess only ever
                                   // receives entries to choose from.
                                   List<QuBean> quBeans=(List<QuBean>)CommonUtil.formatJsonToObject(jsonObject, "Data", new TypeToken<List<QuBean>>(){});
                                 if(quBeans.size()>0) {
                                     mView.getQuxianSuccess(quBeans);
                                 }else
                                 {
                                     mView.getQuxianError("无数据");
                                 }
                               }

                               @Override
                               public void onError(@NonNull Throwable e) {
                                   // Network failures and exceptions thrown in the filter end
                                   // here, reported with a fixed message rather than the server's.
                                   mView.dismissLoading();
                                   mView.getQuxianError("获取数据失败");
                               }

                               @Override
                               public void onComplete() {

                               }
                           }
                );
    }


    @Override
    public void getXiangzhen(String id) {
        mView.showLoading();
        mHttpService.getXiangzhen(id)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("getGoodDetail:" +jsonObject.toString() );
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.getXiangzhenError(jsonObject.get("Message").getAsString());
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
                                   // As in getQuxian, an empty list becomes an error, so the view
                                   // opens a dialog only when there is something to pick.
                                   List<XiangzhenBean> xiangzhenBeans=(List<XiangzhenBean>)CommonUtil.formatJsonToObject(jsonObject, "Data", new TypeToken<List<XiangzhenBean>>(){});
                                   if(xiangzhenBeans.size()>0) {
                                       mView.getXiangzhenSuccess(xiangzhenBeans);
                                   }else
                                   {
                                       mView.getXiangzhenError("无数据");
                                   }
                               }

                               @Override
                               public void onError(@NonNull Throwable e) {
                                   mView.dismissLoading();
                                   mView.getXiangzhenError("获取数据失败");
                               }

                               @Override
                               public void onComplete() {

                               }
                           }
                );

    }

    @Override
    public void getCountry(String id) {
        mView.showLoading();
        mHttpService.getJieDao(id)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<JsonObject>() {
                    @Override
                    public boolean test(@NonNull JsonObject jsonObject) throws Exception {
                        LogUtil.e("getJieDao:" +jsonObject.toString() );
                        if (!jsonObject.get("Status").getAsString().equals("success")) {
                            mView.dismissLoading();
                            mView.getCountryError(jsonObject.get("Message").getAsString());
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
                                   // An empty jiedao list is reported as an error, like the other
                                   // two levels.
                                   List<CountryBean> countryBeans=(List<CountryBean>)CommonUtil.formatJsonToObject(jsonObject, "Data", new TypeToken<List<CountryBean>>(){});
                                   if(countryBeans.size()>0) {
                                       mView.getCountrySuccess(countryBeans);
                                   }else
                                   {
                                       mView.getCountryError("无数据");
                                   }
                               }

                               @Override
                               public void onError(@NonNull Throwable e) {
                                   mView.dismissLoading();
                                   mView.getCountryError("获取数据失败");
                               }

                               @Override
                               public void onComplete() {

                               }
                           }
                );

    }
}
