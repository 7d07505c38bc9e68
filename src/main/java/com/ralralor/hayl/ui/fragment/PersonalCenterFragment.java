/*
 * Shows a personal-center screen that switches between a logged-out panel with login and register
 * buttons and a logged-in panel showing the user name and real name stored in the "hayl_prefs"
 * shared preferences. onViewCreated binds every view and listener, and onStart then picks the
 * panel each time the fragment starts, so the views must be bound before onStart runs. A login
 * started from here comes back through onActivityResult, which reads the stored user fields into
 * instance state and posts a message that fills the logged-in panel on the UI thread. The seven
 * entry rows open their own activities only when checkHasLogin reports a login; otherwise they
 * open the login screen.
 */
package com.ralralor.hayl.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralralor.hayl.mvp.login.ActivityLoginNew;
import com.ralralor.hayl.mvp.register.ActivityRegisterNew;
import com.ralralor.hayl.ui.base.BaseFragment;
import com.ralralor.haylandroidclient.R;

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Only one of these two panels is meant to be visible at a time: onStart, mLoginHandler and
	 * logOut each set one to VISIBLE and the other to GONE.
	 */
	private LinearLayout mHasLoginShowLayout;
	private LinearLayout mNotLoginShowLayout;

	private ImageButton mLoginBtn;
	private ImageButton mRegisterBtn;
	private ImageButton mBackBtn;

	private TextView mTitleBarTv;
	private TextView mMyScoreTv;
	private TextView mOrderManageTv;
	private TextView mMyFavoriteTv;
	private TextView mMyCommentTv;

	private TextView mPersonalInfoTv;
	private TextView mPassWordEditTv;
	private TextView mMyReceiveAddressTv;

	private TextView mUserNameTv;
	private TextView mUserRealNameTv;

	/**
	 * These are set only in onActivityResult after a successful login result, and mLoginHandler
	 * reads them to fill the name views.
	 */
	private String mUserName;
	private String mUserId;
	private String mRealName;
	private String mUserLevel;

	@Override
	public void onAttach(Activity activity) {
		Log.i("PersonalCenterFragment", "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("PersonalCenterFragment", "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("PersonalCenterFragment", "onCreateView");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_personal_center, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.i("PersonalCenterFragment", "onViewCreated");
		mBackBtn = (ImageButton) view.findViewById(R.id.titlebarbackbtn);
		// INVISIBLE rather than GONE keeps the back button's space in the title bar while hiding
		// it on this top-level screen.
		mBackBtn.setVisibility(View.INVISIBLE);
		mTitleBarTv = (TextView) view.findViewById(R.id.titlebartitletv);
		mTitleBarTv.setText(getResources().getString(R.string.personalcenter));

		mNotLoginShowLayout = (LinearLayout) view.findViewById(R.id.notloginshowlayout);
		mLoginBtn = (ImageButton) view.findViewById(R.id.loginbtn);
		mRegisterBtn = (ImageButton) view.findViewById(R.id.registerbtn);

		mHasLoginShowLayout = (LinearLayout) view.findViewById(R.id.hasloginshowlayout);
		mUserNameTv = (TextView) view.findViewById(R.id.usernametv);
		mUserRealNameTv = (TextView) view.findViewById(R.id.userrealnametv);

		// The login and register buttons go to this fragment's onClick, while the seven entry rows
		// share one PersonalCenterTvClickListener that checks the login first.
		mLoginBtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);

		mMyScoreTv = (TextView) view.findViewById(R.id.myscoretv);
		mOrderManageTv = (TextView) view.findViewById(R.id.ordermanagetv);
		mMyFavoriteTv = (TextView) view.findViewById(R.id.myfavoritetv);
		mMyCommentTv = (TextView) view.findViewById(R.id.mycommenttv);
		mPersonalInfoTv = (TextView) view.findViewById(R.id.personalinfotv);
		mPassWordEditTv = (TextView) view.findViewById(R.id.passwordedittv);
		mMyReceiveAddressTv = (TextView) view.findViewById(R.id.myreceiveaddresstv);

		PersonalCenterTvClickListener personalCenterTvClickListener = new PersonalCenterTvClickListener();
		mMyScoreTv.setOnClickListener(personalCenterTvClickListener);
		mOrderManageTv.setOnClickListener(personalCenterTvClickListener);
		mMyFavoriteTv.setOnClickListener(personalCenterTvClickListener);
		mMyCommentTv.setOnClickListener(personalCenterTvClickListener);
		mPersonalInfoTv.setOnClickListener(personalCenterTvClickListener);
		mPassWordEditTv.setOnClickListener(personalCenterTvClickListener);
		mMyReceiveAddressTv.setOnClickListener(personalCenterTvClickListener);

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.i("PersonalCenterFragment", "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		Log.i("PersonalCenterFragment", "onStart");
		// This runs on every start, including the return from the login, register or any entry
		// activity, so the panel follows the stored login state even when onActivityResult is not
		// reached, as after registering.
		if (!checkHasLogin()) {
			mHasLoginShowLayout.setVisibility(View.GONE);
			mNotLoginShowLayout.setVisibility(View.VISIBLE);
		} else {
			mNotLoginShowLayout.setVisibility(View.GONE);
			mHasLoginShowLayout.setVisibility(View.VISIBLE);
			// The names come straight from the preferences rather than from mUserName and
			// mRealName, because those fields are set only after a login started from this
			// fragment; a missing key shows as empty text.
			mUserNameTv.setText(getActivity().getSharedPreferences("hayl_prefs", Context.MODE_PRIVATE).getString("username", ""));
			mUserRealNameTv.setText(getActivity().getSharedPreferences("hayl_prefs", Context.MODE_PRIVATE).getString("realname", ""));
		}
		super.onStart();
	}

	@Override
	public void onResume() {
		Log.i("PersonalCenterFragment", "onResume");
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			Log.i("PersonalCenterFragment", "UserVisible");
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// 不在最前端显示
		if (hidden) {
			Log.i("PersonalCenterFragment", "onHidden");
		}
		// 在最前端显示
		else {
			Log.i("PersonalCenterFragment", "onShow");
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		Log.i("PersonalCenterFragment", "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		Log.i("PersonalCenterFragment", "onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		Log.i("PersonalCenterFragment", "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Log.i("PersonalCenterFragment", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		Log.i("PersonalCenterFragment", "onDetach");
		super.onDetach();
	}

	@Override
	public String getFragmentName() {
		return null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.loginbtn:
			// Request code 256 must match the case in onActivityResult, and the entry rows reuse
			// it. Registration uses startActivity, so only the next onStart refreshes the panel
			// after it.
			startActivityForResult(new Intent(getActivity(), ActivityLoginNew.class), 256);
			break;
		case R.id.registerbtn:
			startActivity(new Intent(getActivity(), ActivityRegisterNew.class));
			break;
		default:
			break;
		}

	}

	/**
	 * Clears every key in "hayl_prefs", not just the user fields, and commits synchronously before
	 * switching back to the logged-out panel.
	 */
	private void logOut() {
		SharedPreferences share = getActivity().getSharedPreferences("hayl_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.clear();
		editor.commit();
		mNotLoginShowLayout.setVisibility(View.VISIBLE);
		mHasLoginShowLayout.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 256 with result code 0x5000 updates the panel here. For example, the login
		// screen finishing with 0x5000 leads to the user fields being read and message 0x11000
		// being posted. Any other result leaves the panel to onStart.
		switch (requestCode) {
		case 256:
			if (resultCode == 0x5000) {
				SharedPreferences share = getActivity().getSharedPreferences("hayl_prefs", Context.MODE_PRIVATE);
				mUserName = share.getString("username", null);
				mUserId = share.getString("userid", null);
				mRealName = share.getString("realname", null);
				mLoginHandler.sendEmptyMessage(0x11000);
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * This Handler is created with the fragment on the main thread, so handleMessage runs on the
	 * UI thread after onActivityResult has returned.
	 */
	Handler mLoginHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x11000:
				mHasLoginShowLayout.setVisibility(View.VISIBLE);
				mNotLoginShowLayout.setVisibility(View.GONE);
				mUserNameTv.setText(mUserName);
				mUserRealNameTv.setText(mRealName);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * When there is no login, any row opens the login screen with request 256, and the tapped
	 * row's activity is not opened afterwards; the user must tap again.
	 */
	class PersonalCenterTvClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {

			if (!checkHasLogin()) {
				startActivityForResult(new Intent(getActivity(), ActivityLoginNew.class), 256);
			} else {
				// Each row id maps to exactly one activity, and ids not listed do nothing.
				switch (view.getId()) {
				case R.id.myscoretv:
					Intent myScoreIntent = new Intent(getActivity(), MyScoreActivity.class);
					startActivity(myScoreIntent);
					break;
				case R.id.ordermanagetv:
					Intent orderManageIntent = new Intent(getActivity(), OrderManageActivity.class);
					startActivity(orderManageIntent);
					break;
				case R.id.myfavoritetv:
					Intent myCollectIntent = new Intent(getActivity(), MyCollectActivity.class);
					startActivity(myCollectIntent);
					break;
				case R.id.mycommenttv:
					Intent myCommentIntent = new Intent(getActivity(), MyCommentActivity.class);
					startActivity(myCommentIntent);
					break;
				case R.id.personalinfotv:
					Intent personalInfoIntent = new Intent(getActivity(), PersonalInfoActivity.class);
					startActivity(personalInfoIntent);
					break;
				case R.id.passwordedittv:
					Intent passwordEditIntent = new Intent(getActivity(), ModifyPasswordActivity.class);
					startActivity(passwordEditIntent);
					break;
				case R.id.myreceiveaddresstv:
					Intent receiveAddressIntent = new Intent(getActivity(), ReceiveAddressManageActivity.class);
					startActivity(receiveAddressIntent);
				default:
					break;
				}
			}
		}

	}

}
