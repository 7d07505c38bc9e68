/*
 * Shows one paged list of the user's demands for a single status, with pull-down to reload and
 * pull-up to append. The status arrives through getInstance's arguments, and onCreate builds a
 * MyDemandPresenter that calls back into this view. The first request is put off until the page is
 * both visible to the user and past onActivityCreated, and two flags track this. Each request runs
 * through getMyDemandList, and the success or error callback then merges the results into
 * mMyDemandBeanList and sets the list's pull mode.
 */
package com.ralralor.hayl.mvp.mydemand;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralralor.hayl.adapter.ListAdapterForMyDemand;
import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.bean.MyDemandBean;
import com.ralralor.hayl.config.Constants;
import com.ralralor.hayl.mvp.base.BaseFragment;
import com.ralralor.hayl.util.LogUtil;
import com.ralralor.hayl.util.ToastUtil;
import com.ralralor.hayl.util.schedulers.SchedulerProvider;
import com.ralralor.haylandroidclient.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyDemand extends BaseFragment implements MyDemandContract.View, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Argument key under which getInstance stores the status and onCreate reads it back.
     */
    public static final String DEMAND_STATUS = "demand_status";
    public String mDemandStatus;
    MyDemandContract.Presenter mPresenter;

    /**
     * Stays true until onActivityCreated runs, so visibility changes that arrive before the views
     * exist do not start a request.
     */
    boolean isFirstUsed = true;
    boolean isGetData = false;

    List<MyDemandBean> mMyDemandBeanList = new ArrayList<>();
    /**
     * One-based page number sent with each request; reset to 1 on reload and incremented for each
     * further page.
     */
    Integer mPageIndex;
    ListAdapterForMyDemand mAdapterForMyDemand;
    /**
     * True only when the last page came back full, meaning another page may exist; getMoreList
     * checks it.
     */
    boolean canLoad;
    /**
     * Marks the pending request as a reload, so the success or error callback clears the old items
     * first.
     */
    boolean isRefresh;
    private PullToRefreshListView lv;
    private RelativeLayout rlEmpty;

    /**
     * Stores the status in the arguments rather than a field, so the platform can restore it when
     * it recreates the fragment.
     */
    public static FragmentMyDemand getInstance(String demandStatus) {
        Bundle bundle = new Bundle();
        bundle.putString(DEMAND_STATUS, demandStatus);
        FragmentMyDemand fragment = new FragmentMyDemand();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter, which is empty here, so the reference is
        // kept only in this field.
        mPresenter = new MyDemandPresenter(this, SchedulerProvider.getInstance(), BaseApplication.getInstance().getSecondHttpService());
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDemandStatus = bundle.getString(DEMAND_STATUS);
        }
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
        // initData runs first so mPageIndex is 1 before any request can be made.
        initData();
        assignView(view);
        initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pager may already have called setUserVisibleHint(true) while isFirstUsed was true,
        // which loaded nothing; clearing the flag and calling it again now starts the first load
        // for the page that is already showing.
        if (getUserVisibleHint()) {
            if (isFirstUsed) {
                isFirstUsed = false;
                setUserVisibleHint(true);
            }
        } else {
            // For a hidden page, clearing the flag lets the next setUserVisibleHint(true) start
            // its first load.
            isFirstUsed = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            LogUtil.e("MyShuoShuoVisible");
            // Once setup is done, the page reloads from page 1 each time it becomes visible,
            // unless isGetData has been set.
            if (!isFirstUsed && !isGetData) {
                getOriginalList();
            }
        } else {
            LogUtil.e("faXianFragmentVisible");
        }
    }

    @Override
    public void initData() {
        mPageIndex = 1;
    }

    @Override
    public void assignView(View view) {
        lv = view.findViewById(R.id.lv);
        rlEmpty = view.findViewById(R.id.rl_empty);
    }

    @Override
    public void initView() {
        // Starts with pull-down only; pull-up is turned on only after a full page arrives.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv.setOnRefreshListener(this);
        mAdapterForMyDemand = new ListAdapterForMyDemand(mMyDemandBeanList, getActivity());
        lv.setAdapter(mAdapterForMyDemand);
    }

    @Override
    public void getMyDemandList() {
        // Reads the user id from the stored preferences; it is an empty string when none was
        // saved.
        String userId = getActivity().getSharedPreferences("hayl_prefs",Context.MODE_PRIVATE).getString("userid","");
        // Maps the status to the two request flags: unclaimed sends "0","0", claimed sends
        // "1","0", and any other status sends "1","1".
        if (ActivityMyDemand.DEMAND_STATUS_WRL.equals(mDemandStatus)) {
            mPresenter.getMyDemandList(getActivity(), userId, "0", "0", mPageIndex.toString(), Constants.DEFAULT_PAGE_SIZE.toString());
        } else if (ActivityMyDemand.DEMAND_STATUS_YRL.equals(mDemandStatus)) {
            mPresenter.getMyDemandList(getActivity(), userId, "1", "0", mPageIndex.toString(), Constants.DEFAULT_PAGE_SIZE.toString());
        } else {
            mPresenter.getMyDemandList(getActivity(), userId, "1", "1", mPageIndex.toString(), Constants.DEFAULT_PAGE_SIZE.toString());
        }

    }

    @Override
    public void onGetMyDemandListSuccess(List<MyDemandBean> myDemandBeanList) {
        // Stops the pull indicator on both paths, so the list never stays stuck showing the
        // refresh state.
        lv.onRefreshComplete();
        // A reload clears the old items only now that new data has arrived, so the list keeps its
        // items until then.
        if (isRefresh) {
            mMyDemandBeanList.clear();
            isRefresh = false;
        }
        if (myDemandBeanList.size() > 0) {
            // A full page may mean more remain: with a page size of 10, 10 items turn on pull-up,
            // while 7 items turn it off.
            if (myDemandBeanList.size() >= Constants.DEFAULT_PAGE_SIZE) {
                lv.setMode(PullToRefreshBase.Mode.BOTH);  //上下拉刷新
                canLoad = true;
            } else {
                canLoad = false;
                lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            mMyDemandBeanList.addAll(myDemandBeanList);
        } else {
            canLoad = false;
            lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // An empty reply shows the empty view when nothing is listed at all; otherwise it only
            // reports that every page has been fetched.
            if (mMyDemandBeanList.size() == 0) {
                lv.setEmptyView(rlEmpty);
            } else {
                ToastUtil.show(getActivity(), "已经获取全部数据", 2000);
            }
        }
        mAdapterForMyDemand.notifyDataSetChanged();
    }

    @Override
    public void onGetMyDemandListError(String tip) {
        lv.onRefreshComplete();
        ToastUtil.showShort(getActivity(), tip);
        // A failed reload empties the list and shows the empty view, while a failed load-more
        // keeps the items already shown.
        if (isRefresh) {
            mMyDemandBeanList.clear();
            lv.setEmptyView(rlEmpty);
        }
        isRefresh = false;
        canLoad = false;
        mAdapterForMyDemand.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(MyDemandContract.Presenter presenter) {
    }

    @Override
    public void showLoading() {
        showProgressDialog(false, null);
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    /**
     * Sets the reload flag and page 1 before requesting, because the callbacks read both.
     */
    private void getOriginalList() {
        isRefresh = true;
        mPageIndex = 1;
        getMyDemandList();
    }

    private void getMoreList() {
        if (canLoad) {
            // The page index goes up before the request is sent.
            mPageIndex++;
            getMyDemandList();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        getOriginalList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        getMoreList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the presenter's pending requests so their callbacks do not reach a destroyed
        // fragment.
        mPresenter.unsubscribe();
    }
}
