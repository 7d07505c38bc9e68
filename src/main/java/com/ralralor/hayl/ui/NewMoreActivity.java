package com.ralralor.hayl.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.ToastUtil;
import com.ralralor.hayl.util.UpdateInfo;
import com.ralralor.hayl.util.update.DownLoadUtil;
import com.ralralor.hayl.util.update.UpdateInfoParser;
import com.ralralor.haylandroidclient.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * Drives the more screen, which has a back button, a logout entry shown only to a logged-in user,
 * and a version update check. Tapping the update text records the installed version code and runs
 * CheckVersion on a new thread. That thread fetches update info over HTTP and posts a message code
 * to the main-thread handler. Code 2 opens a confirmation dialog, and accepting it downloads the
 * APK on another thread under a progress dialog. The APK is installed only when its package name
 * and signing certificates match the running app. The info field is written by the check thread
 * and read on the main thread after the message arrives.
 */
public class NewMoreActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton mBackBtn;
    private TextView mTitleTv;

    private LinearLayout mDealaboutlayout;
    private TextView mSoftabouttv;
    private TextView mVersionupdatetv;
    private TextView mServerphonetv;
    private LinearLayout mLogoutlayout;
    private Button mLogoutbtn;
    private String localVersion;            //当前版本名称
    /**
     * Set on the main thread before CheckVersion starts, and the check compares the server's code
     * against it.
     */
    private int localVersionCode;      // 当前版本号
    private UpdateInfo info;  //更新信息

    /**
     * Created on the main thread, so messages sent from the worker threads are handled here on the
     * UI thread. Code 1 means up to date, 2 a newer version exists, 3 the check failed, and 4 the
     * download or verification failed.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 不需要更新
                case 1:
                    Toast toast1 = Toast.makeText(getApplicationContext(), "已是最新版,不需要更新", Toast.LENGTH_SHORT);
                    toast1.show();
                    break;
                // 有新版本，弹出更新对话框
                case 2:
                    showUpdateDialog();
                    break;
                case 3:
                    Toast toast3 = Toast.makeText(getApplicationContext(), "获取服务器更新信息失败", Toast.LENGTH_SHORT);
                    toast3.show();
                    break;
                case 4:
                    Toast toast4 = Toast.makeText(getApplicationContext(), "下载新版本失败", Toast.LENGTH_SHORT);
                    toast4.show();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        Log.i("newmoreactivity create", "true");
        setContentView(R.layout.fragment_more);
        findViewById();
        initView();
    }

    @Override
    protected void getDataFromLastActivity() {

    }

    @Override
    protected void findViewById() {
        mBackBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);
        mTitleTv = (TextView) findViewById(R.id.titlebartitletv);
        mDealaboutlayout = (LinearLayout) findViewById(R.id.dealaboutlayout);
        mSoftabouttv = (TextView) findViewById(R.id.softabouttv);
        mVersionupdatetv = (TextView) findViewById(R.id.versionupdatetv);
        mServerphonetv = (TextView) findViewById(R.id.serverphonetv);
        mLogoutlayout = (LinearLayout) findViewById(R.id.logoutlayout);
        mLogoutbtn = (Button) findViewById(R.id.logoutbtn);
    }

    @Override
    protected void initView() {

        mBackBtn.setOnClickListener(this);
        mTitleTv.setText(getResources().getString(R.string.more));
        // The logout controls are shown only while checkHasLogin reports a logged-in user.
        if (checkHasLogin() == true) {
            mLogoutlayout.setVisibility(View.VISIBLE);
        } else if (checkHasLogin() == false) {
            mLogoutlayout.setVisibility(View.GONE);
        }
        mLogoutlayout.setOnClickListener(this);
        mLogoutbtn.setOnClickListener(this);
        mVersionupdatetv.setOnClickListener(this);    //版本更新
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarbackbtn:
                finish();
                break;
            case R.id.logoutbtn:
            case R.id.logoutlayout:        //点击退出登录
                logOut();
                break;
            case R.id.versionupdatetv://软件更新
                localVersion = getVersionName().toString().trim();   // 当前应用的版本名称
                localVersionCode = getVersionCode();       //当前版本号
                // Each tap creates a new CheckVersion on its own thread with its own stream field,
                // so repeated taps start separate checks.
                CheckVersion check = new CheckVersion();   //启动线程
                new Thread(check).start();

                break;
        }
    }

    // 退出登录
    private void logOut() {
        // Clears every key in the hayl_prefs file. commit writes synchronously before the logout
        // entry is hidden and the screen closes.
        SharedPreferences share = getSharedPreferences("hayl_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.clear();
        editor.commit();
        mLogoutlayout.setVisibility(View.GONE);
        ToastUtil.showShort(this, "您已退出账号");
        finish();
    }

    @Override
    protected void onStart() {
        Log.i("newmoreactivity start", "true");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Log.i("newmoreactivity resume", "true");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.i("newmoreactivity onpause", "true");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.i("newmoreactivity onstop", "true");
        super.onStop();
    }

    private String getVersionName() {
        // 获取packagemanager的实例

        PackageManager packageManager = getPackageManager();

        // getPackageName()是当前应用的包名

        PackageInfo packInfo = null;

        try {
            // Flags 0 are enough here because only the version name is read.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }
        String version = packInfo.versionName;

        Log.e("当前版本名称", packInfo.versionName);

        return version;

    }

    private int getVersionCode() {
        // 获取packagemanager的实例

        PackageManager packageManager = getPackageManager();

        // getPackageName()是当前应用的包名

        PackageInfo packInfo = null;

        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        int versionCode = packInfo.versionCode;
        Log.e("当前版本号", versionCode + "");
        return versionCode;
    }

    // 检查版本及应用更新

    public class CheckVersion implements Runnable {

        /**
         * A per-run field, so the finally block can close whatever stream this run opened.
         */
        InputStream is;

        public void run() {
            HttpURLConnection conn = null;
            try {
                // 从服务器获取版本信息
                String path = getResources().getString(R.string.url_server);
                URL url = new URL(path);
                conn = (HttpURLConnection) url.openConnection();
                // Connect timeout of 5000 ms; going over it throws, and the check ends with
                // message 3.
                conn.setConnectTimeout(5000);  //设置一个请求的超时时间为5秒
                conn.setRequestMethod("GET");

                //返回200，则连接成功
                if (conn.getResponseCode() == 200) {
                    // 获取返回的流数据
                    is = conn.getInputStream();
                }
                //调用UpdateInfoParser解析更新信息
                info = UpdateInfoParser.getUpdateInfo(is);
                // For example, a server code " 12 " trims to 12, which is greater than an
                // installed 11 and posts 2; a code of 11 or lower posts 1. A non-numeric code
                // throws NumberFormatException and posts 3.
                int vcode = Integer.parseInt(info.getCode().toString().trim());
                if (vcode > localVersionCode) {
                    Log.e("版本号", "版本号不同");
                    // 版本号不同
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } else {
                    Log.e("版本号", "版本号相同");
                    //版本号相同
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                // Any failure in connecting, parsing or comparing is reported as message 3 instead
                // of being thrown off this thread.
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
                e.printStackTrace();
            } finally {
                // Runs on every path, so the stream and connection are released even after a
                // failure.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /* 更新确认对话框 */
    private void showUpdateDialog() {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("应用升级");
        // Reads the info set by CheckVersion; this dialog opens only on message 2, which is sent
        // after info is assigned.
        builer.setMessage(info.getDescription());// 更新说明
        //当点确定按钮时从服务器上下载 新的apk 然后安装
        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() { // 取消
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() { // 确定
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e("更新", "下载apk,更新");
                downLoadApk();  // 下载apk
            }
        });
        AlertDialog dialog = builer.create();
        dialog.show();
    }

    /*  下载apk  */
    private void downLoadApk() {
        // Declared final so the download thread can dismiss it. It is shown on the main thread
        // before that thread starts.
        final ProgressDialog pd;
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载");
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    // The progress dialog is handed to DownLoadUtil together with the URL from the
                    // update info. A null file is rejected below by hasSameSignature.
                    File file = DownLoadUtil.getFileFromServer(info.getUrl(), pd);  //从更新信息中的地址下载apk
                    sleep(3000);
                    // A package or signature mismatch is reported with the same message 4 as a
                    // failed download.
                    if (hasSameSignature(file)) {
                        install(file);  // 安装新版本
                    } else {
                        Message msg = new Message();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }
                    // The dialog is dismissed on both the success path and the failure path.
                    pd.dismiss();
                } catch (Exception e) {
                    pd.dismiss();
                    Message msg = new Message();
                    msg.what = 4;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // 下载的apk须与当前应用包名相同且签名一致
    private boolean hasSameSignature(File file) {
        // Returns false for a missing file, an archive the package manager cannot parse, an
        // archive without signatures, or one for another package.
        if (file == null) {
            return false;
        }
        PackageManager packageManager = getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo ownInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element in order, so both
            // must hold the same certificates in the same order. For an app signed with one
            // certificate, that one certificate must match.
            return ownInfo.signatures != null && Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    // 安装apk
    private void install(File file) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // A VIEW intent with the APK MIME type hands the file to the system package installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }


}
