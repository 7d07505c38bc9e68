/*
 * Hosts the news home screen: a tab strip and pager with one news-list page per top-level news
 * kind. The kind list is loaded lazily through NewsHomePresenter the first time the fragment is
 * visible after its activity is created. onGetAllLevelNewsKindSuccess then builds the tabs and
 * pages from it. Clicks on the search tip and the kind picker open other screens. Kind choices
 * made elsewhere arrive as EventBus events that switch the pager to the matching page.
 */
package com.ralralor.hayl.mvp.news.newshome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralor.hayl.adapter.ViewPagerFragmentAdapterWithTab;
import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.bean.NewsFatherKindBean;
import com.ralralor.hayl.bean.NewsKindBean;
import com.ralralor.hayl.bean.NewsSimpleKindBean;
import com.ralralor.hayl.event.NewsFatherKindChooseEvent;
import com.ralralor.hayl.event.NewsKindChooseEvent;
import com.ralralor.hayl.mvp.base.BaseFragment;
import com.ralralor.hayl.mvp.news.newskindchoosenew.ActivityNewsKindChooseNew;
import com.ralralor.hayl.mvp.news.newslist.FragmentNewsList;
import com.ralralor.hayl.mvp.news.newssearch.ActivityNewsSearch;
import com.ralralor.hayl.util.LogUtil;
import com.ralralor.hayl.util.schedulers.SchedulerProvider;
import com.ralralor.haylandroidclient.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentNewsHome extends BaseFragment implements NewsHomeContract.View {
    public static final String ARGUMENT = "argument";
    private TabLayout tablayout;
    private ViewPager vp;
    private TextView tvSearchTip;
    private ImageView ivChooseNewskind;
    /**
     * Stays true until onActivityCreated runs, which keeps setUserVisibleHint from loading before
     * the presenter and views exist, since the hint can be set before onCreate.
     */
    boolean isFirstUsed = true;//是否是首次被用的标志
    public String mArgument;
    ViewPagerFragmentAdapterWithTab mTabFragmentAdapter;
    /**
     * Set only when the kind list loads successfully, so a failed load is retried the next time
     * the fragment becomes visible.
     */
    boolean isGetData = false;
    NewsHomeContract.Presenter mPresenter;
    /**
     * Tab positions index into this list, since tabs and pages are built from it in order.
     */
    List<NewsFatherKindBean> mNewsKindList = new ArrayList<>();
    NewsFatherKindBean mChoosedNewsFatherKindBean;

    /**
     * Storing the argument in the arguments bundle under ARGUMENT lets it survive the system
     * re-creating the fragment.
     */
    public static FragmentNewsHome getInstance(String argument) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT, argument);
        FragmentNewsHome fragment = new FragmentNewsHome();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are received for the whole
        // fragment lifetime.
        EventBus.getDefault().register(this);
        mPresenter = new NewsHomePresenter(this, SchedulerProvider.getInstance(), BaseApplication.getInstance().getSecondHttpService());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_news_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        // assignView must run before initView, which attaches listeners to the views it finds.
        assignView(view);
        initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 在初始化后, 判断当前Fragment是否可见
        if (this.getUserVisibleHint()) {
            //控制首次载入的fragment也触发setUserVisibleHint(true)方法
            if (isFirstUsed) {
                // Clearing the flag before the call is what lets setUserVisibleHint pass its
                // isFirstUsed check and start the first load for a fragment that is already
                // visible.
                isFirstUsed = false;
                this.setUserVisibleHint(true);
            }
        } else {
            // A fragment created hidden only clears the flag; its load starts when the pager later
            // marks it visible.
            isFirstUsed = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: if the hint becomes true before onActivityCreated, isFirstUsed is still true
        // and nothing loads until onActivityCreated calls this again. When swiped to later,
        // isFirstUsed is false and isGetData is false, so getAllLevelNewsKind runs.
        if (this.getUserVisibleHint()) {
            LogUtil.e("MyShuoShuoVisible");
            if (!isFirstUsed) {
                if (!isGetData) {
                    getAllLevelNewsKind();
                }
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
        tablayout = (TabLayout) view.findViewById(R.id.tablayout);
        vp = (ViewPager) view.findViewById(R.id.vp);
        tvSearchTip = (TextView) view.findViewById(R.id.tv_search_tip);
        ivChooseNewskind = (ImageView) view.findViewById(R.id.iv_choose_newskind);
    }

    @Override
    public void initView() {
        // throttleFirst passes the first click and drops others within one second, so a double tap
        // opens the search screen only once; the kind-picker button below works the same way.
        RxView.clicks(tvSearchTip).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Intent toSearchNews = new Intent(getActivity(), ActivityNewsSearch.class);
                        getActivity().startActivity(toSearchNews);
                    }
                });

        RxView.clicks(ivChooseNewskind).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Intent toNewsKindChoose = new Intent(getActivity(), ActivityNewsKindChooseNew.class);
                        getActivity().startActivity(toNewsKindChoose);
                    }
                });
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the chosen kind in step with the selected tab; positions match list
                // indices because tabs are added in list order.
                mChoosedNewsFatherKindBean = mNewsKindList.get(tab.getPosition());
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
    public void setPresenter(NewsHomeContract.Presenter presenter) {

    }

    @Override
    public void showLoading() {
        showProgressDialog(false, null);
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    private void initTabAndVp(List<NewsFatherKindBean> newsFatherKindBeanList) {
        // Titles, pages and tabs are built in one pass so index i in each refers to the same kind.
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> tabTitleList = new ArrayList<>();
        for (NewsFatherKindBean newsFatherKindBean : newsFatherKindBeanList) {
            tabTitleList.add(newsFatherKindBean.getTitle());
            fragmentList.add(FragmentNewsList.getInstance(newsFatherKindBean.getId()));
            tablayout.addTab(tablayout.newTab().setText(newsFatherKindBean.getTitle()));
        }

        mTabFragmentAdapter = new ViewPagerFragmentAdapterWithTab(getChildFragmentManager(), fragmentList, tabTitleList, getActivity());
        vp.setAdapter(mTabFragmentAdapter);
        vp.setCurrentItem(0);
        // An offscreen limit equal to the page count keeps every list page alive. With 6 kinds the
        // limit is 6, more than the 5 neighbours any page has, so switching tabs does not rebuild
        // pages.
        vp.setOffscreenPageLimit(tabTitleList.size());
        tablayout.setupWithViewPager(vp);
        // Selecting a tab moves the pager to the same position.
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
        // Pairs the registration in onCreate; unsubscribing cancels a kind request that is still
        // in flight.
        EventBus.getDefault().unregister(this);
        mPresenter.unsubscribe();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsKindChoose(NewsKindChooseEvent newsKindChooseEvent) {
        NewsKindBean newsKindBean = newsKindChooseEvent.getNewsKindBean();
        // Holds the index of the first kind whose id equals the chosen kind's id, and stays -1 if
        // none does.
        int choosePos = -1;
        for (int i = 0; i < mNewsKindList.size(); i++) {
            if (mNewsKindList.get(i).getId().equals(newsKindBean.getId())) {
                choosePos = i;
                break;
            }
        }
        // Passing false switches pages without the smooth-scroll animation.
        vp.setCurrentItem(choosePos, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsFatherKindChoose(NewsFatherKindChooseEvent newsFatherKindChooseEvent) {
        NewsSimpleKindBean newsSimpleKindBean = newsFatherKindChooseEvent.getNewsKindBean();
        int choosePos = -1;
        for (int i = 0; i < mNewsKindList.size(); i++) {
            // Unlike onNewsKindChoose, this compares String.valueOf of each kind's id against the
            // event bean's id.
            if (String.valueOf(mNewsKindList.get(i).getId()).equals(newsSimpleKindBean.getId())) {
                choosePos = i;
                break;
            }
        }
        vp.setCurrentItem(choosePos, false);
    }

    @Override
    public void getAllLevelNewsKind() {
        mPresenter.getAllLevelNewsKind(getActivity());
    }

    @Override
    public void onGetAllLevelNewsKindSuccess(List<NewsFatherKindBean> newsAllKindList) {
        // Marked first so later visibility changes do not request the kinds again.
        isGetData = true;
        // Clearing before adding replaces the list instead of appending to it, which keeps list
        // positions aligned with the tabs built next. The first kind becomes the default choice,
        // matching pager item 0.
        mNewsKindList.clear();
        mNewsKindList.addAll(newsAllKindList);
        mChoosedNewsFatherKindBean = mNewsKindList.get(0);
        initTabAndVp(mNewsKindList);
    }

    /**
     * Leaves isGetData false, so the load is tried again the next time the fragment becomes
     * visible.
     */
    @Override
    public void onGetAllLevelNewsKindError(String tip) {

    }
}
