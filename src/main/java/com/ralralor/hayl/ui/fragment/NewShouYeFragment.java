/*
 * Builds the home tab from four web service calls: banner images, system announcements,
 * recommended sellers and service kinds. getDatas starts one GetInfoThread per call, and each
 * thread posts its parsed "data" array to commonHandler on the main thread. The handler picks a
 * build method by the message's arg1 tag, fills the matching list, and then attaches an adapter.
 * Announcements also start a Timer that asks sysAnnounceHandler to rotate the TextSwitcher every
 * four seconds. onDestroyView stops that timer and drops its pending ticks.
 */
package com.ralralor.hayl.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ralralor.hayl.adapter.ImageAdapter;
import com.ralralor.hayl.adapter.RecommendSalerListAdapter;
import com.ralralor.hayl.adapter.ServiceKindGridViewAdapter;
import com.ralralor.hayl.entity.BannerPic;
import com.ralralor.hayl.entity.SalerInfo;
import com.ralralor.hayl.entity.ServiceElement;
import com.ralralor.hayl.entity.ServiceItem;
import com.ralralor.hayl.entity.SysAnnounce;
import com.ralralor.hayl.ui.base.BaseFragment;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.hayl.util.Utility;
import com.ralralor.hayl.widget.MyGridView;
import com.ralralor.hayl.widget.NoScrollListView;
import com.ralralor.hayl.widget.ViewFlow;
import com.ralralor.haylandroidclient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewShouYeFragment extends BaseFragment {

	private String mTip;
	private List<String> mBannerPics = new ArrayList<String>();
	private ViewFlow adsViewFlow;
	private ImageAdapter mViewFolwImageAdapter;
	private NoScrollListView mRecommendSalerTv;
	private RecommendSalerListAdapter mRecommendSalerListAdapter;
	private List<SalerInfo> mRecommendSalerDatas = new ArrayList<SalerInfo>();
	private ServiceKindGridViewAdapter mServiceKindGridViewAdapter;
	private MyGridView mServiceKindGv;
	private List<ServiceElement> ShowchildServiceDatas = new ArrayList<ServiceElement>();
	private List<ServiceElement> oneKindServiceData = new ArrayList<ServiceElement>();
	/**
	 * One inner list per parent service kind, holding the parent first and then its children; this
	 * is the list the grid adapter shows.
	 */
	private List<List<ServiceElement>> parentAndChildServiceDatas = new ArrayList<List<ServiceElement>>();
	/**
	 * The same elements as parentAndChildServiceDatas, flattened into one list in group order.
	 */
	private List<ServiceElement> serviceDatas = new ArrayList<ServiceElement>();
	private List<ServiceElement> parentServiceDatas = new ArrayList<ServiceElement>();
	private List<ServiceElement> childServiceDatas = new ArrayList<ServiceElement>();
	/**
	 * Kept parallel to mSysAnnounceStringList: buildSysAnnounceViewData appends to both in the
	 * same step, so one index points to the same announcement in each.
	 */
	private List<SysAnnounce> mSysAnnounceDataList = new ArrayList<SysAnnounce>();
	private List<String> mSysAnnounceStringList = new ArrayList<String>();
	/**
	 * Read by the click listener and advanced by sysAnnounceHandler, so the detail screen that
	 * opens matches the title on screen.
	 */
	int mCurSysAnnouncePos = 0;
	private TextSwitcher mSysAnnounceTs;
	private Timer mSysAnnounceTimer;
	/**
	 * Parallel lists of SOAP parameter names and values, matched by index. They are rebuilt before
	 * each request that needs them, and the thread keeps these same list objects.
	 */
	List<Object> propertyList = new ArrayList<Object>();
	List<Object> valuesList = new ArrayList<Object>();

	/**
	 * Tags copied into Message.arg1 so commonHandler can tell which request a result came from.
	 */
	private int TYPE_GET_BANNERPIC = 1;
	private int TYPE_GET_RECOMMENDSALER = 2;
	private int TYPE_GET_SERVICE_KIND = 3;
	private int TYPE_GET_SYSANNOUNCE = 4;

	/**
	 * One parser shared by every build method to turn each JSON array element into an entity.
	 */
	Gson gson = new GsonBuilder().serializeNulls().create();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_shouye, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);
		Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_top);
		// Its view factory is not set here; it is set only when announcements arrive, in
		// commonHandler.
		mSysAnnounceTs = (TextSwitcher) view.findViewById(R.id.sysannouncets);
		mSysAnnounceTs.setInAnimation(in);
		mSysAnnounceTs.setOutAnimation(out);
		mSysAnnounceTs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before any announcements load there is nothing to open, and
				// get(mCurSysAnnouncePos) would throw on the empty list.
				if (mSysAnnounceDataList.isEmpty()) {
					return;
				}
				Intent toAnnounceDetailIntent = new Intent(getActivity(), SysAnnounceDetailActivity.class);
				toAnnounceDetailIntent.putExtra("announceid",
						mSysAnnounceDataList.get(mCurSysAnnouncePos).getId());
				startActivity(toAnnounceDetailIntent);
			}
		});
		mRecommendSalerTv = (NoScrollListView) view.findViewById(R.id.recommendsalerlv);
		mServiceKindGv = (MyGridView) view.findViewById(R.id.servicekindgv);
		// The views must be looked up first, because the handlers that receive the results write
		// into them.
		getDatas();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mSysAnnounceTimer != null) {
			mSysAnnounceTimer.cancel();
			mSysAnnounceTimer = null;
		}
		// Removes any tick the timer already queued, so no message reaches the switcher after its
		// view is gone.
		sysAnnounceHandler.removeMessages(0);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			Log.i("newshouye", "UserVisible");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("newshouye", "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("newshouye", "onresume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("newshouye", "onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("newshouye", "onStop");
	}

	@Override
	public String getFragmentName() {
		return null;
	}

	/**
	 * All four requests run at once, and their results may arrive in any order. Each result is
	 * handled on its own, so no section waits for another.
	 */
	private void getDatas() {
		getBannerPics();
		getSysAnnounce();
		getRecommendSaler();
		getServiceKind();
	}

	private void getBannerPics() {
		GetInfoThread getBannerPicsThread = new GetInfoThread("GetNewsImgs",
				"http://203.0.113.10:10018/GetYLNews.asmx", null, null, TYPE_GET_BANNERPIC);
		getBannerPicsThread.start();
	}

	private void getSysAnnounce() {
		GetInfoThread getSysAnnounceThread = new GetInfoThread("GetGGList",
				"http://203.0.113.10:10018/GetYLNews.asmx", null, null, TYPE_GET_SYSANNOUNCE);
		getSysAnnounceThread.start();
	}

	private void getRecommendSaler() {
		// This must run before the thread is built, because the thread keeps references to the
		// shared lists rather than copies.
		makeGetRecommendSalerParams();
		GetInfoThread getRecommednSalerThread = new GetInfoThread("GetJoinApplyList",
				"http://203.0.113.10:10018/GetJoinApply.asmx", propertyList, valuesList, TYPE_GET_RECOMMENDSALER);
		getRecommednSalerThread.start();
	}

	/**
	 * Asks for page 1 with a page size of 3. Clearing first drops any values left from an earlier
	 * call.
	 */
	private void makeGetRecommendSalerParams() {
		propertyList.clear();
		valuesList.clear();
		propertyList.add("pageIndex");
		propertyList.add("pageCount");
		valuesList.add("1");
		valuesList.add("3");
	}

	private void getServiceKind() {
		GetInfoThread getInfoThread = new GetInfoThread("GetServiceType",
				"http://203.0.113.10:10018/GetYLService.asmx", null, null, TYPE_GET_SERVICE_KIND);
		getInfoThread.start();
	}

	/**
	 * Runs one blocking SOAP call off the main thread and turns the JSON reply into a handler
	 * message. The property and value lists may be null for methods that take no parameters.
	 */
	private class GetInfoThread extends Thread {
		private String method;
		private String url;
		private List<Object> propertyList;
		private List<Object> valueList;
		private int dataType;

		public GetInfoThread(String method, String url, List<Object> propertyList, List<Object> valueList,
				int dataType) {
			super();
			this.method = method;
			this.url = url;
			this.propertyList = propertyList;
			this.valueList = valueList;
			this.dataType = dataType;
		}

		@Override
		public void run() {
			String response = SoapUtil.soapToServer(method, url, propertyList, valueList);
			if (dataType == TYPE_GET_BANNERPIC) {
				Log.e("bannerpicresponse", response);
			}
			if (dataType == TYPE_GET_SYSANNOUNCE) {
				Log.e("sysannounceresponse", response);
			}
			try {
				JSONObject responseJsonObject = new JSONObject(response);
				// The "result" field picks the branch. Only "success" carries data, and it is
				// forwarded with what=20480 and the request's tag in arg1.
				if (responseJsonObject.getString("result").equals("success")) {
					JSONArray dataArray = responseJsonObject.getJSONArray("data");
					Message msg = new Message();
					msg.what = 20480;
					msg.arg1 = dataType;
					msg.obj = dataArray;
					commonHandler.sendMessage(msg);
				} else if (responseJsonObject.getString("result").equals("fail")) {
					// Written on this worker thread and read by the main thread.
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

	// Cycles the announcement switcher to the next title, wrapping around at the end
	Handler sysAnnounceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mSysAnnounceStringList.isEmpty()) {
					break;
				}
				// With three titles and the position at 2, afterAddPos is 3, which is at least
				// size 3, so the position wraps to 0. The sequence runs 0→1→2→0.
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

	/**
	 * Runs on the thread that created the fragment and receives what=20480 results from every
	 * GetInfoThread. It fills lists and views on that thread because the workers cannot touch
	 * views.
	 */
	Handler commonHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 20480:
				// The reply can arrive after the fragment has detached. Without this check,
				// building adapters and reading resources would need an activity that no longer
				// exists.
				if (getActivity() == null) {
					break;
				}
				if (msg.arg1 == TYPE_GET_BANNERPIC) {
					JSONArray bannerPicDataArray = (JSONArray) msg.obj;
					buildBannerPicViewData(bannerPicDataArray);
					mViewFolwImageAdapter = new ImageAdapter(getActivity(), mBannerPics);
					if (adsViewFlow != null) {
						adsViewFlow.setAdapter(mViewFolwImageAdapter);
					}
				}
				if (msg.arg1 == TYPE_GET_SYSANNOUNCE) {
					JSONArray sysAnnounceDataArray = (JSONArray) msg.obj;
					buildSysAnnounceViewData(sysAnnounceDataArray);
					// The switcher builds its child TextViews with this factory; each is
					// single-line and ellipsized at the end.
					mSysAnnounceTs.setFactory(new ViewSwitcher.ViewFactory() {

						@Override
						public View makeView() {
							TextView tv = new TextView(getActivity());
							tv.setTextSize(16);
							tv.setSingleLine(true);
							tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
							tv.setEllipsize(TextUtils.TruncateAt.END);
							tv.setEms(20);
							tv.setTextColor(getResources().getColor(R.color.titleblue));
							return tv;
						}
					});
					// Cancelling any earlier timer keeps only one rotation running if
					// announcements load more than once.
					if (mSysAnnounceTimer != null) {
						mSysAnnounceTimer.cancel();
					}
					mSysAnnounceTimer = new Timer();
					// The first tick comes after 1000 ms, then one every 4000 ms. The TimerTask
					// runs on the timer's own thread, so it only posts message 0 and leaves the
					// view work to sysAnnounceHandler.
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
					mRecommendSalerListAdapter = new RecommendSalerListAdapter(mRecommendSalerDatas,
							getActivity(), getActivity().getLayoutInflater());
					mRecommendSalerTv.setAdapter(mRecommendSalerListAdapter);
					Utility.setListViewHeightBasedOnChildren(mRecommendSalerTv);
				}
				if (msg.arg1 == TYPE_GET_SERVICE_KIND) {
					JSONArray serviceTypeDataJSONArray = (JSONArray) msg.obj;
					buildServiceKindViewData(serviceTypeDataJSONArray);
					mServiceKindGridViewAdapter = new ServiceKindGridViewAdapter(parentAndChildServiceDatas,
							getActivity(), getActivity().getLayoutInflater());
					mServiceKindGv.setAdapter(mServiceKindGridViewAdapter);
					// A color of 0 is fully transparent, so the grid shows no press or selection
					// highlight.
					mServiceKindGv.setSelector(new ColorDrawable(0));
				}
				break;
			}
		}
	};

	/**
	 * Appends each element's image URL in response order. An element that fails to parse stops the
	 * loop, but URLs added before it are kept.
	 */
	private void buildBannerPicViewData(JSONArray bannerPicDataArray) {
		try {
			for (int i = 0; i < bannerPicDataArray.length(); i++) {
				BannerPic bannerPic = gson.fromJson(bannerPicDataArray.getString(i), BannerPic.class);
				mBannerPics.add(bannerPic.getImgUrl());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void buildSysAnnounceViewData(JSONArray sysAnnounceDataArray) {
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

	private void buildRecommendSalerViewData(JSONArray recommendSalerDataJSONArray) {
		try {
			for (int i = 0; i < recommendSalerDataJSONArray.length(); i++) {
				SalerInfo salerInfo = gson.fromJson(recommendSalerDataJSONArray.getString(i), SalerInfo.class);
				mRecommendSalerDatas.add(salerInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Splits service types into parents and children, then groups each parent with its children
	private void buildServiceKindViewData(JSONArray serviceTypeDataJSONArray) {
		try {
			// Clearing all four lists first makes a repeat call rebuild them instead of appending
			// to the old groups.
			parentAndChildServiceDatas.clear();
			serviceDatas.clear();
			parentServiceDatas.clear();
			childServiceDatas.clear();
			for (int i = 0; i < serviceTypeDataJSONArray.length(); i++) {
				ServiceItem serviceItem = gson.fromJson(serviceTypeDataJSONArray.get(i).toString(),
						ServiceItem.class);
				// A null parentId marks a top-level kind, built with level 1. Any other value
				// marks a child, built with level 2.
				if (serviceItem.getParentId() == null) {
					ServiceElement serviceElement = new ServiceElement(serviceItem.getSId(),
							serviceItem.getTypeName(), serviceItem.getParentId(),
							1);
					Log.i("fatherelement", serviceElement.toString());
					parentServiceDatas.add(serviceElement);
				} else if (serviceItem.getParentId() != null) {
					ServiceElement serviceElement = new ServiceElement(serviceItem.getSId(),
							serviceItem.getTypeName(), serviceItem.getParentId(),
							2);
					Log.i("childelement", serviceElement.toString());
					childServiceDatas.add(serviceElement);
				}
			}

			// Example: parents A (sid 1) and B (sid 2), with children c→1, d→2 and e→1 in that
			// order, give the groups [A,c,e] and [B,d]. serviceDatas then becomes A,c,e,B,d. A
			// child whose parentId matches no parent appears in no group.
			for (int j = 0; j < parentServiceDatas.size(); j++) {
				ServiceElement nowFatherServiceElement = parentServiceDatas.get(j);
				List<ServiceElement> oneKindServiceList = new ArrayList<ServiceElement>();
				oneKindServiceList.add(nowFatherServiceElement);
				for (int k = 0; k < childServiceDatas.size(); k++) {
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
}
