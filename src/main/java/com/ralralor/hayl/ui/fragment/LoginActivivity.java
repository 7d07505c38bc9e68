/*
 * Collects a user name and password, checks that neither is empty, and sends them to a SOAP login
 * service on a background thread. The worker parses the JSON reply. On "success" it saves the
 * user's profile fields to the "hayl_prefs" shared preferences and posts a message to a Handler,
 * which dismisses the progress dialog, sets the result and finishes. Any other reply, or a parse
 * error, posts the other message, which shows the server's tip. The login click runs the steps in
 * order: validateUserNameAndPass captures the fields, makeLoginParams copies them into the
 * parallel property and value lists, and only then is the runnable started.
 */
package com.ralralor.hayl.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ralralor.hayl.mvp.register.ActivityRegisterNew;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivivity extends BaseActivity implements
		View.OnClickListener {
	// 控件
	private EditText mUserNameEt;
	private EditText mPassWordEt;
	private ImageButton mLoginBtn;
	private ImageButton mDeleteUserNameBtn;
	private ImageButton mDeletePassBtn;
	private Button mQuickRegisterBtn;
	private Button mForgetPassBtn;
	private ToggleButton mShowPassBtn;
	private ImageButton mBackBtn;
	private TextView mTitleBarTv;

	// 属性
	private String mUserName;
	private String mPassWord;
	
	/**
	 * Parallel lists: entry i of propertyList names the SOAP parameter whose value is entry i of
	 * valueList.
	 */
	private List<Object> propertyList = new ArrayList<Object>();
	private List<Object> valueList = new ArrayList<Object>();
	/**
	 * Failure text from the server, written by the worker thread before it posts the failure
	 * message. A reply with an unknown result leaves the earlier value in place, or null.
	 */
	private String tip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViewById();
		initView();

	}

	@Override
	protected void getDataFromLastActivity() {

	}

	@Override
	protected void findViewById() {
		mUserNameEt = (EditText) findViewById(R.id.usernameet);
		mPassWordEt = (EditText) findViewById(R.id.passwordet);
		mLoginBtn = (ImageButton) findViewById(R.id.loginbtn);
		mDeleteUserNameBtn = (ImageButton) findViewById(R.id.deleteusernamebtn);
		mDeletePassBtn = (ImageButton) findViewById(R.id.deletepasswordbtn);
		mQuickRegisterBtn = (Button) findViewById(R.id.quickregisterbtn);
		mForgetPassBtn = (Button) findViewById(R.id.quickregisterbtn);
		mShowPassBtn = (ToggleButton) findViewById(R.id.passwordshoworhidebtn);

		mBackBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);
		mTitleBarTv = (TextView) findViewById(R.id.titlebartitletv);

	}

	@Override
	protected void initView() {

		mBackBtn.setOnClickListener(this);
		mTitleBarTv.setText(getResources().getString(R.string.login));

		mUserNameEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// The clear button is shown only while the user name has text, so it disappears as
			// soon as the field is emptied by typing.
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					mDeleteUserNameBtn.setVisibility(View.VISIBLE);
				} else if (s.toString().length() == 0) {
					mDeleteUserNameBtn.setVisibility(View.INVISIBLE);
				}
			}
		});

		mLoginBtn.setOnClickListener(this);
		mLoginBtn.setClickable(true);
		mDeleteUserNameBtn.setOnClickListener(this);
		mDeletePassBtn.setOnClickListener(this);
		mShowPassBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Changing the input type can move the cursor, so each branch puts it back after
				// the last character.
				if (isChecked) {
					mPassWordEt.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					mPassWordEt.setSelection(mPassWordEt.getText().length());
				} else if (!isChecked) {
					mPassWordEt.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					mPassWordEt.setSelection(mPassWordEt.getText().length());
				}
			}
		});
		mQuickRegisterBtn.setOnClickListener(this);
		mForgetPassBtn.setOnClickListener(this);

	}

	/**
	 * Returns true only when both fields are non-empty. The user name is checked first, so if both
	 * are empty only the user-name prompt shows and that field takes focus. The captured mUserName
	 * and mPassWord are updated only on success.
	 */
	public boolean validateUserNameAndPass() {
		boolean validateTag = false;

		if (mUserNameEt.getText().length() == 0) {
			Toast.makeText(this,
					getResources().getString(R.string.inputusername), 2000)
					.show();
			mUserNameEt.requestFocus();
		} else if (mPassWordEt.getText().length() == 0) {
			Toast.makeText(this,
					getResources().getString(R.string.inputpassword), 2000)
					.show();
			mPassWordEt.requestFocus();
		} else {
			validateTag = true;
			mUserName = mUserNameEt.getText().toString();
			mPassWord = mPassWordEt.getText().toString();
		}

		return validateTag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deleteusernamebtn:
			mUserNameEt.setText("");
			mUserNameEt.requestFocus();
			// v is the pressed clear button itself. It is hidden once its field is emptied.
			v.setVisibility(View.INVISIBLE);
			break;

		case R.id.deletepasswordbtn:
			mPassWordEt.setText("");
			mPassWordEt.requestFocus();
			v.setVisibility(View.INVISIBLE);
			break;

		case R.id.loginbtn:
			// Validation must succeed first, because it fills mUserName and mPassWord, which
			// makeLoginParams and the success branch read.
			if (validateUserNameAndPass()) {
				showProgressDialog();
				makeLoginParams();
				new Thread(validateLoginRunnable).start();
			}

			break;
		case R.id.quickregisterbtn:
			// 快速注册
			startActivity(new Intent(this, ActivityRegisterNew.class));
			break;
		case R.id.titlebarbackbtn:
			finish();
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mValidateLoginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The success code posted by the runnable is passed back to the caller as the result
			// code.
			case 20480:
				dismissProgressDialog();
				setResult(20480);
				finish();
				break;
			case 24576:
				dismissProgressDialog();
				Toast.makeText(LoginActivivity.this,tip, Toast.LENGTH_SHORT).show() ;
				break;
			default:
				break;
			}
		};
	};
	

	
	Runnable validateLoginRunnable = new Runnable() {
		@Override
		public void run() {
			// The network call blocks, so it runs on the thread started from onClick, never on the
			// UI thread.
			String loginResponse = SoapUtil.soapToServer("userLogin", 
					"http://203.0.113.10:10018/userService.asmx", propertyList, valueList);
			
			Log.e("loginResponse", loginResponse);
			
			// 解析数据
			JSONObject responseJsonObject;
			try {
				responseJsonObject = new JSONObject(loginResponse);
	
				// If "result" is missing, get throws JSONException, which the catch below turns
				// into the failure message.
				if (responseJsonObject.get("result").equals("success")) {
					// 成功
					
					SharedPreferences share = getSharedPreferences("hayl_prefs", MODE_PRIVATE);
					SharedPreferences.Editor editor = share.edit();
					editor.putBoolean("logintag", true);
					editor.putString("userid", responseJsonObject.getString("userId"));
					editor.putString("realname", responseJsonObject.getString("Name"));
					// The user name saved is the typed value, not a field from the reply.
					editor.putString("username", mUserName);
					editor.putString("phone", responseJsonObject.getString("Tel"));
					editor.putString("country", responseJsonObject.getString("County"));
					editor.putString("street", responseJsonObject.getString("Street"));
					editor.putString("community", responseJsonObject.getString("Community"));
					editor.putString("liveadd", responseJsonObject.getString("LiveAdd"));
					// commit writes synchronously here on the worker thread. The preferences are
					// therefore saved before the success message reaches the handler and the
					// activity finishes.
					editor.commit();
					
					mValidateLoginHandler.sendEmptyMessage(20480);
					
				} else if (responseJsonObject.get("result").equals("fail")) {
					// 失败
					tip=responseJsonObject.getString("tips");
					mValidateLoginHandler.sendEmptyMessage(24576);
				} else {
					mValidateLoginHandler.sendEmptyMessage(24576);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				mValidateLoginHandler.sendEmptyMessage(24576);
			}
			
			Log.i("response", loginResponse);
		}
	};

	private void makeLoginParams() {
		// Clearing first keeps each list at exactly two entries. Without it, a second login press
		// would send four entries per list.
		propertyList.clear();
		valueList.clear();
		propertyList.add("userName");
		propertyList.add("pwd");
	
		valueList.add(mUserName);
		valueList.add(mPassWord);
		
	}
}
