/*
 * Shows one news item passed by the previous screen: its title, source and publish date in text
 * views, and its HTML body in a WebView. onCreate reads the News extra first, then binds views,
 * then fills them, because initView reads fields of that item. Links tapped in the body load
 * inside the same WebView.
 */
package com.ralralor.hayl.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralralor.hayl.entity.News;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.CalendarUtil;
import com.ralralor.haylandroidclient.R;

@SuppressLint("NewApi")
public class NewsDetailActivity extends BaseActivity{
	private ImageButton backBtn;
	private TextView titlebarTv;
	private TextView newsTitleTv;
	private TextView newsSourceTv;
	private TextView newsSourctTimeTv;
	private TextView newsContentTv;

	private WebView newsContentWebView;
	
	private News news;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		getDataFromLastActivity();
		findViewById();
		initView();
	}

	@Override
	protected void getDataFromLastActivity() {
		// Read before initView runs, which dereferences this object without a null check.
		news=(News)getIntent().getSerializableExtra("newsinfo");
	}

	@Override
	protected void findViewById() {
		backBtn=(ImageButton)findViewById(R.id.titlebarbackbtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebarTv=(TextView)findViewById(R.id.titlebartitletv);
		titlebarTv.setText("详情");
		newsTitleTv=(TextView)findViewById(R.id.newstitletv);
		newsSourceTv=(TextView)findViewById(R.id.newssourcetv);
		newsSourctTimeTv=(TextView)findViewById(R.id.newssourcetimetv);
		newsContentWebView=(WebView)findViewById(R.id.newscontentwebview);
	}

	@Override
	protected void initView() {
		newsTitleTv.setText(news.getTitle());
		newsSourceTv.setText(news.getSource());
		// The publish date is converted from its stored form into display text before being shown.
		newsSourctTimeTv.setText(CalendarUtil.sqlStringToNormalString(news.getFbdate()));
		
		WebSettings webSettings = newsContentWebView.getSettings();  
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
		webSettings.setBuiltInZoomControls(true);  
		webSettings.setSupportZoom(true);  
		

        // The body is loaded as HTML with a fixed base URL, so relative links and image paths in
        // the content resolve against that server.
        newsContentWebView.loadDataWithBaseURL("http://203.0.113.11:10010/index.aspx", news.getContent(), "text/html", "utf-8", null); 
        newsContentWebView.setWebViewClient(new WebViewClient() {  
        	@Override  
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {  
        		//在当前WebView中加载，不交给外部浏览器
        		view.loadUrl(url);  
        		// Returning true after loading the URL here keeps navigation inside this WebView
        		// instead of handing the link to an external browser.
        		return true;  
        	}  
        });  
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView's cached memory when the activity is destroyed.
		newsContentWebView.freeMemory();
	}
	
	

}
