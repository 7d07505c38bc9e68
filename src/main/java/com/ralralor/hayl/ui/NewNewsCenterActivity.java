/*
 * Shows a grid of news category buttons. A tap only goes ahead when
 * NetworkUtils.isNetworkAvailable reports a network. It then opens NewsListTestActivity or
 * NewsTypeActivity with a "newskind" extra taken from a string resource, or opens MapActivity for
 * the map button. onCreate inflates the layout, registers a ConnectionChangeReceiver, and then
 * binds views and listeners; onDestroy unregisters that receiver. The receiver shows or hides a
 * tip text view depending on whether a mobile or Wi-Fi network is connected, and tapping the tip
 * opens the system wireless settings.
 */
package com.ralralor.hayl.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralralor.hayl.activity.MapActivity;
import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.NetworkUtils;
import com.ralralor.haylandroidclient.R;

public class NewNewsCenterActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Created in registerNetWokrListenReceiver; this same instance must be handed to
	 * unregisterReceiver in onDestroy.
	 */
	private ConnectionChangeReceiver mNetStateListenReceiver;
	private TextView mNetWorkNotConnectTipTv;
	private Button mTitlebartitlebackbtn;
	private Button mTitlebarrighteditbtn;
	private ImageButton mTitlebarrightbtn;
	private ImageButton mTitlebarsearchbtn;
	
	/**
	 * Category buttons; each one bound in findViewById gets this activity as its click listener in
	 * initView, and onClick tells them apart by view id.
	 */
	private ImageButton gglButton;
	private ImageButton ylfwButton;
	private ImageButton zcfgButton;
	private ImageButton jgjsButton;
	private ImageButton lnxwButton;
	private ImageButton lnyjButton;
	private ImageButton qybzButton;
	private ImageButton bmfwButton;
	private ImageButton zthdButton;
	private ImageButton wswqButton;
	private ImageButton ycdgButton;
	private ImageButton btnMap;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The activity is handed to BaseApplication.addActivity before the base class runs its own
		// onCreate.
		BaseApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		Log.i("newnewscenteractivity create","true");
		setContentView(R.layout.fragment_newscenter);
		// The receiver is registered before the views are bound; its onReceive runs on the main
		// thread, so it cannot run until onCreate has returned and mNetWorkNotConnectTipTv is set.
		registerNetWokrListenReceiver();
		findViewById();
		initView();
	}

	@Override
	protected void getDataFromLastActivity() {
		
	}

	/**
	 * The casts must match the widget types declared in fragment_newscenter, otherwise a
	 * ClassCastException is thrown here.
	 */
	@Override
	protected void findViewById() {
		mNetWorkNotConnectTipTv = (TextView) findViewById(R.id.netnotconnecttiptv);
		mTitlebartitlebackbtn = (Button) findViewById(R.id.titlebartitlebackbtn);
		mTitlebarrighteditbtn = (Button) findViewById(R.id.titlebarrighteditbtn);
		mTitlebarrightbtn = (ImageButton) findViewById(R.id.titlebarrightbtn);
		mTitlebarsearchbtn = (ImageButton) findViewById(R.id.titlebarsearchbtn);
		
		gglButton = (ImageButton) findViewById(R.id.gglbtn);
		ylfwButton = (ImageButton) findViewById(R.id.ylfwbtn);
		zcfgButton = (ImageButton) findViewById(R.id.zcfgbtn);
		jgjsButton = (ImageButton) findViewById(R.id.jgjsbtn);
		lnxwButton = (ImageButton) findViewById(R.id.lnxwbtn);
		lnyjButton = (ImageButton) findViewById(R.id.lnyjbtn);
		qybzButton = (ImageButton) findViewById(R.id.qybzbtn);
		zthdButton = (ImageButton) findViewById(R.id.zthdbtn);
		ycdgButton = (ImageButton) findViewById(R.id.ycdgbtn);
		btnMap = (ImageButton) findViewById(R.id.btn_map);
	}

	@Override
	protected void initView() {
		// Removing the drawables makes the back button act as a plain title label showing the news
		// center string.
		mTitlebartitlebackbtn.setCompoundDrawables(null, null, null, null);
		mTitlebartitlebackbtn.setText(getResources().getString(R.string.newscenter));
		mTitlebarrighteditbtn.setVisibility(View.GONE);
		mTitlebarrightbtn.setVisibility(View.GONE);
		// The search button is INVISIBLE rather than GONE, so it still keeps its space in the
		// title bar, unlike the two buttons hidden above.
		mTitlebarsearchbtn.setVisibility(View.INVISIBLE);
		mNetWorkNotConnectTipTv.setOnClickListener(new NetWorkTipTextViewClickListener());
		gglButton.setOnClickListener(this);
		ylfwButton.setOnClickListener(this);
		zcfgButton.setOnClickListener(this);
		jgjsButton.setOnClickListener(this);
		lnxwButton.setOnClickListener(this);
		lnyjButton.setOnClickListener(this);
		qybzButton.setOnClickListener(this);
		zthdButton.setOnClickListener(this);
		ycdgButton.setOnClickListener(this);
		btnMap.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// When no network is reported, the tap is ignored and no screen is opened.
		if(!NetworkUtils.isNetworkAvailable(this, false)){
			return;
		}
		// Both intents are built on every click, and the switch below picks which one to start.
		Intent newsListIntent = new Intent(this, NewsListTestActivity.class);
		Intent newsTypeIntent = new Intent(this, NewsTypeActivity.class);
		// Example: tapping lnyjbtn puts newskind_6 into newsTypeIntent and opens NewsTypeActivity,
		// and ycdgbtn does the same with newskind_10; the other category buttons put their own
		// newskind string into newsListIntent instead.
		switch (v.getId()) {
		case R.id.gglbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_2));
			startActivity(newsListIntent);
			break;
		case R.id.ylfwbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_3));
			startActivity(newsListIntent);
			break;
		case R.id.zcfgbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_4));
			startActivity(newsListIntent);
			break;
		case R.id.jgjsbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_1));
			startActivity(newsListIntent);
			break;
		case R.id.lnxwbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_5));
			startActivity(newsListIntent);
			break;
		case R.id.lnyjbtn:
			newsTypeIntent.putExtra("newskind", getResources().getString(R.string.newskind_6));
			startActivity(newsTypeIntent);
			break;
		case R.id.qybzbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_8)); 
			startActivity(newsListIntent);
			break;
		case R.id.zthdbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_9));
			startActivity(newsListIntent);
			break;
		case R.id.ycdgbtn:
			newsTypeIntent.putExtra("newskind", getResources().getString(R.string.newskind_10));
			startActivity(newsTypeIntent);
			break;
		case R.id.btn_map:
			// The map screen is started without any extra.
			startActivity(new Intent(this,MapActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStart() {
		Log.i("newnewscenteractivity start","true");
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		Log.i("newnewscenteractivity resume","true");
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.i("newnewscenteractivity onpause","true");
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		Log.i("newnewscenteractivity onstop","true");
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		super.onDestroy();
		unregisterNetWokrListenReceiver();
	}
	
	// 网络状态监听广播
	private void registerNetWokrListenReceiver() {
		// This action string is the connectivity change broadcast, which is sticky, so onReceive
		// is called soon after registering with the current state and the tip reflects it from the
		// start.
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"); 
		mNetStateListenReceiver = new ConnectionChangeReceiver();
		registerReceiver(mNetStateListenReceiver, filter);
	}
	
	// 注销网络状态监听广播
	private void unregisterNetWokrListenReceiver() {
		unregisterReceiver(mNetStateListenReceiver);
	}
	
	// 网络状态监听广播实现类
	public class ConnectionChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getNetworkInfo is queried separately for mobile and Wi-Fi so that either one being
			// connected counts as online.
			NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// 设备可能不支持某种网络类型，此时返回null
			boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
			boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
			// Example: Wi-Fi connected and mobile info null gives wifiConnected true, so the tip
			// is hidden; the tip is shown with a toast only when neither type is connected.
			if ((!mobConnected) && (!wifiConnected)) {
				//没有网络
				mNetWorkNotConnectTipTv.setVisibility(View.VISIBLE);
				showToast("网络已经关闭");
			} else {
				//有网络
				mNetWorkNotConnectTipTv.setVisibility(View.GONE);
			}
		}
	}
	

	// 网络状态提示文本点击事件监听
	class NetWorkTipTextViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// This listener is attached only to the tip view, so any other id does nothing.
			switch (v.getId()) {
			case R.id.netnotconnecttiptv:
				//跳转至网络设置界面
				Intent intent = null;
				// API level 11 and above opens the wireless settings action; older devices get an
				// explicit component in the Settings app with the VIEW action.
				if( Build.VERSION.SDK_INT > 10 ) {  
					intent = new Intent( Settings.ACTION_WIRELESS_SETTINGS );  
				} else {  
					intent = new Intent();
					ComponentName component = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");  
					intent.setComponent(component);  
					intent.setAction("android.intent.action.VIEW");  
				}
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
	
}
