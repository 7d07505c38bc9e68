/*
 * Collects a user name and password, checks that neither is empty, and sends them to a SOAP login
 * service on a background thread while a progress dialog is shown. The request is built from two
 * parallel lists of property names and values, which makeLoginParams fills in matching order just
 * before the thread starts. The worker parses the JSON reply and, on success, stores the user's
 * profile fields in private shared preferences. In either outcome it posts a message code to a
 * handler, which closes the dialog and then either returns a result to the caller and finishes, or
 * shows the failure text carried over in the field tip.
 */
package com.ralralor.hayl.mvp.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralor.hayl.mvp.base.BaseActivity;
import com.ralralor.hayl.mvp.register.ActivityRegisterNew;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLoginNew extends BaseActivity implements View.OnClickListener {


    private ImageView ivBack;
    private EditText etUsername;
    private EditText etPass;
    private TextView tvSubmitLogin;
    private TextView tvRegister;
    /**
     * Set only by validateUserNameAndPass once both fields are non-empty; mUserName is also
     * written to preferences after a successful login.
     */
    private String mUserName;
    private String mPassWord;
    /**
     * Written on the worker thread just before the failure message is sent, then read by the
     * handler on the main thread to build the toast.
     */
    private String tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before assignView, because findViewById needs the inflated
        // layout, and assignView must run before initView, which attaches listeners to the views
        // it found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        initData();
        assignView();
        initView();
    }



    /**
     * propertyList and valueList are parallel: the name at index i pairs with the value at index
     * i, so entries must always be added to both in the same order.
     */
    private List<Object> propertyList=new ArrayList<Object>();
    private List<Object> valueList=new ArrayList<Object>();

    @Override
    public void initData() {

    }

    @Override
    public void assignView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etUsername = (EditText) findViewById(R.id.et_username);
        etPass = (EditText) findViewById(R.id.et_pass);
        tvSubmitLogin = (TextView) findViewById(R.id.tv_submit_login);
        tvRegister = (TextView) findViewById(R.id.tv_register);
    }

    @Override
    public void initView() {
        tvSubmitLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    public boolean validateUserNameAndPass() {
        boolean valid = false;
        // The user name is checked first, so if both fields are empty only the user name toast
        // appears and focus goes to that field.
        if (etUsername.getText().length() == 0) {
            Toast.makeText(this, this.getResources().getString(R.string.inputusername), Toast.LENGTH_SHORT).show();
            etUsername.requestFocus();
        } else if (etPass.getText().length() == 0) {
            Toast.makeText(this, this.getResources().getString(R.string.inputpassword), Toast.LENGTH_SHORT).show();
            etPass.requestFocus();
        } else {
            mUserName = etUsername.getText().toString();
            mPassWord = etPass.getText().toString();
            valid = true;
        }
        return valid;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, ActivityRegisterNew.class));
                break;
            case R.id.tv_submit_login:
                // The dialog and the thread start only after validation passes, so a rejected
                // input shows a toast and starts no request.
                if (validateUserNameAndPass()) {
                    showProgressDialog(false,null);
                    // Parameters are built on the main thread before the worker starts, so the
                    // runnable reads lists that are already complete.
                    makeLoginParams();
                    new Thread(validateLoginRunnable).start();
                }
                break;
        }
    }


    private void makeLoginParams() {

        // Clearing first keeps each request at exactly two pairs; without it a second tap would
        // send four entries, with the old pair first.
        propertyList.clear();
        valueList.clear();

        propertyList.add("userName");
        propertyList.add("pwd");

        valueList.add(mUserName);
        valueList.add(mPassWord);
    }


    // 20480: login succeeded, 24576: login failed
    Handler mValidateLoginHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 20480:
                    dismissProgressDialog();
                    // The success code is also passed back to the calling activity as the result
                    // code.
                    setResult(20480);
                    finish();
                    break;
                case 24576:
                    dismissProgressDialog();
                    Toast.makeText(ActivityLoginNew.this, tip, Toast.LENGTH_SHORT).show();
                    break;
            }
        };
    };


    Runnable validateLoginRunnable=new Runnable() {
        @Override
        public void run() {
            // A blocking network call, which is why it runs inside the Runnable on its own thread
            // and not in onClick.
            String response= SoapUtil.soapToServer("userLogin", "http://203.0.113.10:10018/userService.asmx", propertyList,
                    valueList);
            Log.e("loginResponse",response);

            JSONObject responseJsonObject=null;
            try {
                responseJsonObject = new JSONObject(response);
                // Only the exact strings "success" and "fail" lead to a handler message.
                if (responseJsonObject.get("result").equals("success")) {

                    SharedPreferences share = ActivityLoginNew.this.getSharedPreferences("hayl_prefs",
                            Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = share.edit();
                    editor.putString("userid", responseJsonObject.getString("userId"));
                    editor.putString("realname", responseJsonObject.getString("Name"));
                    editor.putString("username", mUserName);
                    editor.putBoolean("logintag", true);
                    editor.putString("phone", responseJsonObject.getString("Tel"));
                    editor.putString("country", responseJsonObject.getString("County"));
                    editor.putString("street", responseJsonObject.getString("Street"));
                    editor.putString("community", responseJsonObject.getString("Community"));
                    editor.putString("liveadd", responseJsonObject.getString("LiveAdd"));
                    // commit writes synchronously, so the profile is stored before the success
                    // message lets the activity finish and report its result.
                    editor.commit();

                    mValidateLoginHandler.sendEmptyMessage(20480);

                } else if (responseJsonObject.get("result").equals("fail")) {
                    tip=responseJsonObject.getString("tips");
                    mValidateLoginHandler.sendEmptyMessage(24576);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                tip = e.getMessage();
                mValidateLoginHandler.sendEmptyMessage(24576);
            }
            Log.i("response", response);
        }
    };


}
