/*
 * Shows four order lists as swipeable ViewPager pages under four text tabs, with an underline
 * image that slides to the selected tab. onCreate first measures the screen to size the underline
 * and compute the tab x positions, then binds the views, then builds the pager. Tapping a tab only
 * moves the pager. The pager's page-change callback then recolours the tabs and animates the
 * underline, using currIndex as the shared record of the last selected page. The progress dialog
 * and toast helpers are public, for callers outside this class.
 */
package com.ralralor.hayl.ui.fragment;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralor.hayl.adapter.OrderManageFragmentAdapter;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;

/**
 * 订单管理
 */
public class OrderManageActivity extends FragmentActivity {
	private TextView mTitleBarTv;
	private ImageButton mBackBtn;

	private ViewPager viewpager;
	private TextView allorder;
	private TextView finishedorder;
	private TextView sendedorder;
	private TextView waitpayorder;

	/**
	 * Underline under the tabs; it is only ever moved by animations, never by changing its layout
	 * position.
	 */
	private ImageView ivBottomLine;
	/**
	 * Width from the inflated layout, read before InitWidth replaces the layout params with a
	 * screen-quarter width.
	 */
	private int bottomLineWidth;
	private int offset;
	/**
	 * Page the underline and tab colours currently reflect. onPageSelected reads it as the start
	 * point of the slide, then overwrites it.
	 */
	private int currIndex = 0;
	/**
	 * Left x of tab 1; tabs 2 and 3 are its multiples, and tab 0 is at 0.
	 */
	private int position_one;
	private int position_two;
	private int position_three;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_manage);
		InitWidth();
		setupView();
		setData();
	}

	/**
	 * Must run before any page change, because onPageSelected builds its animations from the
	 * positions computed here.
	 */
	private void InitWidth() {
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		bottomLineWidth = ivBottomLine.getLayoutParams().width;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Replaces the underline's params with a 5 px tall bar one quarter of the screen wide, so
		// it spans exactly one tab.
		LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imagebtn_params.height = 5;
		imagebtn_params.width = dm.widthPixels / 4;
		ivBottomLine.setLayoutParams(imagebtn_params);
		// Centring margin for the original underline width within one tab. For example, screenW
		// 1080 and bottomLineWidth 100 give (270 - 100) / 2 = 85.
		offset = (int) (((screenW / 4.0) - bottomLineWidth) / 2);

		// The quarter width is truncated to int. With screenW 1080 this gives 270, 540 and 810;
		// with 1081, 270.25 becomes 270.
		position_one = (int) (screenW / 4.0);
		position_two = position_one * 2;
		position_three = position_one * 3;
	}

	private void setupView() {

		mTitleBarTv = (TextView) findViewById(R.id.titlebartitletv);
		mTitleBarTv.setText(getResources().getString(R.string.ordermanage));
		mBackBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		allorder = (TextView) findViewById(R.id.allorder);
		finishedorder = (TextView) findViewById(R.id.finishedorder);
		sendedorder = (TextView) findViewById(R.id.sendedorder);
		waitpayorder = (TextView) findViewById(R.id.waitpayorder);
		// Each tab's index must match its fragment's position in setData's list and the case
		// numbers in onPageSelected.
		allorder.setOnClickListener(new MyOnClickListener(0));
		finishedorder.setOnClickListener(new MyOnClickListener(1));
		sendedorder.setOnClickListener(new MyOnClickListener(2));
		waitpayorder.setOnClickListener(new MyOnClickListener(3));
	}

	/**
	 * List order fixes the page indices 0 to 3: all, finished, sended, waitpay.
	 */
	private void setData() {
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		FragmentAllOrder fragmentAll = new FragmentAllOrder();
		FragmentFinishedOrder fragmentFinished = new FragmentFinishedOrder();
		FragmentSendedOrder fragmentSended = new FragmentSendedOrder();
		FragmentWaitPayOrder fragmentWaitPay = new FragmentWaitPayOrder();

		list.add(fragmentAll);
		list.add(fragmentFinished);
		list.add(fragmentSended);
		list.add(fragmentWaitPay);

		OrderManageFragmentAdapter adapter = new OrderManageFragmentAdapter(
				getSupportFragmentManager(), list);
		viewpager.setAdapter(adapter);
		// A limit equal to the page count keeps all four fragments alive, so swiping never
		// recreates them.
		viewpager.setOffscreenPageLimit(list.size());
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Only changes the pager page. Highlighting and the underline follow through the
	 * OnPageChangeListener.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Each case slides the underline from the old tab's x to the new tab's x, greys the old
		 * tab and colours the new one. For example, going from page 1 to page 3 with screenW 1080
		 * animates x from 270 to 810.
		 */
		public void onPageSelected(int id) {
			Animation animation = null;
			switch (id) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
					finishedorder.setTextColor(getResources().getColor(
							R.color.graydark2));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two, 0, 0, 0);
					sendedorder.setTextColor(getResources().getColor(
							R.color.graydark2));
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(position_three, 0, 0, 0);
					waitpayorder.setTextColor(getResources().getColor(
							R.color.graydark2));
				}
				allorder.setTextColor(getResources().getColor(
						R.color.titleblue));
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_one, 0, 0);
					allorder.setTextColor(getResources().getColor(
							R.color.graydark2));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two,
							position_one, 0, 0);
					sendedorder.setTextColor(getResources().getColor(
							R.color.graydark2));
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(position_three,
							position_one, 0, 0);
					waitpayorder.setTextColor(getResources().getColor(
							R.color.graydark2));
				}
				finishedorder.setTextColor(getResources().getColor(
						R.color.titleblue));
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_two, 0, 0);
					allorder.setTextColor(getResources().getColor(
							R.color.graydark2));
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one,
							position_two, 0, 0);
					finishedorder.setTextColor(getResources().getColor(
							R.color.graydark2));
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(position_three,
							position_two, 0, 0);
					waitpayorder.setTextColor(getResources().getColor(
							R.color.graydark2));
				}
				sendedorder.setTextColor(getResources().getColor(
						R.color.titleblue));
				break;
			case 3:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_three, 0, 0);
					allorder.setTextColor(getResources().getColor(
							R.color.graydark2));
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one,
							position_three, 0, 0);
					finishedorder.setTextColor(getResources().getColor(
							R.color.graydark2));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two,
							position_three, 0, 0);
					sendedorder.setTextColor(getResources().getColor(
							R.color.graydark2));
				}
				waitpayorder.setTextColor(getResources().getColor(
						R.color.titleblue));
				break;
			}
			// Recorded before the animation starts, so the next selection starts its slide from
			// this tab's position.
			currIndex = id;
			// Fill-after keeps the underline at the animation's end x; the next animation's
			// absolute from-value takes over from there.
			animation.setFillAfter(true);
			animation.setDuration(300);
			ivBottomLine.startAnimation(animation);

		}
	}

	public void showProgressDialog() {
		progressDialog = null;
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		// Builds a new indeterminate, back-cancelable dialog with the loading drawable on every
		// call, and stores it so dismissProgressDialog can close it.
		progressDialog = new ProgressDialog(this);
		Drawable drawable = getResources().getDrawable(
				R.drawable.loading_animation);
		// 设置ProgressDialog 的进度条图标
		progressDialog.setIndeterminateDrawable(drawable);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("请稍候，正在努力加载。。");
		progressDialog.show();
	}

	/**
	 * Does nothing if no dialog has been shown yet.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void showToast(String toastInfo) {
		Toast.makeText(OrderManageActivity.this, toastInfo, Toast.LENGTH_SHORT)
				.show();
	}
}
