/*
 * Shows one news category as a paged pull-to-refresh list, and opens a detail screen when an item
 * is tapped. onCreate reads the category from the intent, creates the presenter, binds the views
 * and asks for page 1. The presenter answers on the main thread through onGetNewsListSuccess or
 * onGetNewsListError. Paging state lives in mPageIndex, isRefresh and canLoad: a pull-down
 * restarts at page 1 and replaces the rows when the reply arrives, and a pull-up moves to the next
 * page only while the last page was full. A non-empty sub-category reply swaps the list for a tab
 * strip with one FragmentNewsSubView page per entry.
 */
package com.ralralor.hayl.mvp.news.newschildkindview;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralralor.hayl.adapter.ListAdapterForNews;
import com.ralralor.hayl.adapter.ViewPagerFragmentAdapterWithTab;
import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.bean.NewsKindBean;
import com.ralralor.hayl.bean.NewsListBean;
import com.ralralor.hayl.bean.NewsSimpleKindBean;
import com.ralralor.hayl.config.Constants;
import com.ralralor.hayl.mvp.base.BaseActivity;
import com.ralralor.hayl.mvp.news.newsdetail.ActivityNewsDetail;
import com.ralralor.hayl.util.ToastUtil;
import com.ralralor.hayl.util.schedulers.SchedulerProvider;
import com.ralralor.haylandroidclient.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityNewsChildKindView extends BaseActivity implements NewsSubViewContract.View, PullToRefreshBase.OnRefreshListener2 {

    private LinearLayout llNewsSubKind;
    private TabLayout tablayout;
    private ViewPager vp;
    private LinearLayout llNewsListContainer;
    private PullToRefreshListView lv;
    private RelativeLayout rlEmpty;

    ViewPagerFragmentAdapterWithTab mTabFragmentAdapter;

    /**
     * Backing list handed to the adapter, which reads it directly, so every change here must be
     * followed by notifyDataSetChanged before it shows.
     */
    List<NewsListBean> mNewsList= new ArrayList<>();
    ListAdapterForNews mAdapterForNews;

    NewsSimpleKindBean mNewsSimpleKindBean;
    NewsSubViewContract.Presenter mPresenter;
    /**
     * One-based page number, sent to the presenter as a decimal string.
     */
    Integer mPageIndex;

    /**
     * isRefresh marks that the next reply replaces the rows instead of appending to them; canLoad
     * records whether the last page was full, which is the only case where a pull-up fetches
     * another page.
     */
    boolean isRefresh,canLoad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_child_kind_view);
        // initData must run before initView, which reads the category title, and assignView must
        // run before initView, which configures lv.
        initData();
        assignView();
        initView();
        // The first load runs with isRefresh false, so its rows are appended to the still-empty
        // list.
        getNewsList();
    }

    @Override
    public void initData() {
        mPageIndex = 1;
        // The category arrives under "news_simple_kind_item"; initView and every request
        // dereference it.
        mNewsSimpleKindBean = (NewsSimpleKindBean) getIntent().getSerializableExtra("news_simple_kind_item");
        // The constructor also calls setPresenter on this view, which keeps nothing, so the
        // activity holds the presenter in mPresenter itself.
        mPresenter = new NewsSubViewPresenter(this, SchedulerProvider.getInstance(), BaseApplication.getInstance().getSecondHttpService());
    }

    @Override
    public void assignView() {
        llNewsSubKind = (LinearLayout) findViewById(R.id.ll_news_sub_kind);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        vp = (ViewPager) findViewById(R.id.vp);
        llNewsListContainer = (LinearLayout) findViewById(R.id.ll_news_list_container);
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
    }

    @Override
    public void initView() {
        initTitle(null, null, mNewsSimpleKindBean.getTitle(), true, null);
        // Only pull-down is allowed at first; onGetNewsListSuccess enables pull-up once a full
        // page has arrived.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv.setOnRefreshListener(this);
        mAdapterForNews = new ListAdapterForNews(mNewsList, this);
        lv.setAdapter(mAdapterForNews);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent toNewsDetail = new Intent(ActivityNewsChildKindView.this, ActivityNewsDetail.class);
                // The position counts the pull-to-refresh header row, so subtracting one gives the
                // list index: tapping the first item gives position 1 and index 0.
                toNewsDetail.putExtra("news_id", String.valueOf(mNewsList.get(position - 1).getId()));
                startActivity(toNewsDetail);
            }
        });
    }


    @Override
    public void getNewsSubKind() {
        mPresenter.getNewsSubKind(this, mNewsSimpleKindBean.getId());
    }

    @Override
    public void onGetNewsSubKindSuccess(List<NewsKindBean> newsKindList) {
        // Null or empty means the category has no children, so the flat list is shown and reloaded
        // from page 1.
        if (newsKindList != null && newsKindList.size() > 0) {
            initTabAndVp(newsKindList);
            llNewsSubKind.setVisibility(View.VISIBLE);
            llNewsListContainer.setVisibility(View.GONE);
        } else {
            llNewsSubKind.setVisibility(View.GONE);
            llNewsListContainer.setVisibility(View.VISIBLE);
            getOriginalList();
        }
    }

    @Override
    public void onGetNewsSubKindError(String tip) {
        ToastUtil.showShort(ActivityNewsChildKindView.this, tip);
    }

    @Override
    public void getNewsList() {
        mPresenter.getNewsList(this, String.valueOf(mNewsSimpleKindBean.getId()), mPageIndex.toString(), Constants.DEFAULT_PAGE_SIZE.toString());
    }

    @Override
    public void onGetNewsListSuccess(List<NewsListBean> newsList) {
        // Stops the refresh animation before the rows change.
        lv.onRefreshComplete();
        // Clearing only for a refresh reply lets a pull-up reply append to the rows already shown.
        if (isRefresh) {
            mNewsList.clear();
            isRefresh = false;
        }
        if (newsList.size() > 0) {
            // A full page suggests more pages exist: with a page size of 10, a reply of 10 rows
            // enables pull-up and a reply of 7 turns it off.
            if (newsList.size() >= Constants.DEFAULT_PAGE_SIZE) {
                lv.setMode(PullToRefreshBase.Mode.BOTH);
                canLoad = true;
            } else {
                canLoad = false;
                lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            mNewsList.addAll(newsList);
        } else {
            canLoad = false;
            lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // An empty reply shows the empty view if no rows are shown yet; otherwise it shows a
            // toast saying all data has been fetched.
            if (mNewsList.size() == 0) {
                lv.setEmptyView(rlEmpty);
            } else {
                ToastUtil.show(ActivityNewsChildKindView.this, "已经获取全部数据", 2000);
            }
        }
        mAdapterForNews.notifyDataSetChanged();
    }

    @Override
    public void onGetNewsListError(String tip) {
        lv.onRefreshComplete();
        ToastUtil.showShort(ActivityNewsChildKindView.this, tip);
        // A failed refresh drops the old rows and shows the empty view. A failed pull-up keeps the
        // rows and clears canLoad, so later pull-ups only end the animation.
        if(isRefresh){
            mNewsList.clear();
            lv.setEmptyView(rlEmpty);
        }
        isRefresh = false;
        canLoad = false;
        mAdapterForNews.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(NewsSubViewContract.Presenter presenter) {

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
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        getOriginalList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        getMoreList();
    }


    /**
     * Resets paging to page 1 and flags the reply to replace the rows.
     */
    private void getOriginalList(){
        isRefresh = true;
        mPageIndex = 1;
        getNewsList();
    }

    /**
     * With canLoad false no request is made, so the refresh animation has to be ended here; no
     * reply will end it.
     */
    private void getMoreList(){
        if(canLoad){
            mPageIndex++;
            getNewsList();
        } else {
            lv.onRefreshComplete();
        }
    }

    /**
     * Builds one tab title and one FragmentNewsSubView per sub-category, in list order, and binds
     * them to the pager through the activity's fragment manager.
     */
    private void initTabAndVp(List<NewsKindBean> newsKindList) {
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> tabTitleList = new ArrayList<>();

        tablayout.removeAllTabs();
        for (NewsKindBean newsKindBean : newsKindList) {
            tabTitleList.add(newsKindBean.getTitle());
            fragmentList.add(FragmentNewsSubView.getInstance(newsKindBean));
            tablayout.addTab(tablayout.newTab().setText(newsKindBean.getTitle()));
        }
        // Up to four tabs share the width equally; five or more scroll sideways.
        if(tablayout.getTabCount() <=4){
            tablayout.setTabMode(TabLayout.MODE_FIXED);
        }else{
            tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        mTabFragmentAdapter = new ViewPagerFragmentAdapterWithTab(getSupportFragmentManager(), fragmentList, tabTitleList, this);
        vp.setAdapter(mTabFragmentAdapter);
        vp.setCurrentItem(0);
        // The limit equals the page count, so every page stays alive once created and keeps its
        // loaded list while the user switches tabs.
        vp.setOffscreenPageLimit(tabTitleList.size());
        // Links the tab strip to the pager after its adapter is set, so swiping pages also moves
        // the selected tab.
        tablayout.setupWithViewPager(vp);
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes pending requests, so no reply reaches this view after it is destroyed.
        mPresenter.unsubscribe();
    }
}
