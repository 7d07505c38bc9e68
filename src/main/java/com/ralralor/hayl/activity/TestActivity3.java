/*
 * Shows a web page in a WebView and keeps link navigation inside the app. onCreate turns on zoom
 * and JavaScript, loads the start address, and installs a WebViewClient. That client sends mailto,
 * geo and tel links to the system, loads every other link in the same view, and records each link
 * in linkUrl. onKeyDown reads the recorded URL to decide what the back key does: step back through
 * WebView history, or, when the start page is the last recorded link, require a second press
 * within two seconds to finish.
 */
package com.ralralor.hayl.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralralor.haylandroidclient.R;

/**
 * WebView 测试页：加载网页，站内链接在本页打开，mailto/geo/tel 链接交给系统处理。
 */
public class TestActivity3 extends Activity {

	/**
	 * The screen's only WebView; it is assigned in onCreate and read by onKeyDown.
	 */
	private WebView mGoodsDetailWv;
	
	String testHtml = "<p class='detailPic' style='margin: 0px auto 10px; padding: 0px; text-indent: 28px; font-size: 14px; text-align: center; color: rgb(43, 43, 43); font-family: simsun, arial, helvetica, clean, sans-serif; line-height: 24px;'><img src='../upload/day_141202/20141202151748462.jpg' alt='' style='border: 0px; vertical-align: bottom; display: block; margin: 0px auto;'></p>";
	
	String testHtml2 = " <p style='margin: 0px 0px 25px; padding: 0px; text-indent: 28px; font-size: 14px; color: rgb(43, 43, 43); font-family: simsun, arial, helvetica, clean, sans-serif; line-height: 24px;'>原标题：习近平对“村官”的六点看法</p><p style='margin: 0px 0px 25px; padding: 0px; text-indent: 28px; font-size: 14px; color: rgb(43, 43, 43); font-family: simsun, arial, helvetica, clean, sans-serif; line-height: 24px;'>【学习小组按】习近平一向十分重视大学生“村官”，他不仅在天津、江苏等地考察时与大学生“村官”亲切交谈，还曾就大学生“村官”问题进行讲话。回复信件、群发短信——这两样虽然让大学生“村官”们有点“意想不到”，却也是一种无比温情的鼓励和鞭策。</p><p style='margin: 0px 0px 25px; padding: 0px; text-indent: 28px; font-size: 14px; color: rgb(43, 43, 43); font-family: simsun, arial, helvetica, clean, sans-serif; line-height: 24px;'>习近平给谁回了信？他又群发了什么短信？习近平为什么问大学生村官“情商和智商哪个更重要”？</p><p class='detailPic' style='margin: 0px auto 10px; padding: 0px; text-indent: 28px; font-size: 14px; text-align: center; color: rgb(43, 43, 43); font-family: simsun, arial, helvetica, clean, sans-serif; line-height: 24px;'><img src='../upload/day_141202/20141202151748462.jpg' alt='' style='border: 0px; vertical-align: bottom; display: block; margin: 0px auto;'></p><p class='picIntro' style='margin: 0px 0px 25px; padding: 0px; text-indent: 28px; font-size: 14px; text-align: center; font-family: 楷体_gb2312, 楷体; color: rgb(43, 43, 43); line-height: 24px;'>——2014年1月28日，习近平给烟台市福山区福新街道垆上居委会大学生村官王丽华复信。</p><p style='margin: 0px 0px 25px; padding: 0px; text-indent: 28px; font-size: 14px; color: rgb(43, 43, 43); font-family: simsun, arial, helvetica, clean, sans-serif; line-height: 24px;'><strong>“情商重要还是智商重要？”</strong></p><p style='margin: 0px 0px 25px; padding: 0px; text-indent: 28px; font-size: 14px; color: rgb(43, 43, 43); font-family: simsun, arial, helvetica, clean, sans-serif; line-height: 24px;'>——2013年5月14日，习近平在天津参加高校毕业生招聘会，与毕业生、大学生“村官”等座谈时，问大学生“村官”陈志强“村官”工作中“情商”“智商”哪个更重要。会后，陈志强接到电话，他的蓝莓创业项目获得了资金支持，总额超出他的想象。</p><p class='detailPic' style='margin: 0px auto 10px; padding: 0px; text-indent: 28px; font-size: 14px; text-align: center; color: rgb(43, 43, 43); font-family: simsun, arial, helvetica, clean, sans-serif; line-height: 24px;'><img src='../upload/day_141202/20141202151748527.jpg' alt='' style='border: 0px; vertical-align: bottom; display: block; margin: 0px auto;'></p><p class='picIntro' style='margin: 0px 0px 25px; padding: 0px; text-indent: 28px; font-size: 14px; text-align: center; font-family: 楷体_gb2312, 楷体; color: rgb(43, 43, 43); line-height: 24px;'>——2010年1月，全国百万基层党组织书记和大学生村官收到习近平署名的群发短信。</p><p style='margin: 0px 0px 25px; padding: 0px; text-indent: 28px; font-size: 14px; color: rgb(43, 43, 43); font-family: simsun, arial, helvetica, clean, sans-serif; line-height: 24px;'>“大学生‘村官’既参加创业带领农民致富，又承担了村里的社会工作，对你们来说是一种很好的锻炼。”</p><p style='margin: 0px 0px 25px; padding: 0px; text-indent: 28px; font-size: 14px; color: rgb(43, 43, 43); font-family: simsun, arial, helvetica, clean, sans-serif; line-height: 24px;'>——2009年4月21日，习近平在江苏视察工作，与大学生“村官”刘洋谈话了解“基地+大户+大学生‘村官’+贫困户”创业示范基地运行模式时说。</p><p style='margin: 0px 0px 25px; padding: 0px; text-indent: 28px; font-size: 14px; color: rgb(43, 43, 43); font-family: simsun, arial, helvetica, clean, sans-serif; line-height: 24px;'>“大学生村官是加强党的基层组织建设和推进社会主义新农村建设的重要力量，也是党政机关培养和储备来自工农一线后备人才的重要来源。”</p><p style='margin: 0px 0px 25px; padding: 0px; text-indent: 28px; font-size: 14px; color: rgb(43, 43, 43); font-family: simsun, arial, helvetica, clean, sans-serif; line-height: 24px;'>“切实关心大学生村官的成长成才，着力构建大学生村官工作长效机制，努力使大学生村官下得去、待得住、干得好、流得动。”</p><p style='margin: 0px 0px 25px; padding: 0px; text-indent: 28px; font-size: 14px; color: rgb(43, 43, 43); font-family: simsun, arial, helvetica, clean, sans-serif; line-height: 24px;'>“实现党的十七届三中全会确定的推进农村改革发展的目标任务，迫切需要一大批密切联系群众、带领农民致富、促进农村稳定的农村基层干部，迫切需要一大批有现代知识、现代思维、现代眼光的优秀青年才俊积极投身社会主义新农村建设。”</p><p style='margin: 0px 0px 25px; padding: 0px; text-indent: 28px; font-size: 14px; color: rgb(43, 43, 43); font-family: simsun, arial, helvetica, clean, sans-serif; line-height: 24px;'>“农村基层是青年学生熟悉当代中国社会、了解中国基本国情的最好课堂，也是我们党培养人才、锻炼人才的重要阵地。”</p>";
	/**
	 * Time in milliseconds of the last back press that showed the exit hint; it starts at zero, so
	 * the first such press always shows the hint.
	 */
	private long mExitTime;
	/**
	 * Last URL handed to shouldOverrideUrlLoading, seeded with the start address; onKeyDown
	 * compares it with that address to choose between going back and the exit countdown.
	 */
	private String linkUrl="http://www.bhrs.gov.cn/app/";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain the view with id goodsdetailwv, otherwise findViewById returns
		// null and the next statement throws.
		setContentView(R.layout.activity_test3);
		
		mGoodsDetailWv = (WebView) findViewById(R.id.goodsdetailwv);
		WebSettings webSettings = mGoodsDetailWv.getSettings();
		webSettings.setBuiltInZoomControls(true);    //是否显示缩放按钮，默认false
	    webSettings.setSupportZoom(true);              //是否可以缩放，默认true
		// WebView has JavaScript off by default, so it is switched on here for pages whose scripts
		// must run.
		webSettings.setJavaScriptEnabled(true);
	    
			// Loading is asynchronous; the page arrives after onCreate returns.
			mGoodsDetailWv.loadUrl("http://www.bhrs.gov.cn/app/");
		
		// Without a custom client, a tapped link may be handed to another app such as a browser;
		// this client keeps ordinary links in this view.
		mGoodsDetailWv.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Recorded before the scheme check, so after a tel, geo or mailto link on the
				// start page, linkUrl no longer equals the start address.
				linkUrl = url;
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) {
					// ACTION_VIEW with the raw URI lets the system pick a mail, map or dialer app
					// that matches the scheme.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					// If no installed app handles the scheme, ActivityNotFoundException is caught
					// and the tap has no effect.
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// 没有可处理该链接的应用，忽略
					}
				} else {
					// Loading explicitly here keeps all other URLs, including schemes not listed
					// above, inside this WebView.
					view.loadUrl(url);
				}
				// True tells the WebView the navigation was handled, so it does not also load the
				// URL itself.
				return true;
			}

		});
		
		
		
	}
	/**
	 *  监听back键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back key, history available, and the last recorded link is not the start address: the
		// press steps back one page instead of leaving.
		if(keyCode==KeyEvent.KEYCODE_BACK&&mGoodsDetailWv.canGoBack()&&!linkUrl.equals("http://www.bhrs.gov.cn/app/"))
		{
			mGoodsDetailWv.goBack();
			// Consuming the event stops the Activity's default back handling, which would finish
			// it.
			return true;
		}
		else if(keyCode==KeyEvent.KEYCODE_BACK&&mGoodsDetailWv.canGoBack()&&linkUrl.equals("http://www.bhrs.gov.cn/app/"))
		{
			// 两次按键间隔不超过 2 秒才退出
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				// Example: presses at t and t+1500 ms finish the activity; with presses at t and
				// t+2500 ms the gap exceeds 2000, so the hint shows again and the window restarts.
				Toast.makeText(TestActivity3.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// The press is consumed on both paths, so the default back handling never runs here.
			return true;
		}
		// Every path except the two back branches reaches the default handling, including back
		// with no history and all other keys.
		return super.onKeyDown(keyCode, event);
	}
	
}
