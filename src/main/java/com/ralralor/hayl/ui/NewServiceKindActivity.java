/*
 * Loads the service categories from a SOAP service on a worker thread and shows them as two linked
 * lists: top-level categories on the left and the children of the selected one on the right.
 * onCreate binds views, then initData starts getData, whose serviceTypeRunnable refills the shared
 * lists and posts a message that serviceHandler handles on the main thread by creating or
 * refreshing the adapters. The adapters hold parentServiceDatas and ShowchildServiceDatas
 * themselves, so those lists are cleared and refilled in place rather than replaced. Tapping a
 * child opens NewGoodsChooseActivity with its whole group. ConnectionChangeReceiver swaps between
 * the content and offline layouts and starts the first load once a network appears.
 */
package com.ralralor.hayl.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralor.hayl.adapter.ServiceChildListAdapter;
import com.ralralor.hayl.adapter.ServiceFatherListAdapter;
import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.entity.ServiceElement;
import com.ralralor.hayl.entity.ServiceItem;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.NetWorkTipTextViewClickListener;
import com.ralralor.hayl.util.NetworkUtils;
import com.ralralor.hayl.util.PingYinUtil;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.haylandroidclient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewServiceKindActivity extends BaseActivity implements View.OnClickListener {
	private Button mTitleBarTitleBackBtn;// 标题栏的返回按钮即是标题
	private ImageButton mTitleBarSearchBtn;// 标题栏搜索按钮
	private ImageButton mTitleBarRightBtn;
	//分类
	private ListView mServicefatherlv,mServicechildlv;
	
	/**
	 * One inner list per top-level category, in response order: index 0 is the parent and the rest
	 * are its children.
	 */
	private List<List<ServiceElement>> parentAndChildServiceDatas=new ArrayList<List<ServiceElement>>();//id-父-子
	/**
	 * Children of the selected group without the parent at index 0; the child adapter renders this
	 * exact list instance.
	 */
	private List<ServiceElement> ShowchildServiceDatas=new ArrayList<ServiceElement>();//当前要展示出来的子数据
	/**
	 * The selected group, reassigned on every selection rather than mutated, and sent whole to the
	 * goods screen.
	 */
	private List<ServiceElement> oneKindServiceDatas=new ArrayList<ServiceElement>();//用来接收传送的
	private List<ServiceElement> serviceDatas=new ArrayList<ServiceElement>();
	private List<ServiceElement> parentServiceDatas=new ArrayList<ServiceElement>();
	private List<ServiceElement> childServiceDatas=new ArrayList<ServiceElement>();

	private boolean firstCreate=true;
	private boolean firstShow=true;

	private ServiceFatherListAdapter mFatherServiceListAdapter;
	private ServiceChildListAdapter mChildServiceListAdapter;
	

	
	private String mTip;
	
	private LinearLayout mNormalContentShowLayout;
	private RelativeLayout mNetNotConnectShowLayout;
	private TextView mNetWorkNotConnectTipTv;

	private ConnectionChangeReceiver mNetStateListenReceiver;
	
	private RelativeLayout mSearchlayout;
	private EditText mSearchet;
	private ImageView mSearchiv;
	private Button mSearchbtn;
	private ImageButton mDeletekeywordbtn;
	
	private String mSearchWord;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BaseApplication.getInstance().addActivity(this);// 这个是用于管理Activity

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_market_new);
		
		findViewById();
		initView();
		initData();
		registerNetWokrListenReceiver();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterNetWokrListenReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void getDataFromLastActivity() {

	}

	@Override
	protected void findViewById() {
		mNetNotConnectShowLayout=(RelativeLayout)findViewById(R.id.netnotconnectshowlayout);
		mNetWorkNotConnectTipTv=(TextView)findViewById(R.id.netnotconnecttiptv);
		
		mNormalContentShowLayout=(LinearLayout)findViewById(R.id.normalcontentshowlayout);
		
		mTitleBarTitleBackBtn = (Button) findViewById(R.id.titlebartitlebackbtn);
		mTitleBarSearchBtn = (ImageButton) findViewById(R.id.titlebarsearchbtn);
		mTitleBarRightBtn= (ImageButton) findViewById(R.id.titlebarrightbtn);
		
		
		mServicefatherlv=(ListView) findViewById(R.id.servicefatherlv);
		mServicechildlv=(ListView) findViewById(R.id.servicechildlv);
		mServicechildlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				/**
				 * 点击服务分类进入服务商品界面
				 * */
				for (int i = 0; i < oneKindServiceDatas.size(); i++) {
					Log.i("choose selected childs:"+i, oneKindServiceDatas.get(i).getTypeName());
				}
				
				Log.i("selected servicename:", ShowchildServiceDatas.get(position).getTypeName());
				Intent toNewGoodsChooseIntent=new Intent(NewServiceKindActivity.this,NewGoodsChooseActivity.class);
				
				// The cast selects the Serializable overload of putExtra, because List itself is
				// not Serializable.
				toNewGoodsChooseIntent.putExtra("onekindserviceelement", (Serializable)oneKindServiceDatas);
				toNewGoodsChooseIntent.putExtra("nowchooseservicekindid", ShowchildServiceDatas.get(position).getSid());
				toNewGoodsChooseIntent.putExtra("isparenttype", "0");
				// The group keeps its parent at index 0, so the child at list position 0 is at
				// index 1 in oneKindServiceDatas.
				toNewGoodsChooseIntent.putExtra("serviceposition", position+1);
				startActivity(toNewGoodsChooseIntent);
			}
		});
	}

	@Override
	protected void initView() {
		mTitleBarTitleBackBtn.setCompoundDrawables(null, null, null, null);
		mTitleBarTitleBackBtn.setText(getResources().getString(R.string.servicekind));
		mTitleBarSearchBtn.setOnClickListener(this);
		mTitleBarRightBtn.setOnClickListener(this);
		
		mNetWorkNotConnectTipTv.setOnClickListener(new NetWorkTipTextViewClickListener(this));
	}
	
	/**
	 * Set before the first load starts so the connectivity receiver does not start a second one.
	 */
	private boolean hasGetData=false;
	
	/**
	 * Offline, only the no-network layout is shown and nothing loads until
	 * ConnectionChangeReceiver sees a connection.
	 */
	private void initData(){
		if(NetworkUtils.isNetworkAvailable(this, false)){
			mNetNotConnectShowLayout.setVisibility(View.GONE);
			mNormalContentShowLayout.setVisibility(View.VISIBLE);

			hasGetData=true;
			getData(true);
		}else{
			mNetNotConnectShowLayout.setVisibility(View.VISIBLE);
			mNormalContentShowLayout.setVisibility(View.GONE);
		}
	}
	
	//获取分类信息
	public void getData(boolean isshwoprogressbar) {
		if(NetworkUtils.isNetworkAvailable(this, true)){
			if(isshwoprogressbar){
				showProgressDialog();
			}
			new Thread(serviceTypeRunnable).start();
		}
	}

	/**
	 * Runs on the main thread, so adapters and views are only touched here, after the worker
	 * thread has finished writing the lists. Codes with no case only dismiss the dialog.
	 */
	Handler serviceHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 20480:
				if(mFatherServiceListAdapter==null){
					// The adapter is built once over parentServiceDatas; later loads refill that
					// list and call notifyDataSetChanged.
					mFatherServiceListAdapter=new ServiceFatherListAdapter(parentServiceDatas, NewServiceKindActivity.this, getLayoutInflater());
					mServicefatherlv.setAdapter(mFatherServiceListAdapter);
					
					mServicefatherlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// Picking a parent highlights it, scrolls it to the top and copies its
							// children, skipping index 0, into the list the new child adapter
							// shows.
							mFatherServiceListAdapter.changeSelected(position);
							mServicefatherlv.smoothScrollToPositionFromTop(position, 0, 100);
							oneKindServiceDatas=parentAndChildServiceDatas.get(position);
							ShowchildServiceDatas.clear();
							for (int i = 0; i < oneKindServiceDatas.size(); i++) {
								if(i!=0){
									ShowchildServiceDatas.add(oneKindServiceDatas.get(i));
								}
							}
							mChildServiceListAdapter=new ServiceChildListAdapter(ShowchildServiceDatas, NewServiceKindActivity.this, getLayoutInflater());
							mServicechildlv.setAdapter(mChildServiceListAdapter);
						}
					});
					
				}else{
					mFatherServiceListAdapter.notifyDataSetChanged();
				}
				// After every load the first group is shown, whatever was selected before. With
				// no top-level category the child list is left empty.
				oneKindServiceDatas=parentAndChildServiceDatas.isEmpty()?new ArrayList<ServiceElement>():parentAndChildServiceDatas.get(0);
				ShowchildServiceDatas.clear();
				// Index 0 is the parent itself, so it is skipped: a group [A, c, e] shows [c, e].
				for (int i = 0; i < oneKindServiceDatas.size(); i++) {
					if(i!=0){
						ShowchildServiceDatas.add(oneKindServiceDatas.get(i));
					}
				}
				if(mChildServiceListAdapter==null){
					mChildServiceListAdapter=new ServiceChildListAdapter(ShowchildServiceDatas, NewServiceKindActivity.this, getLayoutInflater());
					mServicechildlv.setAdapter(mChildServiceListAdapter);
				}else{
					mChildServiceListAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};
	

	Gson gson = new GsonBuilder().serializeNulls().create();
	/**
	 * 获取服务分类
	 */
	Runnable serviceTypeRunnable = new Runnable() {
		@Override
		public void run() {
			
			// Blocking network call; it must stay on this worker thread and never run on the main
			// thread.
			String serviceTypeResponse = SoapUtil.soapToServer("GetServiceType", "http://203.0.113.10:10018/GetYLService.asmx", null, null);
			try {
				JSONObject serviceTypeJSONObject = new JSONObject(serviceTypeResponse);
				if (serviceTypeJSONObject.get("result").equals("success")) {
					JSONArray serviceTypeDataJSONArray = serviceTypeJSONObject
							.getJSONArray("data");
					
					// All four lists are cleared before being refilled, so a reload replaces the
					// old data instead of appending to it.
					parentAndChildServiceDatas.clear();
					serviceDatas.clear();
					parentServiceDatas.clear();//清空原来存在的数据
					childServiceDatas.clear();
					
					for (int i = 0; i < serviceTypeDataJSONArray.length(); i++) {
						ServiceItem serviceItem = gson.fromJson(
								serviceTypeDataJSONArray.get(i).toString(),
								ServiceItem.class);//服务分类
						// A null parent id marks a top-level category (level 1); any other value
						// marks a child (level 2).
						if(serviceItem.getParentId()==null){//没有父id,就是一级服务分类,即为父分类
							ServiceElement serviceElement=new ServiceElement(serviceItem.getSId(), serviceItem.getTypeName(), serviceItem.getParentId(),1);
							Log.i("fatherelement", serviceElement.toString());
							parentServiceDatas.add(serviceElement);
						}else if(serviceItem.getParentId()!=null){//有父分类,即为二级分类,即为子分类
							ServiceElement serviceElement=new ServiceElement(serviceItem.getSId(), serviceItem.getTypeName(), serviceItem.getParentId(),2);

							Log.i("childelement", serviceElement.toString());
							childServiceDatas.add(serviceElement);
						}
					}
					
					// Children are grouped by comparing their parent id with each parent's sid
					// using equals; a child whose parent id matches no parent ends up in no group.
					// Example: parents A(sid 1) and B(sid 2) and children c(1), d(2), e(1) give
					// groups [A, c, e] and [B, d], and serviceDatas [A, c, e, B, d].
					for (int i = 0; i < parentServiceDatas.size(); i++) {
						ServiceElement nowFatherServiceElement=parentServiceDatas.get(i);
						List<ServiceElement> oneKindServiceList=new ArrayList<ServiceElement>();
						oneKindServiceList.add(nowFatherServiceElement);
						for (int j = 0; j < childServiceDatas.size(); j++) {
							if(childServiceDatas.get(j).getParentId().equals(nowFatherServiceElement.getSid())){
								oneKindServiceList.add(childServiceDatas.get(j));
							}
						}
						parentAndChildServiceDatas.add(oneKindServiceList);
						serviceDatas.addAll(oneKindServiceList);
					}
					
					/**
					 * 	parentdatas:[id-父-父/id-父-父/id-父-父]
					 *  servicedatas:[id-父-父/id-父-父/id-父-父/id-父-子/id-父-子/id-父-子/id-父-子]
					 *  parentandchild:一个二维数组，在循环网络数据下面。主要用于父分类点击的点击的展示位置。每个一维数组中。
					 *  第一个是一级分类，后面是这个一级分类下的所有二级分类。长度不固定。
					 * */
					serviceHandler.sendEmptyMessage(20480);
				}else if(serviceTypeJSONObject.get("result").equals("fail")){
					// The server's tip text is stored before the message is posted so it is set by
					// the time the handler runs.
					mTip=serviceTypeJSONObject.getString("tips");
					serviceHandler.sendEmptyMessage(24576);
				}
			} catch (JSONException e) {
				// A parse error is reported like a server-side failure, so handleMessage still
				// runs for this load.
				e.printStackTrace();
				serviceHandler.sendEmptyMessage(24576);
			}
		}
	};

	/**
	 * Blanks are removed from the search word first. A Chinese word matches when the category name
	 * contains it; any other word matches on containment or on matching initial letters.
	 */
	private boolean isTheSearchWordMath(ServiceElement serviceElement,String searchWord){
		boolean result=false;
		searchWord=PingYinUtil.replaceBlank(searchWord);
		if(PingYinUtil.isChineseChar(searchWord)){//是汉字的时候
			if(PingYinUtil.hasTheChineseWord(serviceElement.getTypeName(), searchWord)){//符合的情况是服务分类的名字中包含搜索词
				result=true;
			}
		}else{//英文，包含或是首字母相同都可以
			if(PingYinUtil.hasTheEnglishWord(serviceElement.getTypeName(), searchWord)){
				result=true;
			}else if(PingYinUtil.isTheHeadWordMatches(serviceElement.getTypeName(), searchWord)){
				result=true;
			}
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarsearchbtn:
			//服务搜索
			Intent serviceGoodSearchIntent=new Intent(this,SearchActivity.class);
			startActivity(serviceGoodSearchIntent);
			break;
		case R.id.titlebarrightbtn:
			//右侧按钮，进入首页的商城页
			Intent toHomePageIntent=new Intent(this,HomeActivity.class);
			// The extra tells HomeActivity which tab to open.
			toHomePageIntent.putExtra("hometabid", R.id.home_tab_market);
			startActivity(toHomePageIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as long
	 * as the activity.
	 */
	private void registerNetWokrListenReceiver(){
		IntentFilter filter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		mNetStateListenReceiver=new ConnectionChangeReceiver();
		registerReceiver(mNetStateListenReceiver, filter);
	}

	private void unregisterNetWokrListenReceiver() {
		unregisterReceiver(mNetStateListenReceiver);
	}

	/**
	 * Registered without a handler, so onReceive runs on the main thread and may change visibility
	 * directly.
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// The device counts as offline when mobile data is missing or not connected and wifi
			// is not connected either.
			if ((mobNetInfo == null || !mobNetInfo.isConnected()) && !wifiNetInfo.isConnected()) {
				mNetNotConnectShowLayout.setVisibility(View.VISIBLE);
				mNormalContentShowLayout.setVisibility(View.GONE);
			} else {
				// On reconnect a load starts only if none has been started yet; otherwise the
				// existing content is shown again.
				if(!hasGetData){
					initData();
				}else{
					mNetNotConnectShowLayout.setVisibility(View.GONE);
					mNormalContentShowLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
