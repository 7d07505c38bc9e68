/*
 * Hosts five tab fragments in a single container and switches between them with hide and show, so
 * each fragment is added once and keeps its state. mContent tracks the visible fragment. initView
 * adds three fragments up front, switchContent hides the current one and shows or adds the target,
 * and every tab handler then updates mContent. It also shares a progress dialog and a toast
 * helper, needs two back presses to exit, and lets CartFragment select a tab through onJumpTo.
 */
package com.ralralor.hayl.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralor.haylandroidclient.R;

public class MainActivity extends FragmentActivity implements CartFragment.JumpToOtherFragmentListener{
	//fragment
	private NewShouYeFragment mNewShouYeFragment;
	private MoreFragment mMoreFragment;
	private NewsCenterFragment mNewsCenterFragment;
	private PersonalCenterFragment mPersonalCenterFragment;
	private CartFragment mCartFragment;
	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;
	
	private Fragment mContent;
	
	//控件
	private RadioGroup mTabRadioGroup;
	
	private RadioButton mNewsCenterBtn;
	private RadioButton mMarketBtn;
	private RadioButton mCartBtn;
	private RadioButton mPersonalCenterBtn;
	private RadioButton mMoreBtn;
	
	private TextView mNetNotConnectTv;
	private ProgressDialog progressDialog;
	
	
	public RadioGroup getmTabRadioGroup() {
		return mTabRadioGroup;
	}

	public void setmTabRadioGroup(RadioGroup mTabRadioGroup) {
		this.mTabRadioGroup = mTabRadioGroup;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null means the fragment manager restores no earlier fragments, so the fresh
		// instances created below are the only ones added.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		//fragment对象赋值
		mCartFragment = new CartFragment() ;
		mNewShouYeFragment = new NewShouYeFragment();
		mMoreFragment = new MoreFragment();
		mNewsCenterFragment = new NewsCenterFragment();
		mPersonalCenterFragment = new PersonalCenterFragment();
		mFragmentManager = getSupportFragmentManager();
		
		findViewById();
		initView();
		
	}
	
	

	protected void getDataFromLastActivity() {
		
	}

	protected void findViewById() {

		mNetNotConnectTv = (TextView)findViewById(R.id.netnotconnecttiptv);
		
		mNewsCenterBtn = (RadioButton)findViewById(R.id.main_tab_newscenter);
		mMarketBtn = (RadioButton) findViewById(R.id.main_tab_market);
		mCartBtn = (RadioButton) findViewById(R.id.main_tab_cart);
		mPersonalCenterBtn = (RadioButton)findViewById(R.id.main_tab_personalcenter);
		mMoreBtn = (RadioButton) findViewById(R.id.main_tab_more);
		
		mTabRadioGroup = (RadioGroup) findViewById(R.id.main_radio_button_group);
		mTabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.main_tab_newscenter:
					// 资讯
					switchContent(mContent, mNewsCenterFragment);
					mContent = mNewsCenterFragment;
					break;
				case R.id.main_tab_market:
					// 市场
					switchContent(mContent, mNewShouYeFragment);
					mContent = mNewShouYeFragment;
					break;
				case R.id.main_tab_cart:
					// 购物车
					Log.i("check carttab", "true");
					switchContent(mContent, mCartFragment);
					mContent = mCartFragment;
					break;
				case R.id.main_tab_personalcenter:
					// 个人中心
					switchContent(mContent, mPersonalCenterFragment);
					mContent = mPersonalCenterFragment;
					break;
				case R.id.main_tab_more:
					// 更多
					switchContent(mContent, mMoreFragment);
					mContent = mMoreFragment;
					break;
				default:
					break;
				}
			}
		});
	}
	
	
	
	
	
	// 切换 Fragment 的方法
	public void switchContent(Fragment from,
            Fragment to)
	{
		// 隐藏当前Fragment；目标Fragment未添加则添加，否则直接显示
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		// A fragment can be added only once; adding it again throws IllegalStateException. The
		// more and personal-center tabs are added on their first selection and only shown after
		// that.
		if(!to.isAdded())
		{
		    transaction.hide(from).add(R.id.contentframe, to).commit();
		}
		else
		{
		    transaction.hide(from).show(to).commit();
		}	
	}

	protected void initView() {
		
		mContent = mNewsCenterFragment;
		
		// A single transaction adds news, cart and market, hiding the first two. Market is left
		// visible and becomes mContent. The initial news assignment exists only so that fragment
		// is added.
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.add(R.id.contentframe, mContent);
		mFragmentTransaction.hide(mContent).add(R.id.contentframe, mCartFragment);
		mFragmentTransaction.hide(mCartFragment).add(R.id.contentframe,mNewShouYeFragment);
		mContent = mNewShouYeFragment;
			mFragmentTransaction.commit();
		
	}
	
	
	
	// 连续按两次退出
	private long mExitTime;

	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("backstacknum", mFragmentManager.getBackStackEntryCount()+"");
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// The first press starts a 2000 ms window. For example, a press at t=0 shows the
			// toast, another at t=1500 finishes the activity, and one at t=2500 shows the toast
			// again and restarts the window. mExitTime starts at 0, so the first press always
			// shows the toast.
			if ((System.currentTimeMillis() - mExitTime) > 2 * 1000) {
				Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Consuming the back key stops the default handling from finishing the activity on the
			// first press.
			return true;
		}
	 		return super.onKeyDown(keyCode, event);
	}

	
	public void showProgressDialog(){
		//动画布局
		
		if(progressDialog != null){
			progressDialog.cancel();
		}
		progressDialog = new ProgressDialog(this);
		Drawable d = getResources().getDrawable(R.drawable.loading_animation); //得到一个动画的资源
		progressDialog.setIndeterminateDrawable(d);//设置ProgressDialog 的进度条风格
		progressDialog.setIndeterminate(true); //设置进度条是否不明确

		progressDialog.setCancelable(true);//设置是否可以按下返回键取消
		progressDialog.setMessage("请稍候，正在努力加载。。");
		progressDialog.show();		
	}
	public void dismissProgressDialog(){
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}

	@Override
	public void onJumpTo(int id) {
		// Checking the button fires the group's listener, so the tab switch follows the same path
		// as a tap. Checking the tab that is already selected fires nothing.
		mTabRadioGroup.check(id);
	}



	public void showToast(String toastInfo) {
		Toast.makeText(MainActivity.this, toastInfo, 2000).show();
	}



	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// Whenever the activity receives a new intent, it switches to the market tab.
		onJumpTo(R.id.main_tab_market);
	}
	
}
