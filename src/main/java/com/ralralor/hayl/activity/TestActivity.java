/*
 * On a background thread, sends a SOAP "GetNews" request with a news title and page index, logs
 * the JSON reply and posts a message code to a handler depending on the reply's "result" field.
 * getNews starts that thread. Replies are read in a background thread and passed back to the main
 * thread through the handler.
 */
package com.ralralor.hayl.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends Activity {
    /**
     * Created while the activity is constructed, so it is bound to that thread's looper. Every
     * message code falls to the default branch and returns, so neither code sent below causes any
     * action.
     */
    private Handler newsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    return;
            }
        }
    };

    Runnable getNewsRunnable = new Runnable() {
        @Override
        public void run() {

            // The two lists are matched by index: property name i is sent with value i, so both
            // must stay the same length and in the same order.
            List<Object> propertyList = new ArrayList<>();
            propertyList.add("newsTitle");
            propertyList.add("pageIndex");
            List<Object> valueList = new ArrayList<>();
            valueList.add("政策法规");
            valueList.add(1);

            String resultJson=SoapUtil.soapToServer("GetNews","http://203.0.113.10:10018/GetYLNews.asmx",propertyList,valueList);
            Log.i("newsresult",resultJson);
            JSONObject resultJsonObject = null;
            try {
                resultJsonObject = new JSONObject(resultJson);
                // A result other than "success" or "fail" sends no message, and a reply with no
                // "result" key throws JSONException, whose stack trace is printed.
                if (resultJsonObject.get("result").equals("success")) {
                    Log.i("newsdata",resultJsonObject.getJSONArray("data").toString());
                    newsHandler.sendEmptyMessage(20480);
                } else if (resultJsonObject.get("result").equals("fail")) {
                    newsHandler.sendEmptyMessage(24576);
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

    public void getNews() {
        new Thread(getNewsRunnable).start();
    }


}
