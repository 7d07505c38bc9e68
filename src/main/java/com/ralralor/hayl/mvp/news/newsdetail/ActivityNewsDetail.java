/*
 * Shows one news article: it reads a news id from the launching intent and asks a
 * NewsDetailPresenter to fetch that article. It then renders the returned content in a progress
 * web view. The presenter calls back into showLoading, dismissLoading and the success or error
 * methods, and onDestroy tells it to drop any pending request.
 */
package com.ralralor.hayl.mvp.news.newsdetail;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.bean.NewsDetailBean;
import com.ralralor.hayl.bean.NewsListBean;
import com.ralralor.hayl.mvp.base.BaseActivity;
import com.ralralor.hayl.util.CommonUtil;
import com.ralralor.hayl.util.ToastUtil;
import com.ralralor.hayl.util.schedulers.SchedulerProvider;
import com.ralralor.hayl.widget.ProgressWebView;
import com.ralralor.haylandroidclient.R;

public class ActivityNewsDetail extends BaseActivity implements NewsDetailContract.View {
    private ProgressWebView wv;
    NewsDetailBean mNewsDetailBean;
    NewsDetailContract.Presenter mPresenter;
    String mNewsId;
    NewsListBean mNewsListBean;
    WebSettings mWebSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail_new);
        initTitle(null, null, "新闻详情", true, null);
        // The id must be read before the fetch at the end of this method, and the web view must be
        // looked up before initView configures it.
        initData();
        assignView();
        initView();

        // The presenter's constructor calls setPresenter, which is empty here, so this assignment
        // is the only place the reference is kept; it must exist before getNewsDetail runs.
        mPresenter = new NewsDetailPresenter(this, SchedulerProvider.getInstance(), BaseApplication.getInstance().getSecondHttpService());
        getNewsDetail();
    }

    @Override
    public void initData() {
        mNewsId = getIntent().getStringExtra("news_id");
    }

    @Override
    public void assignView() {
        wv = (ProgressWebView) findViewById(R.id.wv);
    }

    @Override
    public void initView() {
        mWebSettings = wv.getSettings();
        CommonUtil.initWebView(wv);
        wv.requestFocus();
        wv.setWebViewClient(new WebViewClient());
        wv.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void setPresenter(NewsDetailContract.Presenter presenter) {

    }

    @Override
    public void showLoading() {
        showProgressDialog(false, null);
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void getNewsDetail() {
        mPresenter.getNewsDetail(this, mNewsId);
    }

    @Override
    public void onGetNewsDetailSuccess(NewsDetailBean newsDetailBean) {
        mNewsDetailBean = newsDetailBean;
        // Runs on the main thread once the presenter has picked the first item of the response;
        // the article's content string goes to the shared web-view helper together with a fixed
        // server root.
        CommonUtil.webViewLoadData(wv, "http://203.0.113.10:10018/", mNewsDetailBean.getContent());
    }

    @Override
    public void onGetNewsDetailError(String tip) {
        ToastUtil.showShort(this, tip);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the presenter's pending subscriptions so a late response does not call back
        // into this destroyed activity; the presenter is not used again after this.
        mPresenter.unsubscribe();
    }
}
