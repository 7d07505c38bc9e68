/*
 * A WebView with a thin horizontal ProgressBar added as a child at its top. The constructor
 * installs a ProgressChromeClient, and setWebChromeClient wraps any other client in one, so page
 * progress drives the bar while the caller's client still gets progress and title callbacks.
 * onScrollChanged moves the bar by the scroll offset so it stays at the top of the visible area.
 */
package com.ralralor.hayl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的WebView
 */
public class ProgressWebView extends WebView {

	private ProgressBar progressbar;

	public ProgressWebView(Context context) {
		this(context, null);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// 3 dp converted to pixels with rounding: at density 2.0 this is (int)(6 + 0.5) = 6 px.
		int height = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
		// WebView's LayoutParams carry absolute x and y; starting at 0,0 places the bar at the top
		// left of the content.
		progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
		addView(progressbar);
		setWebChromeClient(new ProgressChromeClient());
	}

	@Override
	public void setWebChromeClient(WebChromeClient client) {
		// 页面自己设置的WebChromeClient也要更新进度条
		super.setWebChromeClient(client instanceof ProgressChromeClient ? client : new ProgressChromeClient(client));
	}

	/**
	 * Updates the bar, then forwards to the wrapped client when there is one; only progress and
	 * title reach it.
	 */
	private class ProgressChromeClient extends WebChromeClient {

		private final WebChromeClient wrapped;

		ProgressChromeClient() {
			this(null);
		}

		ProgressChromeClient(WebChromeClient wrapped) {
			this.wrapped = wrapped;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden; any lower value shows it again, so a new page load brings
			// it back.
			if (newProgress == 100) {
				progressbar.setVisibility(View.GONE);
			} else {
				if (progressbar.getVisibility() == View.GONE) {
					progressbar.setVisibility(View.VISIBLE);
				}
				progressbar.setProgress(newProgress);
			}
			if (wrapped != null) {
				wrapped.onProgressChanged(view, newProgress);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if (wrapped != null) {
				wrapped.onReceivedTitle(view, title);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Setting x and y to the new scroll offset keeps the bar pinned to the visible top instead
		// of scrolling away with the page.
		LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
