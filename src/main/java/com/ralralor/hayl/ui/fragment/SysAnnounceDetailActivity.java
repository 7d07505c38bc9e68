/*
 * Shows one system announcement fetched by id from a web service. onCreate reads the id from the
 * launching intent, binds the views and configures the WebView. It then rebuilds the shared
 * request parameter lists and starts a GetInfoThread that delivers its result to
 * sysAnnounceDetailHandler. When the handler receives code 20480, it takes the first element of
 * the response's "data" array and fills in the title, the formatted publish time and the HTML
 * body.
 */
package com.ralralor.hayl.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.GetInfoThread;
import com.ralralor.hayl.util.TimeUtil;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SysAnnounceDetailActivity extends BaseActivity {
    private ImageButton mBackBtn;
    private TextView mTitleBarTv;
    private TextView mAnnouncetitletv, mAnnouncetimetiptv, mAnnouncetimetv;
    private ScrollView mAnnouncecontentscrollview;
    private WebView mAnnouncecontentwebview;
    private String mAnnounceId, mAnnounceTitle, mAnnounceFBTime, mAnnounceContent, mTitle, mFBTime, mContent;
    /**
     * Request parameter names and values, paired by index and refilled by makeGetSysAnnounceParams
     * before each request.
     */
    private List<Object> propertyList = new ArrayList<Object>();
    private List<Object> valueList = new ArrayList<Object>();
    /**
     * Passed to GetInfoThread as the request type; the handler here does not inspect it.
     */
    private int TYPE_GET_ANNOUNCE_DETAIL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce_detail);
        // Must run before initData so mAnnounceId is set when the request parameters are built;
        // initView also precedes initData so the WebView settings are in place before content
        // loads.
        getDataFromLastActivity();
        findViewById();
        initView();
        initData();
    }

    @Override
    protected void getDataFromLastActivity() {
        // The announcement id comes from the "announceid" extra and is sent unchanged as the
        // "NoticeId" value.
        mAnnounceId = getIntent().getStringExtra("announceid");
    }

    @Override
    protected void findViewById() {
        mBackBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);
        mTitleBarTv = (TextView) findViewById(R.id.titlebartitletv);
        mAnnouncetitletv = (TextView) findViewById(R.id.announcetitletv);
        mAnnouncetimetiptv = (TextView) findViewById(R.id.announcetimetiptv);
        mAnnouncetimetv = (TextView) findViewById(R.id.announcetimetv);
        mAnnouncecontentscrollview = (ScrollView) findViewById(R.id.announcecontentscrollview);
        mAnnouncecontentwebview = (WebView) findViewById(R.id.announcecontentwebview);
    }

    @Override
    protected void initView() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mTitleBarTv.setText(getResources().getString(R.string.announcedetail));
        WebSettings webSettings = mAnnouncecontentwebview.getSettings();
        // Single-column layout reflows the announcement HTML to the screen width, and zoom is
        // enabled for wide content.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
    }

    private void initData() {
        getSysAnnounceDetail();
    }

    private void makeGetSysAnnounceParams() {
        // Clearing first keeps the lists at exactly one name/value pair even if a request is built
        // more than once.
        propertyList.clear();
        valueList.clear();
        propertyList.add("NoticeId");
        valueList.add(mAnnounceId);
    }

    Handler sysAnnounceDetailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 20480 is handled; any other code is ignored and leaves the title, time and
            // content views unchanged.
            switch (msg.what) {
                case 20480:
                    JSONObject obj = (JSONObject) msg.obj;
                    JSONArray dataArray;
                    try {
                        // Only element 0 of "data" is used; all three values are read before any
                        // view is set, so a missing key or an empty array throws JSONException and
                        // leaves every view unchanged.
                        dataArray = obj.getJSONArray("data");
                        Log.i("announcedetail", dataArray.getString(0).toString());
                        mTitle = dataArray.getJSONObject(0).getString("Title");
                        // The raw FBTIME value goes through TimeUtil before it is displayed.
                        mFBTime = TimeUtil.formatSQLSERVERDATETIME2NORMAL(dataArray.getJSONObject(0).getString("FBTIME"));
                        mContent = dataArray.getJSONObject(0).getString("Content");
                        mAnnouncetitletv.setText(mTitle);
                        mAnnouncetimetv.setText(mFBTime);
                        // The body is loaded as an HTML string with utf-8 encoding, not fetched
                        // from a URL.
                        mAnnouncecontentwebview.loadDataWithBaseURL("", mContent, "text/html", "utf-8", null);
                        // Link taps inside the announcement are loaded in this same WebView;
                        // returning true tells the WebView the navigation has already been
                        // handled.
                        mAnnouncecontentwebview.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);
                                return true;
                            }
                        });

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    private void getSysAnnounceDetail() {
        this.makeGetSysAnnounceParams();
        // The thread is given the service method name, the endpoint, the paired parameter lists,
        // the request type and the handler that receives its result.
        GetInfoThread getSysAnnounceDetailThread = new GetInfoThread("GetGGInf", "http://203.0.113.10:10018/GetYLNews.asmx", propertyList, valueList,
                TYPE_GET_ANNOUNCE_DETAIL, sysAnnounceDetailHandler);
        getSysAnnounceDetailThread.start();
    }

}
