/*
 * Shows a grid of news categories and hands the tapped one back to the rest of the app. onCreate
 * creates the presenter with the application's HTTP service, wires the views, and then requests
 * the categories. The presenter answers through the result callbacks, which refill mNewsKindList
 * and tell the grid adapter to redraw. Tapping a cell posts the matching category on the default
 * EventBus and closes the screen. onDestroy unsubscribes the presenter so a pending request stops
 * delivering results.
 */
package com.ralralor.hayl.mvp.news.newskindchoose;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralralor.hayl.adapter.GridAdapterForNewsKind;
import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.bean.NewsKindBean;
import com.ralralor.hayl.event.NewsKindChooseEvent;
import com.ralralor.hayl.mvp.base.BaseActivity;
import com.ralralor.hayl.util.ToastUtil;
import com.ralralor.hayl.util.schedulers.SchedulerProvider;
import com.ralralor.haylandroidclient.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 新闻分类选择页- view。
 */

public class ActivityNewsKindChoose extends BaseActivity implements NewsKindChooseContract.View {


    private ImageView ivClose;
    private GridView gvNewsKind;
    NewsKindChooseContract.Presenter mPresenter;
    GridAdapterForNewsKind mAdapterForNewsKind;
    /**
     * Kept as one instance and refilled in place; item clicks index into it by grid position, so
     * it has to hold what the grid shows.
     */
    List<NewsKindBean> mNewsKindList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_kind_choose);
        // setPresenter is empty here, so this assignment is the only place mPresenter is set; it
        // must happen before getAllNewsKinds, which calls it.
        mPresenter = new NewsKindChoosePresenter(this, SchedulerProvider.getInstance(),
                BaseApplication.getInstance().getHttpService());
        initData();
        assignView();
        initView();
        // The success callback calls notifyDataSetChanged on the adapter built in initView, so the
        // request is issued last.
        getAllNewsKinds();
    }

    @Override
    public void setPresenter(NewsKindChooseContract.Presenter presenter) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void assignView() {
        ivClose = (ImageView) findViewById(R.id.iv_close);
        gvNewsKind = (GridView) findViewById(R.id.gv_news_kind);
    }

    @Override
    public void initView() {
        // throttleFirst passes only the first click in each 1000 ms window; taps at 0 ms and 300
        // ms lead to a single finish call.
        RxView.clicks(ivClose).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finish();

            }
        });

        mAdapterForNewsKind = new GridAdapterForNewsKind(mNewsKindList, this);
        gvNewsKind.setAdapter(mAdapterForNewsKind);

        gvNewsKind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The category at the tapped position goes to EventBus subscribers, and the screen
                // then closes.
                EventBus.getDefault().post(new NewsKindChooseEvent(mNewsKindList.get(position)));
                finish();
            }
        });


    }

    @Override
    public void getAllNewsKinds() {
        mPresenter.getAllNewsKind(this);
    }

    @Override
    public void onGetAllNewsKindsSuccesss(List<NewsKindBean> newskindList) {
        // Clearing before addAll replaces an earlier result instead of appending, so a repeated
        // load doesn't duplicate cells.
        mNewsKindList.clear();
        mNewsKindList.addAll(newskindList);
        mAdapterForNewsKind.notifyDataSetChanged();
    }

    @Override
    public void onGetAllNewsKindsErrir(String tip) {
        // The list and grid keep whatever they showed before the failure.
        ToastUtil.showShort(this, tip);
    }

    @Override
    public void showLoading() {
        showProgressDialog(false, null);

    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the presenter's subscriptions stops callbacks into this activity after it is
        // destroyed.
        mPresenter.unsubscribe();
    }
}
