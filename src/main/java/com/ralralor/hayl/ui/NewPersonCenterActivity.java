/*
 * Shows the personal center. When logged out it shows a layout with login and register buttons;
 * when logged in it shows a layout with the user name and real name read from the "hayl_prefs"
 * shared preferences. onResume chooses the layout from checkHasLogin each time the screen comes
 * back. The login button, and any entry tapped while logged out, start ActivityLoginNew with
 * request code 256. A result of 20480 makes onActivityResult load the user fields and post message
 * 69632 to mLoginHandler, which switches to the logged-in layout. A ConnectionChangeReceiver,
 * registered in onCreate and unregistered in onDestroy, toggles a network tip view.
 */
package com.ralralor.hayl.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.mvp.login.ActivityLoginNew;
import com.ralralor.hayl.mvp.register.ActivityRegisterNew;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.ui.fragment.ModifyPasswordActivity;
import com.ralralor.hayl.ui.fragment.MyCollectActivity;
import com.ralralor.hayl.ui.fragment.MyCommentActivity;
import com.ralralor.hayl.ui.fragment.MyScoreActivity;
import com.ralralor.hayl.ui.fragment.OrderManageActivity;
import com.ralralor.hayl.ui.fragment.PersonalInfoActivity;
import com.ralralor.hayl.ui.fragment.ReceiveAddressManageActivity;
import com.ralralor.hayl.util.NetWorkTipTextViewClickListener;
import com.ralralor.hayl.util.NetworkUtils;
import com.ralralor.haylandroidclient.R;

public class NewPersonCenterActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Shown by ConnectionChangeReceiver when no network is connected; its tap handler is the
	 * shared util NetWorkTipTextViewClickListener.
	 */
	private TextView mNetWorkNotConnectTipTv;
	private ConnectionChangeReceiver mNetStateListenReceiver;
	private ImageButton mBackBtn;
	private Button mTitleBarRightBtn;
	private TextView mTitleBarTv;
	
	// 用户未登录时显示布局
	private LinearLayout mNotLoginShowLayout;
	// 登录按钮
	private ImageButton mLoginBtn;
	// 注册按钮
	private ImageButton mRegisterBtn;
	
	// 用户登录后显示布局
	private LinearLayout mHasLoginShowLayout;
	// 用户名控件
	private TextView mUserNameTv;
	// 真实姓名控件
	private TextView mUserRealNameTv;
	
	
	// 我的积分控件
	private TextView mMyScoreTv;
	// 订单管理控件
	private TextView mOrderManageTv;
	// 我的收藏控件
	private TextView mMyFavoriteTv;
	// 我的评论控件
	private TextView mMyCommentTv;
	// 个人信息控件
	private TextView mPersonalInfoTv;
	// 修改密码控件
	private TextView mPassWordEditTv;
	// 地址管理控件
	private TextView mMyReceiveAddressTv;
	
	// 用户ID
	private String mUserId;
	// 用户名
	private String mUserName;
	// 真实姓名
	private String mRealName;
	// 用户级别
	private String mUserLevel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BaseApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		Log.i("newpersonalcreate","true");
		setContentView(R.layout.fragment_personal_center);
		findViewById();
		initView();
		// Registered after the views are bound; the pairing unregister call is in onDestroy.
		registerNetWokrListenReceiver();
	}

	@Override
	protected void getDataFromLastActivity() {
		
	}

	/**
	 * Besides binding views, this hides the back button and attaches one shared
	 * PersonalCenterTvClickListener to the seven account entries.
	 */
	@Override
	protected void findViewById() {
		mBackBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);
		// INVISIBLE keeps the back button's space in the title bar.
		mBackBtn.setVisibility(View.INVISIBLE);
		mTitleBarTv = (TextView) findViewById(R.id.titlebartitletv);
		mTitleBarRightBtn = (Button) findViewById(R.id.titlebarrightbtn);
		mNetWorkNotConnectTipTv = (TextView) findViewById(R.id.netnotconnecttiptv);
		mNotLoginShowLayout = (LinearLayout) findViewById(R.id.notloginshowlayout);
		mLoginBtn = (ImageButton) findViewById(R.id.loginbtn);
		mRegisterBtn = (ImageButton) findViewById(R.id.registerbtn);
		mHasLoginShowLayout = (LinearLayout) findViewById(R.id.hasloginshowlayout);
		mUserNameTv = (TextView) findViewById(R.id.usernametv);
		mUserRealNameTv = (TextView) findViewById(R.id.userrealnametv);
		mMyScoreTv = (TextView) findViewById(R.id.myscoretv);
		mOrderManageTv = (TextView) findViewById(R.id.ordermanagetv);
		mMyFavoriteTv = (TextView) findViewById(R.id.myfavoritetv);
		mMyCommentTv = (TextView) findViewById(R.id.mycommenttv);
		mPersonalInfoTv = (TextView) findViewById(R.id.personalinfotv);
		mPassWordEditTv = (TextView) findViewById(R.id.passwordedittv);
		mMyReceiveAddressTv = (TextView) findViewById(R.id.myreceiveaddresstv);
		// 设置监听
		PersonalCenterTvClickListener personalCenterTvClickListener = new PersonalCenterTvClickListener();
		// The one listener instance serves all seven entries and tells them apart by view id.
		mMyScoreTv.setOnClickListener(personalCenterTvClickListener);
		mOrderManageTv.setOnClickListener(personalCenterTvClickListener);
		mMyFavoriteTv.setOnClickListener(personalCenterTvClickListener);
		mMyCommentTv.setOnClickListener(personalCenterTvClickListener);
		mPersonalInfoTv.setOnClickListener(personalCenterTvClickListener);
		mPassWordEditTv.setOnClickListener(personalCenterTvClickListener);
		mMyReceiveAddressTv.setOnClickListener(personalCenterTvClickListener);
	}

	@Override
	protected void initView() {
		// The util listener is given this activity as its context.
		mNetWorkNotConnectTipTv.setOnClickListener(new NetWorkTipTextViewClickListener(NewPersonCenterActivity.this));
		mTitleBarTv.setText(getResources().getString(R.string.personalcenter));
		mTitleBarRightBtn.setVisibility(View.VISIBLE);
		mTitleBarRightBtn.setText(getResources().getString(R.string.more));
		mTitleBarRightBtn.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebarrightbtn:
			startActivity(new Intent(this, NewMoreActivity.class));
			break;
		case R.id.loginbtn:
			// Request code 256 is also used by PersonalCenterTvClickListener, so onActivityResult
			// handles logins from both routes the same way.
			startActivityForResult(new Intent(this, ActivityLoginNew.class), 256);
			break;
		case R.id.registerbtn:
			// Registration is started without a result, so a new login state only shows up when
			// onResume runs checkHasLogin again.
			startActivity(new Intent(this, ActivityRegisterNew.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStart() {
		Log.i("newpersonalcenter start","true");
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		Log.i("newpersonal resume","true");
		super.onResume();
		// Runs on every resume, including returns from login, registration or the account screens,
		// so the layout always follows the current login state.
		if(!checkHasLogin()){
			mHasLoginShowLayout.setVisibility(View.GONE);
			mNotLoginShowLayout.setVisibility(View.VISIBLE);
		}else{
			// 切换显示布局
			mNotLoginShowLayout.setVisibility(View.GONE);	
			mHasLoginShowLayout.setVisibility(View.VISIBLE);
			// Missing "username" or "realname" keys show as empty strings here.
			mUserNameTv.setText(getSharedPreferences("hayl_prefs", 0).getString("username", ""));
			mUserRealNameTv.setText(getSharedPreferences("hayl_prefs", 0).getString("realname", ""));
		}
	}

	@Override
	protected void onPause() {
		Log.i("newpersonal onpause","true");
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		Log.i("newpersonal onstop","true");
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterNetWokrListenReceiver();
	}
	
	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may update views.
	 */
	@SuppressLint("HandlerLeak")
	Handler mLoginHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			    // 69632 is the only value sent, by onActivityResult; any other message is ignored.
			    case 69632:
					// 切换显示布局
					mHasLoginShowLayout.setVisibility(View.VISIBLE);
					mNotLoginShowLayout.setVisibility(View.GONE);
					// Uses the fields that onActivityResult filled from the preferences just
					// before sending the message.
					mUserNameTv.setText(mUserName);
					mUserRealNameTv.setText(mRealName);
					break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Example: login finishing with resultCode 20480 under request 256 loads the user fields
		// and posts 69632; any other code leaves everything unchanged. Case 256 falls through into
		// default, which only breaks.
		switch (requestCode) {
		case 256:
			if(resultCode == 20480){
				SharedPreferences share = this.getSharedPreferences("hayl_prefs", 0);
				mUserName = share.getString("username", null);
				mUserId = share.getString("userid", null);
				mRealName = share.getString("realname", null);
				
				// The message is queued, so the layout switch happens after onActivityResult
				// returns.
				mLoginHandler.sendEmptyMessage(69632);
			}
		default:
			break;
		}
		// The base class receives every result, whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// 个人中心界面控件点击监听
	class PersonalCenterTvClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// The network check comes first, so offline taps do nothing, even for logged-out
			// users.
			if(!NetworkUtils.isNetworkAvailable(NewPersonCenterActivity.this, false)){
				return;
			}
			// 判断是否登录
			if(!checkHasLogin()){
				// 启动登录界面
				startActivityForResult(new Intent(NewPersonCenterActivity.this, ActivityLoginNew.class), 256);
				// Returning here means the tapped screen is not opened automatically after login;
				// the user must tap the entry again.
				return;
			}
			// There is no default case; ids other than these seven do nothing.
			switch (view.getId()) {
			case R.id.myscoretv:
				// 页面跳转至我的积分界面
				Intent myScoreIntent = new Intent(NewPersonCenterActivity.this, MyScoreActivity.class);
				startActivity(myScoreIntent);
				break;
			case R.id.ordermanagetv:
				// 页面跳转至订单管理界面
				Intent orderManageIntent = new Intent(NewPersonCenterActivity.this, OrderManageActivity.class);
				startActivity(orderManageIntent);
				break;
			case R.id.myfavoritetv:
				// 页面跳转至我的收藏界面
				Intent myCollectIntent = new Intent(NewPersonCenterActivity.this, MyCollectActivity.class);
				startActivity(myCollectIntent);
				break;
			case R.id.mycommenttv:
				// 页面跳转至我的评论界面
				Intent myCommentIntent = new Intent(NewPersonCenterActivity.this, MyCommentActivity.class);
				startActivity(myCommentIntent);
				break;
			case R.id.personalinfotv:
				// 页面跳转至个人信息界面
				Intent personalInfoIntent = new Intent(NewPersonCenterActivity.this, PersonalInfoActivity.class);
				startActivity(personalInfoIntent);
				break;
			case R.id.passwordedittv:
				// 页面跳转至修改密码界面
				Intent passwordEditIntent = new Intent(NewPersonCenterActivity.this, ModifyPasswordActivity.class);
				startActivity(passwordEditIntent);
				break;
			case R.id.myreceiveaddresstv:
				// 页面跳转至地址管理界面
				Intent receiveAddressIntent = new Intent(NewPersonCenterActivity.this, ReceiveAddressManageActivity.class);
				startActivity(receiveAddressIntent);
				break;
			}
		}
	}
	
	// 注册网络状态监听广播
	private void registerNetWokrListenReceiver() {
		// The same connectivity broadcast as the news center uses; the receiver instance is kept
		// so onDestroy can unregister it.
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
			NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// 设备可能不支持某种网络类型，此时返回null
			boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
			boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
			// The tip and the toast appear only when neither mobile nor Wi-Fi is connected; either
			// one connected hides the tip.
			if ((!mobConnected) && (!wifiConnected)) {
				mNetWorkNotConnectTipTv.setVisibility(View.VISIBLE);
				showToast("网络已经关闭");
			} else {
				mNetWorkNotConnectTipTv.setVisibility(View.GONE);
			}
		}
	}
	
	
	
}
