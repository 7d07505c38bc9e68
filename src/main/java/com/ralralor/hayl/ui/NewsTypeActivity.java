/*
 * Shows the sub-categories of one news platform whose name arrives as the "newskind" extra, titles
 * the screen with that name and opens NewsListTestActivity for a tapped category. onCreate reads
 * the extra, binds views, then calls getNewsType, which shows a progress dialog, records the SOAP
 * method and parameter, and starts getNewsTypeRunnable on a new thread. The runnable calls
 * SoapUtil, parses the JSON reply into newsTypeDatas and posts a success or failure code to
 * handler. On the UI thread, handler closes the dialog and attaches or refreshes the adapter over
 * that same list. Pull-to-refresh only ends the refresh animation.
 */
package com.ralralor.hayl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralralor.hayl.adapter.NewsTypeAdapter;
import com.ralralor.hayl.entity.NewsType;
import com.ralralor.hayl.pullableview.PullableListView;
import com.ralralor.hayl.pulltorefresh.PullToRefreshLayout;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.haylandroidclient.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻类别页面
 */
public class NewsTypeActivity extends BaseActivity {

    private PullToRefreshLayout newsTypeRefreshLayout;
    private PullableListView newsTypeListView;
    private NewsTypeAdapter newsTypeAdapter;  //新闻类型适配器
    private TextView titleBarTv;   //标题栏标题控件

    private ImageButton backButton;  //后退按钮

    private String GET_NEWS_INFO_URL = "http://203.0.113.10:10018/GetYLNews.asmx";
    private String GET_NEWS_TYPE_METHOD = "GetNewsType";
    /**
     * Set by getNewsType before the worker starts; the runnable only calls the server when it
     * equals GET_NEWS_TYPE_METHOD.
     */
    private String METHOD_CHOOSE = null;   //调用方法选择

    /**
     * Parallel lists of SOAP parameter names and values, matched by index; makeGetNewsTypeParam
     * appends one pair per call.
     */
    private List<Object> getNewsTypeProperties = new ArrayList<Object>();
    private List<Object> getNewsTypeValues = new ArrayList<Object>();

    private String tips;  //提示

    private String nowNewsKind = null;  //记录进入的是哪个新闻大平台

    /**
     * Filled by the worker thread and handed to the adapter when the first successful reply
     * arrives.
     */
    private List<NewsType> newsTypeDatas = new ArrayList<NewsType>();  //新闻类别数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: nowNewsKind must be read before initView sets the title and
        // before initData sends it, and the views must be found before initView uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_type);

        //从上一个页面获取数据
        getDataFromLastActivity();
        //初始化界面View
        findViewById();
        //为View设置数据
        initView();
        //获取数据
        initData();
    }

    @Override
    protected void getDataFromLastActivity() {
        Intent intent = getIntent();
        // Null when the starting intent has no "newskind" extra.
        nowNewsKind = intent.getStringExtra("newskind");
    }

    @Override
    protected void findViewById() {
        newsTypeRefreshLayout = (PullToRefreshLayout) findViewById(R.id.newstyperefresh_layout);
        newsTypeRefreshLayout.setOnRefreshListener(new NewsTypeListRefreshListenerImpl());
        newsTypeListView = (PullableListView) findViewById(R.id.newstypelist_view);
        titleBarTv = (TextView) findViewById(R.id.titlebartitletv);
        backButton = (ImageButton) findViewById(R.id.titlebarbackbtn);
    }

    @Override
    protected void initView() {
        titleBarTv.setText(nowNewsKind);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        newsTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped category's lbmc is passed on under the same "newskind" key this
                // screen reads, so the next screen receives it the same way.
                NewsType newsType = (NewsType) newsTypeAdapter.getItem(i);
                Intent newsListIntent = new Intent(NewsTypeActivity.this, NewsListTestActivity.class);
                newsListIntent.putExtra("newskind", newsType.getLbmc());
                startActivity(newsListIntent);
            }
        });
    }

    private void initData() {
        getNewsType();
    }

    //获取新闻类别接口
    public void getNewsType() {
        //加载弹框
        showProgressDialog();

        // Must be set before the thread starts, because the runnable reads it to decide whether to
        // call the server.
        METHOD_CHOOSE = GET_NEWS_TYPE_METHOD;
        makeGetNewsTypeParam(nowNewsKind);
        new Thread(getNewsTypeRunnable).start();
    }

    private void makeGetNewsTypeParam(String newsKind) {
        getNewsTypeProperties.add("newsType");
        getNewsTypeValues.add(newsKind);
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20480: {   //访问成功
                    //关闭弹出框
                    dismissProgressDialog();

                    // The adapter is created on the first successful reply; later successes only
                    // notify it, since the rows were already appended to newsTypeDatas.
                    if (newsTypeAdapter == null) {
                        newsTypeAdapter = new NewsTypeAdapter(NewsTypeActivity.this, newsTypeDatas, getLayoutInflater());
                        newsTypeListView.setAdapter(newsTypeAdapter);
                    } else {
                        newsTypeAdapter.notifyDataSetChanged();
                    }

                    //获取屏幕的宽和高
                    WindowManager wm = getWindowManager();
                    int width = wm.getDefaultDisplay().getWidth();
                    int height = wm.getDefaultDisplay().getHeight();

                    // Screen height and the list's measured and laid-out heights are only logged,
                    // not used for layout.
                    Log.i("screenheight", "" + height);

                    // ListView高度
                    int listViewHeight = newsTypeListView.getMeasuredHeight();

                    int listgetheight = newsTypeListView.getHeight();

                    Log.i("listgetheight", "" + listgetheight);
                    Log.i("listviewheight", "" + listViewHeight);
                }
                break;

                // Reached for both a "fail" reply and a JSON parse error; only the dialog is
                // closed, and the list is left unchanged.
                case 24576: {   //访问接口失败

                    //关闭弹出框
                    dismissProgressDialog();
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Runs on a worker thread. It fills newsTypeDatas and reports back only through handler
     * messages. A message is sent when "result" is "success" or "fail", and JSON errors send
     * 24576. Other values send none.
     */
    Runnable getNewsTypeRunnable = new Runnable() {
        @Override
        public void run() {
            String result = null;
            // If the method does not match, result stays null.
            if (METHOD_CHOOSE.equals(GET_NEWS_TYPE_METHOD)) {
                result = SoapUtil.soapToServer(METHOD_CHOOSE, GET_NEWS_INFO_URL, getNewsTypeProperties, getNewsTypeValues);
            }

            Log.i("newsresult", result);

            try {
                //将获取到的字符串转换为json对象
                JSONObject resultJsonObject = new JSONObject(result);
                // Expects an object such as {"result":"success","data":[...]}; each array element
                // is read as a string and parsed by Gson into a NewsType.
                if (resultJsonObject.get("result").equals("success")) {
                    JSONArray newsTypeDataArray = resultJsonObject.getJSONArray("data");

                    Gson gson = new Gson();
                    for (int i = 0; i < newsTypeDataArray.length(); i++) {
                        NewsType newsType = gson.fromJson(newsTypeDataArray.getString(i), NewsType.class);
                        newsTypeDatas.add(newsType);
                    }

                    handler.sendEmptyMessage(20480);
                } else if (resultJsonObject.get("result").equals("fail")) {

                    // The server's tips text is kept in the field before the failure code is sent.
                    tips = resultJsonObject.getString("tips");

                    handler.sendEmptyMessage(24576);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(24576);
            }
        }
    };

    //新闻类别列表刷新监听器实现类
    public class NewsTypeListRefreshListenerImpl implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // Posts to a fresh Handler that immediately calls refreshFinish(0), so pulling down
            // does not reload the categories.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessage(0);
        }

        /**
         * Left empty, so pulling up triggers no action here.
         */
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        }
    }

}
