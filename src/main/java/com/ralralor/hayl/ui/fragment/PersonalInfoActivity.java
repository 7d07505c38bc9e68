/*
 * Loads the signed-in user's profile into the form and saves edits back to the same service.
 * onCreate reads the stored user id, builds the views and then starts the read request. Both
 * requests run on GetInfoThread and report to userInfoHandler, which tells them apart by comparing
 * msg.arg1 with the type constants. Saving first validates the form, copying the field text into
 * the fields that both the edit request and the later preference update use.
 */
package com.ralralor.hayl.ui.fragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralralor.hayl.config.Constants;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.GetInfoThread;
import com.ralralor.hayl.util.MobileNumUtil;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息：读取（GetUserInfById）并修改（EditUserInf）当前登录用户的资料
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

	// GetInfoThread 的 dataType，区分两种请求
	private static final int TYPE_GET_INFO = 1;
	private static final int TYPE_EDIT_INFO = 2;

	/**
	 * The read and the edit both go to this endpoint; the method names come from Constants.
	 */
	private static final String USER_INFO_SERVICE_URL = Constants.SOAP_SERVICE_BASE_URL_USE + "UserAccountInf.asmx";

	private ImageButton mBackBtn;
	private TextView mTitleBarTv;
	private TextView mUserNameTv;
	private EditText mRealNameEt;
	private EditText mMobileNumEt;
	private TextView mIdCardNumTv;
	private EditText mLiveAddEt;
	private Button mSaveBtn;

	/**
	 * Read once from the stored login data and sent as UserId in both requests.
	 */
	private String mUserId;
	/**
	 * These three are set by validateInputValue and read again when the edit succeeds, so they
	 * hold exactly what was sent.
	 */
	private String mRealName;
	private String mMobileNum;
	private String mLiveAdd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_activity_personal_info);
		getDataFromLastActivity();
		findViewById();
		initView();
		// Runs after the views are bound, since the handler writes the response into them.
		getUserInfo();
	}

	@Override
	protected void getDataFromLastActivity() {
		mUserId = getShareValue("userid");
	}

	@Override
	protected void findViewById() {
		mBackBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);
		mTitleBarTv = (TextView) findViewById(R.id.titlebartitletv);
		mUserNameTv = (TextView) findViewById(R.id.usernametv);
		mRealNameEt = (EditText) findViewById(R.id.realnameet);
		mMobileNumEt = (EditText) findViewById(R.id.mobilenumet);
		mIdCardNumTv = (TextView) findViewById(R.id.idcardnumtv);
		mLiveAddEt = (EditText) findViewById(R.id.liveaddet);
		mSaveBtn = (Button) findViewById(R.id.savebtn);
	}

	@Override
	protected void initView() {
		mTitleBarTv.setText("个人信息");
		mBackBtn.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
		// Shows the stored user name at once; showUserInfo may replace it with the server's value.
		mUserNameTv.setText(getShareValue("username"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarbackbtn:
			finish();
			break;
		case R.id.savebtn:
			// Nothing is sent unless every check passes; the field that fails gets focus.
			if (validateInputValue()) {
				editUserInfo();
			}
			break;
		default:
			break;
		}
	}

	private boolean validateInputValue() {
		mRealName = mRealNameEt.getText().toString();
		mMobileNum = mMobileNumEt.getText().toString();
		mLiveAdd = mLiveAddEt.getText().toString();
		// Only emptiness is checked, so a name of spaces passes, and the address may be left
		// empty.
		if (mRealName.length() == 0) {
			showToast(getResources().getString(R.string.inputrealname));
			mRealNameEt.requestFocus();
			return false;
		}
		if (mMobileNum.length() == 0) {
			showToast(getResources().getString(R.string.inputmobilenum));
			mMobileNumEt.requestFocus();
			return false;
		}
		if (!MobileNumUtil.isMobileNO(mMobileNum)) {
			showToast(getResources().getString(R.string.inputrightphonenum));
			mMobileNumEt.requestFocus();
			return false;
		}
		return true;
	}

	private void getUserInfo() {
		showProgressDialog();
		// Names and values are parallel lists: the nth name pairs with the nth value.
		List<Object> propertyList = new ArrayList<Object>();
		List<Object> valueList = new ArrayList<Object>();
		propertyList.add("UserId");
		valueList.add(mUserId);
		new GetInfoThread(Constants.GET_USER_INFO, USER_INFO_SERVICE_URL, propertyList, valueList, TYPE_GET_INFO,
				userInfoHandler).start();
	}

	private void editUserInfo() {
		showProgressDialog();
		List<Object> propertyList = new ArrayList<Object>();
		List<Object> valueList = new ArrayList<Object>();
		// Order matters: each name pairs with the value at the same index below.
		propertyList.add("UserId");
		propertyList.add("Name");
		propertyList.add("Tel");
		propertyList.add("LiveAdd");
		valueList.add(mUserId);
		valueList.add(mRealName);
		valueList.add(mMobileNum);
		valueList.add(mLiveAdd);
		new GetInfoThread(Constants.MODIFY_USER_INFO, USER_INFO_SERVICE_URL, propertyList, valueList, TYPE_EDIT_INFO,
				userInfoHandler).start();
	}

	// 把服务器返回的用户资料显示到界面上
	private void showUserInfo(JSONObject responseJsonObject) throws JSONException {
		// Takes the first record of the DATA array. A missing or empty array throws JSONException,
		// which the handler turns into a parse-error toast.
		JSONObject user = responseJsonObject.getJSONArray(Constants.DATA).getJSONObject(0);
		// optString falls back to the stored name for UserName, and to an empty string for the
		// other keys.
		mUserNameTv.setText(user.optString("UserName", getShareValue("username")));
		mRealNameEt.setText(user.optString("Name"));
		mMobileNumEt.setText(user.optString("Tel"));
		mIdCardNumTv.setText(user.optString("Sfzh"));
		mLiveAddEt.setText(user.optString("LiveAdd"));
	}

	@SuppressLint("HandlerLeak")
	Handler userInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any reply ends the dialog, whichever request it answers.
			dismissProgressDialog();
			switch (msg.what) {
			case Constants.EXECUTE_SUCCESS:
				// arg1 carries the request type, so one handler serves both the read and the edit.
				if (msg.arg1 == TYPE_GET_INFO) {
					try {
						showUserInfo((JSONObject) msg.obj);
					} catch (JSONException e) {
						showToast(Constants.TIP_DATA_XML_PARSE_ERROR);
					}
				} else if (msg.arg1 == TYPE_EDIT_INFO) {
					// 登录时保存的资料同步更新
					SharedPreferences.Editor editor = getSharedPreferences("hayl_prefs", MODE_PRIVATE).edit();
					// Uses the values captured during validation, the same ones sent to the
					// server.
					editor.putString("realname", mRealName);
					editor.putString("phone", mMobileNum);
					editor.putString("liveadd", mLiveAdd);
					// commit writes synchronously, before the activity closes.
					editor.commit();
					showToast("个人信息修改成功");
					finish();
				}
				break;
			case Constants.EXECUTE_FAILED:
				// On failure the message text in obj is shown as it is.
				showToast((String) msg.obj);
				break;
			case Constants.EXECUTE_EMPTY:
				showToast(Constants.TIP_NOT_DATA);
				break;
			case Constants.EXECUTE_TIME_OUT:
				showToast(Constants.TIP_NET_CONNECT_TIME_OUT);
				break;
			case Constants.EXECUTE_XML_PARSE_ERROR:
				showToast(Constants.TIP_DATA_XML_PARSE_ERROR);
				break;
			default:
				break;
			}
		}
	};
}
