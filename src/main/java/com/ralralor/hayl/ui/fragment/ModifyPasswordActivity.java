/*
 * Lets a signed-in user change their password through three fields (current, new, repeat), each
 * with a clear button that shows only while the field has text and a toggle that switches between
 * masked and plain characters. On confirm, validatePass checks the entries, the current and new
 * passwords are copied into fields, and makeModifyPassParams fills two parallel name/value lists
 * with them and the stored user id. modifyPassRunnable then sends an EditPWD SOAP request on a new
 * thread and turns the JSON reply into one of two message codes for modifyPassHandler. The handler
 * runs on the main thread, closes the progress dialog, and either finishes the screen or shows the
 * tip in mTip.
 */
package com.ralralor.hayl.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 * 
 */

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText mNowLoginPassEt;
	private EditText mNewLoginPassEt;
	private EditText mRepeatNewLoginPassEt;

	private Button mPassEnsureBtn;
	private Button mPassResetBtn;
	private TextView mTitleBarTv;
	private ImageButton mBackBtn;

	private ImageButton mNowPassDeleteBtn;
	private ImageButton mNewPassDeleteBtn;
	private ImageButton mRepeatNewPassDeleteBtn;

	private ToggleButton mNowPassShowOrHideBtn;
	private ToggleButton mNewPassShowOrHideBtn;
	private ToggleButton mRepeatNewPassShowOrHideBtn;

	/**
	 * mUserId is read once at creation; mOldPass and mNewPass are set only after validation
	 * passes, just before the request is built.
	 */
	private String mUserId;
	private String mOldPass;
	private String mNewPass;

	/**
	 * Written by the worker thread before it sends the failure code, then read by the handler to
	 * build the toast.
	 */
	private String mTip;
	/**
	 * The two lists are parallel: entry i of propertyList names the SOAP parameter whose value is
	 * entry i of valueList.
	 */
	private List<Object> propertyList = new ArrayList<Object>();
	private List<Object> valueList = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pass);
		// The order matters: the user id is loaded first, then the views are looked up, and only
		// then does initView attach listeners to them.
		getDataFromLastActivity();
		findViewById();
		initView();
	}

	@Override
	protected void getDataFromLastActivity() {
		// Reads the stored "userid" value through the base class; it becomes the UserId parameter
		// of the request.
		mUserId = getShareValue("userid");
	}

	@Override
	protected void findViewById() {
		mTitleBarTv = (TextView) findViewById(R.id.titlebartitletv);
		mBackBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);

		mNowPassDeleteBtn = (ImageButton) findViewById(R.id.deletenowpassbtn);
		mNewPassDeleteBtn = (ImageButton) findViewById(R.id.deletenewpassbtn);
		mRepeatNewPassDeleteBtn = (ImageButton) findViewById(R.id.deleterepeatpassbtn);

		mNowPassShowOrHideBtn = (ToggleButton) findViewById(R.id.nowpassshoworhidebtn);
		mNewPassShowOrHideBtn = (ToggleButton) findViewById(R.id.newpassshoworhidebtn);
		mRepeatNewPassShowOrHideBtn = (ToggleButton) findViewById(R.id.repeatnewpassshoworhidebtn);

		mNowLoginPassEt = (EditText) findViewById(R.id.nowloginpasset);
		mNewLoginPassEt = (EditText) findViewById(R.id.newloginpasset);
		mRepeatNewLoginPassEt = (EditText) findViewById(R.id.repeatnewloginpasset);

		mPassEnsureBtn = (Button) findViewById(R.id.passensurebtn);
		mPassResetBtn = (Button) findViewById(R.id.passresetbtn);

	}

	@Override
	protected void initView() {
		mTitleBarTv.setText(getResources().getString(R.string.passwordedit));
		mBackBtn.setOnClickListener(this);
		mPassEnsureBtn.setOnClickListener(this);
		mPassResetBtn.setOnClickListener(this);

		mNowPassDeleteBtn.setOnClickListener(this);
		mNewPassDeleteBtn.setOnClickListener(this);
		mRepeatNewPassDeleteBtn.setOnClickListener(this);

		mNowPassShowOrHideBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				if (checked) {
					// Switching the input type shows the characters in plain text; setSelection
					// then puts the cursor back at the end so typing continues after the existing
					// text.
					mNowLoginPassEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					mNowLoginPassEt.setSelection(mNowLoginPassEt.getText().length());
				} else if (!checked) {
					mNowLoginPassEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					mNowLoginPassEt.setSelection(mNowLoginPassEt.getText().length());
				}
			}
		});

		mNowLoginPassEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A non-empty field shows its clear button. An empty one hides it with INVISIBLE,
				// which keeps the button's space so the layout does not shift.
				if (s.toString().length() > 0) {
					mNowPassDeleteBtn.setVisibility(View.VISIBLE);
				} else if (s.toString().length() == 0) {
					mNowPassDeleteBtn.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Same show/hide handling as for the current-password field, applied to the new-password
		// field.
		mNewPassShowOrHideBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				if (checked) {
					mNewLoginPassEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					mNewLoginPassEt.setSelection(mNewLoginPassEt.getText().length());
				} else if (!checked) {
					mNewLoginPassEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					mNewLoginPassEt.setSelection(mNewLoginPassEt.getText().length());
				}
			}
		});

		mNewLoginPassEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					mNewPassDeleteBtn.setVisibility(View.VISIBLE);
				} else if (s.toString().length() == 0) {
					mNewPassDeleteBtn.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Same show/hide handling, applied to the repeat field.
		mRepeatNewPassShowOrHideBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				if (checked) {
					mRepeatNewLoginPassEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					mRepeatNewLoginPassEt.setSelection(mRepeatNewLoginPassEt.getText().length());
				} else if (!checked) {
					mRepeatNewLoginPassEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					mRepeatNewLoginPassEt.setSelection(mRepeatNewLoginPassEt.getText().length());
				}
			}
		});

		mRepeatNewLoginPassEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					mRepeatNewPassDeleteBtn.setVisibility(View.VISIBLE);
				} else if (s.toString().length() == 0) {
					mRepeatNewPassDeleteBtn.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * 密码相关验证 ：为空、两次输入是否一致
	 */
	private boolean validatePass() {

		// The checks run in order and stop at the first failure, which shows a toast and focuses
		// that field. For example, new "abc" with repeat "abd" passes the three empty checks,
		// fails the equality check and returns false.
		boolean go = false;
		if (mNowLoginPassEt.getText().toString().length() == 0) {
			showToast("请输入当前密码");
			mNowLoginPassEt.requestFocus();
		} else if (mNewLoginPassEt.getText().toString().length() == 0) {
			showToast("请输入新密码");
			mNewLoginPassEt.requestFocus();
		} else if (mRepeatNewLoginPassEt.getText().toString().length() == 0) {
			showToast("请再次输入新密码");
			mRepeatNewLoginPassEt.requestFocus();
		} else if (!mRepeatNewLoginPassEt.getText().toString().equals(mNewLoginPassEt.getText().toString())) {
			showToast("请输入相同的密码");
			mRepeatNewLoginPassEt.requestFocus();
		} else {
			go = true;
		}
		return go;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebarbackbtn:
			finish();
			break;
		case R.id.deletenowpassbtn:
			mNowLoginPassEt.setText("");
			mNowLoginPassEt.requestFocus();
			break;
		case R.id.deletenewpassbtn:
			mNewLoginPassEt.setText("");
			mNewLoginPassEt.requestFocus();
			break;
		case R.id.deleterepeatpassbtn:
			mRepeatNewLoginPassEt.setText("");
			mRepeatNewLoginPassEt.requestFocus();
			break;
		case R.id.passensurebtn:
			// Only the current and new values are kept; the repeat value is used just for the
			// equality check.
			if (validatePass()) {
				mOldPass = mNowLoginPassEt.getText().toString();
				mNewPass = mNewLoginPassEt.getText().toString();
				modifyPass();
			}
			break;
		case R.id.passresetbtn:
			// Clears all three fields so the user can start over.
			mNowLoginPassEt.setText("");
			mNowLoginPassEt.requestFocus();

			mNewLoginPassEt.setText("");
			mNewLoginPassEt.requestFocus();

			mRepeatNewLoginPassEt.setText("");
			mRepeatNewLoginPassEt.requestFocus();
			break;
		}
	}
	
	/**
	 * Created as a field of the activity, so it is bound to the main thread's looper and may touch
	 * views, unlike the worker thread.
	 */
	Handler modifyPassHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closes the dialog opened in modifyPass whichever code arrives.
			dismissProgressDialog();
			switch (msg.what) {
			// Sent when the reply's "result" equals "success"; the screen closes after the toast.
			case 20480:
				showToast("密码修改成功，请妥善保管");
				finish();
				break;
			// Sent for a server refusal or a bad reply; mTip already holds the text to show.
			case 24576:
				showToast(mTip);
				break;
			}
		}
	};

	Runnable modifyPassRunnable = new Runnable() {
		@Override
		public void run() {
			// A blocking network call, so it runs off the main thread. It reads the lists that
			// makeModifyPassParams filled just before this thread started.
			String result = SoapUtil.soapToServer("EditPWD", "http://203.0.113.10:10018/UserAccountInf.asmx", propertyList, valueList);
			try {
				JSONObject resultJSONObject = new JSONObject(result);
				// The reply must be a JSON object with a "result" key. Any value other than
				// "success" makes the code read the "tips" key instead.
				if (resultJSONObject.getString("result").equals("success")) {
					modifyPassHandler.sendEmptyMessage(20480);
				} else {
					mTip = resultJSONObject.getString("tips");
					modifyPassHandler.sendEmptyMessage(24576);
				}

			} catch (JSONException e) {
				// A reply that is not valid JSON, or that lacks a key read above, lands here and
				// gets a generic failure tip.
				e.printStackTrace();
				mTip = "密码修改失败";
				modifyPassHandler.sendEmptyMessage(24576);
			}
		}
	};

	private void modifyPass() {
		// The dialog is shown first and the parameters are built before the thread starts, because
		// the runnable reads the lists as soon as it runs.
		showProgressDialog();
		makeModifyPassParams();
		new Thread(modifyPassRunnable).start();
	}

	private void makeModifyPassParams() {
		// Clearing first keeps a repeated confirm from appending a second set of parameters to the
		// lists.
		propertyList.clear();
		valueList.clear();

		propertyList.add("UserId");
		propertyList.add("OldPWD");
		propertyList.add("NewPWD");

		valueList.add(mUserId);
		valueList.add(mOldPass);
		valueList.add(mNewPass);
	}
}
