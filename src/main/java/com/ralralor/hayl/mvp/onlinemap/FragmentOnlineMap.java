/*
 * Lists providers under two switchable filters and opens a provider's detail screen when a row is
 * tapped. The fragment creates its presenter in onCreate and loads the two filter type lists
 * lazily, only once it is both visible and past onActivityCreated. Each list is retried on later
 * visibility until it loads. A successful sqyl type load also fetches providers for its first
 * type. Tapping a filter header opens a popup of type labels, and choosing one resets the other
 * header's text and fetches the first page of up to 50 providers for that type's id into the
 * shared list.
 */
package com.ralralor.hayl.mvp.onlinemap;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralralor.hayl.adapter.RecycleAdapterForFilterKind;
import com.ralralor.hayl.adapter.SalerMapListAdapter;
import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.bean.SalerAddressAboutBean;
import com.ralralor.hayl.bean.SalerKindBean;
import com.ralralor.hayl.bean.YlType;
import com.ralralor.hayl.mvp.base.BaseFragment;
import com.ralralor.hayl.mvp.salerdetail.ActivitySalerDetail;
import com.ralralor.hayl.util.LogUtil;
import com.ralralor.hayl.util.ToastUtil;
import com.ralralor.hayl.util.ViewCommonUtil;
import com.ralralor.hayl.util.schedulers.SchedulerProvider;
import com.ralralor.hayl.widget.DoubleStateRelativeLayout;
import com.ralralor.haylandroidclient.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FragmentOnlineMap extends BaseFragment implements OnlineMapContract.View {
    /**
     * Bundle key under which getInstance stores its argument.
     */
    public static final String ARGUMENT = "argument";
    public String mArgument;
    private DoubleStateRelativeLayout mDsSqyl;
    private DoubleStateRelativeLayout mDsJgyl;
    private LinearLayout llListContainer;
    private ListView lvList;
    private RelativeLayout rlEmpty;
    private LinearLayout mAcfilterchooselayout;
    /**
     * Stays true until onActivityCreated, so a visibility callback that comes earlier never
     * reaches the presenter.
     */
    boolean isFirstUsed = true;//第一次判断，程序进入会执行一次
    /**
     * Set only on a successful load, so a failed load is requested again the next time the
     * fragment becomes visible; isJgGetData does the same for the jg list.
     */
    boolean isGetData = false;//是否已成功获取过数据
    boolean isJgGetData = false;

    OnlineMapContract.Presenter mPresenter;
    private OnLayoutClickListenerImpl layoutClickListener;
    /**
     * Backs the list adapter and is indexed by row clicks, so it is refilled in place.
     */
    List<SalerAddressAboutBean> mSalerBeanList = new ArrayList<SalerAddressAboutBean>();
    private String sqType, jgType;
    /**
     * sqTypeList holds the labels and sqylTypeList the matching types at the same index; the jg
     * lists are paired the same way, which lets a popup position find its type id.
     */
    private List<String> sqTypeList = new ArrayList<>();
    private List<YlType> sqylTypeList = new ArrayList<>();
    private List<String> jgTypeList = new ArrayList<>();
    private List<YlType> jgylTypeList = new ArrayList<>();

    PopupWindow mSqylPop;
    PopupWindow mJgylPop;
    RecycleAdapterForFilterKind mSqylAdapter;
    RecycleAdapterForFilterKind mJgylAdapter;
    SalerKindBean mChoosedSalerKind;
    List<SalerKindBean> mSalerKindList = new ArrayList<>();



    SalerMapListAdapter mSalerMapListAdapter;


    /**
     * Factory that stores the argument in the bundle under ARGUMENT.
     */
    public static FragmentOnlineMap getInstance(String argument) {
        Bundle bundle = new Bundle();
        bundle.putString(FragmentOnlineMap.ARGUMENT, argument);
        FragmentOnlineMap mFragmentOnlineMap = new FragmentOnlineMap();
        mFragmentOnlineMap.setArguments(bundle);
        return mFragmentOnlineMap;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built here rather than through setPresenter, using the shared scheduler
        // provider and the application's second HTTP service.
        mPresenter = new OnlineMapPresenter(this, SchedulerProvider.getInstance(), BaseApplication.getInstance().getSecondHttpService());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_online_map, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before initView wires listeners and the adapter onto them.
        assignView(view);
        initView();
        initData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the fragment is already visible on its first attach, the flag is cleared and the
        // visibility hook rerun so the initial loads start now. If not, clearing the flag lets the
        // later visibility callback start them.
        if (getUserVisibleHint()) {
            if (isFirstUsed) {
                isFirstUsed = false;
                setUserVisibleHint(true);
            }
        } else isFirstUsed = false;

    }

    //当切换fragment的时候执行此函数
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            LogUtil.e("MyShuoShuoVisible");
            // Requests wait until onActivityCreated has cleared isFirstUsed, and each list is
            // fetched only while it has not yet loaded successfully.
            if (!isFirstUsed) {
                if (!isGetData) {//未请求成功过数据时候才去执行请求
                    mPresenter.getSqylList();
                }
                if (!isJgGetData) {
                    mPresenter.getJgylList();
                }
            }
        } else {
            LogUtil.e("faXianFragmentVisible");
        }
    }

    @Override
    public void setPresenter(OnlineMapContract.Presenter presenter) {

    }

    @Override
    public void initData() {

    }


    @Override
    public void assignView(View view) {
        mDsSqyl = (DoubleStateRelativeLayout) view.findViewById(R.id.ds_sqyl);
        mDsJgyl = (DoubleStateRelativeLayout) view.findViewById(R.id.ds_jgyl);
        llListContainer = (LinearLayout) view.findViewById(R.id.ll_list_container);
        lvList = (ListView) view.findViewById(R.id.lv_list);
        rlEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        mAcfilterchooselayout = (LinearLayout) view.findViewById(R.id.acfilterchooselayout);
    }

    @Override
    public void initView() {
        // The adapter is given mSalerBeanList, the same list the click handler below indexes.
        mSalerMapListAdapter = new SalerMapListAdapter(getActivity(), mSalerBeanList);
        lvList.setAdapter(mSalerMapListAdapter);
        layoutClickListener = new OnLayoutClickListenerImpl();
        mDsSqyl.setmOnLayoutClickListener(layoutClickListener);
        mDsJgyl.setmOnLayoutClickListener(layoutClickListener);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent toSalerDetail = new Intent(getActivity(), ActivitySalerDetail.class);
                // Row position i maps straight into mSalerBeanList; the detail screen gets the
                // provider id plus a map flag set to true.
                toSalerDetail.putExtra("saler_id", mSalerBeanList.get(i).getJId());
                toSalerDetail.putExtra("map", true);
                getActivity().startActivity(toSalerDetail);
            }
        });

    }

    @Override
    public void onGetSqylListSuccess(List<YlType> ylTypes) {
        isGetData = true;
        // Both paired lists are rebuilt from the same response, so labels and types stay
        // index-aligned.
        sqylTypeList.clear();
        sqylTypeList.addAll(ylTypes);
        sqTypeList.clear();
        for (YlType ylType : ylTypes) {
            sqTypeList.add(ylType.getMyTexts());
        }
        // If there is at least one type, providers for the first type load at once with page "1"
        // and size "50"; the type id is sent as a string, so id 7 becomes "7".
        if (!sqylTypeList.isEmpty()) {
            mPresenter.getMapServiceProviderList2(sqylTypeList.get(0).getId() + "", "1", "50");
        }
    }

    @Override
    public void onGetSqylListFail(String tip) {
        ToastUtil.showShort(getActivity(), tip);

    }

    @Override
    public void onGetJgylListSuccess(List<YlType> ylTypes) {
        // Unlike the sqyl list, a successful jg load only fills the lists and starts no provider
        // request.
        isJgGetData = true;
        jgylTypeList.clear();
        jgylTypeList.addAll(ylTypes);
        jgTypeList.clear();
        for (YlType ylType : ylTypes) {
            jgTypeList.add(ylType.getMyTexts());
        }

    }

    @Override
    public void onGetJgylListFail(String tip) {
        ToastUtil.showShort(getActivity(), tip);

    }

    @Override
    public void getMapServiceProviderList() {
        // Searches by the chosen kind's text: first page, up to 50 results.
        mPresenter.getMapServiceProviderList2(mChoosedSalerKind.getMyTexts(), "1", "50");
    }

    @Override
    public void onGetMapServiceProviderListSuccess(List<SalerAddressAboutBean> salerList) {
        // Cleared and refilled rather than reassigned, so the adapter and row clicks keep seeing
        // the same list.
        mSalerBeanList.clear();
        mSalerBeanList.addAll(salerList);
        mSalerMapListAdapter.notifyDataSetChanged();
        // The empty view is attached only when a result comes back empty; from then on the list
        // view shows it whenever the adapter has no rows.
        if (mSalerBeanList.size() == 0) {
            lvList.setEmptyView(rlEmpty);
        }
    }

    @Override
    public void onGetMapServiceProviderListError(String tip) {
        ToastUtil.showShort(getActivity(), tip);
    }

    @Override
    public void showLoading() {
        showProgressDialog(false, null);
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    class OnLayoutClickListenerImpl implements DoubleStateRelativeLayout.OnLayoutClickListener {
        @Override
        public void OnLayoutClick(int viewid, int toState, int position) {
            // Only a change to state 1 acts: the header is switched straight back to its normal
            // state and its popup opened, while other states do nothing.
            if (toState == 1) {
                switch (viewid) {
                    case R.id.ds_jgyl:
                        mDsJgyl.changeToNormalState();
                        showPopWindow(R.id.ds_jgyl);
                        break;
                    case R.id.ds_sqyl:
                        mDsSqyl.changeToNormalState();
                        showPopWindow(R.id.ds_sqyl);
                        break;
                }
            }
        }
    }

    /**
     * 在按键响应方法中显示PopupWindow
     */
    public void showPopWindow(int clickLayoutId) {
        // Each call inflates a new view, popup and adapter over the current label list, so labels
        // loaded after an earlier opening are shown. The popup is focusable, full width and as
        // tall as its content.
        View popuView = null;
        if (clickLayoutId == R.id.ds_jgyl) {
            popuView = getActivity().getLayoutInflater().inflate(R.layout.poup_recycleview, null);
            mJgylPop = new PopupWindow(popuView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mJgylAdapter = new RecycleAdapterForFilterKind(jgTypeList,getActivity());
            initFilterPoupView(popuView, mJgylAdapter, new AcJgTypeItemClickListener());
            ViewCommonUtil.initPoupWindow(mJgylPop, mAcfilterchooselayout, mDsJgyl, getActivity());
        } else if (clickLayoutId == R.id.ds_sqyl) {
            popuView = getActivity().getLayoutInflater().inflate(R.layout.poup_recycleview, null);
            mSqylPop = new PopupWindow(popuView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);

            mSqylAdapter = new RecycleAdapterForFilterKind(sqTypeList,getActivity());
            initFilterPoupView(popuView, mSqylAdapter, new AcSqTypeItemClickListener());
            ViewCommonUtil.initPoupWindow(mSqylPop, mAcfilterchooselayout, mDsSqyl, getActivity());
        }

    }

    public void initFilterPoupView(View poupView, RecycleAdapterForFilterKind filterAdapter,
                                   RecycleAdapterForFilterKind.FilterItemClickListener filterItemListener) {
        RecyclerView filterRecycleView;
        filterRecycleView = (RecyclerView) poupView.findViewById(R.id.recycleview);
        // Wires the click listener into the adapter and sets a horizontal divider and a vertical
        // linear layout before the adapter is attached.
        filterAdapter.setFilterItemClickListener(filterItemListener);
        filterRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        filterRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        filterRecycleView.setAdapter(filterAdapter);
    }

    class AcJgTypeItemClickListener implements RecycleAdapterForFilterKind.FilterItemClickListener {
        @Override
        public void onFilterItemClick(int position) {
            // position indexes both jgTypeList and jgylTypeList, which onGetJgylListSuccess keeps
            // aligned.
            jgType = jgTypeList.get(position);
            mJgylPop.dismiss();
            mDsJgyl.setInnerText(jgType);
            // The other header returns to its default text so that the headers show only the
            // filter now in effect.
            mDsSqyl.setInnerText("社区养老");


            mPresenter.getMapServiceProviderList2(jgylTypeList.get(position).getId() + "", "1", "50");

        }
    }

    class AcSqTypeItemClickListener implements RecycleAdapterForFilterKind.FilterItemClickListener {
        @Override
        public void onFilterItemClick(int position) {
            // Mirrors the jg handler: label and type id come from the same position, the jg header
            // is reset, and the first 50 providers of the chosen type are requested.
            sqType = sqTypeList.get(position);
            mSqylPop.dismiss();
            mDsSqyl.setInnerText(sqType);
            mDsJgyl.setInnerText("机构养老");

            mPresenter.getMapServiceProviderList2(sqylTypeList.get(position).getId() + "", "1", "50");

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is unsubscribed after the base class teardown.
        mPresenter.unsubscribe();
    }
}
