/*
 * Shows a list of news items for the kind passed in the launching intent under "newskind".
 * onCreate reads that kind and binds the list and swipe-refresh views. It then calls getNewsList,
 * which sets the method name and appends SOAP parameters before starting a worker thread that runs
 * the shared Runnable. The Runnable calls the web service, parses the JSON reply into News objects
 * appended to newsDatas, and posts a code to newsListHandler. On the main thread the handler
 * creates or refreshes the adapter over that same list, or shows a toast. METHOD_CHOOSE, the
 * parameter lists, tips and newsDatas are the state the two threads share.
 */
package com.ralralor.hayl.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralralor.hayl.adapter.NewsListAdapter;
import com.ralralor.hayl.entity.News;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener{

	//webservice相关参数
	private String GET_NEWS_LIST_URL = "http://203.0.113.10:10018/GetYLNews.asmx";	
	private String GET_NEWS_LIST_METHOD = "GetNews";
	private String GET_NEWS_TYPE_METHOD = "GetNewsType";			
	/**
	 * Selects which request the worker Runnable sends. It must be set before the thread starts,
	 * and the Runnable compares it by value with the two method names.
	 */
	private String METHOD_CHOOSE = null;
	/**
	 * Names and values are kept as parallel lists: the name at index i is sent with the value at
	 * index i.
	 */
	private List<Object> getNewsListProperties = new ArrayList<Object>();
	private List<Object> getNewsListValues = new ArrayList<Object>();
	private List<Object> getNewsTypeProperties = new ArrayList<Object>();
	private List<Object> getNewsTypeValues = new ArrayList<Object>();
	
	private String nowNewsKind = null;
	/**
	 * Page number sent with GetNews; nothing here changes it from 1.
	 */
	private int nowPageIndex = 1;
	private String tips = null;
	
	//list相关界面控件
	private ListView mNewsListView;
	private SwipeRefreshLayout mNewsRefrushLayout;
	
	/**
	 * Filled by the worker thread and handed to the adapter by reference, so notifyDataSetChanged
	 * shows later additions without building a new adapter.
	 */
	private List<News> newsDatas = new ArrayList<News>();
	private NewsListAdapter newsListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		
		//获取上一个activity传递的参数
		getDataFromLastActivity();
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
		mNewsListView=(ListView)findViewById(R.id.news_list);
		
		mNewsRefrushLayout=(SwipeRefreshLayout)findViewById(R.id.newslistrefrushlayout);
		mNewsRefrushLayout.setColorScheme(R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light, R.color.holo_green_light);
		mNewsRefrushLayout.setOnRefreshListener(this);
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
		
		// The method name and parameters are set on this thread before the worker starts, because
		// the worker reads them as soon as it runs.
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
		// Appends rather than replaces, so each call adds one more name/value pair to the lists.
		getNewsTypeProperties.add("newsType");
		
		getNewsTypeValues.add(newsKind);
	}
	
	/**
	 * 构造GetNews参数
	 */
	private void makeGetNewsListParam(String newsKind, int pageIndex) {
		getNewsListProperties.add("newsTitle");
		getNewsListProperties.add("pageIndex");
		
		// Values go in the same order as the names above. For kind "K" and page 1, the lists
		// become [newsTitle, pageIndex] and [K, 1].
		getNewsListValues.add(newsKind);
		getNewsListValues.add(pageIndex);
	}
	
	//获取新闻信息相关handler
    Handler newsListHandler = new Handler(){
    	// Runs on the main thread, so the worker posts codes here instead of touching views. Each
    	// handled code first dismisses the progress dialog that getNewsList or getNewsType showed.
    	public void handleMessage(Message msg){
    		switch(msg.what){
    		case 20480:
    			dismissProgressDialog();
    			// The adapter is built on the first success only. Later successes reuse it, since
    			// newsDatas stays the same list object.
    			if(newsListAdapter == null){
    				
    				newsListAdapter = new NewsListAdapter(NewsListActivity.this, newsDatas, getLayoutInflater());
    				
    				mNewsListView.setAdapter(newsListAdapter);
    			}else{
    				newsListAdapter.notifyDataSetChanged();
    			}
    			break;
    			
    		case 24576:
    			dismissProgressDialog();
    			// The worker writes tips just before it sends this code.
    			Toast.makeText(NewsListActivity.this, tips, Toast.LENGTH_SHORT).show();
    			break;
    		case 24832:
    			dismissProgressDialog();
    			showToast("未获取到相关数据");
    			break;
    		}
    	}
    }; 
	
	Runnable getNewsAboutInfoRunnable = new Runnable() {
		
		@Override
		public void run() {
			String result = null;
			
			// If METHOD_CHOOSE matches neither name, result stays null and is passed on as null.
			if(METHOD_CHOOSE.equals(GET_NEWS_LIST_METHOD)){
				
				result = SoapUtil.soapToServer(METHOD_CHOOSE, GET_NEWS_LIST_URL, getNewsListProperties, getNewsListValues);
			}else if(METHOD_CHOOSE.equals(GET_NEWS_TYPE_METHOD)){
				
				// GetNewsType is sent to the same service address as GetNews.
				result = SoapUtil.soapToServer(METHOD_CHOOSE, GET_NEWS_LIST_URL, getNewsTypeProperties, getNewsTypeValues);
			}
			Log.i("newsresult", result);
			
			try {
				JSONObject resultJsonObject = new JSONObject(result);
				// Only "success", "fail" and "empty" send a message. Any other value reaches the
				// handler with nothing; a JSONException sends the empty-data message.
				if(resultJsonObject.get("result").equals("success")){
					
					JSONArray newsDataArray = resultJsonObject.getJSONArray("data");
					
					// getString throws if an item lacks any of the six keys. That ends the loop
					// and sends the empty-data message, keeping the items already appended.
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

	@Override
	public void onRefresh() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					//模拟刷新
					Thread.sleep(2000);
					// Code 0 matches no case in newsListHandler, so after the two-second wait this
					// message changes neither the list nor the refresh indicator, and no case
					// calls setRefreshing.
					newsListHandler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Both scroll states and the default case break without acting.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			
			break;
			
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			
			break;

		default:
			break;
		}
		
	}

	/**
	 * Left empty, so scrolling loads no further pages and nowPageIndex keeps its initial value.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
