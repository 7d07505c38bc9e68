/*
 * Shows one category of news as a pull-to-refresh list and loads the first page lazily, only once
 * the fragment is both attached and visible to the user. First display and pull-down call
 * getOriginalList, and pull-up calls getMoreList. Both set the page index and go through
 * getNewsList to the presenter, which answers on the main thread with onGetNewsListSuccess or
 * onGetNewsListError. The isRefresh flag carries across that round trip whether the reply replaces
 * or extends mNewsList, and canLoad records whether the last page was full enough to allow
 * another.
 */
package com.ralralor.hayl.mvp.news.newslist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.ralralor.hayl.adapter.ListAdapterForNews;
import com.ralralor.hayl.app.BaseApplication;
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

public class FragmentNewsList extends BaseFragment implements NewsListContract.View, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Argument key under which getInstance stores the category id that onCreate reads back.
     */
    public static final String NEWS_KIND_ID = "newskindid";
    String mNewsKindId;

    private PullToRefreshListView lv;
    ListAdapterForNews mAdapterForNews;
    List<NewsListBean> mNewsList = new ArrayList<>();
    /**
     * One-based page to request; a refresh resets it to 1, and it is raised only when canLoad
     * allows.
     */
    int mPageIndex;
    /**
     * True only after a reply filled a whole page, so a short or empty page ends pull-up loading.
     */
    boolean canLoad;
    boolean isRefresh;
    private RelativeLayout rlEmpty;
    /**
     * isFirstUsed stays true until onActivityCreated runs, which blocks loads asked for by
     * visibility changes that arrive before the view exists. isGetData turns true on the first
     * successful reply so later visibility changes do not reload, while an error leaves it false
     * so the next time the tab is shown it retries.
     */
    boolean isFirstUsed = true;
    boolean isGetData = false;

    NewsListContract.Presenter mPresenter;

    public static FragmentNewsList getInstance(String newsKindId) {
        Bundle bundle = new Bundle();
        bundle.putString(NEWS_KIND_ID, newsKindId);
        FragmentNewsList fragmentNewsList = new FragmentNewsList();
        fragmentNewsList.setArguments(bundle);
        return fragmentNewsList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mNewsKindId = bundle.getString(NEWS_KIND_ID);
        }
        // The presenter is built here rather than received through setPresenter, and it is
        // unsubscribed in onDestroy.
        mPresenter = new NewsListPresenter(this, SchedulerProvider.getInstance(), BaseApplication.getInstance().getSecondHttpService());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_normal_lv_no_titlebar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView uses the views that assignView finds, so this order must hold.
        initData();
        assignView(view);
        initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the fragment is already visible when the activity is ready, clearing isFirstUsed and
        // re-sending the visible hint makes setUserVisibleHint start the first load; if it is
        // hidden, clearing the flag lets the later visible hint do it.
        if (getUserVisibleHint()) {
            if (isFirstUsed) {
                isFirstUsed = false;
                setUserVisibleHint(true);
            }
        } else {
            isFirstUsed = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            LogUtil.e("MyShuoShuoVisible");
            if (!isFirstUsed && !isGetData) {
                getOriginalList();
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
        lv = view.findViewById(R.id.lv);
        rlEmpty = view.findViewById(R.id.rl_empty);
    }

    @Override
    public void initView() {
        mAdapterForNews = new ListAdapterForNews(mNewsList, getActivity());

        // Starts with pull-down only; onGetNewsListSuccess enables pull-up once a full page
        // arrives.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv.setOnRefreshListener(this);

        lv.setAdapter(mAdapterForNews);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent toNewsDetail = new Intent(getActivity(), ActivityNewsDetail.class);
                // The pull-to-refresh list counts its header row in position, so position 1 maps
                // to index 0 of mNewsList.
                toNewsDetail.putExtra("news_id", String.valueOf(mNewsList.get(position - 1).getId()));
                getActivity().startActivity(toNewsDetail);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        getOriginalList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        getMoreList();
    }

    private void getOriginalList() {
        isRefresh = true;
        mPageIndex = 1;
        getNewsList();
    }

    private void getMoreList() {
        if (canLoad) {
            ++mPageIndex;
            getNewsList();
        }
    }

    @Override
    public void getNewsList() {
        // String.valueOf turns a null category id into the text "null" rather than failing here.
        mPresenter.getNewsList(String.valueOf(mNewsKindId), String.valueOf(mPageIndex), Constants.DEFAULT_PAGE_SIZE.toString());
    }

    @Override
    public void onGetNewsListSuccess(List<NewsListBean> newsList) {
        isGetData = true;
        // Stops the pull animation whether this was a refresh or a page append.
        lv.onRefreshComplete();
        // The list is cleared only when the reply arrives, so the old items stay visible while a
        // refresh is in flight.
        if (isRefresh) {
            mNewsList.clear();
            isRefresh = false;
        }
        if (newsList != null && newsList.size() > 0) {
            // Example: if the page size were 10, a reply of 10 items enables pull-up for page 2,
            // while 7 items marks this as the last page.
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
            // No items at all shows the empty layout; an empty page after earlier pages only tells
            // the user that everything is loaded.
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
        // A failed refresh empties the list, while a failed append keeps the loaded pages; either
        // way pull-up is switched off until a refresh succeeds.
        if (isRefresh) {
            mNewsList.clear();
            lv.setEmptyView(rlEmpty);
        }
        isRefresh = false;
        canLoad = false;
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapterForNews.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(NewsListContract.Presenter presenter) {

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
    public void onDestroy() {
        super.onDestroy();
        // Disposes pending requests so no reply reaches this fragment after it is destroyed.
        mPresenter.unsubscribe();
    }
}
