/*
 * Builds the app's home market screen and fills it from five web-service calls. When onCreate
 * finds a network, getDatas starts five GetInfoThread workers: banner images, announcements,
 * recommended sellers, service kinds and news. Each worker posts its JSON result to commonHandler
 * on the main thread, which builds the lists and views and dismisses the progress dialog once
 * every started worker has replied. A Timer then drives sysAnnounceHandler to rotate announcement
 * titles in a TextSwitcher, and a connectivity receiver swaps between the offline tip and the
 * content and starts the first load when a connection appears. Button clicks open other screens,
 * some only after a login check, or switch tabs of the parent HomeActivity.
 */
package com.ralralor.hayl.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ralralor.hayl.adapter.NewsListAdapter;
import com.ralralor.hayl.adapter.RecommendSalerListAdapter;
import com.ralralor.hayl.adapter.ServiceKindGridViewAdapter;
import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.config.Constants;
import com.ralralor.hayl.entity.BannerPic;
import com.ralralor.hayl.entity.News;
import com.ralralor.hayl.entity.SalerInfo;
import com.ralralor.hayl.entity.ServiceElement;
import com.ralralor.hayl.entity.ServiceItem;
import com.ralralor.hayl.entity.SysAnnounce;
import com.ralralor.hayl.mvp.login.ActivityLoginNew;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.ui.fragment.MyCollectActivity;
import com.ralralor.hayl.ui.fragment.OrderManageActivity;
import com.ralralor.hayl.ui.fragment.SysAnnounceDetailActivity;
import com.ralralor.hayl.util.NetworkUtils;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.hayl.util.Utility;
import com.ralralor.hayl.widget.MyGridView;
import com.ralralor.hayl.widget.NoScrollListView;
import com.ralralor.haylandroidclient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.youth.banner.Banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views and data lists are changed only on the main thread; worker threads and the timer reach
 * them only by posting to commonHandler or sysAnnounceHandler.
 */
public class NewMarketActivity extends BaseActivity implements View.OnClickListener {
	private Button mTitleBarTitleBackBtn;
	private ImageButton mTitleBarSearchBtn;
	private ImageButton mTitleBarRightBtn;

	private ImageButton mMycollectBtn;
	private ImageButton mMyorderBtn;
	private ImageButton mServiceKindBtn;
	private ImageButton mMyCartBtn;

	private LinearLayout mMycollectlayout;
	private LinearLayout mMyorderlayout;
	private LinearLayout mServicekindlayout;
	private LinearLayout mMycartlayout;

	private Banner mBanner;
	/**
	 * Raw image paths from the banner response, kept before Constants.PIC_ADDRESS is prefixed.
	 */
	private List<String> bannerBeanList = new ArrayList<String>();

	private RecommendSalerListAdapter mRecommendSalerListAdapter;
	/**
	 * Refilled in place on each response; the recommended-seller adapter is built on this same
	 * list.
	 */
	private List<SalerInfo> mRecommendSalerDatas = new ArrayList<SalerInfo>();

	private ServiceKindGridViewAdapter mServiceKindGridViewAdapter;
	private List<ServiceElement> ShowchildServiceDatas = new ArrayList<ServiceElement>();
	private List<ServiceElement> oneKindServiceData = new ArrayList<ServiceElement>();
	/**
	 * One list per parent service kind, with the parent first and then its children; grid
	 * positions index this list directly.
	 */
	private List<List<ServiceElement>> parentAndChildServiceDatas = new ArrayList<List<ServiceElement>>();
	/**
	 * The same groups flattened in order, parent followed by its children.
	 */
	private List<ServiceElement> serviceDatas = new ArrayList<ServiceElement>();
	private List<ServiceElement> parentServiceDatas = new ArrayList<ServiceElement>();
	private List<ServiceElement> childServiceDatas = new ArrayList<ServiceElement>();

	/**
	 * Filled in step with mSysAnnounceStringList, so one index picks both an announcement and its
	 * title.
	 */
	private List<SysAnnounce> mSysAnnounceDataList = new ArrayList<SysAnnounce>();
	private List<String> mSysAnnounceStringList = new ArrayList<String>();
	/**
	 * Index of the title on screen; sysAnnounceHandler advances it and the switcher's click
	 * listener reads it.
	 */
	int mCurSysAnnouncePos = 0;
	/**
	 * Created when the announcement response arrives and cancelled in onDestroy.
	 */
	private Timer mSysAnnounceTimer;

	private TextSwitcher mSysAnnounceTs;
	private MyGridView mServiceKindGv;
	private NoScrollListView mRecommendSalerLv;

	private RelativeLayout mNetNotConnectShowLayout;
	private ScrollView mNormalContentShowLayout;
	private TextView mNetWorkNotConnectTipTv;

	/**
	 * Registered at the end of onCreate and unregistered in onDestroy.
	 */
	private ConnectionChangeReceiver mNetStateListenReceiver;

	/**
	 * Set just before getDatas runs, so the receiver calls initData again only while no load has
	 * been started; getDatas therefore runs at most once per instance.
	 */
	private boolean hasGetData;

	/**
	 * Holds the server's "tips" text from a "fail" response, written on a worker thread.
	 */
	private String mTip;

	/**
	 * Stays null until the first news response builds it.
	 */
	private NewsListAdapter newsListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are found before they are configured, and data is loaded before the receiver is
		// registered; initView dereferences fields that findViewById sets.
		BaseApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		Log.i("newmarket create", "true");
		setContentView(R.layout.fragment_new_shouye);
		findViewById();
		initView();
		initData();
		// 注册网络监听广播
		registerNetWokrListenReceiver();
	}

	/**
	 * Nothing is read from the launching intent.
	 */
	@Override
	protected void getDataFromLastActivity() {
	}

	/**
	 * Only looks views up and sets the switcher's animations and click target; listeners for the
	 * other controls are set in initView.
	 */
	@Override
	protected void findViewById() {
		mNetNotConnectShowLayout = (RelativeLayout) findViewById(R.id.netnotconnectshowlayout);
		mNetWorkNotConnectTipTv = (TextView) findViewById(R.id.netnotconnecttiptv);
		mBanner = (Banner) findViewById(R.id.banner);
		mNormalContentShowLayout = (ScrollView) findViewById(R.id.normalcontentshowlayout);
		// 标题栏
		mTitleBarTitleBackBtn = (Button) findViewById(R.id.titlebartitlebackbtn);
		mTitleBarSearchBtn = (ImageButton) findViewById(R.id.titlebarsearchbtn);
		mTitleBarRightBtn = (ImageButton) findViewById(R.id.titlebarrightbtn);
		// 内容部分
		mMycollectlayout = (LinearLayout) findViewById(R.id.mycollectlayout);
		mMycollectBtn = (ImageButton) findViewById(R.id.mycollectbtn);
		mMyorderlayout = (LinearLayout) findViewById(R.id.myorderlayout);
		mMyorderBtn = (ImageButton) findViewById(R.id.myorderbtn);
		mServicekindlayout = (LinearLayout) findViewById(R.id.servicekindlayout);
		mServiceKindBtn = (ImageButton) findViewById(R.id.servicekindbtn);
		mMycartlayout = (LinearLayout) findViewById(R.id.mycartlayout);
		mMyCartBtn = (ImageButton) findViewById(R.id.mycartbtn);
		// A new title slides in from the bottom while the old one slides out at the top.
		Animation in = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_bottom);
		Animation out = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_top);
		mSysAnnounceTs = (TextSwitcher) findViewById(R.id.sysannouncets);
		mSysAnnounceTs.setInAnimation(in);
		mSysAnnounceTs.setOutAnimation(out);
		mSysAnnounceTs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent toAnnounceDetailIntent = new Intent(
						NewMarketActivity.this,
						SysAnnounceDetailActivity.class);
				// The index is the one the ticker last showed; because the two announcement lists
				// are filled in parallel, this id matches the visible title.
				toAnnounceDetailIntent.putExtra("announceid",
						mSysAnnounceDataList.get(mCurSysAnnouncePos).getId());
				startActivity(toAnnounceDetailIntent);
			}
		});
		// 推 荐
		mRecommendSalerLv = (NoScrollListView) findViewById(R.id.recommendsalerlv);
		// 服务列表
		mServiceKindGv = (MyGridView) findViewById(R.id.servicekindgv);
	}

	/**
	 * Sets up the title bar, the switcher's view factory and all click listeners; it runs before
	 * any data arrives, so the factory exists before sysAnnounceHandler first calls setText.
	 */
	@Override
	protected void initView() {
		mNetWorkNotConnectTipTv
				.setOnClickListener(new NetWorkTipTextViewClickListener());
		// 标题栏
		mTitleBarTitleBackBtn.setCompoundDrawables(null, null, null, null);
		mTitleBarTitleBackBtn.setText(getResources().getString(
				R.string.virtualhome));
		mTitleBarSearchBtn.setOnClickListener(this);
		mTitleBarRightBtn.setImageResource(R.drawable.cart_pressed);
		mTitleBarRightBtn.setOnClickListener(this);

		// The factory makes the TextViews the switcher alternates between: single line, cut off
		// with an ellipsis, 20 ems wide.
		mSysAnnounceTs.setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				TextView tv = new TextView(NewMarketActivity.this);
				tv.setTextSize(16);
				tv.setSingleLine(true);
				tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				tv.setEms(20);
				tv.setTextColor(getResources().getColor(R.color.titleblue));
				return tv;
			}
		});

		// 内容部分
		mMycollectBtn.setOnClickListener(this);
		mMyorderBtn.setOnClickListener(this);
		mServiceKindBtn.setOnClickListener(this);
		mMyCartBtn.setOnClickListener(this);
		// 服务列表
		mServiceKindGv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The grid's adapter is built on parentAndChildServiceDatas, so the tapped
						// position is the index of that kind's group.
						List<ServiceElement> oneKindServiceElement = parentAndChildServiceDatas
								.get(position);
						Intent toNewGoodsChooseIntent = new Intent(
								NewMarketActivity.this,
								NewGoodsChooseActivity.class);
						// Each group is an ArrayList built in buildServiceKindViewData, which
						// makes the cast to Serializable hold.
						toNewGoodsChooseIntent.putExtra("onekindserviceelement",
								(Serializable) oneKindServiceElement);
						toNewGoodsChooseIntent.putExtra(
								"nowchooseservicekindid",
								oneKindServiceElement.get(0).getSid());
						// Position 0 and the parent-type flag select the group's first element,
						// which is always the parent kind.
						toNewGoodsChooseIntent.putExtra("isparenttype", "1");
						toNewGoodsChooseIntent.putExtra("serviceposition", 0);
						startActivity(toNewGoodsChooseIntent);
					}
				});
	}

	/**
	 * Shows either the content or the offline tip depending on the current network state, and
	 * starts the load only when online.
	 */
	private void initData(){
		if (NetworkUtils.isNetworkAvailable(NewMarketActivity.this, false)) {
			mNetNotConnectShowLayout.setVisibility(View.GONE);
			mNormalContentShowLayout.setVisibility(View.VISIBLE);
			hasGetData = true;
			getDatas();
		} else {
			mNetNotConnectShowLayout.setVisibility(View.VISIBLE);
			mNormalContentShowLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		Log.i("newmarket start", "true");
		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.i("newmarket resume", "true");
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.i("newmarket onpause", "true");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.i("newmarket onstop", "true");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Pairs with onCreate: it stops the announcement ticker if it was started and removes the
		// connectivity receiver.
		super.onDestroy();
		if (mSysAnnounceTimer != null) {
			mSysAnnounceTimer.cancel();
		}
		unregisterNetWokrListenReceiver();
	}

	private void getDatas() {
		// This must equal the number of GetInfoThread instances started below (banner,
		// announcements, recommended sellers, service kinds, news). Otherwise the progress dialog
		// is dismissed early or never.
		mSameStartThreadNum = 5;
		// The dialog is shown before any worker starts, so no reply can reach the completion count
		// first.
		showProgressDialog();
		getBannerPics();
		getSysAnnounce();
		getRecommendSaler();
		getServiceKind();
		getServiceNews();
	}

	/**
	 * These codes travel in msg.arg1 so commonHandler can tell which request a reply belongs to.
	 */
	private int TYPE_GET_BANNERPIC = 1;
	private int TYPE_GET_RECOMMENDSALER = 2;
	private int TYPE_GET_SERVICE_KIND = 3;
	private int TYPE_GET_SYSANNOUNCE = 4;
	private int TYPE_GET_NEWS = 5;

	/**
	 * Expected replies for the current load; commonHandler compares mNowFinishThreadNum against
	 * it.
	 */
	private int mSameStartThreadNum = 0;
	/**
	 * Incremented once per message in commonHandler and never reset.
	 */
	private int mNowFinishThreadNum = 0;

	private void getBannerPics() {
		// No parameters are sent, so both lists are null.
		GetInfoThread getBannerPicsThread = new GetInfoThread("GetNewsImgs",
				"http://203.0.113.1:10018/GetYLNews.asmx", null, null, TYPE_GET_BANNERPIC);
		getBannerPicsThread.start();
	}

	private void getSysAnnounce() {
		GetInfoThread getSysAnnounceThread = new GetInfoThread("GetGGList",
				"http://203.0.113.1:10018/GetYLNews.asmx", null, null, TYPE_GET_SYSANNOUNCE);
		getSysAnnounceThread.start();
	}

	private void getRecommendSaler() {
		// This fills the same shared parameter lists that getServiceNews uses. The thread gets
		// copies, as getDatas has getServiceNews refill the lists right after.
		makeGetRecommendSalerParams();
		GetInfoThread getRecommednSalerThread = new GetInfoThread(
				"GetJoinApplyList", "http://203.0.113.1:10018/GetJoinApply.asmx",
				new ArrayList<Object>(propertyList), new ArrayList<Object>(valuesList),
				TYPE_GET_RECOMMENDSALER);
		getRecommednSalerThread.start();
	}

	private void getServiceNews() {
		makeGetServiceNewsParams();
		// Passes the shared lists themselves; getServiceNews is the last call in getDatas, so
		// nothing in the shown code refills them while this worker reads them.
		GetInfoThread getServiceNewsThread = new GetInfoThread("GetNews",
				"http://203.0.113.2:10018/GetYLNews.asmx", propertyList, valuesList,
				TYPE_GET_NEWS);
		getServiceNewsThread.start();
	}

	List<Object> propertyList = new ArrayList<Object>();
	List<Object> valuesList = new ArrayList<Object>();

	/**
	 * Property names and values are matched by position: newsTitle takes the category text and
	 * pageIndex takes "1".
	 */
	private void makeGetServiceNewsParams() {
		propertyList.clear();
		valuesList.clear();
		String cateName = "养老服务";
		String intdex = "1";
		propertyList.add("newsTitle");
		propertyList.add("pageIndex");
		valuesList.add(cateName);
		valuesList.add(intdex);
	}

	/**
	 * Asks for page 1 with 3 sellers per page; names and values are paired by position.
	 */
	private void makeGetRecommendSalerParams() {
		propertyList.clear();
		valuesList.clear();
		String pageIndex = "1";
		String pageCount = "3";
		propertyList.add("pageIndex");
		propertyList.add("pageCount");
		valuesList.add(pageIndex);
		valuesList.add(pageCount);
	}

	private void getServiceKind() {
		GetInfoThread getInfoThread = new GetInfoThread("GetServiceType",
				"http://203.0.113.1:10018/GetYLService.asmx", null, null, TYPE_GET_SERVICE_KIND);
		getInfoThread.start();
	}

	/**
	 * Resolves each element to a BannerPic, prefixes Constants.PIC_ADDRESS to its image path and
	 * starts the banner with the full URLs.
	 */
	private void buildBannerPicViewData(JSONArray bannerPicDataArray) {
		try {
			bannerBeanList.clear();
			// Any element that fails to parse ends the whole build in the catch, so the banner is
			// not started for that response.
			for (int i = 0; i < bannerPicDataArray.length(); i++) {
				BannerPic bannerPic = gson.fromJson(
						bannerPicDataArray.getString(i), BannerPic.class);
				bannerBeanList.add(bannerPic.getImgUrl());
			}
			List<String> images = new ArrayList<String>();
			for (String imgUrl : bannerBeanList) {
				images.add(Constants.PIC_ADDRESS + imgUrl);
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
	 * Rebuilds both announcement lists; if an element fails, the entries parsed before it are kept
	 * and the rest are dropped.
	 */
	private void buildSysAnnounceViewData(JSONArray sysAnnounceDataArray) {
		mSysAnnounceDataList.clear();
		mSysAnnounceStringList.clear();
		int i = 0;
		try {
			for (; i < sysAnnounceDataArray.length(); i++) {
				SysAnnounce sysAnnounce = gson.fromJson(
						sysAnnounceDataArray.getString(i), SysAnnounce.class);
				mSysAnnounceDataList.add(sysAnnounce);
				mSysAnnounceStringList.add(sysAnnounce.getTitle());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refills the recommended-seller list in place; on a parse failure the sellers read so far
	 * stay in the list.
	 */
	private void buildRecommendSalerViewData(JSONArray recommendSalerDataJSONArray) {
		mRecommendSalerDatas.clear();
		int i = 0;
		try {
			for (; i < recommendSalerDataJSONArray.length(); i++) {
				SalerInfo salerInfo = gson.fromJson(
						recommendSalerDataJSONArray.getString(i),
						SalerInfo.class);
				mRecommendSalerDatas.add(salerInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * serializeNulls only affects output from toJson; in the shown code this instance is used only
	 * for fromJson.
	 */
	Gson gson = new GsonBuilder().serializeNulls().create();

	/**
	 * Splits items into parents (no parent id) and children, then groups them. For example, A(sid
	 * 1, no parent), B(sid 2, parent 1) and C(sid 3, no parent) give the groups [[A,B],[C]] and
	 * the flat list [A,B,C]. A child whose parent id matches no parent appears in no group.
	 */
	private void buildServiceKindViewData(JSONArray serviceTypeDataJSONArray) {
		try {
			parentAndChildServiceDatas.clear();
			serviceDatas.clear();
			parentServiceDatas.clear();
			childServiceDatas.clear();
			int i = 0;
			for (; i < serviceTypeDataJSONArray.length(); i++) {
				ServiceItem serviceItem = gson.fromJson(serviceTypeDataJSONArray.get(i).toString(), ServiceItem.class);
				// Parents are built with level 1 and children with level 2.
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
					// Children are matched with equals on the parent id, and they keep the order
					// in which they appeared in the response.
					if (childServiceDatas.get(k).getParentId().equals(nowFatherServiceElement.getSid())) {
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

	/**
	 * Created on the main thread with the no-argument constructor, so messages from the timer
	 * thread are handled on the main thread, where setText can touch the view.
	 */
	@SuppressLint("HandlerLeak")
	Handler sysAnnounceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// This wraps to the first title after the last one. For example, with 3 titles,
				// position 2 goes to 0. With no titles loaded, the tick does nothing.
				if (mSysAnnounceStringList.isEmpty()) {
					break;
				}
				// The first tick moves from position 0, so with 3 titles the order shown is 1, 2,
				// 0, 1, and so on; with a single title it stays at 0.
				int afterAddPos = mCurSysAnnouncePos + 1;
				if (afterAddPos >= mSysAnnounceStringList.size()) {
					mCurSysAnnouncePos = 0;
				} else {
					mCurSysAnnouncePos = afterAddPos;
				}
				mSysAnnounceTs.setText(mSysAnnounceStringList
						.get(mCurSysAnnouncePos));
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Handles worker replies on the main thread. Only code 20480 carries data; it is routed by
	 * arg1 to the matching builder and its views.
	 */
	@SuppressLint("HandlerLeak")
	Handler commonHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Every message counts toward completion, including the fail, empty, timeout and
			// parse-error codes. With 5 workers started, the dialog closes on the fifth reply of
			// any kind.
			mNowFinishThreadNum++;
			if (mNowFinishThreadNum == mSameStartThreadNum) {
				dismissProgressDialog();
			}
			switch (msg.what) {
			case 20480:
				Log.e("getData", msg.arg1 + " - " + msg.obj);
				if (msg.arg1 == TYPE_GET_BANNERPIC) {
					JSONArray bannerPicDataArray = (JSONArray) msg.obj;
					Log.e("bannerpicarraysize", bannerPicDataArray.length() + "");
					buildBannerPicViewData(bannerPicDataArray);
				}
				if (msg.arg1 == TYPE_GET_SYSANNOUNCE) {
					JSONArray sysAnnounceDataArray = (JSONArray) msg.obj;
					buildSysAnnounceViewData(sysAnnounceDataArray);
					// The first tick comes 1 s after scheduling, and a tick follows every 4 s
					// after that.
					mSysAnnounceTimer = new Timer();
					mSysAnnounceTimer.schedule(new TimerTask() {

						@Override
						public void run() {

							sysAnnounceHandler.sendEmptyMessage(0);
						}
					}, 1000, 4000);
				}
				if (msg.arg1 == TYPE_GET_RECOMMENDSALER) {
					JSONArray recommendSalerDataJSONArray = (JSONArray) msg.obj;
					buildRecommendSalerViewData(recommendSalerDataJSONArray);
					// A new adapter is built on mRecommendSalerDatas for each response and
					// replaces the list view's adapter.
					mRecommendSalerListAdapter = new RecommendSalerListAdapter(
							mRecommendSalerDatas, NewMarketActivity.this,
							getLayoutInflater());
					mRecommendSalerLv.setAdapter(mRecommendSalerListAdapter);
					Utility.setListViewHeightBasedOnChildren(mRecommendSalerLv);
				}
				if (msg.arg1 == TYPE_GET_SERVICE_KIND) {
					JSONArray serviceTypeDataJSONArray = (JSONArray) msg.obj;
					buildServiceKindViewData(serviceTypeDataJSONArray);
					mServiceKindGridViewAdapter = new ServiceKindGridViewAdapter(
							parentAndChildServiceDatas, NewMarketActivity.this,
							getLayoutInflater());
					mServiceKindGv.setAdapter(mServiceKindGridViewAdapter);
					// A transparent selector removes the grid's default highlight on item press.
					mServiceKindGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
				}
				if (msg.arg1 == TYPE_GET_NEWS) {
					JSONArray newsDataArray = (JSONArray) msg.obj;
					List<News> newsDatas = new ArrayList<News>();
					// Each news item is parsed in its own try block, so one bad item is skipped
					// while the rest are kept.
					for (int i = 0; i < newsDataArray.length(); i++) {
						try {
							JSONObject newsDataObject = newsDataArray
									.getJSONObject(i);
							News news = new News();
							news.setTitle(newsDataObject.getString("Title"));
							news.setSource(newsDataObject.getString("Source"));
							news.setLbmc(newsDataObject.getString("Lbmc"));
							news.setID(newsDataObject.getString("ID"));
							news.setFbdate(newsDataObject.getString("Fbdate"));
							news.setContent(newsDataObject.getString("Content"));
							Log.i("news " + i, news.toString());
							newsDatas.add(news);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The adapter is created on the first response; later responses only notify
					// the existing adapter.
					if (newsListAdapter == null) {
						newsListAdapter = new NewsListAdapter(
								NewMarketActivity.this, newsDatas,
								getLayoutInflater());
					} else {
						newsListAdapter.notifyDataSetChanged();
					}
				}
				break;
			
			default:
				break;
			}
		}
	};

	/**
	 * All clicks are ignored while there is no network. Collect and order require a login;
	 * otherwise a toast is shown and the login screen is opened.
	 */
	@Override
	public void onClick(View v) {
		if (NetworkUtils.isNetworkAvailable(NewMarketActivity.this, false)) {
			switch (v.getId()) {
			case R.id.titlebarsearchbtn:
				startActivity(new Intent(NewMarketActivity.this,
						SearchActivity.class));
				break;
			case R.id.mycollectbtn:
				if (checkHasLogin()) {
					startActivity(new Intent(NewMarketActivity.this,
							MyCollectActivity.class));
				} else {
					showToast("您还没有登录，请先登录");
					startActivity(new Intent(NewMarketActivity.this,
							ActivityLoginNew.class));
				}
				break;
			case R.id.myorderbtn:
				if (checkHasLogin()) {
					startActivity(new Intent(NewMarketActivity.this,
							OrderManageActivity.class));
				} else {
					showToast("您还没有登录，请先登录");
					startActivity(new Intent(NewMarketActivity.this,
							ActivityLoginNew.class));
				}
				break;
			// These branches require the activity to be hosted with a HomeActivity as its parent;
			// the cast fails otherwise.
			case R.id.servicekindbtn:
				((HomeActivity) getParent())
						.switchActivity(R.id.home_tab_servicekind);
				break;
			case R.id.mycartbtn:
				((HomeActivity) getParent()).switchActivity(R.id.home_tab_cart);
				break;
			case R.id.titlebarrightbtn:
				((HomeActivity) getParent()).switchActivity(R.id.home_tab_cart);
				break;
			}
		}
	}

	private void registerNetWokrListenReceiver() {
		// Listens for the system connectivity-change broadcast, which the receiver below handles.
		IntentFilter filter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		mNetStateListenReceiver = new ConnectionChangeReceiver();
		registerReceiver(mNetStateListenReceiver, filter);
	}

	private void unregisterNetWokrListenReceiver() {
		unregisterReceiver(mNetStateListenReceiver);
	}

	/**
	 * Runs on the main thread for each connectivity change and toggles the layouts, starting the
	 * first load if none has run yet.
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Index 0 is ConnectivityManager.TYPE_MOBILE and index 1 is TYPE_WIFI.
			NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(0);
			NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(1);
			// The device counts as offline only when neither mobile nor Wi-Fi is connected.
			if ((mobNetInfo == null || !mobNetInfo.isConnected()) && !wifiNetInfo.isConnected()) {
				mNetNotConnectShowLayout.setVisibility(View.VISIBLE);
				mNormalContentShowLayout.setVisibility(View.GONE);
			} else {
				if (!hasGetData) {
					initData();
				} else {
					mNetNotConnectShowLayout.setVisibility(View.GONE);
					mNormalContentShowLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Opens the system's wireless settings from the offline tip so the user can turn on a
	 * connection.
	 */
	class NetWorkTipTextViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.netnotconnecttiptv:
				Intent intent;
				// Above API level 10 the public settings action is used; older versions start the
				// settings app's wireless screen by its component name.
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
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * Each instance makes one SOAP call and posts one message at most. Parsing errors and
	 * unknown results are printed or reported with the parse error message.
	 */
	private class GetInfoThread extends Thread {
		private String method;
		private String url;
		private List<Object> propertyList;
		private List<Object> valueList;
		private int dataType;

		/**
		 * Stores the list references it is given; callers that refill shared lists afterwards must
		 * pass copies.
		 */
		public GetInfoThread(String method, String url,
				List<Object> propertyList, List<Object> valueList, int dataType) {
			this.method = method;
			this.url = url;
			this.propertyList = propertyList;
			this.valueList = valueList;
			this.dataType = dataType;
		}

		@Override
		public void run() {
			// A blocking network call, which is why it runs on this worker rather than the main
			// thread.
			String response = SoapUtil.soapToServer(method, url, propertyList,
					valueList);
			Log.e("response", response);
			try {
				JSONObject responseJsonObject = new JSONObject(response);
				// Maps the "result" field to a message: "success" posts 20480 with the data array
				// and the request type, "fail" posts 24576, "empty" posts 24832 and "timeout"
				// posts 25088, and any other value posts 25344. Each branch posts exactly one
				// message.
				if (responseJsonObject.getString("result").equals("success")) {
					JSONArray dataArray = responseJsonObject
							.getJSONArray("data");
					Message msg = new Message();
					msg.what = 20480;
					msg.arg1 = dataType;
					msg.obj = dataArray;
					commonHandler.sendMessage(msg);
				} else if (responseJsonObject.getString("result").equals("fail")) {
					// Stored before the message is sent, so a handler reading mTip on receiving
					// 24576 sees this response's tip.
					mTip = responseJsonObject.getString("tips");
					commonHandler.sendEmptyMessage(24576);
				} else if (responseJsonObject.getString("result").equals("empty")) {
					commonHandler.sendEmptyMessage(24832);
				} else if (responseJsonObject.getString("result").equals("timeout")) {
					commonHandler.sendEmptyMessage(25088);
				} else if (responseJsonObject.getString("result").equals(
						"xmlparseerror")) {
					commonHandler.sendEmptyMessage(25344);
				} else {
					commonHandler.sendEmptyMessage(25344);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				commonHandler.sendEmptyMessage(25344);
			}
		}
	}

}
