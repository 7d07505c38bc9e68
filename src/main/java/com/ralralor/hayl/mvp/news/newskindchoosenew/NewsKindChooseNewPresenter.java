/*
 * Loads the full two-level news category tree from SecondHttpService and reports it to the view.
 * The request runs on the provider's io scheduler, and its results are handled on the Android main
 * thread. The filter reports a response whose Status isn't "success" with its Message and drops
 * it. onNext parses the Data member of accepted responses into NewsFatherKindBean entries, each
 * carrying its children. Each subscription goes into mDisposables, which unsubscribe disposes when
 * the view is destroyed.
 */
package com.ralralor.hayl.mvp.news.newskindchoosenew;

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

/**
 * 新闻显示列表子分类选择页 - presenter。
 */

public class NewsKindChooseNewPresenter implements NewsKindChooseNewContract.Presenter
{
    @NonNull
    NewsKindChooseNewContract.View mView;
    @NonNull
    private final BaseSchedulerProvider mSchedulerProvider;
    @NonNull
    private CompositeDisposable mDisposables;
    @NonNull
    private final SecondHttpService mSecondHttpService;

    /**
     * Registers itself with the view through setPresenter; the view's own method body is empty.
     */
    public NewsKindChooseNewPresenter(@NonNull NewsKindChooseNewContract.View view, @NonNull BaseSchedulerProvider schedulerProvider, @NonNull SecondHttpService secondHttpService)
    {
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mDisposables = new CompositeDisposable();
        mSecondHttpService = secondHttpService;
        mView.setPresenter(this);
    }

    @Override
    public void subscribe()
    {

    }

    @Override
    public void unsubscribe()
    {
        // Cancels every request added in onSubscribe, so its callbacks stop reaching the view.
        mDisposables.dispose();
        mDisposables = null;
    }

    @Override
    public void getAllLevelNewsKind(Context context)
    {
        // The loading dialog is shown first; the rejection branch in the filter, onNext and
        // onError each dismiss it.
        mView.showLoading();
        // Because filter follows observeOn, the view calls inside the predicate happen on the main
        // thread.
        mSecondHttpService.getAllNewsKind().subscribeOn(mSchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<JsonObject>()
        {
            @Override
            public boolean test(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception
            {
                LogUtil.e("allNewsKindResponse:" + jsonObject.toString());
                // For example, {"Status":"error","Message":"m"} closes loading, passes "m" to the
                // error callback, and returns false so onNext is skipped. A Status of "Success"
                // also fails this case-sensitive test.
                if (!jsonObject.get("Status").getAsString().equals("success"))
                {
                    mView.dismissLoading();
                    mView.onGetAllLevelNewsKindError(jsonObject.get("Message").getAsString());
                }
                return jsonObject.get("Status").getAsString().equals("success");
            }
        }).subscribe(new Observer<JsonObject>()
        {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d)
            {
                // Holding the Disposable lets unsubscribe cancel the request while it is still
                // running.
                mDisposables.add(d);
            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull JsonObject jsonObject)
            {
                mView.dismissLoading();
                // The anonymous TypeToken keeps List<NewsFatherKindBean> as a runtime type so the
                // Data member can be parsed into typed parent entries, and the cast takes the
                // result as that list.
                List<NewsFatherKindBean> newsFatherKindList = (List<NewsFatherKindBean>) CommonUtil.formatJsonToObject(jsonObject, "Data",
                        new TypeToken<List<NewsFatherKindBean>>()
                        {
                        });
                mView.onGetAllLevelNewsKindSuccess(newsFatherKindList);
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e)
            {
                mView.dismissLoading();
                // Network and parsing failures carry no server message, so the fixed text meaning
                // "failed to get data" is shown instead.
                mView.onGetAllLevelNewsKindError("获取数据失败");
            }

            @Override
            public void onComplete()
            {

            }
        });
    }
}
