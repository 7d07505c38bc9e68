/*
 * Builds the home market screen, a fragment that shows a banner, a rotating headline switcher, a
 * service-kind grid, recommended sellers and two organisation lists, and sends taps to other
 * screens. Data arrives in two ways. Presenter requests report back through the
 * MarketViewContract.View callbacks. GetInfoThread SOAP requests post their JSON result to
 * commonHandler on the thread that built the fragment. Loading starts from setUserVisibleHint once
 * onActivityCreated has run, and each visible call repeats it until getShzzByOrgTypeSuccess sets
 * isGetData. Timers post to handlers that cycle the switcher text, and onDestroy cancels them,
 * unregisters the network receiver and unsubscribes the presenter.
 */
package com.ralralor.hayl.mvp.marketview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.ralralor.hayl.adapter.CommonAdapter;
import com.ralralor.hayl.adapter.GridViewAdapterForServiceKind;
import com.ralralor.hayl.adapter.ListAdapterForRecommendShop;
import com.ralralor.hayl.adapter.NewsListAdapter;
import com.ralralor.hayl.adapter.ServiceKindGridViewAdapter;
import com.ralralor.hayl.adapter.ViewHolder;
import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.bean.HotNewsBean;
import com.ralralor.hayl.bean.MarketServiceKindBean;
import com.ralralor.hayl.bean.OrgServiceBean;
import com.ralralor.hayl.bean.OrgTypeBean;
import com.ralralor.hayl.bean.RecommendBusiness;
import com.ralralor.hayl.entity.BannerPic;
import com.ralralor.hayl.entity.RecommentSaler;
import com.ralralor.hayl.entity.ServiceElement;
import com.ralralor.hayl.entity.ServiceItem;
import com.ralralor.hayl.entity.SysAnnounce;
import com.ralralor.hayl.http.TwitterRestClient;
import com.ralralor.hayl.mvp.ActivityHomeNew;
import com.ralralor.hayl.mvp.base.BaseFragment;
import com.ralralor.hayl.mvp.login.ActivityLoginNew;
import com.ralralor.hayl.mvp.news.newsdetail.ActivityNewsDetail;
import com.ralralor.hayl.mvp.publishdemand.ActivityPublishDemand;
import com.ralralor.hayl.mvp.salerdetail.ActivitySalerDetail;
import com.ralralor.hayl.ui.GlideBannerLoader;
import com.ralralor.hayl.ui.NewGoodsChooseActivity;
import com.ralralor.hayl.ui.NewServiceKindActivity;
import com.ralralor.hayl.ui.SearchActivity;
import com.ralralor.hayl.ui.fragment.MyCollectActivity;
import com.ralralor.hayl.ui.fragment.OrderManageActivity;
import com.ralralor.hayl.util.LogUtil;
import com.ralralor.hayl.util.NetworkUtils;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.hayl.util.ToastUtil;
import com.ralralor.hayl.util.schedulers.SchedulerProvider;
import com.ralralor.hayl.widget.MyGridView;
import com.ralralor.hayl.widget.NoScrollListView;
import com.ralralor.haylandroidclient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.youth.banner.Banner;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the View of the market MVP pair. It builds its own presenter in onCreate, which is why
 * setPresenter below has an empty body.
 */
public class FragmentMarket extends BaseFragment implements View.OnClickListener,MarketViewContract.View{
    /**
     * Bundle key under which getInstance stores its argument string.
     */
    public static final String ARGUMENT = "argument";

    public String mArgument;

    /**
     * Filled by getZyzByOrgTypeSuccess; its item clicks index zyzServiceBeanList by position, so
     * that list must match the adapter's rows.
     */
    private NoScrollListView mLvZyz;

    /**
     * Filled by getShzzByOrgTypeSuccess; its item clicks index shzzServiceBeanList by position in
     * the same way.
     */
    private NoScrollListView mLvShzz;

    /**
     * Created in onCreate; getDatas, the data callbacks and onDestroy all use it, so it must exist
     * before the view is created.
     */
    MarketViewContract.Presenter mPresenter;

    private Banner mBanner;

    /**
     * This layout and mNormalContentShowLayout are toggled as a pair so that only one of them is
     * visible: the no-network layout or the scrolling content.
     */
    private RelativeLayout mNetNotConnectShowLayout;
    private ScrollView mNormalContentShowLayout;
    /**
     * Tapping this tip opens the system wireless settings through NetWorkTipTextViewClickListener.
     */
    private TextView mNetWorkNotConnectTipTv;

    private TextView tvSearch;


    /**
     * Both sysAnnounceHandler and mHotNewsHandler set this switcher's text, and its click handler
     * opens the news item at mCurHotNewsPos.
     */
    private TextSwitcher mSysAnnounceTs;

    private LinearLayout llPublishDemand;
    /**
     * 首页四项Layout
     */
    private LinearLayout mMycollectlayout;
    private ImageButton mMycollectBtn;
    private LinearLayout mMyorderlayout;
    private ImageButton mMyorderBtn;
    private LinearLayout mServicekindlayout;
    private ImageButton mServiceKindBtn;
    private LinearLayout mMycartlayout;
    private ImageButton mMyCartBtn;

    private NoScrollListView mRecommendSalerLv;
    private CommonAdapter<RecommentSaler.ChilidBean> mRecommendSalerListAdapter;
    private MyGridView mServiceKindGv;

    private ServiceKindGridViewAdapter mServiceKindGridViewAdapter;
    private ListAdapterForRecommendShop listAdapterForRecommendShop;
    /**
     * Written by GetInfoThread on its worker thread when the server answers "fail"; it holds the
     * server's tips text.
     */
    private String mTip;

    /**
     * Set true when setUserVisibleHint starts a load. ConnectionChangeReceiver uses it to choose
     * between calling initData and just revealing the content layout.
     */
    private boolean hasGetData;
    private NewsListAdapter newsListAdapter;
    /**
     * Reassigned by both org-type callbacks, so it holds whichever adapter was built last; each
     * list view keeps the adapter it was given.
     */
    private CommonAdapter<OrgServiceBean> orgServiceBeanCommonAdapter;
    /**
     * Backs the service-kind grid. onGetMarketServiceKindSuccess refills mServiceKindList in place
     * rather than replacing it, then notifies this adapter.
     */
    GridViewAdapterForServiceKind mAdapterForServiceKind;

    /**
     * Factory that puts the argument into the fragment's arguments Bundle under ARGUMENT before
     * returning the new instance.
     */
    public static FragmentMarket getInstance(String argument) {
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT, argument);
        FragmentMarket fragment = new FragmentMarket();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives this view, the shared scheduler provider and both HTTP services
        // from the application singleton.
        mPresenter = new MarketViewPresenter(this, SchedulerProvider.getInstance(),
                BaseApplication.getInstance().getSecondHttpService(),BaseApplication.getInstance().getHttpService());
        Log.i("newmarket create", "true");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_new_shouye, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: assignView must look up every view before initView attaches listeners and
        // adapters to them, and the receiver is registered last because it toggles layouts that
        // must already be assigned.
        assignView(view);
        initView();
        initData();
        registerNetWokrListenReceiver();

    }
    /**
     * Stays true until onActivityCreated has run. While it is true, setUserVisibleHint skips
     * loading, because that method can be called before the views it toggles exist.
     */
    boolean isFirstUsed = true;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the fragment is already visible when its activity is created, it clears the flag and
        // calls setUserVisibleHint(true) itself to start the first load. If it is not visible, it
        // only clears the flag, so the later visible call loads.
        if (getUserVisibleHint()) {
            if (isFirstUsed) {
                isFirstUsed = false;
                //在第一个页面需要根据情况手动调用一下setUserVisibleHint
                setUserVisibleHint(true);
            }
        } else {
            isFirstUsed = false;
        }
    }


    /**
     * Set only in getShzzByOrgTypeSuccess. Until the second organisation list arrives, every
     * visible call starts the full load again.
     */
    boolean isGetData = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            LogUtil.e("MyShuoShuoVisible");
            //在这儿调用网络请求获取数据的操作
            if (!isFirstUsed && !isGetData) {
                // When offline, it shows the no-network layout and leaves isGetData false, so the
                // next visible call tries again.
                if (NetworkUtils.isNetworkAvailable(getActivity(), false)) {
                    mNetNotConnectShowLayout.setVisibility(View.GONE);
                    mNormalContentShowLayout.setVisibility(View.VISIBLE);
                    // Marks that a load was started, before any result has arrived.
                    hasGetData = true;
                    getDatas();
                } else {
                    mNetNotConnectShowLayout.setVisibility(View.VISIBLE);
                    mNormalContentShowLayout.setVisibility(View.GONE);
                }
            }
        }else{
            LogUtil.e("faXianFragmentVisible");
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onStart() {
        Log.i("newmarket start", "true");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.i("newmarket resume", "true");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i("newmarket onpause", "true");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i("newmarket onstop", "true");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each timer is cancelled before its handler is cleared. Otherwise a tick landing between
        // the two steps could queue a new message that touches views after destruction.
        if (mHotNewsTimer != null) {
            mHotNewsTimer.cancel();
        }
        mHotNewsHandler.removeCallbacksAndMessages(null);
        if (mSysAnnounceTimer != null) {
            mSysAnnounceTimer.cancel();
        }
        sysAnnounceHandler.removeCallbacksAndMessages(null);
        // Pairs with the registration done in onViewCreated.
        unregisterNetWokrListenReceiver();
        // Stops presenter results from being delivered to this destroyed fragment.
        mPresenter.unsubscribe();
    }

    @Override
    public void assignView(View view) {
        mNetNotConnectShowLayout = (RelativeLayout) view.findViewById(R.id.netnotconnectshowlayout);
        mNetWorkNotConnectTipTv = (TextView) view.findViewById(R.id.netnotconnecttiptv);

        mLvZyz = (NoScrollListView) view.findViewById(R.id.lv_zyz);
        mLvShzz = (NoScrollListView) view.findViewById(R.id.lv_shzz);
        mBanner = (Banner) view.findViewById(R.id.banner);
        mNormalContentShowLayout = (ScrollView) view.findViewById(R.id.normalcontentshowlayout);
        tvSearch = (TextView) view.findViewById(R.id.tv_search);

        /**
         * 新首页四项服务入口
         */
        mMycollectlayout = (LinearLayout) view.findViewById(R.id.mycollectlayout);
        mMycollectBtn = (ImageButton) view.findViewById(R.id.mycollectbtn);
        mMyorderlayout = (LinearLayout) view.findViewById(R.id.myorderlayout);
        mMyorderBtn = (ImageButton) view.findViewById(R.id.myorderbtn);
        mServicekindlayout = (LinearLayout) view.findViewById(R.id.servicekindlayout);
        mServiceKindBtn = (ImageButton) view.findViewById(R.id.servicekindbtn);
        mMycartlayout = (LinearLayout) view.findViewById(R.id.mycartlayout);
        mMyCartBtn = (ImageButton) view.findViewById(R.id.mycartbtn);


        llPublishDemand = (LinearLayout) view.findViewById(R.id.ll_publish_demand);

        // New text slides in from the bottom while the old text slides out at the top each time
        // the switcher's text changes.
        Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);
        Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_top);
        mSysAnnounceTs = (TextSwitcher) view.findViewById(R.id.sysannouncets);
        mSysAnnounceTs.setInAnimation(in);
        mSysAnnounceTs.setOutAnimation(out);

        mSysAnnounceTs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toNewsDetail = new Intent(getActivity(), ActivityNewsDetail.class);
                // Returns before indexing when no hot news has arrived yet, so an early tap does
                // nothing.
                if (mHotNewsList.isEmpty()) {
                    return;
                }
                // mCurHotNewsPos is the index that mHotNewsHandler last showed. The news id is
                // sent as a string under "news_id".
                toNewsDetail.putExtra("news_id", String.valueOf(mHotNewsList.get(mCurHotNewsPos).getId()));
                getActivity().startActivity(toNewsDetail);
            }
        });

        mRecommendSalerLv = (NoScrollListView) view.findViewById(R.id.recommendsalerlv);
        mServiceKindGv = (MyGridView) view.findViewById(R.id.servicekindgv);

        mBanner.setFocusable(true);
        mBanner.setFocusableInTouchMode(true);
        mBanner.requestFocus();
    }

    @Override
    public void initView() {
        llPublishDemand.setOnClickListener(this);
        mNetWorkNotConnectTipTv.setOnClickListener(new NetWorkTipTextViewClickListener());
        tvSearch.setOnClickListener(this);
        // The switcher calls this factory for each child view it swaps between. Two fixed lines
        // with an end ellipsis keep long titles from resizing the ticker.
        mSysAnnounceTs.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(getActivity());
                tv.setTextSize(16);
                tv.setSingleLine(false);
                tv.setLines(2);
                tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setEms(20);
                tv.setTextColor(getResources().getColor(R.color.graydark));
                return tv;
            }
        });

        mMycollectBtn.setOnClickListener(this);
        mMyorderBtn.setOnClickListener(this);
        mServiceKindBtn.setOnClickListener(this);
        mMyCartBtn.setOnClickListener(this);

        // The grid adapter wraps mServiceKindList. The presenter callback later refills that same
        // list.
        mAdapterForServiceKind = new GridViewAdapterForServiceKind(mServiceKindList, getActivity(), getLayoutInflater());
        mServiceKindGv.setAdapter(mAdapterForServiceKind);
        mServiceKindGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent toNewGoodsChooseIntent = new Intent(getActivity(), NewGoodsChooseActivity.class);
                // The whole kind list is sent as a Serializable extra, which works because
                // mServiceKindList is an ArrayList. The tapped kind's SId, the position and the
                // flag "1" go along with it.
                toNewGoodsChooseIntent.putExtra("onekindserviceelement", (Serializable) mServiceKindList);
                toNewGoodsChooseIntent.putExtra("nowchooseservicekindid", mServiceKindList.get(position).getSId());
                toNewGoodsChooseIntent.putExtra("isparenttype", "1");
                toNewGoodsChooseIntent.putExtra("serviceposition", position);

                startActivity(toNewGoodsChooseIntent);

            }
        });
        /*
        recommendsaler listview initview here
         */
        mRecommendSalerListAdapter = new CommonAdapter<RecommentSaler.ChilidBean>(getActivity(), recommentSalerList, R.layout.saler_recommend_list_item) {
            @Override
            public void convert(ViewHolder holder, RecommentSaler.ChilidBean item, int position) {
                ImageView salerIv = (ImageView) holder.getView(R.id.saleriv);
                // An empty logo loads the placeholder drawable explicitly, so a recycled row
                // replaces the previous seller's image instead of keeping it.
                if (!TextUtils.isEmpty(item.getLogo())) {
                    // The logo value is a file name appended to the upload base path.
                    String salerImgUrl = "http://203.0.113.10:12202/up/" + item.getLogo();
                    Glide.with(getActivity())
                            .load(salerImgUrl)
                            .placeholder(R.drawable.no_pic)
                            .error(R.drawable.no_pic)
                            .into(salerIv);

                } else {
                    Glide.with(getActivity())
                            .load(R.drawable.no_pic)
                            .placeholder(R.drawable.no_pic)
                            .error(R.drawable.no_pic)
                            .into(salerIv);
                }
                holder.setText(R.id.salernametv, item.getUnitName());
                final TextView tvTel = (TextView) holder.getView(R.id.salermobilenumtv);
                final TextView tvAddress = (TextView) holder.getView(R.id.saleraddresstv);
                // The phone row is hidden when there is no number, so the row never shows a bare
                // label.
                if (!TextUtils.isEmpty(item.getTel())) {
                    tvTel.setVisibility(View.VISIBLE);
                    tvTel.setText("电话:" + item.getTel());
                } else {
                    tvTel.setVisibility(View.GONE);
                }
                // The address shows only when both parts are non-empty, and they are joined with
                // no separator: community "A" and address "B" give "地址:AB".
                if (!TextUtils.isEmpty(item.getCommunity()) && !TextUtils.isEmpty(item.getAddress())) {
                    tvAddress.setVisibility(View.VISIBLE);
                    tvAddress.setText("地址:" + item.getCommunity() + item.getAddress());
                } else {
                    tvAddress.setVisibility(View.GONE);
                }
            }
        };
        mRecommendSalerLv.setAdapter(mRecommendSalerListAdapter);
        mRecommendSalerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent toSalerDetail = new Intent(getActivity(), ActivitySalerDetail.class);
                // The tapped position indexes recommentSalerList, and that seller's JId goes to
                // the detail screen as "saler_id".
                toSalerDetail.putExtra("saler_id", recommentSalerList.get(position).getJId());
                getActivity().startActivity(toSalerDetail);
            }
        });
        mLvZyz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent toSalerDetail = new Intent(getActivity(), ActivitySalerDetail.class);
                // Uses zyzServiceBeanList, the same list the adapter in getZyzByOrgTypeSuccess was
                // built from.
                toSalerDetail.putExtra("saler_id", zyzServiceBeanList.get(i).getJId());
                getActivity().startActivity(toSalerDetail);
            }
        });
        mLvShzz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent toSalerDetail = new Intent(getActivity(), ActivitySalerDetail.class);
                // Uses shzzServiceBeanList, the same list the adapter in getShzzByOrgTypeSuccess
                // was built from.
                toSalerDetail.putExtra("saler_id", shzzServiceBeanList.get(i).getJId());
                getActivity().startActivity(toSalerDetail);
            }
        });
    }


    /********************************************************
     * 以下为本Fragment的 数据获取及处理
     ******************/

    private List<String> bannerBeanList = new ArrayList<>();
    /**
     * The flattened child entries of every RecommentSaler group, in server order, one row per
     * entry.
     */
    private List<RecommentSaler.ChilidBean> recommentSalerList = new ArrayList<>();
    private List<ServiceElement> ShowchildServiceDatas = new ArrayList<>();
    private List<ServiceElement> oneKindServiceData = new ArrayList<>();
    /**
     * One inner list per parent service kind, with the parent first and then its children;
     * buildServiceKindViewData fills it.
     */
    private List<List<ServiceElement>> parentAndChildServiceDatas = new ArrayList<>();
    private List<ServiceElement> serviceDatas = new ArrayList<>();
    private List<ServiceElement> parentServiceDatas = new ArrayList<>();
    private List<ServiceElement> childServiceDatas = new ArrayList<>();
    /**
     * Parallel to mSysAnnounceStringList: index i in each refers to the same announcement.
     */
    private List<SysAnnounce> mSysAnnounceDataList = new ArrayList<>();
    private List<String> mSysAnnounceStringList = new ArrayList<>();
    /**
     * Index of the announcement the switcher shows; sysAnnounceHandler advances it and wraps it to
     * 0.
     */
    int mCurSysAnnouncePos = 0;
    /**
     * Shared SOAP argument lists, paired by index (name i goes with value i). The make*Params
     * methods clear and refill them, and GetInfoThread keeps references to these same list
     * objects, not copies.
     */
    List<Object> propertyList = new ArrayList<Object>();
    List<Object> valuesList = new ArrayList<Object>();
    private List<RecommendBusiness> recommendBusinessList = new ArrayList<>();
    private List<OrgTypeBean> orgTypeBeanList = new ArrayList<>();

    /**
     * Sent as msg.arg1 so commonHandler knows which builder to run for a successful GetInfoThread
     * result.
     */
    private int TYPE_GET_BANNERPIC = 0x0001;
    private int TYPE_GET_RECOMMENDSALER = 0x0002;
    private int TYPE_GET_SERVICE_KIND = 0x0003;
    private int TYPE_GET_SYSANNOUNCE = 0x0004;
    private int TYPE_GET_NEWS = 0x0005;
    /**
     * Also read by the grid's item click listener, which indexes it by the tapped position.
     */
    List<MarketServiceKindBean> mServiceKindList = new ArrayList<>();

    /**
     * Kept the same length as mHotNewsTitleStrList; mHotNewsHandler wraps by this list's size and
     * reads titles at the same index.
     */
    private List<HotNewsBean> mHotNewsList = new ArrayList<>();
    private List<String> mHotNewsTitleStrList = new ArrayList<>();
    int mCurHotNewsPos = 0;
    /**
     * Each timer is replaced on every new result and cancelled in onDestroy.
     */
    private Timer mHotNewsTimer;
    private Timer mSysAnnounceTimer;

    private List<OrgServiceBean> zyzServiceBeanList = new ArrayList<>();
    private List<OrgServiceBean> shzzServiceBeanList = new ArrayList<>();
    /**
     * Number of results to wait for before the progress dialog is dismissed; commonHandler
     * compares mNowFinishThreadNum against it.
     */
    private int mSameStartThreadNum = 0;
    /**
     * Incremented by commonHandler for every message, success or failure. The dialog is dismissed
     * only on the message that makes it exactly equal to mSameStartThreadNum.
     */
    private int mNowFinishThreadNum = 0;

    /**
     * Starts one GetInfoThread for the banner and five presenter requests (service kinds,
     * recommended sellers, hot news and two organisation types). Each result arrives on its own,
     * in any order, through commonHandler or a View callback.
     */
    private void getDatas() {
        mSameStartThreadNum = 4;
        getBannerPics();
        getMarketServiceKind();
        getRecommendSalerList();
        getHotNews();
        // The org-type keys are passed to the presenter as given. The first request's result comes
        // back through getZyzByOrgTypeSuccess, the second through getShzzByOrgTypeSuccess.
        mPresenter.getZyzDataByOrgType("2018081321084064800281455a077f7");
        mPresenter.getShzzDataByOrgType("2018080614204255989972e5376ff46");
    }

    private void getBannerPics() {
        // The result reaches commonHandler tagged TYPE_GET_BANNERPIC and is handled by
        // buildBannerPicViewData.
        GetInfoThread getBannerPicsThread = new GetInfoThread("GetNewsImgs", "http://203.0.113.10:10018/GetYLNews.asmx", null, null, TYPE_GET_BANNERPIC);
        getBannerPicsThread.start();
    }

    //获取推荐的商家
    private void getRecommendShop() {
        RequestParams params = new RequestParams();
        TwitterRestClient.getByAbsoluteUrl("http://203.0.113.12:8013/phone/GetRecommandYL", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e("推荐商家", new String(responseBody));
                // A non-200 status falls through silently, and other Status values show a short
                // toast.
                if (statusCode == 200) {
                    JsonObject object = new JsonParser().parse(new String(responseBody)).getAsJsonObject();
                    if ("success".equals(object.get("Status").getAsString())) {
                        recommendBusinessList.clear();
                        JsonArray array = object.get("Data").getAsJsonArray();
                        // fromJson returns a new list, so the clear on the line above only empties
                        // the old list object that this field held before.
                        recommendBusinessList = new Gson().fromJson(array, new TypeToken<List<RecommendBusiness>>() {
                        }.getType());
                        listAdapterForRecommendShop = new ListAdapterForRecommendShop(recommendBusinessList, getActivity());
                        mRecommendSalerLv.setAdapter(listAdapterForRecommendShop);
                    } else {
                        ToastUtil.showShort(getActivity(), "未获取到推荐商家");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failures are only logged, and mRecommendSalerLv keeps its current adapter.
                Log.e("getRecommendShop错误", error.getMessage());
            }
        });
    }

    private void getSysAnnounce() {
        // The result reaches commonHandler tagged TYPE_GET_SYSANNOUNCE, which builds the
        // announcement lists and starts their ticker timer.
        GetInfoThread getSysAnnounceThread = new GetInfoThread("GetGGList", "http://203.0.113.10:10018/GetYLNews.asmx", null, null, TYPE_GET_SYSANNOUNCE);
        getSysAnnounceThread.start();
    }

    private void getRecommendSaler() {
        // The parameters must be built before the thread is created, because the thread reads the
        // shared propertyList and valuesList when it runs.
        makeGetRecommendSalerParams();
        GetInfoThread getRecommednSalerThread = new GetInfoThread("GetJoinApplyList", "http://203.0.113.10:10018/GetJoinApply.asmx", propertyList, valuesList, TYPE_GET_RECOMMENDSALER);
        getRecommednSalerThread.start();
    }

    private void getServiceNews() {
        makeGetServiceNewsParams();
        // Sends the title filter and page index built by makeGetServiceNewsParams and tags the
        // result TYPE_GET_NEWS, which commonHandler's success branch has no case for.
        GetInfoThread getServiceNewsThread = new GetInfoThread("GetNews", "http://203.0.113.11:10018/GetYLNews.asmx", propertyList, valuesList, TYPE_GET_NEWS);
        getServiceNewsThread.start();
    }

    private void makeGetServiceNewsParams() {
        // Both lists are cleared first so that names and values stay paired by index: "newsTitle"
        // with "养老服务", and "pageIndex" with "1".
        propertyList.clear();
        valuesList.clear();
        propertyList.add("newsTitle");
        propertyList.add("pageIndex");
        valuesList.add("养老服务");
        valuesList.add("1");
    }

    private void makeGetRecommendSalerParams() {
        // Asks for page "1" with a page size of "3".
        propertyList.clear();
        valuesList.clear();
        propertyList.add("pageIndex");
        propertyList.add("pageCount");
        valuesList.add("1");
        valuesList.add("3");
    }

    private void getServiceKind() {
        // The result is tagged TYPE_GET_SERVICE_KIND; commonHandler groups it and swaps the grid
        // adapter.
        GetInfoThread getInfoThread = new GetInfoThread("GetServiceType", "http://203.0.113.10:10018/GetYLService.asmx", null, null, TYPE_GET_SERVICE_KIND);
        getInfoThread.start();
    }

    /**
     * Shared parser used by the three build methods to turn each JSON array element into a bean.
     */
    Gson gson = new GsonBuilder().serializeNulls().create();

    /**
     * Parses each array element into a BannerPic, keeps its image path, prefixes the upload base
     * URL and restarts the banner. For example, a path "a.jpg" becomes the base URL followed by
     * "a.jpg". Any exception stops the whole update after bannerBeanList has been cleared, so the
     * banner is not restarted.
     */
    private void buildBannerPicViewData(JSONArray bannerPicDataArray) {
        try {
            LogUtil.e("bannerResponse:" + bannerPicDataArray.toString());
            bannerBeanList.clear();
            for (int i = 0; i < bannerPicDataArray.length(); i++) {
                BannerPic bannerPic = gson.fromJson(bannerPicDataArray.getString(i), BannerPic.class);
                bannerBeanList.add(bannerPic.getImgUrl());
            }
            List<String> images = new ArrayList<>();
            for (String imgUrl : bannerBeanList) {
                images.add("http://203.0.113.10:12202/up/" + imgUrl);
            }
            // 1: circle indicator style
            mBanner.setImages(images)
                    .setImageLoader(new GlideBannerLoader())
                    .setBannerStyle(1)
                    .start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both lists are cleared outside the try. A parse failure partway through therefore keeps the
     * announcements read before it, and the two lists stay the same length.
     */
    private void buildSysAnnounceViewData(JSONArray sysAnnounceDataArray) {
        mSysAnnounceDataList.clear();
        mSysAnnounceStringList.clear();
        try {
            for (int i = 0; i < sysAnnounceDataArray.length(); i++) {
                SysAnnounce sysAnnounce = gson.fromJson(sysAnnounceDataArray.getString(i), SysAnnounce.class);
                mSysAnnounceDataList.add(sysAnnounce);
                mSysAnnounceStringList.add(sysAnnounce.getTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs in two passes. Items with a null parentId become level-1 parents and all others become
     * level-2 children. Then each parent is grouped with the children whose parentId equals its
     * sid. With parents A (sid 1) and B (sid 2) and children c (parent 1), d (parent 2) and e
     * (parent 1), the groups are [[A,c,e],[B,d]] and serviceDatas is [A,c,e,B,d]. A child whose
     * parentId matches no parent is left out of both.
     */
    private void buildServiceKindViewData(JSONArray serviceTypeDataJSONArray) {
        try {
            parentAndChildServiceDatas.clear();
            serviceDatas.clear();
            parentServiceDatas.clear();
            childServiceDatas.clear();
            for (int i = 0; i < serviceTypeDataJSONArray.length(); i++) {
                ServiceItem serviceItem = gson.fromJson(serviceTypeDataJSONArray.get(i).toString(), ServiceItem.class);
                if (serviceItem.getParentId() == null) {
                    ServiceElement serviceElement = new ServiceElement(serviceItem.getSId(), serviceItem.getTypeName(), serviceItem.getParentId(), 1);
                    Log.i("fatherelement", serviceElement.toString());
                    parentServiceDatas.add(serviceElement);
                } else if (serviceItem.getParentId() != null) {
                    ServiceElement serviceElement = new ServiceElement(serviceItem.getSId(), serviceItem.getTypeName(), serviceItem.getParentId(), 2);
                    Log.i("childelement", serviceElement.toString());
                    childServiceDatas.add(serviceElement);
                }
            }
            for (int j = 0; j < parentServiceDatas.size(); j++) {
                ServiceElement nowFatherServiceElement = parentServiceDatas.get(j);
                List<ServiceElement> oneKindServiceList = new ArrayList<ServiceElement>();
                oneKindServiceList.add(nowFatherServiceElement);
                for (int k = 0; k < childServiceDatas.size(); k++) {
                    // Children are scanned in their original order, so within each group they keep
                    // the order in which the server sent them.
                    if (childServiceDatas.get(k).getParentId().equals((nowFatherServiceElement.getSid()))) {
                        oneKindServiceList.add(childServiceDatas.get(k));
                    }
                }
                parentAndChildServiceDatas.add(oneKindServiceList);
                serviceDatas.addAll(oneKindServiceList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getMarketServiceKind() {
        mPresenter.getMarketServiceKind();
    }

    @Override
    public void onGetMarketServiceKindSuccess(List<MarketServiceKindBean> serviceKindList) {
        // The list is refilled in place, so the grid adapter built in initView sees the new items
        // when it is notified.
        mServiceKindList.clear();
        mServiceKindList.addAll(serviceKindList);
        mAdapterForServiceKind.notifyDataSetChanged();
    }

    @Override
    public void onGetMarketServiceKindError(String tip) {
        ToastUtil.showShort(getActivity(),tip);
    }

    @Override
    public void getRecommendSalerList() {
        mPresenter.getRecommendYls();
    }

    @Override
    public void onGetRecommendSalerListSuccess(List<RecommentSaler> recommendSalers) {
        // A null or empty result leaves the previous rows in place. Otherwise each group's
        // children are appended in order: groups with 2 and 1 children give 3 rows.
        if (recommendSalers != null && recommendSalers.size() > 0) {
            recommentSalerList.clear();
            List<RecommentSaler.ChilidBean> chilidBeans = new ArrayList<>();
            for (RecommentSaler recommentSaler : recommendSalers) {
                chilidBeans.addAll(recommentSaler.getChilid());
            }
            recommentSalerList.addAll(chilidBeans);
            mRecommendSalerListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetRecommendSalerListError(String tip) {
    }

    @Override
    public void getHotNews() {
        // Passes the string "3" to the presenter; results come back through onGetHotNewsSuccess.
        mPresenter.getHotNews("3");
    }

    @Override
    public void onGetHotNewsSuccess(List<HotNewsBean> hotNewsList) {
        // Both lists are replaced together. The ticker wraps by
        // mHotNewsList's size and reads titles at the same index.
        mHotNewsList.clear();
        mHotNewsList.addAll(hotNewsList);
        mHotNewsTitleStrList.clear();
        for (HotNewsBean hotNewsBean : hotNewsList) {
            mHotNewsTitleStrList.add(hotNewsBean.getTitle());
        }
        // TimerTask runs on the timer's own thread, so it only posts to mHotNewsHandler, which
        // updates the switcher on that handler's thread. The first tick comes after 2 s, then
        // every 4 s. Each success replaces the previous timer.
        if (mHotNewsTimer != null) {
            mHotNewsTimer.cancel();
        }
        mHotNewsTimer = new Timer();
        mHotNewsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHotNewsHandler.sendEmptyMessage(0);
            }
        }, 2000, 4000);
    }

    @Override
    public void onGetHotNewsError(String tip) {
    }


    @Override
    public void getZyzByOrgTypeSuccess(List<OrgServiceBean> orgServiceBeans) {
        zyzServiceBeanList.clear();
        zyzServiceBeanList.addAll(orgServiceBeans);
        orgServiceBeanCommonAdapter = new CommonAdapter<OrgServiceBean>(getActivity(),
                zyzServiceBeanList,
                R.layout.item_recommend_service){

            @Override
            public void convert(ViewHolder holder, OrgServiceBean item, int position) {
                holder.setText(R.id.salernametv, item.getUnitName());
                // An empty address shows the fixed text "暂无地址" instead of blank space.
                if(TextUtils.isEmpty(item.getAddress())){
                    holder.setText(R.id.saleraddresstv,"暂无地址");
                } else {
                    holder.setText(R.id.saleraddresstv,item.getAddress());
                }
                if(!TextUtils.isEmpty(item.getTel())){
                    holder.setText(R.id.salermobilenumtv,item.getTel());
                } else {
                    // An empty phone number explicitly clears the text, so a recycled row does not
                    // show the previous organisation's number.
                    holder.setText(R.id.salermobilenumtv,"");
                }
                ImageView ivService = (ImageView) holder.getView(R.id.saleriv);
                // Uses the same logo rule as the seller list: upload base URL plus file name, or
                // the placeholder drawable when the logo is empty.
                if (!TextUtils.isEmpty(item.getLogo())) {
                    String salerImgUrl = "http://203.0.113.10:12202/up/" + item.getLogo();
                    Glide.with(getActivity())
                            .load(salerImgUrl)
                            .placeholder(R.drawable.no_pic)
                            .error(R.drawable.no_pic)
                            .into(ivService);

                } else {
                    Glide.with(getActivity())
                            .load(R.drawable.no_pic)
                            .placeholder(R.drawable.no_pic)
                            .error(R.drawable.no_pic)
                            .into(ivService);
                }
            }
        };
        mLvZyz.setAdapter(orgServiceBeanCommonAdapter);
    }

    @Override
    public void getShzzByOrgTypeSuccess(List<OrgServiceBean> orgServiceBeans) {
        // This is the only place isGetData is set, so the second organisation list arriving is
        // what stops setUserVisibleHint from reloading, whatever happened to the other requests.
        isGetData = true;
        shzzServiceBeanList.clear();
        shzzServiceBeanList.addAll(orgServiceBeans);
        orgServiceBeanCommonAdapter = new CommonAdapter<OrgServiceBean>(getActivity(),
                shzzServiceBeanList,
                R.layout.item_recommend_service){

            @Override
            public void convert(ViewHolder holder, OrgServiceBean item, int position) {
                holder.setText(R.id.salernametv, item.getUnitName());
                // Rows render exactly like the zyz list, including the "暂无地址" fallback for an
                // empty address.
                if(TextUtils.isEmpty(item.getAddress())){
                    holder.setText(R.id.saleraddresstv,"暂无地址");
                } else {
                    holder.setText(R.id.saleraddresstv,item.getAddress());
                }
                if(!TextUtils.isEmpty(item.getTel())){
                    holder.setText(R.id.salermobilenumtv,item.getTel());
                } else {
                    holder.setText(R.id.salermobilenumtv,"");
                }
                ImageView ivService = (ImageView) holder.getView(R.id.saleriv);
                if (!TextUtils.isEmpty(item.getLogo())) {
                    String salerImgUrl = "http://203.0.113.10:12202/up/" + item.getLogo();
                    Glide.with(getActivity())
                            .load(salerImgUrl)
                            .placeholder(R.drawable.no_pic)
                            .error(R.drawable.no_pic)
                            .into(ivService);

                } else {
                    Glide.with(getActivity())
                            .load(R.drawable.no_pic)
                            .placeholder(R.drawable.no_pic)
                            .error(R.drawable.no_pic)
                            .into(ivService);
                }
            }
        };
        mLvShzz.setAdapter(orgServiceBeanCommonAdapter);
    }

    @Override
    public void getDataByOrgTypeFail(String tip) {
        // Shared failure callback for both org-type requests; it shows the tip as a short toast.
        ToastUtil.showShort(getActivity(),tip);
    }

    //**********************************************************************************************************
    private class GetInfoThread extends Thread {
        private String method;
        private String url;
        private List<Object> propertyList;
        private List<Object> valueList;
        private int dataType;

        public GetInfoThread(String method, String url, List<Object> propertyList, List<Object> valueList, int dataType) {
            this.method = method;
            this.url = url;
            this.propertyList = propertyList;
            this.valueList = valueList;
            this.dataType = dataType;
        }

        @Override
        public void run() {
            // The call runs with the method name, URL and argument lists captured in the
            // constructor.
            String response = SoapUtil.soapToServer(method, url, propertyList, valueList);
            Log.e("response",response);
            try {
                JSONObject responseJsonObject = new JSONObject(response);
                // message codes: 20480 success, 24576 fail, 24832 empty, 25088 timeout, 25344 xml parse error
                if (responseJsonObject.getString("result").equals("success")) {
                    JSONArray dataArray = responseJsonObject.getJSONArray("data");
                    // A success message carries the request type in arg1 and the "data" array in
                    // obj; commonHandler reads both.
                    Message msg = new Message();
                    msg.what = 20480;
                    msg.arg1 = dataType;
                    msg.obj = dataArray;
                    commonHandler.sendMessage(msg);
                } else if (responseJsonObject.getString("result").equals("fail")) {
                    // The tips text is stored in mTip before the fail code is posted with no
                    // payload.
                    mTip = responseJsonObject.getString("tips");
                    commonHandler.sendEmptyMessage(24576);
                } else if (responseJsonObject.getString("result").equals("empty")) {
                    commonHandler.sendEmptyMessage(24832);
                } else if (responseJsonObject.getString("result").equals("timeout")) {
                    commonHandler.sendEmptyMessage(25088);
                } else if (responseJsonObject.getString("result").equals("xmlparseerror")) {
                    commonHandler.sendEmptyMessage(25344);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler sysAnnounceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The guard keeps ticks that arrive before any announcements exist from
                    // indexing an empty list.
                    if (mSysAnnounceStringList.isEmpty()) {
                        break;
                    }
                    int afterAddPos = mCurSysAnnouncePos + 1;
                    if (afterAddPos >= mSysAnnounceStringList.size()) {
                        mCurSysAnnouncePos = 0;
                    } else {
                        mCurSysAnnouncePos = afterAddPos;
                    }

                    mSysAnnounceTs.setText(mSysAnnounceStringList.get(mCurSysAnnouncePos));
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler mHotNewsHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // An empty title list means no hot news has arrived yet, so the tick is
                    // ignored.
                    if (mHotNewsTitleStrList.isEmpty()) {
                        break;
                    }
                    int afterAddPos = mCurHotNewsPos + 1;
                    if(afterAddPos >=mHotNewsList.size()){
                        mCurHotNewsPos = 0;
                    } else {
                        mCurHotNewsPos = afterAddPos;
                    }
                    mSysAnnounceTs.setText(mHotNewsTitleStrList.get(mCurHotNewsPos));
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler commonHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mNowFinishThreadNum++;
            if (mNowFinishThreadNum == mSameStartThreadNum) {
                dismissProgressDialog();
            }
            switch (msg.what) {
                case 20480:
                    Log.e("getData",msg.arg1 + " - " + msg.obj);
                    if (msg.arg1 == TYPE_GET_BANNERPIC) {
                        JSONArray bannerPicDataArray = (JSONArray) msg.obj;
                        Log.e("bannerpicarraysize",bannerPicDataArray.length() + "");
                        buildBannerPicViewData(bannerPicDataArray);
                    }
                    if (msg.arg1 == TYPE_GET_SYSANNOUNCE) {
                        JSONArray sysAnnounceDataArray = (JSONArray) msg.obj;
                        buildSysAnnounceViewData(sysAnnounceDataArray);
                        // The previous ticker is cancelled first so that repeated results do not
                        // stack timers. The first tick comes after 1 s, then every 4 s, and each
                        // tick posts to sysAnnounceHandler.
                        if (mSysAnnounceTimer != null) {
                            mSysAnnounceTimer.cancel();
                        }
                        mSysAnnounceTimer = new Timer();
                        mSysAnnounceTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                sysAnnounceHandler.sendEmptyMessage(0);
                            }
                        }, 1000, 4000);
                    }
                    if (msg.arg1 == TYPE_GET_SERVICE_KIND) {
                        JSONArray serviceTypeDataJSONArray = (JSONArray) msg.obj;
                        buildServiceKindViewData(serviceTypeDataJSONArray);
                        // Replaces the grid's adapter with one over the grouped parent and child
                        // data, which takes the place of mAdapterForServiceKind. The transparent
                        // selector removes the press highlight.
                        mServiceKindGridViewAdapter = new ServiceKindGridViewAdapter(parentAndChildServiceDatas, getActivity(), getActivity().getLayoutInflater());
                        mServiceKindGv.setAdapter(mServiceKindGridViewAdapter);
                        mServiceKindGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setPresenter(MarketViewContract.Presenter presenter) {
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
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(getActivity(), false)) {
            switch (v.getId()) {
                case R.id.ll_publish_demand:
                    if (checkHasLogin()) {
                        startActivity(new Intent(getActivity(), ActivityPublishDemand.class));
                    } else {
                        startActivity(new Intent(getActivity(), ActivityLoginNew.class));
                    }
                    break;
                case R.id.mycollectbtn:
                    if (checkHasLogin()) {
                        startActivity(new Intent(getActivity(), MyCollectActivity.class));
                    } else {
                        showToast("您还没有登录，请先登录");
                        startActivity(new Intent(getActivity(), ActivityLoginNew.class));
                    }
                    break;
                case R.id.myorderbtn:
                    if (checkHasLogin()) {
                        startActivity(new Intent(getActivity(), OrderManageActivity.class));
                    } else {
                        showToast("您还没有登录，请先登录");
                        startActivity(new Intent(getActivity(), ActivityLoginNew.class));
                    }
                    break;
                case R.id.tv_search:
                    startActivity(new Intent(getActivity(), SearchActivity.class));

                    break;
                case R.id.servicekindbtn:
                    startActivity(new Intent(getActivity(), NewServiceKindActivity.class));
                    break;
                case R.id.mycartbtn:
                    // The cart button opens the home activity with "home_show_pos" set to 3
                    // instead of a separate cart screen.
                    startActivity(new Intent(getActivity(), ActivityHomeNew.class).putExtra("home_show_pos", 3));
                    break;
            }
        }
    }

    private ConnectionChangeReceiver mNetStateListenReceiver;

    /**
     * Listens for connectivity broadcasts on the host activity; unregisterNetWokrListenReceiver in
     * onDestroy removes the same receiver instance.
     */
    private void registerNetWokrListenReceiver() {
        // 创建过滤器
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetStateListenReceiver = new ConnectionChangeReceiver();
        // 注册广播
        getActivity().registerReceiver(mNetStateListenReceiver, filter);
    }

    private void unregisterNetWokrListenReceiver() {
        // Uses the receiver instance stored at registration, so this must follow
        // registerNetWokrListenReceiver.
        getActivity().unregisterReceiver(mNetStateListenReceiver);
    }

    /**
     * Treats the device as online when either the mobile or the Wi-Fi network reports connected,
     * and toggles the two layouts to match.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager.
                    getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.
                    getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // devices without a mobile or wifi radio return null here
            boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
            boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
            if (mobConnected || wifiConnected) {
                // Before any load has started it calls initData; after one has started it only
                // reveals the content layout again.
                if (!hasGetData) {
                    initData();
                } else {
                    mNetNotConnectShowLayout.setVisibility(View.GONE);
                    mNormalContentShowLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Losing both networks swaps in the no-network layout, whose tip opens the
                // wireless settings.
                mNetNotConnectShowLayout.setVisibility(View.VISIBLE);
                mNormalContentShowLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 当没连接上网络时，TextView的点击事件
     */
    class NetWorkTipTextViewClickListener implements View.OnClickListener {

        /**
         * Opens the system wireless settings screen. Newer APIs use the settings action, and older
         * ones target the settings component directly.
         */
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.netnotconnecttiptv:
                    Intent intent = null;
                    /**
                     * 判断手机系统的版本！如果API大于10 就是3.0+ 因为3.0以上的版本的设置和3.0以下的设置不一样，调用的方法不同
                     */
                    if (Build.VERSION.SDK_INT > 10) {
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName component = new ComponentName(
                                "com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(component);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    // Uses the fragment's startActivity, so the settings screen opens on top of
                    // the host activity.
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void showToast(String toastInfo) {
        // Shows a short toast on the host activity; onClick uses it for the login prompts.
        Toast.makeText(getActivity(), toastInfo, Toast.LENGTH_SHORT).show();
    }
    @Override
    public boolean checkHasLogin() {
        SharedPreferences sp = getActivity().getSharedPreferences("hayl_prefs", Context.MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("logintag", false);
        return isLogin;
    }
}
