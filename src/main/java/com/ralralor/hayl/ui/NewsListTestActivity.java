/*
 * Shows news items of the kind passed under "newskind", with a title bar that displays that kind
 * and a back button that finishes the activity. getNewsList sets METHOD_CHOOSE and appends SOAP
 * parameters, then a worker thread runs the shared Runnable. The Runnable parses the JSON reply
 * into newsDatas and posts a code to newsListHandler on the main thread. On success the handler
 * binds or refreshes the adapter, then logs the measured heights of the screen, the list and the
 * title bar. Tapping a row opens NewsDetailActivity with that row's item. Pull-to-refresh and
 * load-more only end their animation after a fixed delay.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralor.hayl.adapter.NewsListAdapter;
import com.ralralor.hayl.entity.News;
import com.ralralor.hayl.pullableview.PullableListView;
import com.ralralor.hayl.pulltorefresh.PullToRefreshLayout;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.haylandroidclient.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListTestActivity extends BaseActivity{

	//webservice相关参数
	private String GET_NEWS_LIST_URL = "http://203.0.113.10:10018/GetYLNews.asmx";	
	private String GET_NEWS_LIST_METHOD = "GetNews";
	private String GET_NEWS_TYPE_METHOD = "GetNewsType";			
	/**
	 * Picks the request the worker sends. It is set on the main thread before the thread starts
	 * and compared by value with the two method names.
	 */
	private String METHOD_CHOOSE = null;
	/**
	 * Parallel lists: the property name at index i is sent with the value at index i.
	 */
	private List<Object> getNewsListProperties = new ArrayList<Object>();
	private List<Object> getNewsListValues = new ArrayList<Object>();
	private List<Object> getNewsTypeProperties = new ArrayList<Object>();
	private List<Object> getNewsTypeValues = new ArrayList<Object>();
	
	private String nowNewsKind = null;
	/**
	 * Page number sent with GetNews; nothing here moves it past 1, including load-more.
	 */
	private int nowPageIndex = 1;
	private String tips = null;
	
	//list相关界面控件
	private PullToRefreshLayout newsListRefresuLayout;
	private PullableListView newsListView;
	private RelativeLayout newslisttitlebarlayout;
	
	//列表标题栏相关控件
	private TextView newsListTitleTv;
	private ImageButton newsListBackBtn;
	
	/**
	 * Shared by reference with the adapter, so items the worker appends appear after
	 * notifyDataSetChanged.
	 */
	private List<News> newsDatas = new ArrayList<News>();
	private NewsListAdapter newsListAdapter;
	
	private LinearLayout newsListTestLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list_test);
		
		//获取上一个activity传递的参数
		getDataFromLastActivity();
		
		// getDataFromLastActivity has to come first, because findViewById puts nowNewsKind into
		// the title text.
		findViewById();
		initView();
	}

	
	@Override
	protected void getDataFromLastActivity() {
		nowNewsKind = getIntent().getStringExtra("newskind");
		Log.i("newskind", nowNewsKind);
	}

	@Override
	protected void findViewById() {

		newsListTestLayout = (LinearLayout)findViewById(R.id.newslisttestlayout);
		
		newslisttitlebarlayout=(RelativeLayout)findViewById(R.id.newslisttitlebarlayout);
		
		newsListTitleTv = (TextView)findViewById(R.id.newslisttitletv);
		newsListTitleTv.setText(nowNewsKind);
		
		newsListBackBtn = (ImageButton)findViewById(R.id.newslistbackbtn);
		newsListBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				NewsListTestActivity.this.finish();
			}
		});
		
		newsListRefresuLayout=(PullToRefreshLayout)findViewById(R.id.newslistrefresh_view);
		newsListRefresuLayout.setOnRefreshListener(new NewsListOnRefreshListenerImpl());
		
		newsListView=(PullableListView)findViewById(R.id.newslist_view);
		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows exist only once the success case has set the adapter, so newsListAdapter is
				// non-null by the time a row can be tapped.
				Intent toNewsDetailIntent = new Intent(NewsListTestActivity.this, NewsDetailActivity.class);
				// The object the adapter returns for this row is cast to Serializable. If it does
				// not implement that interface, the cast throws before the intent is sent.
				// NewsDetailActivity reads it back under "newsinfo".
				toNewsDetailIntent.putExtra("newsinfo", (Serializable)newsListAdapter.getItem(position));
				startActivity(toNewsDetailIntent);
			}
		});
		
		
	}

	
	
	@Override
	protected void initView() {
		//首先默认获取新闻列表
		getNewsList();
	}
	
	
	/**
	 * 根据不同新闻种类获取新闻列表信息
	 */
	public void getNewsList(){
		
		showProgressDialog();
		
		// The order matters: the method name and parameters must be in place before the worker
		// thread starts reading them.
		METHOD_CHOOSE = GET_NEWS_LIST_METHOD;
		
		makeGetNewsListParam(nowNewsKind, nowPageIndex);
		
		new Thread(getNewsAboutInfoRunnable).start();
	}
	
	/**
	 * 获取新闻种类信息
	 */
	public void getNewsType(){
		
		showProgressDialog();
		
		METHOD_CHOOSE = GET_NEWS_TYPE_METHOD;
		
		makeGetNewsTypeParam(nowNewsKind);
		
		new Thread(getNewsAboutInfoRunnable).start();
	}
	
	
	/**
	 * 构造GetNewsType参数
	 */
	private void makeGetNewsTypeParam(String newsKind) {
		// Appends, so each call adds another name/value pair instead of resetting the lists.
		getNewsTypeProperties.add("newsType");
		
		getNewsTypeValues.add(newsKind);
	}
	
	/**
	 * 构造GetNews参数
	 */
	private void makeGetNewsListParam(String newsKind, int pageIndex) {
		getNewsListProperties.add("newsTitle");
		getNewsListProperties.add("pageIndex");
		
		// Value order follows the names above: the kind pairs with newsTitle and the page number
		// with pageIndex.
		getNewsListValues.add(newsKind);
		getNewsListValues.add(pageIndex);
	}
	
	//获取新闻信息相关handler
    Handler newsListHandler = new Handler(){
    	// Runs on the main thread. Every handled code dismisses the progress dialog before acting.
    	public void handleMessage(Message msg){
    		switch(msg.what){
    		case 20480:
    			dismissProgressDialog();
    			// Builds the adapter only on the first success and otherwise just notifies it,
    			// because newsDatas is the same list each time.
    			if(newsListAdapter == null){
    				
    				newsListAdapter = new NewsListAdapter(NewsListTestActivity.this, newsDatas, getLayoutInflater());
    				
    				newsListView.setAdapter(newsListAdapter);
    				
    			}else{
    				newsListAdapter.notifyDataSetChanged();
    			}
    			
    			// From here on the block only logs sizes and changes no layout. The width read on
    			// the next line is discarded.
    			WindowManager wm = getWindowManager(); 
    			wm.getDefaultDisplay().getWidth(); 
    			int screenHeight = wm.getDefaultDisplay().getHeight();
    			
    			Log.i("screenheight", screenHeight + "");
    			// getHeight and getMeasuredHeight give the results of the last layout and measure
    			// passes, which ran before the adapter was set or notified above.
    			int listgetheight = newsListView.getHeight();
    			Log.i("listgetheight", listgetheight + "");
    			int listViewHeight = newsListView.getMeasuredHeight();
    			Log.i("listviewheight", listViewHeight + "");
    			int fatherLayoutHeight = newsListTestLayout.getMeasuredHeight();
    			Log.i("fatherlayout height", fatherLayoutHeight + "");
    			int tiltebarlayoutheight = newslisttitlebarlayout.getMeasuredHeight();
    			Log.i("tiltebarlayoutheight height", tiltebarlayoutheight + "");
    			
    			
    			// Only logged. For example, a 120-pixel title bar and a 1500-pixel list give 1620,
    			// which can be compared with the logged fatherLayoutHeight.
    			int allviewsheight = tiltebarlayoutheight + listViewHeight;
    			Log.i("allviews height", allviewsheight + "");
    			
    			
    			
    			break;
    			
    		case 24576:
    			dismissProgressDialog();
    			// tips is filled in by the worker before it sends the fail code.
    			Toast.makeText(NewsListTestActivity.this, tips, 2000).show();
    			break;
    		case 24832:
    			dismissProgressDialog();
    			Toast.makeText(NewsListTestActivity.this, "未获取到相关数据", 2000).show();
    			break;
    		}
    	}
    }; 
	
	Runnable getNewsAboutInfoRunnable = new Runnable() {
		
		@Override
		public void run() {
			String result = null;
			
			// If METHOD_CHOOSE matches neither name, result stays null and reaches the log and the
			// parser as null.
			if(METHOD_CHOOSE.equals(GET_NEWS_LIST_METHOD)){
				
				result = SoapUtil.soapToServer(METHOD_CHOOSE, GET_NEWS_LIST_URL, getNewsListProperties, getNewsListValues);
			}else if(METHOD_CHOOSE.equals(GET_NEWS_TYPE_METHOD)){
				
				// GetNewsType goes to the same service address as GetNews.
				result = SoapUtil.soapToServer(METHOD_CHOOSE, GET_NEWS_LIST_URL, getNewsTypeProperties, getNewsTypeValues);
			}
			Log.i("newsresult", result);
			
			try {
				JSONObject resultJsonObject = new JSONObject(result);
				// Only "success", "fail" and "empty" send a message, and a JSONException sends the
				// empty message. Any other value reaches the handler with nothing.
				if(resultJsonObject.get("result").equals("success")){
					
					JSONArray newsDataArray = resultJsonObject.getJSONArray("data");
					
					// A missing key in any item throws from getString. That stops the loop with
					// the earlier items already in newsDatas, and the empty message is sent instead.
					for(int i=0;i<newsDataArray.length();i++){
						
						JSONObject newsDataObject = newsDataArray.getJSONObject(i);
						News news = new News();
						news.setTitle(newsDataObject.getString("Title"));
						news.setSource(newsDataObject.getString("Source"));
						news.setLbmc(newsDataObject.getString("Lbmc"));
						news.setID(newsDataObject.getString("ID"));
						news.setFbdate(newsDataObject.getString("Fbdate"));
						news.setContent(newsDataObject.getString("Content"));
						
						Log.i("news " + i, news.toString());
						newsDatas.add(news);
					}
					newsListHandler.sendEmptyMessage(20480);
					
					
				}else if(resultJsonObject.get("result").equals("fail")){
					tips = resultJsonObject.getString("tips");
					
					newsListHandler.sendEmptyMessage(24576);
					
				}else if(resultJsonObject.get("result").equals("empty")){
					
					newsListHandler.sendEmptyMessage(24832);
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				newsListHandler.sendEmptyMessage(24832);
			}
			
		}
	};
	
	
	/**
	 * Neither callback reloads data or changes nowPageIndex; each only ends its animation after
	 * five seconds.
	 */
	public class NewsListOnRefreshListenerImpl implements PullToRefreshLayout.OnRefreshListener{

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// The Handler binds to the looper of the thread calling onRefresh, so refreshFinish
			// runs there 5000 ms later.
			new Handler(){
    			public void handleMessage(Message msg){
    				pullToRefreshLayout.refreshFinish(0);
    			};
    		}.sendEmptyMessageDelayed(0, 5000);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// Same pattern as onRefresh: the delayed message ends the load-more animation without
			// fetching another page.
			new Handler(){
    			public void handleMessage(Message msg){
    				pullToRefreshLayout.loadmoreFinish(0);
    			};
    		}.sendEmptyMessageDelayed(0, 5000);
		}
		
	}
}
