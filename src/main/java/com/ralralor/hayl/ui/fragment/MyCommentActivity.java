/*
 * Lists the signed-in user's own comments in a paged list with pull-to-refresh. getMyComment
 * writes the user id, page index and shared page size into parallel parameter lists and starts a
 * background SOAP request. The runnable turns the reply into a message code and, on success, puts
 * the parsed items in msg.obj. On the main thread, myCommentHandler stops the pull animations,
 * replaces or appends the items and uses the page size to decide whether more pages can load.
 * onRefresh and onLoadMore set their flags and the page index before fetching, so the handler
 * knows which mode it is in.
 */
package com.ralralor.hayl.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralralor.hayl.adapter.MyCommentListAdapter;
import com.ralralor.hayl.config.Constants;
import com.ralralor.hayl.entity.MyCommentItem;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.hayl.widget.XListView;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private ImageButton mBackBtn;
	private TextView mTitleBarTv;
	private XListView mMyCommentLv;

	private MyCommentListAdapter mMyCommentListAdapter;
	private List<MyCommentItem> mMyCommentListDatas = new ArrayList<MyCommentItem>();
	private Integer mPageIndex = 1;
	private List<Object> propertyList = new ArrayList<Object>();
	private List<Object> valuesList = new ArrayList<Object>();
	private String mTip;
	private String mUserId;

	private boolean isRefresh = false;
	/**
	 * True only when the last page came back full; onLoadMore checks it before fetching.
	 */
	private boolean isAddPage = false;
	private boolean isLoadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycomment);
		getDataFromLastActivity();
		findViewById();
		initView();
		initData();
	}

	@Override
	protected void getDataFromLastActivity() {
		mUserId = getShareValue("userid");
	}

	@Override
	protected void findViewById() {
		mTitleBarTv = (TextView) findViewById(R.id.titlebartitletv);
		mBackBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);
		mBackBtn.setOnClickListener(this);
		mMyCommentLv = (XListView) findViewById(R.id.mycommentlv);
		mMyCommentLv = (XListView) findViewById(R.id.mycommentlv);
		mMyCommentLv.setPullLoadEnable(true);
		mMyCommentLv.setPullRefreshEnable(true);
		mMyCommentLv.setXListViewListener(this);
	}

	@Override
	protected void initView() {
		mTitleBarTv.setText(getResources().getString(R.string.mycomment));
		mBackBtn.setOnClickListener(this);
	}

	protected void initData() {
		getMyComment(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarbackbtn:
			finish();
			break;
		}
	}

	/**
	 * 获取我的评论
	 */
	public void getMyComment(boolean isShowProgress) {
		// Pull-driven fetches pass false, so only the first load shows the progress dialog.
		if (isShowProgress)
			showProgressDialog();
		makeMyCommentParams();
		new Thread(getMyCommentRunnable).start();
	}

	Runnable getMyCommentRunnable = new Runnable() {
		@Override
		public void run() {
			String methodName = "GetPersonnalEval";
			String result = SoapUtil.soapToServer(methodName,
					"http://203.0.113.10:10018/GetOrder.asmx", propertyList, valuesList);
			Log.e("mycommentresult", result);
			// The helper's "timeout" and "xmlparseerror" strings are checked before JSON parsing,
			// and each maps to its own message code.
			if (result.equals("timeout")) {
				myCommentHandler.sendEmptyMessage(25088);
			} else if (result.equals("xmlparseerror")) {
				myCommentHandler.sendEmptyMessage(25344);
			} else {
				try {
					JSONObject resultJsonObject = new JSONObject(result);
					if (resultJsonObject.getString("result").equals("success")) {
						List<MyCommentItem> myCommentDatas = new ArrayList<MyCommentItem>();
						JSONArray commentJsonArray = resultJsonObject
								.getJSONArray("data");
						MyCommentItem myCommentItem = null;
						if (commentJsonArray.length() > 0) {
							for (int i = 0; i < commentJsonArray.length(); i++) {
								myCommentItem = gson.fromJson(
										commentJsonArray.getString(i),
										MyCommentItem.class);
								myCommentDatas.add(myCommentItem);
							}
						}
						// The items reach the handler in msg.obj rather than in a field, so each
						// reply carries its own list.
						Message msg = new Message();
						msg.what = 20480;
						msg.obj = myCommentDatas;
						myCommentHandler.sendMessage(msg);
					} else if (resultJsonObject.getString("result").equals(
							"fail")) {
						mTip = resultJsonObject.getString("tips");
						myCommentHandler
								.sendEmptyMessage(24576);
					} else if (resultJsonObject.getString("result").equals(
							"empty")) {
						myCommentHandler
								.sendEmptyMessage(24832);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	Handler myCommentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			// Only the pull animation of the mode that started this request is stopped.
			if (isRefresh) {
				mMyCommentLv.stopRefresh();
			}
			if (isLoadMore) {
				mMyCommentLv.stopLoadMore();
			}
			switch (msg.what) {
			case 20480:
				List<MyCommentItem> commentDatas = (List<MyCommentItem>) msg.obj;
				// A refresh replaces the list, while load-more appends to it.
				if (isRefresh) {
					mMyCommentListDatas.clear();
				}
				// A reply shorter than Constants.COMMON_PAGE_COUNT is the last page: paging is
				// turned off, and the toast says whether it held nothing or some items. A full
				// page leaves load-more on.
				if (commentDatas.size() < Constants.COMMON_PAGE_COUNT) {
					if (commentDatas.size() == 0) {
						showToast("未获取到相关数据");
					} else if (commentDatas.size() > 0) {
						showToast("已经加载全部数据");
					}
					mMyCommentLv.setPullLoadEnable(false);
					isAddPage = false;
				} else {
					mMyCommentLv.setPullLoadEnable(true);
					isAddPage = true;
				}
				mMyCommentListDatas.addAll(commentDatas);
				// The adapter is built on the first success over the same backing list; later
				// updates only notify it.
				if (mMyCommentListAdapter == null) {
					mMyCommentListAdapter = new MyCommentListAdapter(
							mMyCommentListDatas, getLayoutInflater(),
							MyCommentActivity.this);
					mMyCommentLv.setAdapter(mMyCommentListAdapter);
				} else {
					mMyCommentListAdapter.notifyDataSetChanged();
				}
				// The mode flags are reset only on success and timeout; the other codes leave them
				// unchanged.
				isLoadMore = false;
				isRefresh = false;
				break;
			case 25344:
				showToast("网络数据解析错误");
				break;
			case 24576:
				showToast(mTip);
				break;
			case 24832:
				showToast("已经加载全部数据");
				break;
			case 25088:
				showToast("网络访问超时，请检查您的网络");
				isLoadMore = false;
				isRefresh = false;
				break;
			}
		}
	};

	/**
	 * 构造获取我的评论参数
	 */
	public void makeMyCommentParams() {
		propertyList.clear();
		valuesList.clear();
		propertyList.add("UserId");
		propertyList.add("pageIndex");
		propertyList.add("pageCount");
		valuesList.add(mUserId);
		valuesList.add(mPageIndex.toString());
		valuesList.add(Constants.COMMON_PAGE_COUNT.toString());
	}

	@Override
	public void onRefresh() {
		// Going back to page 1 with the refresh flag set makes the handler clear the old comments
		// before adding the first page.
		mPageIndex = 1;
		isRefresh = true;
		getMyComment(false);
	}

	@Override
	public void onLoadMore() {
		// Another page is requested only after a full page: if page 1 came back full, the next
		// pull asks for pageIndex 2.
		if (isAddPage) {
			isLoadMore = true;
			mPageIndex++;
			getMyComment(false);
		}
	}
}
