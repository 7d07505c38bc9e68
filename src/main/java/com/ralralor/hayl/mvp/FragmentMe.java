/*
 * Personal-center page that shows either a logged-in header with the user's names or a
 * not-logged-in panel with login and register entries, and routes each menu item to its own
 * screen. onViewCreated binds the views, attaches click listeners and registers a connectivity
 * receiver, which onDestroy unregisters. The login display is rebuilt in onResume from the
 * hayl_prefs shared preferences, and also when a login started with request code 0x00100 returns
 * result 0x5000, through a Handler message. Menu items need a network first and then a login;
 * without a login they open the login screen under that same request code.
 */
package com.ralralor.hayl.mvp;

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
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralralor.hayl.mvp.base.BaseFragment;
import com.ralralor.hayl.mvp.login.ActivityLoginNew;
import com.ralralor.hayl.mvp.mydemand.ActivityMyDemand;
import com.ralralor.hayl.mvp.register.ActivityRegisterNew;
import com.ralralor.hayl.ui.NewMoreActivity;
import com.ralralor.hayl.ui.fragment.ModifyPasswordActivity;
import com.ralralor.hayl.ui.fragment.MyCollectActivity;
import com.ralralor.hayl.ui.fragment.MyCommentActivity;
import com.ralralor.hayl.ui.fragment.MyScoreActivity;
import com.ralralor.hayl.ui.fragment.OrderManageActivity;
import com.ralralor.hayl.ui.fragment.PersonalInfoActivity;
import com.ralralor.hayl.ui.fragment.ReceiveAddressManageActivity;
import com.ralralor.hayl.util.LogUtil;
import com.ralralor.hayl.util.NetWorkTipTextViewClickListener;
import com.ralralor.hayl.util.NetworkUtils;
import com.ralralor.haylandroidclient.R;

public class FragmentMe extends BaseFragment implements View.OnClickListener{
    private TextView mNetWorkNotConnectTipTv;
    /**
     * Created and registered only once per fragment instance, and kept until onDestroy.
     */
    private ConnectionChangeReceiver mNetStateListenReceiver;

    /**
     * Bundle key under which getInstance stores its argument; the argument may be null, as it is
     * when the home activity builds this page.
     */
    public static final String ARGUMENT = "argument";
    public String mArgument;
    private ImageView ivSetting;//添加设置页面
    private TextView tvMyDemand; //我的需求

    private ImageButton mLoginBtn;
    private ImageButton mRegisterBtn;
    private LinearLayout mHasLoginShowLayout;
    private LinearLayout mNotLoginShowLayout;


    private TextView mUserNameTv;//用户名
    private TextView mUserRealNameTv;//用户真实姓名

    private TextView mMyScoreTv;//我的积分
    private TextView mOrderManageTv;//我的订单
    private TextView mMyFavoriteTv;//我的收藏
    private TextView mMyCommentTv;//我的评论

    private TextView mPersonalInfoTv;//个人信息
    private TextView mPassWordEditTv;//密码修改
    private TextView mMyReceiveAddressTv;//收货地址管理


    //未登录
    private TextView tvToLogin; //去登录
    private TextView tvToRegister; //去注册


    /**
     * Filled from shared preferences in onActivityResult and read by mLoginHandler when it
     * switches to the logged-in layout.
     */
    private String mUserId;
    private String mUserName;
    private String mRealName;
    private String mUserLevel;


    /**
     * Cleared in onActivityCreated, after which setUserVisibleHint knows the view and host
     * activity exist.
     */
    boolean isFirstUsed = true;
    boolean isGetData = false;//需要进行懒加载数据的标示

    /**
     * Always attaches a Bundle, even when argument is null, so getArguments() is non-null for
     * instances built here.
     */
    public static FragmentMe getInstance(String argument) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT, argument);
        FragmentMe stationFragment = new FragmentMe();
        stationFragment.setArguments(bundle);
        return stationFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_personal_center,container,false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // assignView must run before initView, since initView attaches listeners to the views it
        // binds.
        assignView(view);
        initView();
        initData();
        // Safe to reach again when the view is recreated, because registration returns early once
        // a receiver exists.
        registerNetWokrListenReceiver();

    }

    //懒加载数据
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the page is already visible on first creation, the hint is sent again with
        // isFirstUsed now false, so the visible branch runs after the activity exists.
        if (getUserVisibleHint()) {
            if (isFirstUsed){
                isFirstUsed = false;
                //将不可见变成可见
                setUserVisibleHint(true);

            }

        } else {
            //可见变成不可见
            isFirstUsed = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            LogUtil.e("MyShuoShuoVisible");
            if (!isFirstUsed && !isGetData) {
            }
        } else {
            //不可见时不执行操作
            LogUtil.e("faXianFragmentVisible");
        }
    }

    @Override
    public void initData() {

    }
    @SuppressLint("HandlerLeak")
    Handler mLoginHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // The only message code handled; any other what value is ignored.
                case 0x11000:
                    mHasLoginShowLayout.setVisibility(View.VISIBLE);
                    mNotLoginShowLayout.setVisibility(View.GONE);


                    // Shows the names cached by onActivityResult, which may be null when the
                    // preference is missing.
                    mUserNameTv.setText(mUserName);
                    mUserRealNameTv.setText(mRealName);


                    break;
            }
        }
    };
    @Override
    public void assignView(View view) {
        tvMyDemand = (TextView)view.findViewById(R.id.tv_my_demand);
        mNetWorkNotConnectTipTv = (TextView)view.findViewById(R.id.netnotconnecttiptv);
        ivSetting = (ImageView)view.findViewById(R.id.iv_setting);
        mNotLoginShowLayout = (LinearLayout)view.findViewById(R.id.notloginshowlayout);
        mLoginBtn = (ImageButton)view.findViewById(R.id.loginbtn);
        mRegisterBtn = (ImageButton)view.findViewById(R.id.registerbtn);
        tvToLogin = (TextView)view.findViewById(R.id.tv_to_login);
        tvToRegister = (TextView)view.findViewById(R.id.tv_to_register);

        mHasLoginShowLayout = (LinearLayout)view.findViewById(R.id.hasloginshowlayout);
        mUserNameTv = (TextView)view.findViewById(R.id.usernametv);
        mUserRealNameTv = (TextView)view.findViewById(R.id.userrealnametv);

        mMyScoreTv = (TextView)view.findViewById(R.id.myscoretv);
        mOrderManageTv = (TextView)view.findViewById(R.id.ordermanagetv);
        mMyFavoriteTv = (TextView)view.findViewById(R.id.myfavoritetv);
        mMyCommentTv = (TextView)view.findViewById(R.id.mycommenttv);

        mPersonalInfoTv = (TextView)view.findViewById(R.id.personalinfotv);
        mPassWordEditTv = (TextView)view.findViewById(R.id.passwordedittv);
        mMyReceiveAddressTv = (TextView)view.findViewById(R.id.myreceiveaddresstv);
    }

    @Override
    public void initView() {
        // The offline tip gets its own listener, separate from the menu listener below.
        mNetWorkNotConnectTipTv.setOnClickListener(
                new NetWorkTipTextViewClickListener(getActivity())
        );
        //添加控件监听事件
        tvMyDemand.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        tvToLogin.setOnClickListener(this);
        tvToRegister.setOnClickListener(this);
        ivSetting.setOnClickListener(this);

        // One listener instance serves all seven menu items and dispatches by view id.
        PersonalCenterTvClickListener personalCenterTvClickListener = new PersonalCenterTvClickListener();
        mMyScoreTv.setOnClickListener(personalCenterTvClickListener);
        mOrderManageTv.setOnClickListener(personalCenterTvClickListener);
        mMyFavoriteTv.setOnClickListener(personalCenterTvClickListener);
        mMyCommentTv.setOnClickListener(personalCenterTvClickListener);
        mPersonalInfoTv.setOnClickListener(personalCenterTvClickListener);
        mPassWordEditTv.setOnClickListener(personalCenterTvClickListener);
        mMyReceiveAddressTv.setOnClickListener(personalCenterTvClickListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_setting:
                startActivity(new Intent(getActivity(),NewMoreActivity.class));
                break;
            case R.id.loginbtn:
                // Request code 0x00100 (256) is the one onActivityResult matches to refresh the
                // header after login.
                startActivityForResult(new Intent(getActivity(),ActivityLoginNew.class),0x00100);
                break;
            case R.id.registerbtn:
                startActivity(new Intent(getActivity(), ActivityRegisterNew.class));
                break;
            case R.id.tv_to_login:
                startActivityForResult(new Intent(getActivity(),ActivityLoginNew.class),0x00100);
                break;
            case R.id.tv_to_register:
                startActivity(new Intent(getActivity(), ActivityRegisterNew.class));
                break;
            case R.id.tv_my_demand:
                // This path starts login without a result, so the header is refreshed by onResume
                // when the page comes back, not by onActivityResult.
                if (!checkHasLogin()) {
                    startActivity(new Intent(getActivity(), ActivityLoginNew.class));
                    return;
                }
                startActivity(new Intent(getActivity(), ActivityMyDemand.class));
                break;


        }
    }

    @Override
    public void onStart() {
        Log.i("newpersonalcenter start", "true");
        super.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the layout follows whatever checkHasLogin() reports after
        // returning from any other screen.
        if (!checkHasLogin()) {
            mHasLoginShowLayout.setVisibility(View.GONE);
            mNotLoginShowLayout.setVisibility(View.VISIBLE);
            ivSetting.setVisibility(View.GONE);
        }else{

            ivSetting.setVisibility(View.VISIBLE);

            mNotLoginShowLayout.setVisibility(View.GONE);
            mHasLoginShowLayout.setVisibility(View.VISIBLE);

            // Mode 0 equals Context.MODE_PRIVATE, the same file onActivityResult reads; missing
            // names show as empty text.
            mUserNameTv.setText(getActivity().getSharedPreferences("hayl_prefs", 0).getString("username", ""));
            mUserRealNameTv.setText(getActivity().getSharedPreferences("hayl_prefs", 0).getString("realname",""));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy runs before onDetach, so getActivity() still returns the host the receiver was
        // registered on.
        unregisterNetWokrListenReceiver();
    }
    //从其它页面获取值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case 0x00100:
                // Only result code 0x5000 counts as a completed login; any other result leaves the
                // display as it is.
                if (resultCode == 0x5000) {
                    SharedPreferences share = getActivity().getSharedPreferences("hayl_prefs",
                            Context.MODE_PRIVATE);
                    mUserName = share.getString("username", null);
                    mUserId = share.getString("userid", null);
                    mRealName = share.getString("realname",null);
                    // Posting to the handler makes the layout switch run on a later pass of the
                    // looper, after the fields above are set.
                    mLoginHandler.sendEmptyMessage(0x11000);
                    ivSetting.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        // The superclass is called after the local handling for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void registerNetWokrListenReceiver (){
        // Prevents a second registration when onViewCreated runs again for a recreated view.
        if (mNetStateListenReceiver != null) {
            return;
        }
        IntentFilter filter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetStateListenReceiver = new ConnectionChangeReceiver();
        // Registered on the host activity, which is why onDestroy must unregister through
        // getActivity().
        getActivity().registerReceiver(mNetStateListenReceiver, filter);
    }

    private void unregisterNetWokrListenReceiver(){
        getActivity().unregisterReceiver(mNetStateListenReceiver);
    }

    /**
     * Inner non-static class because it writes to the fragment's tip view and calls its showToast.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Offline means mobile is missing or disconnected and Wi-Fi is disconnected; e.g.
            // mobile connected with Wi-Fi off hides the tip, both off shows it and toasts.
            if ((mobNetInfo == null || !mobNetInfo.isConnected()) && !wifiNetInfo.isConnected()){
                mNetWorkNotConnectTipTv.setVisibility(View.VISIBLE);
                showToast("网络已经关闭");
            }else{
                mNetWorkNotConnectTipTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks the network first, then the login; with no network a tap does nothing, and without a
     * login it opens login for result so the header updates on return.
     */
    class PersonalCenterTvClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent toSkipIntent = null;
            if(NetworkUtils.isNetworkAvailable(getActivity(), false)){
                if (checkHasLogin()) {
                    switch (v.getId()) {
                        case R.id.personalinfotv:
                            toSkipIntent = new Intent(getActivity(),PersonalInfoActivity.class);
                            startActivity(toSkipIntent);
                            break;
                        case R.id.myscoretv:
                            toSkipIntent = new Intent(getActivity(),MyScoreActivity.class);
                            startActivity(toSkipIntent);
                            break;
                        case R.id.ordermanagetv:
                            toSkipIntent = new Intent(getActivity(),OrderManageActivity.class);
                            startActivity(toSkipIntent);
                            break;
                        case R.id.myfavoritetv:
                            toSkipIntent = new Intent(getActivity(),MyCollectActivity.class);
                            startActivity(toSkipIntent);
                            break;
                        case R.id.mycommenttv:
                            toSkipIntent = new Intent(getActivity(),MyCommentActivity.class);
                            startActivity(toSkipIntent);
                            break;
                        case R.id.passwordedittv:
                            toSkipIntent = new Intent(getActivity(),ModifyPasswordActivity.class);
                            startActivity(toSkipIntent);
                            break;
                        case R.id.myreceiveaddresstv:
                            toSkipIntent = new Intent(getActivity(),ReceiveAddressManageActivity.class);
                            startActivity(toSkipIntent);
                            break;
                    }
                } else {
                    // Same request code as the header buttons, so a successful login here also
                    // refreshes the header through onActivityResult.
                    startActivityForResult(new Intent(getActivity(),ActivityLoginNew.class),0x00100);
                }
            }
        }
    }

}
