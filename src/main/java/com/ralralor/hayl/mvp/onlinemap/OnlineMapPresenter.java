/*
 * Loads list data for an online map screen from SecondHttpService and hands the results to its
 * view. Each of the four request methods first shows loading. It then runs its request on the
 * provider's io scheduler, switches to the Android main thread, and checks the reply's "Status"
 * field in a filter before onNext parses the "Data" array through CommonUtil. All subscriptions go
 * into one shared CompositeDisposable, which unsubscribe disposes and drops, so requests belong
 * before unsubscribe. Loading is dismissed on every outcome: a non-success status, a parsed
 * success, or an error.
 */
package com.ralralor.hayl.mvp.onlinemap;

import com.ralralor.hayl.bean.SalerAddressAboutBean;
import com.ralralor.hayl.bean.YlType;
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

public class OnlineMapPresenter implements OnlineMapContract.Presenter {

    @NonNull
    OnlineMapContract.View mView;
    @NonNull
    private final BaseSchedulerProvider mSchedulerProvider;
    @NonNull
    private CompositeDisposable mDisposables;
    @NonNull
    private final SecondHttpService mHttpService;

    public OnlineMapPresenter(@NonNull OnlineMapContract.View view, @NonNull BaseSchedulerProvider schedulerProvider, @NonNull SecondHttpService httpService) {
        this.mView = view;
        this.mSchedulerProvider = schedulerProvider;
        mDisposables = new CompositeDisposable();
        mHttpService = httpService;
        // The presenter hands itself to the view here, so the view receives its presenter as soon
        // as it is constructed.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
        // Disposing cancels requests still in flight, so no callback reaches the view afterwards.
        mDisposables.dispose();
        mDisposables = null;
    }

    @Override
    public void getSqylList() {
        mView.showLoading();
        // Because observeOn comes before filter, both the filter and the observer run on the main
        // thread and may touch the view directly.
        mHttpService.getSqyl().subscribeOn(mSchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<JsonObject>() {
            @Override
            public boolean test(@NonNull JsonObject jsonObject) throws Exception {
                LogUtil.e("getSqylList:" + jsonObject.toString());
                // On a non-success status the filter dismisses loading, passes the server's
                // "Message" to the view and returns false, so onNext never runs. If "Status" is
                // absent, get returns null and getAsString throws; filter turns that into onError,
                // which shows the fixed message instead.
                if (!jsonObject.get("Status").getAsString().equals("success")) {
                    mView.dismissLoading();
                    mView.onGetSqylListFail(jsonObject.get("Message").getAsString());
                }
                return jsonObject.get("Status").getAsString().equals("success");
            }
        }).subscribe(new Observer<JsonObject>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Registering here lets unsubscribe cancel this request.
                mDisposables.add(d);
            }

            @Override
            public void onNext(@NonNull JsonObject jsonObject) {
                mView.dismissLoading();
                // The anonymous TypeToken keeps the generic List<YlType> type, so the "Data" array
                // can be converted to typed elements.
                List<YlType> ylTypes = CommonUtil.formatJsonToObject(jsonObject,
                        "Data", new TypeToken<List<YlType>>() {
                });
                mView.onGetSqylListSuccess(ylTypes);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Network failures and exceptions thrown in the filter both end here with a fixed
                // message rather than the server's text.
                mView.dismissLoading();
                mView.onGetSqylListFail("获取数据失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getJgylList() {
        mView.showLoading();
        // Same flow as getSqylList, but it uses getJgyl and reports through the Jgyl success and
        // failure callbacks.
        mHttpService.getJgyl().subscribeOn(mSchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<JsonObject>() {
            @Override
            public boolean test(@NonNull JsonObject jsonObject) throws Exception {
                LogUtil.e("getJgylList:" + jsonObject.toString());
                if (!jsonObject.get("Status").getAsString().equals("success")) {
                    mView.dismissLoading();
                    mView.onGetJgylListFail(jsonObject.get("Message").getAsString());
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
                List<YlType> ylTypes = CommonUtil.formatJsonToObject(jsonObject,
                        "Data", new TypeToken<List<YlType>>() {
                });
                mView.onGetJgylListSuccess(ylTypes);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.dismissLoading();
                mView.onGetJgylListFail("获取数据失败");
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void getMapServiceProviderList(String shoptype, String cid, String
            centxt, String centyt, double raductd) {
        mView.showLoading();
        // The shop type, cid, the centre coordinates as strings and the raductd radius are passed
        // unchanged to getAroundSalerList.
        mHttpService.getAroundSalerList(shoptype, cid, centxt, centyt, raductd).subscribeOn(mSchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<JsonObject>() {
            @Override
            public boolean test(@NonNull JsonObject jsonObject) throws Exception {
                LogUtil.e("salerAroundResponse:" + jsonObject.toString());
                if (!jsonObject.get("Status").getAsString().equals("success")) {
                    mView.dismissLoading();
                    mView.onGetMapServiceProviderListError(jsonObject.get("Message").getAsString());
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
                // The "Data" array becomes a list of SalerAddressAboutBean for the map markers'
                // source list.
                List<SalerAddressAboutBean> salerListBean = CommonUtil.formatJsonToObject(jsonObject,
                        "Data", new TypeToken<List<SalerAddressAboutBean>>() {
                });
                mView.onGetMapServiceProviderListSuccess(salerListBean);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.dismissLoading();
                mView.onGetMapServiceProviderListError("获取数据失败");
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void getMapServiceProviderList2(String shoptype, String proType, String
            proId) {
        mView.showLoading();
        // Uses the same view callbacks as getMapServiceProviderList, so the view receives
        // identical success and error calls whichever of the two requests answered.
        mHttpService.getAroundSalerList2(shoptype, proType, proId).subscribeOn(mSchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<JsonObject>() {
            @Override
            public boolean test(@NonNull JsonObject jsonObject) throws Exception {
                LogUtil.e("salerAroundResponse:" + jsonObject.toString());
                if (!jsonObject.get("Status").getAsString().equals("success")) {
                    mView.dismissLoading();
                    mView.onGetMapServiceProviderListError(jsonObject.get("Message").getAsString());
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
                List<SalerAddressAboutBean> salerListBean2 = CommonUtil.formatJsonToObject(jsonObject,
                        "Data", new TypeToken<List<SalerAddressAboutBean>>() {
                });
                mView.onGetMapServiceProviderListSuccess(salerListBean2);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.dismissLoading();
                mView.onGetMapServiceProviderListError("获取数据失败");
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
