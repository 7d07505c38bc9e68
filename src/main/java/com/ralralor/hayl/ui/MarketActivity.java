/*
 * Displays the market screen and looks up its pull-to-refresh list view, then runs view setup and
 * data loading in that order.
 */
package com.ralralor.hayl.ui;

import android.os.Bundle;

import com.ralralor.hayl.adapter.ServiceListAdapter;
import com.ralralor.hayl.entity.ServiceElement;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.haylandroidclient.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MarketActivity extends BaseActivity {

    private PullToRefreshListView serviceListView;
    /**
     * The three lists start empty rather than null, so they can be filled or handed to an adapter
     * before any data arrives.
     */
    private List<ServiceElement> serviceDatas = new ArrayList<ServiceElement>();
    private List<ServiceElement> parentServiceDatas = new ArrayList<ServiceElement>();
    private List<ServiceElement> childServiceDatas = new ArrayList<ServiceElement>();
    private ServiceListAdapter serviceListAdapter;
    private String tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base class's onCreate runs, while the other activities call
        // super first.
        setContentView(R.layout.fragment_new_shouye);
        super.onCreate(savedInstanceState);
        findViewById();
        initView();
        initData();

    }

    @Override
    protected void findViewById() {
        serviceListView = (PullToRefreshListView) findViewById(R.id.servicelistview);
    }

    @Override
    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    protected void getDataFromLastActivity() {

    }

}
