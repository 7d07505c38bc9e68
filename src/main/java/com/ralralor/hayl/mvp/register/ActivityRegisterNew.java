/*
 * Registration screen that collects a username, real name, mobile number, ID card number and the
 * password twice, checks them locally, then registers the user through a SOAP call on a background
 * thread. The register button only accepts clicks while the protocol checkbox is checked. A click
 * that passes validateInputValue copies the inputs into the m*String fields, which the runnable
 * then reads on the worker thread. The server's "result" string becomes a message code posted to
 * the handler, which dismisses the progress dialog on the UI thread, shows a toast, and closes the
 * screen on success.
 */
package com.ralralor.hayl.mvp.register;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralor.hayl.mvp.base.BaseActivity;
import com.ralralor.hayl.util.IDCardValidateUtil;
import com.ralralor.hayl.util.MobileNumUtil;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.haylandroidclient.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRegisterNew extends BaseActivity implements View.OnClickListener {

	// Message codes: 20480 success, 24576 fail, 25088 timeout, 25344 xml parse error
	Handler mRegisterUserHandler = new Handler(){
		public void handleMessage(Message msg){
			// The dialog is dismissed before the switch, so every code, including unknown ones
			// that reach default, closes it.
			dismissProgressDialog();
			switch (msg.what) {
			case 20480:
				showToast("注册成功");
				finish();
				break;
			case 24576:
				showToast("注册失败，请检查数据是否有误");
				break;
			case 25088:
				showToast("网络连接超时,请检查您的网络配置");
				break;
			case 25344:
				showToast("解析数据有误");
				break;
			default:
				break;
			}
		}
	};
	
	Runnable mRegisterUserRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Names and values form parallel lists: the i-th name is paired with the i-th value,
			// so the two orders must stay the same.
			List<Object> properties = new ArrayList<>();
			properties.add("userName");
			properties.add("pwd");
			properties.add("realName");
			properties.add("lxfs");
			properties.add("sfzh");
			
			List<Object> values = new ArrayList<>();
			Log.i("", "mUserNameString: "+mUserNameString+" mRealNameString: "+mRealNameString+" mMobileNumString:"+mMobileNumString+" mIdCardNumString:"+mIdCardNumString);
			values.add(mUserNameString);
			values.add(mPassWordString);
			values.add(mRealNameString);
			values.add(mMobileNumString);
			values.add(mIdCardNumString);
			// This is a blocking network call, which is why the runnable runs on its own thread
			// and not on the UI thread.
			String result = SoapUtil.soapToServer("userRegister", "http://203.0.113.10:10018/userService.asmx", properties, values);
			Log.i("testRegister3", result);
			JSONObject resultJSONObject;
			try {
				resultJSONObject = new JSONObject(result);
				// The reply must be JSON with a string "result". Text that is not JSON, or a
				// missing key, makes the constructor or getString throw a JSONException, which
				// ends in the parse-error code.
				if (resultJSONObject.getString("result").equals("success")) {
					mRegisterUserHandler.sendEmptyMessage(20480);
				} else if (resultJSONObject.getString("result").equals("fail")) {
					mRegisterUserHandler.sendEmptyMessage(24576);
				} else if (resultJSONObject.getString("result").equals("timeout")) {
					mRegisterUserHandler.sendEmptyMessage(25088);
				} else if (resultJSONObject.getString("result").equals("xmlparseerror")) {
					mRegisterUserHandler.sendEmptyMessage(25344);
				} else {
					// Any result value that is not recognised is reported as a parse error.
					mRegisterUserHandler.sendEmptyMessage(25344);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				mRegisterUserHandler.sendEmptyMessage(25344);
			}
		}
	};
	
	private ImageView ivBack;
	private EditText etUsername;
	private EditText etRealName;
	private EditText etContactWay;
	private EditText etIdCardNo;
	private EditText etPass;
	private EditText etPassAgain;
	private CheckBox cbProtocolAgree;
	private TextView tvTipProtocol;
	private TextView tvRegister;

	/**
	 * Filled by validateInputValue once all six inputs are non-empty, and read by the runnable on
	 * the worker thread.
	 */
	private String mUserNameString;
	private String mRealNameString;
	private String mMobileNumString;
	private String mIdCardNumString;
	private String mPassWordString;
	private String  mPassWordRepeatString;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.activity_register_new);

		initData();
		assignView();
		initView();
	}

	@Override
	public void initData() {
	}

	@Override
	public void assignView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);

		etUsername = (EditText) findViewById(R.id.et_username);
		etRealName = (EditText) findViewById(R.id.et_real_name);
		etContactWay = (EditText) findViewById(R.id.et_contact_way);
		etIdCardNo = (EditText) findViewById(R.id.et_id_card_no);
		etPass = (EditText) findViewById(R.id.et_pass);
		etPassAgain = (EditText) findViewById(R.id.et_pass_again);

		cbProtocolAgree = (CheckBox) findViewById(R.id.cb_protocol_agree);
		tvTipProtocol = (TextView) findViewById(R.id.tv_tip_protocol);
		tvRegister = (TextView) findViewById(R.id.tv_register);
	}

	@Override
	public void initView() {
		ivBack.setOnClickListener(this);

		cbProtocolAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					// Checked means a white background and a clickable button; unchecked means the
					// main color and a button that can't be clicked. The white color comes from
					// another library's R class.
					tvRegister.setBackgroundColor(getResources().getColor(
							com.jmf.addsubutils.R.color.white));
					tvRegister.setClickable(true);
				} else if (!isChecked) {
					tvRegister.setBackgroundColor(getResources().getColor(
							R.color.color_main));
					tvRegister.setClickable(false);
				}

			}
		});

		tvRegister.setOnClickListener(this);
		// This has to come after setOnClickListener, because setting a click listener makes the
		// view clickable again; without it, register could be pressed before the checkbox is ever
		// checked.
		tvRegister.setClickable(false);
	}

	/**
	 * Returns on the first failure with a toast. It first checks that each field is non-empty, in
	 * screen order, then checks the mobile format, then the ID card, then that the two passwords
	 * match. True means the m*String fields hold the current inputs.
	 */
	public boolean validateInputValue() {
		if (etUsername.getText() == null || etUsername.getText().length() == 0) {
			Toast.makeText(
					this,getResources().getString(R.string.inputusername),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (etRealName.getText() == null || etRealName.getText().length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.inputrealname),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (etContactWay.getText() == null || etContactWay.getText().length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.inputmobilenum),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (etIdCardNo.getText() == null || etIdCardNo.getText().length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.inputidcardnum),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (etPass.getText() == null || etPass.getText().length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.inputpassword),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (etPassAgain.getText() == null || etPassAgain.getText().length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.inputpasswordagain),
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			// The fields are written before the format checks run, so a failed check can leave new
			// values in them; they are only sent when the method returns true.
			mUserNameString = etUsername.getText().toString();
			mRealNameString = etRealName.getText().toString();
			mMobileNumString = etContactWay.getText().toString();
			mIdCardNumString = etIdCardNo.getText().toString();
			mPassWordString = etPass.getText().toString();
			mPassWordRepeatString = etPassAgain.getText().toString();
			
			if (!MobileNumUtil.isMobileNO(mMobileNumString)) {
				Toast.makeText(this, getResources().getString(R.string.inputrightphonenum), Toast.LENGTH_SHORT).show();
				etContactWay.requestFocus();
				return false;
			}
			try {
				String idCardValidateResult = IDCardValidateUtil.IDCardValidate(mIdCardNumString);
				Log.i("idcardvalidateresult", idCardValidateResult);
				// The validator must return exactly "yes"; any other string is its own error text
				// and is shown as the toast.
				if (!idCardValidateResult.equals("yes")) {
					Toast.makeText(this, idCardValidateResult, Toast.LENGTH_SHORT).show();
					etIdCardNo.requestFocus();
					return false;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				Toast.makeText(this, getResources().getString(R.string.inputidcardnum), Toast.LENGTH_SHORT).show();
				etIdCardNo.requestFocus();
				return false;
			}
			
			// The comparison is exact and case-sensitive, so "Abc" and "abc" count as different
			// passwords.
			if (!mPassWordString.equals(mPassWordRepeatString)) {
				Toast.makeText(this, getResources().getString(R.string.twopassdiffient), Toast.LENGTH_SHORT).show();
				etPassAgain.requestFocus();
				return false;
			}
			
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			ActivityRegisterNew.this.finish();
			break;
		case R.id.tv_register:
			if (validateInputValue()) {
				
				// The dialog shown here is dismissed only by the handler, once the worker thread
				// posts a result code.
				showProgressDialog(false, null);
				new Thread(mRegisterUserRunnable).start();
			}

			break;
		default:
			break;
		}
	}
	/**
	 * Called by the handler on the main thread to show each registration outcome.
	 */
	public void showToast(String toastInfo) {
		Toast.makeText(ActivityRegisterNew.this, toastInfo,
				Toast.LENGTH_SHORT).show();
	}

}
