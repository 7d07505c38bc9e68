/*
 * Collects registration details from six text fields and checks them on the UI thread. It then
 * submits them to a SOAP web service on a worker thread and reports the outcome back through a
 * Handler. The register button stays unclickable until the protocol checkbox is ticked. A click
 * then runs validateInputValue, which copies the field text into the string fields only after
 * every check passes its emptiness test, so the worker reads those copies rather than the views.
 * The worker turns the JSON "result" value into a message code, and the handler hides the progress
 * dialog, shows a toast and closes the screen on success.
 */
package com.ralralor.hayl.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.IDCardValidateUtil;
import com.ralralor.hayl.util.MobileNumUtil;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.haylandroidclient.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton mBackBtn;
    private TextView mTitleBarTv;
    private EditText mUserNameEt, mRealNameEt, mMobileNumEt, mIdCardNumEt, mPassWordEt, mPassWordRepeatEt;
    /**
     * Snapshots of the field text, written by validateInputValue just before the worker thread
     * starts and read by mRegisterUserRunnable; they stay null until a validation first gets past
     * all six emptiness checks.
     */
    private String mUserNameString, mRealNameString, mMobileNumString, mIdCardNumString, mPassWordString, mPassWordRepeatString;
    private CheckBox mProtocolCheckedBox;
    private ImageButton mRegisterBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        findViewById();
        // findViewById must run before initView, because initView dereferences the views it
        // assigns.
        initView();
    }

    @Override
    protected void getDataFromLastActivity() {

    }

    @Override
    protected void findViewById() {
        mBackBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);
        mTitleBarTv = (TextView) findViewById(R.id.titlebartitletv);
        mUserNameEt = (EditText) findViewById(R.id.usernameet);
        mRealNameEt = (EditText) findViewById(R.id.realnameet);
        mMobileNumEt = (EditText) findViewById(R.id.mobilenumet);
        mIdCardNumEt = (EditText) findViewById(R.id.idcardnumet);
        mPassWordEt = (EditText) findViewById(R.id.passwordet);
        mPassWordRepeatEt = (EditText) findViewById(R.id.repeatpasswordet);
        mProtocolCheckedBox = (CheckBox) findViewById(R.id.protocolcheckbox);
        mRegisterBtn = (ImageButton) findViewById(R.id.registersubmitbtn);
    }

    @Override
    protected void initView() {
        mBackBtn.setOnClickListener(this);
        mTitleBarTv.setText(getResources().getString(R.string.register));
        // The checkbox drives both the button's background drawable and whether it accepts clicks,
        // so the two always change together.
        mProtocolCheckedBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {
                    mRegisterBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.registerbtn_on));
                    mRegisterBtn.setClickable(true);
                } else if (!isChecked) {
                    mRegisterBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.registerbtn_normal));
                    mRegisterBtn.setClickable(false);
                }
            }
        });
        mRegisterBtn.setOnClickListener(this);
        // This must come after setOnClickListener on the line above, since setting a click
        // listener makes a View clickable again; in the other order the button would accept taps
        // before the box is ticked.
        mRegisterBtn.setClickable(false);
    }

    public boolean validateHasValue() {
        return false;
    }

    /**
     * 验证输入格式是否正确
     * @return
     */
    public boolean validateInputValue() {
        // Fields are checked in screen order and the chain stops at the first empty one, so only
        // one toast appears per click; a null or zero-length Editable counts as empty, while
        // whitespace-only text passes.
        if (mUserNameEt.getText() == null || mUserNameEt.getText().length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.inputusername), Toast.LENGTH_SHORT).show();
        } else if (mRealNameEt.getText() == null || mRealNameEt.getText().length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.inputrealname), Toast.LENGTH_SHORT).show();
        } else if (mMobileNumEt.getText() == null || mMobileNumEt.getText().length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.inputmobilenum), Toast.LENGTH_SHORT).show();
        } else if (mIdCardNumEt.getText() == null || mIdCardNumEt.getText().length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.inputidcardnum), Toast.LENGTH_SHORT).show();
        } else if (mPassWordEt.getText() == null || mPassWordEt.getText().length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.inputpassword), Toast.LENGTH_SHORT).show();
        } else if (mPassWordRepeatEt.getText() == null || mPassWordRepeatEt.getText().length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.inputpasswordagain), Toast.LENGTH_SHORT).show();
        } else {
            // The copies are taken only once all six fields are non-empty, so the worker never
            // reads a null from a field that was filled.
            mUserNameString = mUserNameEt.getText().toString();
            mRealNameString = mRealNameEt.getText().toString();
            mMobileNumString = mMobileNumEt.getText().toString();
            mIdCardNumString = mIdCardNumEt.getText().toString();
            mPassWordString = mPassWordEt.getText().toString();
            mPassWordRepeatString = mPassWordRepeatEt.getText().toString();

            // Format checks run in a fixed order (mobile number, then ID card, then password
            // match); each failure shows a toast, moves focus to the offending field and ends in a
            // false result.
            if (!MobileNumUtil.isMobileNO(mMobileNumString)) {
                Toast.makeText(this, getResources().getString(R.string.inputrightphonenum), Toast.LENGTH_SHORT).show();
                mMobileNumEt.requestFocus();
            } else {
                try {
                    // IDCardValidate signals success with the exact string "yes"; any other
                    // returned string is treated as the error text and shown to the user verbatim.
                    String idCardValidateResult = IDCardValidateUtil.IDCardValidate(mIdCardNumString);
                    Log.i("idcardvalidateresult", idCardValidateResult);
                    if (!idCardValidateResult.equals("yes")) {
                        Toast.makeText(this, idCardValidateResult, Toast.LENGTH_SHORT).show();
                        mIdCardNumEt.requestFocus();
                        return false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A ParseException from the ID check is handled like an invalid number: a
                    // generic prompt and focus on the ID field.
                    Toast.makeText(this, getResources().getString(R.string.inputidcardnum), Toast.LENGTH_SHORT).show();
                    mIdCardNumEt.requestFocus();
                    return false;
                }
                // The comparison is exact and case-sensitive, and it is only reached after the
                // mobile and ID checks have passed.
                if (!mPassWordString.equals(mPassWordRepeatString)) {
                    Toast.makeText(this, getResources().getString(R.string.twopassdiffient), Toast.LENGTH_SHORT).show();
                    mPassWordRepeatEt.requestFocus();
                } else {
                    return true;
                }
            }

        }
        // Every path except the matching-password branch ends here, so a true result means all
        // fields are filled and all three format checks passed.
        return false;
    }

    /**
     * Built in a field initializer while the Activity is constructed on the main thread, so
     * handleMessage runs on the UI thread; the worker posts codes here instead of touching views
     * itself.
     */
    Handler mRegisterUserHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hides the dialog shown in onClick for every incoming code, including ones that fall
            // to default.
            dismissProgressDialog();
            switch (msg.what) {
                case 25088:
                    showToast("网络连接超时,请检查您的网络配置");
                    break;
                case 25344:
                    showToast("解析数据有误");
                    break;
                case 20480:
                    showToast("注册成功");
                    // Only success closes the screen; the other outcomes leave the form filled in
                    // so the user can correct it.
                    finish();
                    break;
                case 24576:
                    showToast("注册失败，请检查数据是否有误");
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Runs on the background thread started in onClick, because the SOAP call blocks until the
     * server replies.
     */
    Runnable mRegisterUserRunnable = new Runnable() {

        @Override
        public void run() {
            // Parameter names and values are paired by index, so both lists must be filled in the
            // same order; for example "pwd" at index 1 pairs with mPassWordString at index 1.
            List<Object> properties = new ArrayList<Object>();
            properties.add("userName");
            properties.add("pwd");
            properties.add("realName");
            properties.add("lxfs");
            properties.add("sfzh");
            List<Object> values = new ArrayList<Object>();
            Log.i("", "mUserNameString: " + mUserNameString + " mRealNameString: " + mRealNameString
                    + " mMobileNumString:" + mMobileNumString + " mIdCardNumString:" + mIdCardNumString);
            values.add(mUserNameString);
            values.add(mPassWordString);
            values.add(mRealNameString);
            values.add(mMobileNumString);
            values.add(mIdCardNumString);

            String result = SoapUtil.soapToServer("userRegister", "http://203.0.113.10:10018/userService.asmx", properties, values);
            Log.i("testRegister3", result);
            JSONObject resultJSONObject;
            try {
                // The reply is parsed as a JSON object whose "result" string picks the code:
                // "success" to 20480, "fail" to 24576, "timeout" to 25088 and "xmlparseerror" to
                // 25344.
                resultJSONObject = new JSONObject(result);
                if (resultJSONObject.getString("result").equals("success")) {
                    mRegisterUserHandler.sendEmptyMessage(20480);
                } else if (resultJSONObject.getString("result").equals("fail")) {
                    mRegisterUserHandler.sendEmptyMessage(24576);
                } else if (resultJSONObject.getString("result").equals("timeout")) {
                    mRegisterUserHandler.sendEmptyMessage(25088);
                } else if (resultJSONObject.getString("result").equals("xmlparseerror")) {
                    mRegisterUserHandler.sendEmptyMessage(25344);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Text that is not valid JSON, or that lacks a "result" key (getString then throws
                // JSONException), is reported with the same code as "xmlparseerror".
                mRegisterUserHandler.sendEmptyMessage(25344);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Both the back button and the submit button share this listener, so the view id decides
        // the action.
        switch (v.getId()) {
            case R.id.titlebarbackbtn:
                finish();
                break;
            case R.id.registersubmitbtn:
                // Validation stays on the UI thread because it reads the views and shows toasts;
                // the progress dialog and a new worker thread start only when it returns true.
                if (validateInputValue()) {
                    showProgressDialog();
                    new Thread(mRegisterUserRunnable).start();
                }
                break;

            default:
                break;
        }
    }

}
