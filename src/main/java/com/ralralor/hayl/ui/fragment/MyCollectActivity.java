/*
 * Shows the signed-in user's saved favourites in a paged list with pull-to-refresh, keyword search
 * and removal of single items. Each fetch writes its parameters into the shared property and value
 * lists and then runs a SOAP call on a background thread. That runnable parses the JSON reply and
 * posts a message code to a Handler, which updates the list and adapter on the main thread.
 * Refresh, search and paging each set the page fields and flags before calling getMyCollect.
 * Removal reuses the same parameter lists, so it rebuilds them with only the FId pair before its
 * thread starts.
 */
package com.ralralor.hayl.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralralor.hayl.activity.NewGoodsDetailActivity;
import com.ralralor.hayl.adapter.CollectListAdapter;
import com.ralralor.hayl.entity.CollectItem;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.hayl.widget.XListView;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {

	private ImageButton mBackBtn;
	private TextView mTitleBarTv;

	private EditText mSearchEt;
	private Button mSearchEnsureBtn;
	private ImageButton mDeleteKeyWordBtn;
	private XListView mCollectListView;

	/**
	 * Backing list shared with the adapter; the handler appends to it in place, so
	 * notifyDataSetChanged sees the changes.
	 */
	private List<CollectItem> mCollectListDatas = new ArrayList<CollectItem>();
	/**
	 * Items from the latest reply that the handler must append; the worker thread fills it before
	 * posting the message.
	 */
	private List<CollectItem> mNewAddedCollectItems = new ArrayList<CollectItem>();
	/**
	 * Parallel lists of SOAP parameter names and values: entry i of one pairs with entry i of the
	 * other, and both are rebuilt before every request.
	 */
	private List<Object> propertyList = new ArrayList<Object>();
	private List<Object> valueList = new ArrayList<Object>();
	private CollectListAdapter mCollectListAdapter;
	private String mUserId;
	private String mProductName = "";
	/**
	 * One-based page number sent as pageIndex; onLoadMore increments it, while refresh and search
	 * reset it to 1.
	 */
	private Integer mPageIndex = 1;
	private Integer mPageCount = 5;
	/**
	 * Page size used to detect the last page: a reply that adds fewer new items than this turns
	 * pull-to-load off.
	 */
	private final Integer mOriginalPageCount = 5;

	private boolean isRefresh = false;
	private boolean isLoad = false;
	/**
	 * True only when the last reply added a full page, which is the sole case in which onLoadMore
	 * requests another page.
	 */
	private boolean isAddedPage = false;
	
	/**
	 * Set by the search button so the next reply replaces the list; the handler resets it and
	 * empties the search box.
	 */
	private boolean isSearch=false;
	private String mTip;
	/**
	 * Adapter position of the item being deleted, read by the remove handler once the server
	 * confirms the delete.
	 */
	private int mRemoveCollectPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		// The user id is read first so it is ready when initData builds the request parameters.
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
		mTitleBarTv.setText(getResources().getString(R.string.mycollect));
		mBackBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyCollectActivity.this.finish();
			}
		});
		mSearchEt = (EditText) findViewById(R.id.collectsearchet);
		mSearchEnsureBtn = (Button) findViewById(R.id.collectsearchbtn);
		mDeleteKeyWordBtn = (ImageButton) findViewById(R.id.deletekeywordbtn);
		mCollectListView = (XListView) findViewById(R.id.collectlistview);
	}

	@Override
	protected void initView() {
		mSearchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is visible only while the search box holds text.
				if (s.toString().length() > 0)
					mDeleteKeyWordBtn.setVisibility(View.VISIBLE);
				else
					mDeleteKeyWordBtn.setVisibility(View.INVISIBLE);
			}
		});

		mSearchEnsureBtn.setOnClickListener(this);
		mDeleteKeyWordBtn.setOnClickListener(this);

		mCollectListView.setPullLoadEnable(true);
		mCollectListView.setPullRefreshEnable(true);
		mCollectListView.setXListViewListener(this);
		
		mCollectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter index is the list position minus one, so clicking position 1 opens
				// the first collect item.
				CollectItem collectItem = mCollectListAdapter.getItem(position-1);
				String productId = collectItem.getProductId();
				Intent productDetailIntent = new Intent(MyCollectActivity.this,NewGoodsDetailActivity.class);
				productDetailIntent.putExtra("productid", productId);
				startActivity(productDetailIntent);
			}
		});
	}

	protected void initData() {
		getMyCollect();
	}

	/**
	 * 初始化参数
	 */
	private void initParams() {
		mProductName = "";
		mPageIndex = 1;
		mPageCount = mOriginalPageCount;
	}

	/**
	 * 获取收藏的数据
	 */
	private void getMyCollect() {
		showProgressDialog();
		makeMyCollectParams();
		new Thread(getMyCollectRunnable).start();
	}

	@SuppressLint("HandlerLeak")
	Handler getCollectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// After a search, any reply outcome empties the search box once, which also hides the
			// clear button through the text watcher.
			if(isSearch){
				mSearchEt.setText("");
				isSearch=false;
			}
			switch (msg.what) {
			case 20480:
				mCollectListView.stopRefresh();
				mCollectListView.stopLoadMore();
				// arg1 is 1 when the request was a refresh or a search, so the old items are
				// replaced rather than kept.
				if (msg.arg1 == 1)
					mCollectListDatas.clear();
				mCollectListDatas.addAll(mNewAddedCollectItems);
				// The adapter is created on the first successful reply and wired to the removal
				// listener; later replies only notify it.
				if (mCollectListAdapter == null) {
					mCollectListAdapter = new CollectListAdapter(
							MyCollectActivity.this, mCollectListDatas);
					mCollectListAdapter
							.setCollectItemRemoveListener(new CollectItemRemoveListenerImpl());
					mCollectListView.setAdapter(mCollectListAdapter);

				} else {
					mCollectListAdapter.notifyDataSetChanged();
				}
				dismissProgressDialog();
				// For example, with a page size of 5, a reply that adds 3 new items turns
				// load-more off, while 5 keeps paging on. Because this count is taken after
				// duplicates are dropped, a full page of items that are already listed also ends
				// paging.
				if (mNewAddedCollectItems.size() < mOriginalPageCount) {
					showToast("已经加载全部数据");
					mCollectListView.setPullLoadEnable(false);
					isAddedPage = false;
				} else {
					mCollectListView.setPullLoadEnable(true);
					isAddedPage = true;
				}
				isRefresh = false;
				break;
			// Code sent for an "empty" result: paging stops, and the toast depends on whether
			// earlier items are already shown.
			case 24832:
				mCollectListView.stopRefresh();
				mCollectListView.stopLoadMore();
				dismissProgressDialog();
				mCollectListView.setPullLoadEnable(false);
				if(mCollectListDatas.size()>0)
				{
					showToast("已经加载全部数据");
					mCollectListView.setPullLoadEnable(false);
				}else
				{
					showToast("未获取到相关数据");
				}
				break;
			// Code sent for a "fail" result or an unparsable reply; it shows the tip text that the
			// worker stored in mTip.
			case 24576:
				mCollectListView.stopRefresh();
				mCollectListView.stopLoadMore();
				dismissProgressDialog();
				mCollectListView.setPullLoadEnable(false);
				showToast(mTip);
				break;
			}
		}
	};

	Runnable getMyCollectRunnable = new Runnable() {
		@Override
		public void run() {
			String methodName = "GetFavoList";
			String result = SoapUtil.soapToServer(methodName,
					"http://203.0.113.10:10018/UserAccountInf.asmx", propertyList, valueList);
			try {
				JSONObject resultJsonObject = new JSONObject(result);
				if (resultJsonObject.getString("result").equals("success")) {
					mNewAddedCollectItems.clear();
					// Replies to a refresh or a search replace the whole list, so the duplicate
					// check against the current items is skipped for them.
					boolean clearOld = isRefresh||isSearch;
					JSONArray dataArray = resultJsonObject.getJSONArray("data");
					List<CollectItem> newGetCollectItems = new ArrayList<CollectItem>();
					for (int i = 0; i < dataArray.length(); i++) {
						CollectItem collectItem = gson.fromJson(
								dataArray.getString(i), CollectItem.class);
						newGetCollectItems.add(collectItem);
					}
					// 只加入列表中还没有的收藏
					if (!clearOld && mCollectListDatas.size() > 0) {
						for (int j = 0; j < newGetCollectItems.size(); j++) {
							CollectItem collectItem = newGetCollectItems.get(j);
							// Each new item is compared by FId against the shown items. It is
							// added only when the scan reaches the last index without a match:
							// with shown FIds A and B and a new C, k runs 0 and 1, and C is added
							// at k = 1.
							for (int k = 0; k < mCollectListDatas.size(); k++) {
								if (mCollectListDatas.get(k).getFId()
										.equals(collectItem.getFId())) {
									break;
								} else {
									if (k == mCollectListDatas.size() - 1) {
										if (!(mCollectListDatas.get(k).getFId()
												.equals(collectItem.getFId())))
											mNewAddedCollectItems
													.add(collectItem);
									}
								}
							}

						}
					}else
					{
						mNewAddedCollectItems.addAll(newGetCollectItems);
					}
					// The replace flag travels as arg1, telling the handler whether to clear the
					// list before appending.
					getCollectHandler
							.obtainMessage(20480, clearOld ? 1 : 0, 0).sendToTarget();
				} else if(resultJsonObject.getString("result").equals("empty"))
				{
					getCollectHandler
					.sendEmptyMessage(24832);
				}else if (resultJsonObject.getString("result").equals("fail")) {
					// The server's tip is stored before posting so the handler can show it.
					mTip=resultJsonObject.getString("tips");
					getCollectHandler
							.sendEmptyMessage(24576);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed reply is treated as a fetch failure with a fixed message.
				mTip = "获取数据失败";
				getCollectHandler.sendEmptyMessage(24576);
			}
		}
	};

	/**
	 * 构造获取我的收藏的参数
	 */
	private void makeMyCollectParams() {
		propertyList.clear();
		valueList.clear();

		propertyList.add("ProductName");
		propertyList.add("UserId");
		propertyList.add("pageIndex");
		propertyList.add("pageCount");

		valueList.add(mProductName);
		valueList.add(mUserId);
		valueList.add(mPageIndex.toString());
		valueList.add(mPageCount.toString());

	}

	@Override
	public void onRefresh() {
		initParams();
		isRefresh = true;
		getMyCollect();
	}

	@Override
	public void onLoadMore() {
		isLoad = true;
		if (isAddedPage) {
			mPageIndex++;
			getMyCollect();
		}
	}

	/**
	 * Runs the DelFavo call for one FId on a background thread; removeCollectHandler handles the
	 * result.
	 */
	public void deleteCollectItem(String fid) {
		showProgressDialog();
		makeRemoveCollectItemParams(fid);
		new Thread(removeCollectItemRunnable).start();
	}

	/**
	 * 构造删除收藏的参数
	 * 
	 * @param fid
	 */
	public void makeRemoveCollectItemParams(String fid) {
		propertyList.clear();
		valueList.clear();
		propertyList.add("FId");
		valueList.add(fid);
	}

	@SuppressLint("HandlerLeak")
	Handler removeCollectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 20480:
				showToast("删除成功");
				// The row is removed from the adapter only after the server reports success, at
				// the position saved when removal was requested.
				mCollectListAdapter.removeItem(mRemoveCollectPosition);
				break;
			case 24576:
				showToast("删除失败");
				break;
			}
		}
	};

	Runnable removeCollectItemRunnable = new Runnable() {
		@Override
		public void run() {
			String methodName = "DelFavo";
			String result = SoapUtil.soapToServer(methodName,
					"http://203.0.113.10:10018/UserAccountInf.asmx", propertyList, valueList);
			try {
				JSONObject resuJsonObject = new JSONObject(result);
				if (resuJsonObject.getString("result").equals("success")) {
					removeCollectHandler
							.sendEmptyMessage(20480);
				} else if (resuJsonObject.getString("result").equals("fail")) {
					removeCollectHandler
							.sendEmptyMessage(24576);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// An unparsable reply counts as a failed delete.
				removeCollectHandler.sendEmptyMessage(24576);
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.collectsearchbtn:
			// An empty keyword is rejected with a prompt; otherwise the search restarts at page 1
			// and flags the reply to replace the list.
			if(mSearchEt.getText().toString().length()>0)
			{
			isSearch=true;
			mProductName = mSearchEt.getText().toString();
			mPageIndex = 1;
			mPageCount = mOriginalPageCount;
			getMyCollect();
			}else
			{
				showToast("请输入查询的关键字");
				mSearchEt.requestFocus();
			}
			break;
		case R.id.deletekeywordbtn:
			mSearchEt.setText("");
			mSearchEt.requestFocus();
			break;
		}
	}

	class CollectItemRemoveListenerImpl implements CollectListAdapter.CollectItemRemoveListener {
		@Override
		public void OnCollectItemRemove(int position) {
			CollectItem collectItem=mCollectListAdapter.getItem(position);
			mRemoveCollectPosition=position;
			deleteCollectItem(collectItem.getFId());
		}
	}
}
