/*
 * Shows the products of one service category, fetched from a SOAP web service, and lets the user
 * sort them by sales, price or listing time, switch to a sub-category, filter the loaded rows by
 * keyword, and page with pull-to-refresh and load-more. Network calls run on plain threads through
 * two Runnables. Each Runnable builds its request from the shared category, sort and paging fields
 * via makeGetGoodsDataParam, then posts a message code to mHandler, which updates mProductDatas
 * and the list adapter on the main thread. Three one-shot flags, set before a refresh, make the
 * refresh replace the shown rows instead of merging into them. Keyword filtering works on the rows
 * already in memory and reports through searchHandler, which then resets the sort and paging
 * fields to the original category.
 */
package com.ralralor.hayl.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ralralor.hayl.adapter.GoodsListAdapter;
import com.ralralor.hayl.adapter.SonTypeAdapter;
import com.ralralor.hayl.entity.ProductItem;
import com.ralralor.hayl.entity.SonType;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.ui.fragment.GoodsDetailActivity;
import com.ralralor.hayl.util.GsonUtil;
import com.ralralor.hayl.util.NetworkUtils;
import com.ralralor.hayl.util.PingYinUtil;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.hayl.widget.XListView;
import com.ralralor.haylandroidclient.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 物品选择界面
 */
public class GoodsChooseActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {

	private LinearLayout mSonTypeLayout;// 服务类型布局
	private RecyclerView mSonTypeRecyclerView;// 服务类型列表
	private List<SonType> mSonTypeList = new ArrayList<SonType>();// 二级分类数据
	private SonTypeAdapter mSonTypeAdapter;// 二级分类适配器
	/**
	 * Stays false until the sub-category strip is built (handler message 0) or a sub-category is
	 * clicked; while false, every successful refresh appends the response's "SonName" entries to
	 * mSonTypeList.
	 */
	private boolean isAddedSonType = false;

	private EditText mGoodsSearchEt;// 物品搜索编辑框
	private Button mGoodsSearchBtn;// 物品搜索按钮
	private ImageButton mDeleteKeyWordBtn;// 删除搜索条件图标
	private ListView mOriginalListView;// 商品列表
	private XListView mGoodsListView;
	private List<ProductItem> mProductDatas = new ArrayList<ProductItem>();// 商品数据列表
	/**
	 * Filled on the load-more thread with fetched items whose id is not already shown; message 1
	 * appends them to mProductDatas on the main thread.
	 */
	private List<ProductItem> mNewAddedProducts = new ArrayList<ProductItem>();// 新加的商品

	/**
	 * Parallel to valueList: entry i names the request parameter whose value is entry i of
	 * valueList, so both lists must be filled in the same order.
	 */
	private List<Object> propertyList = new ArrayList<Object>();// 属性列表
	private List<Object> valueList = new ArrayList<Object>();// 值列表

	private Button mDefaultSortBtn;// 默认排序按钮
	private Button mSaleSortBtn;// 销量排序按钮
	private Button mPriceSortBtn;// 物品价格排序按钮
	private Button mOnSaleTimeSortBtn;// 物品上架时间排序按钮

	private ImageButton mBackBtn;// 后退按钮

	private GoodsListAdapter mGoodsListAdapter;// 物品列表适配器

	private int defaultSortValue;// 默认排序值
	/**
	 * Each sort toggle holds 0 or 1: with 0 the next click sorts ascending and sets 1, with 1 it
	 * sorts descending and sets 0.
	 */
	private int saleSortValue;// 销量排序值
	private int priceSortValue;// 价格排序值
	private int onsaletimeSortValue = 0;// 上架时间排序值

	private String mServiceId;// 服务类型Id
	private String mOriginalServiceId;// 原始服务类型Id,一级
	/**
	 * Sub-category clicks send "0", and the reset after a keyword search sends "1" again.
	 */
	private String mIsParentType;// 是否为父级分类，1代表是
	private String mMinPrice = "0";// 最小价格,默认为0
	private String mMaxPrice = "0";// 最大价格，默认为0
	private String mOrderBy = "默认";// 排序的字段
	private String mOrder = "asc";// 排序方式

	/**
	 * One-based page number, sent as pageIndex; a sort, refresh or category change sets it back to
	 * 1.
	 */
	private int mPageIndex = 1;// 分页索引
	/**
	 * Only sent to the server; the paging checks compare against a literal 10 instead of this
	 * field.
	 */
	private int mPageCount = 10;// 分页条数

	private String mTip;// 提示信息

	/**
	 * Cleared when a load-more page returns fewer than 10 items; while false, onLoadMore stops
	 * advancing mPageIndex.
	 */
	private boolean isAddPage = true;// 是否还有更多分页

	/**
	 * The three flags below are read and reset by the refresh runnable: any one that is set makes
	 * that refresh start from an empty list.
	 */
	private boolean isGetNewTypeGoods = false;// 是否是要获取新的物品分类的数据
	private boolean isGetGoodsByNewOrder = false;// 是否是获取按新的排序的物品
	private boolean isFilterGoods = false;// 是否是按关键字过滤后的值

	private String mSearchWord;// 搜索关键字

	/**
	 * Used by the load-more runnable; the refresh runnable parses with its own local Gson.
	 */
	private Gson gson = GsonUtil.initGson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodschoose);

		// The order matters: the extras feed the request, the views must be found before initView
		// wires them, and initData starts the first load last.
		getDataFromLastActivity();
		findViewById();
		initView();
		initData();

	}

	@Override
	protected void getDataFromLastActivity() {
		// Both ids start equal; mServiceId changes on a sub-category click, while
		// mOriginalServiceId keeps the first-level id that the search reset restores.
		mServiceId = getIntent().getStringExtra("serviceid");
		mOriginalServiceId = getIntent().getStringExtra("serviceid");
		mIsParentType = getIntent().getStringExtra("isparenttype");

		Log.i("mServiceId", mServiceId);
		Log.i("mIsParentType", mIsParentType);
	}

	@Override
	protected void findViewById() {
		mSonTypeLayout = (LinearLayout) findViewById(R.id.sontypelayout);
		mSonTypeRecyclerView = (RecyclerView) findViewById(R.id.sontyperecycleview);

		mGoodsSearchEt = (EditText) findViewById(R.id.goodssearchet);
		mGoodsSearchBtn = (Button) findViewById(R.id.goodssearchbtn);
		mDeleteKeyWordBtn = (ImageButton) findViewById(R.id.deletekeywordbtn);
		mGoodsListView = (XListView) findViewById(R.id.goodslistview);

		mDefaultSortBtn = (Button) findViewById(R.id.defaultsortbtn);
		mSaleSortBtn = (Button) findViewById(R.id.salenumsortbtn);
		mPriceSortBtn = (Button) findViewById(R.id.pricesortbtn);
		mOnSaleTimeSortBtn = (Button) findViewById(R.id.onsaletimesortbtn);

		mBackBtn = (ImageButton) findViewById(R.id.backbtn);
	}

	@Override
	protected void initView() {
		// 二级分类
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		// The sub-categories scroll as a single horizontal row.
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mSonTypeRecyclerView.setLayoutManager(layoutManager);

		// 搜索关键字
		mGoodsSearchEt.addTextChangedListener(new TextWatcher() {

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
				// The clear-keyword icon is visible only while the box holds text.
				if (s.toString().length() > 0) {
					mDeleteKeyWordBtn.setVisibility(View.VISIBLE);
				} else if (s.toString().length() == 0) {
					mDeleteKeyWordBtn.setVisibility(View.INVISIBLE);
				}
			}
		});

		mGoodsSearchBtn.setOnClickListener(this);
		mDeleteKeyWordBtn.setOnClickListener(this);

		// listview
		mGoodsListView.setPullRefreshEnable(true);
		mGoodsListView.setPullLoadEnable(true);
		mGoodsListView.setXListViewListener(this);
		mGoodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The list's row positions are one ahead of the adapter's, so position 1 opens
				// adapter item 0.
				String productId = ((ProductItem) mGoodsListAdapter.getItem(position - 1))
						.getProductId();
				// 进入商品详情界面
				Intent goodsDetailIntent = new Intent(GoodsChooseActivity.this,
						GoodsDetailActivity.class);
				goodsDetailIntent.putExtra("productid", productId);
				startActivity(goodsDetailIntent);

			}

		});

		// 物品排序
		mDefaultSortBtn.setOnClickListener(this);
		// Sort buttons start with no arrow icon; an arrow on the right marks the active sort and
		// its direction.
		mDefaultSortBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
				null, null);
		mSaleSortBtn.setOnClickListener(this);
		mSaleSortBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		mPriceSortBtn.setOnClickListener(this);
		mPriceSortBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		mOnSaleTimeSortBtn.setOnClickListener(this);
		mOnSaleTimeSortBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
				null, null);

		mBackBtn.setOnClickListener(this);
	}

	protected void initData() {

		// The first load shows a progress dialog; later pull refreshes rely on the list's own
		// indicator.
		getGoodsData(true);

	}

	/**
	 * Does nothing, not even the dialog, when NetworkUtils reports no network; otherwise it
	 * re-enables paging and runs the refresh runnable on a new thread.
	 */
	private void getGoodsData(boolean isshowProgressbar) {
		// 加载数据
		if (NetworkUtils.isNetworkAvailable(GoodsChooseActivity.this, true)) {

			if (isshowProgressbar) {
				showProgressDialog();
			}
			isAddPage = true;

			new Thread(getGoodsDataRefrushRunnable).start();

		}
	}

	/**
	 * 为获取数据参数赋值
	 */
	private void makeGetGoodsDataParam() {
		// Called from worker threads before each request; both lists are rebuilt from the current
		// field values every time.
		propertyList.clear();
		propertyList.add("productTypeId");
		propertyList.add("isParentType");
		propertyList.add("minPrice");
		propertyList.add("maxPrice");
		propertyList.add("orderBy");
		propertyList.add("order");
		propertyList.add("pageIndex");
		propertyList.add("pageCount");

		valueList.clear();
		valueList.add(mServiceId);
		Log.i("service id", mServiceId);
		valueList.add(mIsParentType);
		valueList.add(mMinPrice);
		valueList.add(mMaxPrice);
		valueList.add(mOrderBy);
		valueList.add(mOrder);
		valueList.add(String.valueOf(mPageIndex));
		valueList.add(String.valueOf(mPageCount));
	}

	@Override
	public void onClick(View v) {
		Drawable drawable;

		switch (v.getId()) {
		case R.id.goodssearchbtn: {
			// 通过搜索框具体名称搜索
			mSearchWord = PingYinUtil.replaceBlank(mGoodsSearchEt.getText()
					.toString());
			// Without an adapter no rows have been loaded yet, so there is nothing to filter.
			if (mGoodsListAdapter == null) {
				showToast("未找到符合要求的服务");
				break;
			}
			showProgressDialog();
			new Thread(new Runnable() {

				@Override
				public void run() {
					filterGoodsByKeyWord();

				}
			}).start();

			break;
		}
		case R.id.deletekeywordbtn: {

			mGoodsSearchEt.setText("");
			mGoodsSearchEt.requestFocus();
			mDeleteKeyWordBtn.setVisibility(View.INVISIBLE);

			break;
		}
		case R.id.defaultsortbtn: {
			// Setting this flag makes the refresh drop the current rows, so the new order replaces
			// them rather than being merged in.
			isGetGoodsByNewOrder = true;

			mOrderBy = "默认";
			mOrder = "asc";
			mPageIndex = 1;
			mSaleSortBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
			mPriceSortBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
			mOnSaleTimeSortBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					null, null, null);

			getGoodsData(true);

			break;
		}
		case R.id.salenumsortbtn: {
			isGetGoodsByNewOrder = true;

			// Example: the first click sorts by sales ascending with an up arrow and sets 1; the
			// next click sorts descending with a down arrow and sets 0. The other buttons lose
			// their arrows, but their own toggle values are kept.
			if (saleSortValue == 0) {
				drawable = getResources().getDrawable(R.drawable.arrow_up);
				mSaleSortBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
						drawable, null);
				mPriceSortBtn.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
				mOnSaleTimeSortBtn.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
				saleSortValue = 1;

				mOrderBy = "销量";
				mOrder = "asc";
				mPageIndex = 1;

				showToast("销量升序排列");

				getGoodsData(true);

			} else if (saleSortValue == 1) {
				drawable = getResources().getDrawable(R.drawable.arrow_down);
				mSaleSortBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
						drawable, null);
				mPriceSortBtn.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
				mOnSaleTimeSortBtn.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
				saleSortValue = 0;

				mOrderBy = "销量";
				mOrder = "desc";
				mPageIndex = 1;

				showToast("销量降序排列");

				getGoodsData(true);

			}

			break;
		}
		case R.id.pricesortbtn: {
			isGetGoodsByNewOrder = true;

			// Same two-state toggle as sales, applied to price.
			if (priceSortValue == 0) {
				drawable = getResources().getDrawable(R.drawable.arrow_up);
				mPriceSortBtn.setCompoundDrawablesWithIntrinsicBounds(null,
						null, drawable, null);
				mSaleSortBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
				mOnSaleTimeSortBtn.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
				priceSortValue = 1;

				mOrderBy = "价格";
				mOrder = "asc";
				mPageIndex = 1;

				showToast("价格升序排列");

				getGoodsData(true);

			} else if (priceSortValue == 1) {
				drawable = getResources().getDrawable(R.drawable.arrow_down);
				mPriceSortBtn.setCompoundDrawablesWithIntrinsicBounds(null,
						null, drawable, null);
				mSaleSortBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
				mOnSaleTimeSortBtn.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
				priceSortValue = 0;

				mOrderBy = "价格";
				mOrder = "desc";
				mPageIndex = 1;

				showToast("价格降序排列");

				getGoodsData(true);

			}

			break;
		}
		case R.id.onsaletimesortbtn: {
			isGetGoodsByNewOrder = true;

			// Same two-state toggle as sales, applied to listing time.
			if (onsaletimeSortValue == 0) {
				drawable = getResources().getDrawable(R.drawable.arrow_up);
				mOnSaleTimeSortBtn.setCompoundDrawablesWithIntrinsicBounds(null,
						null, drawable, null);
				mPriceSortBtn.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
				mSaleSortBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
				onsaletimeSortValue = 1;

				mOrderBy = "上架时间";
				mOrder = "asc";
				mPageIndex = 1;

				showToast("上架时间升序排列");

				getGoodsData(true);

			} else if (onsaletimeSortValue == 1) {
				drawable = getResources().getDrawable(R.drawable.arrow_down);
				mOnSaleTimeSortBtn.setCompoundDrawablesWithIntrinsicBounds(null,
						null, drawable, null);
				mPriceSortBtn.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
				mSaleSortBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
				onsaletimeSortValue = 0;

				mOrderBy = "上架时间";
				mOrder = "desc";
				mPageIndex = 1;

				showToast("上架时间降序排列");

				getGoodsData(true);

			}
			break;
		}
		case R.id.backbtn: {
			finish();

			break;
		}
		default: {
			break;
		}

		}

	}

	/**
	 * 刷新数据线程
	 */
	Runnable getGoodsDataRefrushRunnable = new Runnable() {

		// Runs on a worker thread for the first load, pull-to-refresh, sort changes, sub-category
		// changes and the reload after a search.
		@Override
		public void run() {
			try {
				String result;
				JSONObject responseJsonObject;

				makeGetGoodsDataParam();

				// The rows are prepared on a copy here and handed to the main thread, which
				// replaces the shown list with them.
				List<ProductItem> mProductDatas = new ArrayList<ProductItem>(
						GoodsChooseActivity.this.mProductDatas);

				// Each flag is reset right after use, so later refreshes merge again.
				if (isGetNewTypeGoods) {
					mProductDatas.clear();
					isGetNewTypeGoods = false;
				}

				if (isGetGoodsByNewOrder) {
					mProductDatas.clear();
					isGetGoodsByNewOrder = false;
				}

				if (isFilterGoods) {
					mProductDatas.clear();
					isFilterGoods = false;
				}

				// Blocking SOAP call to GetProductList; the reply is JSON whose "result" is
				// "success", "fail" or "empty".
				result = SoapUtil
						.soapToServer(
								"GetProductList",
								"http://203.0.113.10:10018/GetProduct.asmx",
								propertyList, valueList);

				responseJsonObject = new JSONObject(result);

				if (responseJsonObject.get("result").equals("success")) {
					List<ProductItem> refreshProductItems = new ArrayList<ProductItem>();
					Gson gson = new Gson();
					JSONArray dataArray = responseJsonObject.getJSONArray("data");
					for (int i = 0; i < dataArray.length(); i++) {
						ProductItem productItem = gson.fromJson(
								dataArray.getString(i), ProductItem.class);
						Log.i("productitem info", productItem.toString());
						refreshProductItems.add(productItem);
					}

					// 原有列表与新获取的列表对比，新增的放前面
					List<ProductItem> newAddProductItems = new ArrayList<ProductItem>();

					// Merge step: every fetched item whose id matches no current row is gathered
					// in fetched order and inserted at the front; matches are skipped. Example:
					// current [A,B] and fetched [C,A,D] give new [C,D], so the list becomes
					// [C,D,A,B].
					if (mProductDatas.size() > 0) {
						for (int i = 0; i < refreshProductItems.size(); i++) {
							for (int j = 0; j < mProductDatas.size(); j++) {
								if (mProductDatas.get(j)
										.getProductId()
										.equals(refreshProductItems.get(i)
												.getProductId())) {
									break;
								} else {
									if (j == mProductDatas.size() - 1
											&& !mProductDatas.get(j)
													.getProductId()
													.equals(refreshProductItems
															.get(i)
															.getProductId())) {
										newAddProductItems
												.add(refreshProductItems.get(i));
									}
								}
							}
						}

						if (newAddProductItems.size() > 0) {
							mProductDatas.addAll(0, newAddProductItems);
						}
					} else {
						// An empty working list, from a first load or a cleared flag, takes the
						// fetched page as it is.
						mProductDatas.addAll(refreshProductItems);
					}

					// "SonName" is first read as a string so that an empty value is skipped before
					// it is parsed as an array.
					if (!isAddedSonType
							&& responseJsonObject.getString("SonName").length() > 0) {
						JSONArray sonTypeArray = responseJsonObject.getJSONArray("SonName");
						for (int i = 0; i < sonTypeArray.length(); i++) {
							SonType sonTypeItem = gson.fromJson(
									sonTypeArray.getString(i), SonType.class);
							Log.i("productitem info", sonTypeItem.toString());
							mSonTypeList.add(sonTypeItem);
						}
					}

					// Message 0 replaces the shown rows with this working list.
					mHandler.obtainMessage(0, mProductDatas).sendToTarget();

				} else if (responseJsonObject.get("result").equals("fail")) {
					// On "fail" the server's tips text is shown through message 2.
					mTip = responseJsonObject.get("tips").toString();
					mHandler.sendEmptyMessage(2);
				} else if (responseJsonObject.get("result").equals("empty")) {
					// On "empty" the working list goes out as-is: empty if a flag cleared it,
					// otherwise the previous rows.
					mHandler.obtainMessage(4, mProductDatas).sendToTarget();
				}

				Log.i("getProductList3", result);
			} catch (Exception e) {
				// Any failure in the request or in parsing is shown as the generic load-failure
				// toast.
				e.printStackTrace();
				mTip = "数据加载失败";
				mHandler.sendEmptyMessage(2);
			}
		}
	};

	/**
	 * 获取更多数据线程
	 */
	Runnable getGoodsDataMoreRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				String result;
				JSONObject responseJsonObject;

				// Cleared before each request so that message 1 appends only this page's new
				// items.
				mNewAddedProducts.clear();

				// Uses the page number already advanced by onLoadMore.
				makeGetGoodsDataParam();

				result = SoapUtil
						.soapToServer(
								"GetProductList",
								"http://203.0.113.10:10018/GetProduct.asmx",
								propertyList, valueList);

				Log.d("getProductList", result);

				responseJsonObject = new JSONObject(result);

				if (responseJsonObject.get("result").equals("success")) {
					List<ProductItem> loadMoreProductItems = new ArrayList<ProductItem>();

					JSONArray dataArray = responseJsonObject.getJSONArray("data");
					for (int i = 0; i < dataArray.length(); i++) {
						ProductItem productItem = gson.fromJson(
								dataArray.getString(i), ProductItem.class);
						loadMoreProductItems.add(productItem);
					}

					// Keeps only fetched items whose id is not already shown; matching items are
					// dropped.
					for (int i = 0; i < loadMoreProductItems.size(); i++) {
						for (int j = 0; j < mProductDatas.size(); j++) {
							if (mProductDatas.get(j)
									.getProductId()
									.equals(loadMoreProductItems.get(i)
											.getProductId())) {
								break;
							} else {
								if (j == mProductDatas.size() - 1
										&& !mProductDatas.get(j)
												.getProductId()
												.equals(loadMoreProductItems
														.get(i).getProductId())) {
									mNewAddedProducts.add(loadMoreProductItems
											.get(i));
								}
							}
						}
					}

					// A page shorter than 10 items marks the end, for example 7 items; message 1
					// then shows the all-loaded toast and turns off pull-to-load.
					if (loadMoreProductItems.size() < 10 && isAddPage) {
						isAddPage = false;
					}

					mHandler.sendEmptyMessage(1);

				} else if (responseJsonObject.get("result").equals("fail")) {
					mTip = responseJsonObject.get("tips").toString();
					mHandler.sendEmptyMessage(2);
				} else if (responseJsonObject.get("result").equals("empty")) {
					// "empty" means no further page, so message 3 turns off load-more.
					mHandler.sendEmptyMessage(3);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mTip = "数据加载失败";
				mHandler.sendEmptyMessage(2);
			}

		}
	};

	/**
	 * 异步加载数据给ListView
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes: 0 refresh success, 1 load-more success, 2 error text in mTip, 3 no more
			// pages, 4 refresh returned nothing.
			switch (msg.what) {
			case 0: {
				// The new rows are copied into the existing list object, which the adapter was
				// built on, so notifyDataSetChanged reflects them.
				mProductDatas.clear();
				mProductDatas.addAll((List<ProductItem>) msg.obj);
				dismissProgressDialog();

				mGoodsListView.stopRefresh();
				mGoodsListView.stopLoadMore();

				// Fewer than 10 rows means only one partial page exists, so load-more is turned
				// off.
				if (mProductDatas.size() < 10) {
					mGoodsListView.setPullLoadEnable(false);
				} else {
					mGoodsListView.setPullLoadEnable(true);
				}
				if (mGoodsListAdapter == null) {
					mGoodsListAdapter = new GoodsListAdapter(
							GoodsChooseActivity.this, mProductDatas,
							getLayoutInflater());
					mGoodsListView.setAdapter(mGoodsListAdapter);

				} else {
					mGoodsListAdapter.notifyDataSetChanged();
				}

				// 初始化二级分类
				if (!isAddedSonType && mSonTypeList.size() > 0) {
					mSonTypeAdapter = new SonTypeAdapter(mSonTypeList);
					mSonTypeAdapter.setOnSonTypeItemClickListener(new OnSonTypeItemClickListenerImpl());
					mSonTypeRecyclerView.setAdapter(mSonTypeAdapter);
					mSonTypeLayout.setVisibility(View.VISIBLE);

					isAddedSonType = true;
				}

				break;
			}
			case 1: {
				Log.i("get load data", "true");

				dismissProgressDialog();
				mGoodsListView.stopLoadMore();

				if (mNewAddedProducts.size() > 0) {
					// New pages are appended at the end, while refresh puts new rows at the front.
					mProductDatas.addAll(mNewAddedProducts);
				}
				// A new adapter is set here after each load-more instead of notifying the old one.
				mGoodsListAdapter = new GoodsListAdapter(
						GoodsChooseActivity.this, mProductDatas,
						getLayoutInflater());
				mGoodsListView.setAdapter(mGoodsListAdapter);

				if (!isAddPage) {
					showToast("全部数据已经加载完毕");
					mGoodsListView.setPullLoadEnable(false);
				}

				break;
			}
			case 2: {
				dismissProgressDialog();

				mGoodsListView.stopRefresh();
				mGoodsListView.stopLoadMore();

				showToast(mTip);

				break;
			}
			case 3: {
				dismissProgressDialog();

				mGoodsListView.stopRefresh();
				mGoodsListView.stopLoadMore();

				showToast("全部数据已经加载完毕");
				mGoodsListView.setPullLoadEnable(false);
				break;
			}
			case 4: {
				mProductDatas.clear();
				mProductDatas.addAll((List<ProductItem>) msg.obj);
				// The adapter can still be null when the first load came back empty.
				if (mGoodsListAdapter != null) {
					mGoodsListAdapter.notifyDataSetChanged();
				}
				dismissProgressDialog();

				mGoodsListView.stopRefresh();
				mGoodsListView.stopLoadMore();

				showToast("未获取到相关数据");

				// Refresh stays on so the user can retry, while load-more is turned off.
				mGoodsListView.setPullRefreshEnable(true);
				mGoodsListView.setPullLoadEnable(false);

				break;
			}

			default:
				break;
			}

		}
	};

	@Override
	public void onRefresh() {
		// Pull-to-refresh reuses the refresh runnable from page 1 and merges the result into the
		// shown rows.
		mPageIndex = 1;
		isAddPage = true;
		new Thread(getGoodsDataRefrushRunnable).start();

	}

	@Override
	public void onLoadMore() {
		// The page advances only while more pages are expected; after a short page the same page
		// is requested again.
		if (isAddPage) {
			mPageIndex++;
		}

		Log.i("page", "" + mPageIndex);

		new Thread(getGoodsDataMoreRunnable).start();

	}

	/**
	 * 初始化排序按钮图标和参数值
	 */
	private void initSortBtnAndParamValue(String serviceId, String isParentType) {
		// Clearing the text also hides the clear-keyword icon through the TextWatcher.
		mGoodsSearchEt.setText("");

		mDefaultSortBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
				null, null);
		mSaleSortBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		mPriceSortBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		mOnSaleTimeSortBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
				null, null);

		// Toggles go back to 0 so the next click on any sort button sorts ascending.
		saleSortValue = 0;
		priceSortValue = 0;
		onsaletimeSortValue = 0;

		// Only request parameters and the sort UI are reset here; callers set the flags and start
		// the load.
		mServiceId = serviceId;
		mIsParentType = isParentType;
		mMinPrice = "0";
		mMaxPrice = "0";
		mOrderBy = "默认";
		mOrder = "asc";

		mPageIndex = 1;
		isAddPage = true;
	}

	/**
	 * 二级分类点击事件
	 */
	public class OnSonTypeItemClickListenerImpl implements
			SonTypeAdapter.OnSonTypeItemClickListener {

		@Override
		public void OnItemClick(int position, SonType sonType) {

			showToast(sonType.getTypeName());

			initSortBtnAndParamValue(sonType.getSId(), "0");
			Log.i("sonserviceid", sonType.getSId());
			isGetNewTypeGoods = true;
			isAddedSonType = true;

			getGoodsData(true);

		}

	}

	// ************************************** 通过关键字搜索
	// ************************************************

	/**
	 * 通过关键字过滤物品
	 */
	private void filterGoodsByKeyWord() {

		// Runs on a worker thread and sets isFilterGoods, so the next refresh replaces the
		// filtered rows instead of merging into them.
		List<ProductItem> filterGoodsDatas = new ArrayList<ProductItem>();

		isFilterGoods = true;

		// With an empty keyword the "filtered" list is mProductDatas itself, so it is empty only
		// when no rows are loaded.
		if (TextUtils.isEmpty(mSearchWord)) {
			// 显示全部数据
			filterGoodsDatas = mProductDatas;

		} else {
			for (int i = 0; i < mProductDatas.size(); i++) {
				if (isTheSearchWordMath(mProductDatas.get(i), mSearchWord)) {
					filterGoodsDatas.add(mProductDatas.get(i));
				}
			}
		}

		if (filterGoodsDatas.size() == 0) {
			// With no match the adapter keeps the full rows and message 100 reports that nothing
			// was found.
			mGoodsListAdapter.setProductDatas(mProductDatas);

			// 提示，未搜索到相关物品信息
			searchHandler.sendEmptyMessageDelayed(100, 1);
		} else {
			// The field now holds only the matching rows; the rest are gone until a refresh
			// fetches them again.
			mProductDatas = filterGoodsDatas;
			mGoodsListAdapter.setProductDatas(mProductDatas);

			// The UI update is posted to the main thread, because this method runs on a worker
			// thread.
			searchHandler.sendEmptyMessageDelayed(1, 1);
		}

	}

	/**
	 * 判断搜索字符串是否与商品名称匹配
	 * 
	 * @param productItem
	 * @param searchWord
	 * @return
	 */
	private boolean isTheSearchWordMath(ProductItem productItem,
			String searchWord) {
		// A keyword that PingYinUtil classes as Chinese is tested only with hasTheChineseWord; any
		// other keyword tries hasTheEnglishWord, then isTheHeadWordMatches, and the first test
		// that passes makes the result true.
		boolean result = false;
		searchWord = PingYinUtil.replaceBlank(searchWord);
		if (PingYinUtil.isChineseChar(searchWord)) {
			// 判断是否包含中文字符串
			if (PingYinUtil.hasTheChineseWord(productItem.getProductName(),
					searchWord)) {
				result = true;
			}
		} else {
			// 判断是否有英文字符串，有的话，返回
			if (PingYinUtil.hasTheEnglishWord(productItem.getProductName(),
					searchWord)) {
				result = true;
			} else {
				// 判断搜索的是否是拼音
				if (PingYinUtil.isTheHeadWordMatches(
						productItem.getProductName(), searchWord)) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * 回到主线程
	 */
	Handler searchHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Both outcomes end by resetting the sort and paging fields to the original category
			// with isParentType "1", so the next refresh loads that category again from page 1.
			switch (msg.what) {
			case 1: {
				// 更新显示
				dismissProgressDialog();

				// Fewer than 10 matching rows fit on one page, so load-more is turned off.
				if (mGoodsListAdapter.getCount() < 10) {
					mGoodsListView.setPullLoadEnable(false);
				}
				mGoodsListAdapter.notifyDataSetChanged();

				initSortBtnAndParamValue(mOriginalServiceId, "1");

				break;
			}
			case 100: {
				dismissProgressDialog();
				mGoodsListAdapter.notifyDataSetChanged();

				Toast.makeText(GoodsChooseActivity.this, "未找到符合要求的服务",
						2000).show();

				initSortBtnAndParamValue(mOriginalServiceId, "1");
				break;
			}

			default:
				break;
			}

		}
	};

}
