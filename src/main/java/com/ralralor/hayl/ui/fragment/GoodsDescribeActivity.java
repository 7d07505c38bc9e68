/*
 * Shows a product's HTML description in a WebView. onCreate reads the product id from the
 * launching intent, binds and configures the views, then starts a background thread that sends the
 * id to a SOAP service. That thread parses the JSON reply, stores either the description HTML or a
 * tip text in fields, and posts a message code to mHandler. The handler runs on the main thread,
 * dismisses the progress dialog and then loads the HTML or shows the tip as a toast.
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
import android.widget.TextView;

import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDescribeActivity extends BaseActivity implements View.OnClickListener {


    private ImageButton mBackBtn;
    private TextView mTitleBarTv;
    private WebView mGoodsDescribeWv;
    String mProductId;
    private String mTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsdescribe);
        // The id must be read before initData starts the request thread, and views must be bound
        // before initView configures them.
        getDataFromLastActivity();
        findViewById();
        initView();
        initData();
    }

    @Override
    protected void getDataFromLastActivity() {
        mProductId = getIntent().getStringExtra("productid");
    }


    @Override
    protected void findViewById() {
        mBackBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);
        mTitleBarTv = (TextView) findViewById(R.id.titlebartitletv);
        mGoodsDescribeWv = (WebView) findViewById(R.id.goodsdetailwv);
    }


    @Override
    protected void initView() {
        mBackBtn.setOnClickListener(this);
        mTitleBarTv.setText(getResources().getString(R.string.goodsdescribe));
        WebSettings webSettings = mGoodsDescribeWv.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // Each link the user follows loads inside this same WebView; returning true marks the
        // navigation as handled here.
        mGoodsDescribeWv.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    protected void initData() {
        getProductDescribeData();
    }

    protected void getProductDescribeData() {
        showProgressDialog();
        // The network call runs off the main thread; its outcome comes back only through mHandler.
        new Thread(getProductDescribeRunnable).start();
    }

    private String mProductDescribeData;
    // 20480: description loaded, 24576: server reported failure
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 20480:
                    dismissProgressDialog();
                    // The base URL lets relative links and images inside the description resolve
                    // against the service host.
                    mGoodsDescribeWv.loadDataWithBaseURL("http://service.example", mProductDescribeData, "text/html",
                            "utf-8", null);
                    break;
                case 24576:
                    dismissProgressDialog();
                    showToast(mTip);
                    break;
                default:
                    break;
            }
        }
    };
    Runnable getProductDescribeRunnable = new Runnable() {
        @Override
        public void run() {
            // Parallel lists: the name at each index of properties pairs with the value at the
            // same index of values.
            List<Object> properties = new ArrayList<Object>();
            properties.add("ProductId");
            List<Object> values = new ArrayList<Object>();
            values.add(mProductId);
            String result = SoapUtil.soapToServer("GetShopDetail",
                    "http://203.0.113.10:10018/GetProduct.asmx", properties, values);
            Log.i("getproductdetail\t", result);
            try {
                JSONObject mGoodsDescribeJSONObject = new JSONObject(result);
                // The success case expects a reply shaped like
                // {"result":"success","data":[{"Descs":"<html>"}]}.
                if (mGoodsDescribeJSONObject.getString("result").equals("success")) {
                    // Only the first element of the data array is used.
                    JSONObject mGoodsDescribeData = mGoodsDescribeJSONObject.getJSONArray("data").getJSONObject(0);
                    mProductDescribeData = mGoodsDescribeData.getString("Descs");
                    mHandler.sendEmptyMessage(20480);
                } else if (mGoodsDescribeJSONObject.getString("result").equals("fail")) {
                    // A failed reply carries its own user-facing text under "tips".
                    mTip = mGoodsDescribeJSONObject.getString("tips");
                    mHandler.sendEmptyMessage(24576);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The parse error's message becomes the toast text through the same failure code.
                mTip = e.getMessage();
                mHandler.sendEmptyMessage(24576);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Only the back button registers this listener, so other ids fall through.
        switch (view.getId()) {
            case R.id.titlebarbackbtn:
                finish();
                break;
            default:
                break;
        }
    }

}
