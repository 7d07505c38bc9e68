/*
 * Shows the news of one sub-category inside a tab page, and loads it only once the page becomes
 * visible. getInstance puts the category in the arguments Bundle. onCreate reads it and creates
 * the presenter, onViewCreated binds and configures the views, and the visibility callbacks start
 * the first request. Like the hosting activity, it shows either a flat pull-to-refresh list paged
 * through mPageIndex, isRefresh and canLoad, or, when the sub-category reply has entries, a nested
 * tab strip whose pages are further FragmentNewsSubView instances in the child fragment manager.
 */
package com.ralralor.hayl.mvp.news.newschildkindview;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralralor.hayl.adapter.ListAdapterForNews;
import com.ralralor.hayl.adapter.ViewPagerFragmentAdapterWithTab;
import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.bean.NewsKindBean;
import com.ralralor.hayl.bean.NewsListBean;
import com.ralralor.hayl.config.Constants;
import com.ralralor.hayl.mvp.base.BaseFragment;
import com.ralralor.hayl.mvp.news.newsdetail.ActivityNewsDetail;
import com.ralralor.hayl.util.LogUtil;
import com.ralralor.hayl.util.ToastUtil;
import com.ralralor.hayl.util.schedulers.SchedulerProvider;
import com.ralralor.haylandroidclient.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentNewsSubView extends BaseFragment implements NewsSubViewContract.View, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Bundle key that getInstance writes the category under and onCreate reads it back from.
     */
    public static final String NEWS_KIND = "news_kind";
    /**
     * Stays true until onActivityCreated runs. A pager may call setUserVisibleHint before onCreate
     * has set mPresenter and mNewsKind, so loading is held back while this is true.
     */
    boolean isFirstUsed = true;
    /**
     * Set once a reply with data arrives, so later visibility changes do not load again; a failed
     * or never-answered load leaves it false and is retried the next time the page becomes
     * visible.
     */
    boolean isGetData = false;
    public NewsKindBean mNewsKind;
    private LinearLayout llNewsSubKind;
    private TabLayout tablayout;
    private ViewPager vp;
    private LinearLayout llNewsListContainer;
    private PullToRefreshListView lv;
    private RelativeLayout rlEmpty;

    ViewPagerFragmentAdapterWithTab mTabFragmentAdapter;
    List<NewsListBean> mNewsList = new ArrayList<>();
    ListAdapterForNews mAdapterForNews;

    NewsSubViewContract.Presenter mPresenter;
    Integer mPageIndex;

    boolean isRefresh, canLoad;


    /**
     * Passes the category through fragment arguments instead of a field, so the framework can
     * restore it when it recreates the fragment.
     */
    public static FragmentNewsSubView getInstance(NewsKindBean newsKindBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(NEWS_KIND, newsKindBean);
        FragmentNewsSubView fr = new FragmentNewsSubView();
        fr.setArguments(bundle);
        return fr;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The presenter lives as long as the fragment; onDestroy disposes its requests.
        mPresenter = new NewsSubViewPresenter(this, SchedulerProvider.getInstance(), BaseApplication.getInstance().getSecondHttpService());
        if (bundle != null) {
            // Without arguments mNewsKind stays null, and the first request would throw when it
            // reads the id.
            mNewsKind = (NewsKindBean) bundle.getSerializable(NEWS_KIND);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_news_sub_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // assignView must come before initView, which configures the views it finds.
        initData();
        assignView(view);
        initView();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Trigger the lazy load for a page that is already visible when first created
        if (getUserVisibleHint()) {
            // A page that is already visible when created, such as the first tab, had its earlier
            // hint call ignored while isFirstUsed was true, so the call is repeated now that the
            // flag is cleared, which starts the load.
            if (isFirstUsed) {
                isFirstUsed = false;
                setUserVisibleHint(true);
            }
        } else {
            // For a hidden page only the flag is cleared; the load starts when the user swipes to
            // it and the pager sets the hint to true.
            isFirstUsed = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            LogUtil.e("MyShuoShuoVisible");
            // Loads only after onActivityCreated has run and while no data has been received.
            if (!isFirstUsed && !isGetData) {
                getNewsSubKind();
            }
        } else {
            LogUtil.e("faXianFragmentVisible");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void assignView(View view) {
        llNewsSubKind = (LinearLayout) view.findViewById(R.id.ll_news_sub_kind);
        tablayout = (TabLayout)view. findViewById(R.id.tablayout);
        vp =(ViewPager) view.findViewById(R.id.vp);
        llNewsListContainer = (LinearLayout) view.findViewById(R.id.ll_news_list_container);
        lv = (PullToRefreshListView)view. findViewById(R.id.lv);
        rlEmpty = (RelativeLayout)view. findViewById(R.id.rl_empty);
    }

    @Override
    public void initView() {
        // Only pull-down is allowed at first; onGetNewsListSuccess enables pull-up once a full
        // page has arrived.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv.setOnRefreshListener(this);
        mAdapterForNews = new ListAdapterForNews(mNewsList, getActivity());
        lv.setAdapter(mAdapterForNews);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent toNewsDetail = new Intent(getActivity(), ActivityNewsDetail.class);
                // The position counts the pull-to-refresh header row, so tapping the first item
                // gives position 1 and index 0.
                toNewsDetail.putExtra("news_id", String.valueOf(mNewsList.get(position - 1).getId()));
                getActivity().startActivity(toNewsDetail);
            }
        });
    }

    @Override
    public void getNewsSubKind() {
        // Asks for the children of this sub-category, with its id sent as a string.
        mPresenter.getNewsSubKind(getActivity(), String.valueOf(mNewsKind.getId()));
    }

    @Override
    public void onGetNewsSubKindSuccess(List<NewsKindBean> newsKindList) {
        // Entries mean a deeper level of tabs; null or empty falls back to this category's own
        // flat list, starting at page 1.
        if (newsKindList != null && newsKindList.size() > 0) {
            isGetData = true;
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
        ToastUtil.showShort(getActivity(), tip);
    }

    @Override
    public void getNewsList() {
        mPresenter.getNewsList(getActivity(), String.valueOf(mNewsKind.getId()), mPageIndex.toString(), Constants.DEFAULT_PAGE_SIZE.toString());
    }

    @Override
    public void onGetNewsListSuccess(List<NewsListBean> newsList) {
        // Any successful reply, even an empty one, counts as loaded, so becoming visible again
        // will not reload.
        isGetData = true;
        lv.onRefreshComplete();
        // Clearing only for a refresh reply lets a pull-up reply append to the rows already shown.
        if (isRefresh) {
            mNewsList.clear();
            isRefresh = false;
        }
        if (newsList.size() > 0) {
            // A full page enables pull-up: with a page size of 10, 10 rows allow another page and
            // 7 rows do not.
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
            // An empty reply shows the empty view if no rows are shown yet, and otherwise a toast
            // saying all data has been fetched.
            if (mNewsList.size() == 0) {
                lv.setEmptyView(rlEmpty);
            } else {
                ToastUtil.show(getActivity(), "已经获取全部数据", 2000);
            }
        }
        mAdapterForNews.notifyDataSetChanged();
    }

    @Override
    public void onGetNewsListError(String tip) {
        lv.onRefreshComplete();
        ToastUtil.showShort(getActivity(), tip);
        // A failed refresh drops the old rows and shows the empty view; a failed pull-up keeps
        // them.
        if (isRefresh) {
            mNewsList.clear();
            lv.setEmptyView(rlEmpty);
        }
        isRefresh = false;
        canLoad = false;
        // After a failure only pull-down is offered, so the user retries from page 1.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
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
    private void getOriginalList() {
        isRefresh = true;
        mPageIndex = 1;
        getNewsList();
    }

    /**
     * Every path that clears canLoad also sets the list to pull-down only, so with canLoad false
     * the pull-up gesture is normally not offered at all.
     */
    private void getMoreList() {
        if (canLoad) {
            mPageIndex++;
            getNewsList();
        }
    }

    /**
     * Nested pages go into the child fragment manager, so they belong to this fragment and are
     * removed with it.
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
        if (tablayout.getTabCount() <= 4) {
            tablayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        mTabFragmentAdapter = new ViewPagerFragmentAdapterWithTab(getChildFragmentManager(), fragmentList, tabTitleList, getActivity());
        vp.setAdapter(mTabFragmentAdapter);
        vp.setCurrentItem(0);
        // The limit equals the page count, so every nested page keeps its loaded list once
        // created.
        vp.setOffscreenPageLimit(tabTitleList.size());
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
    public void onDestroy() {
        super.onDestroy();
        // Disposes pending requests, so no reply reaches this fragment after it is destroyed.
        mPresenter.unsubscribe();
    }
}
