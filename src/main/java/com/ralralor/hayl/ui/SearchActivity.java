/*
 * Runs a product search screen: a hot-keyword tag cloud, a search box, a paged product list and a
 * cart badge, all fed by background GetInfoThread requests whose results come back to
 * commonHandler on the UI thread. Each request first fills its own pair of parallel name and value
 * lists through makeParams, and it is tagged with one of the TYPE_ ints that the handler reads
 * from arg1 to pick the parse and view update. Paging and refresh state in isRefresh, isLoad,
 * addedPage and mSearchGoodsPageIndex is set before a search starts and consumed when its reply
 * arrives. A counter pair decides when the shared progress dialog closes. Adding a product plays a
 * fly-to-cart animation, and the badge count is fetched again when that animation ends.
 */
package com.ralralor.hayl.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralor.hayl.activity.NewGoodsDetailActivity;
import com.ralralor.hayl.entity.HotKeyWord;
import com.ralralor.hayl.entity.ProductItem;
import com.ralralor.hayl.image.ImageLoaderConfig;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.GetInfoThread;
import com.ralralor.hayl.util.NetWorkTipTextViewClickListener;
import com.ralralor.hayl.util.NetworkUtils;
import com.ralralor.hayl.widget.AutoWrapLinearLayout;
import com.ralralor.hayl.widget.AutoWrapLinearLayout.AutoWrapLinearLayoutAdapter;
import com.ralralor.hayl.widget.AutoWrapLinearLayout.TagItemClickListener;
import com.ralralor.hayl.widget.FloatView;
import com.ralralor.hayl.widget.XListView;
import com.ralralor.hayl.widget.XListView.IXListViewListener;
import com.ralralor.haylandroidclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements OnClickListener,
		IXListViewListener {
	/**
	 * 返回按钮
	 */
	private ImageButton mTitlebartitlebackbtn;
	/**
	 * 搜索编辑框
	 */
	private EditText mSearchet;
	/**
	 * 确定按钮
	 */
	private ImageButton mSearchensurebtn;

	/**
	 * 热门关键字布局和商品信息布局
	 */
	private AutoWrapLinearLayout mHotKeyWordsLayout;
	/**
	 * Found by id, but no method here reads it after that.
	 */
	private RelativeLayout mGoodsInfoLayout;

	/**
	 * The add-to-cart button last tapped; its window position is where the fly-to-cart image
	 * starts.
	 */
	private View mAddToCartView;

	/**
	 * 网络连接断开的提示
	 */
	private TextView mNetWorkNotConnectTipTv;

	/**
	 * 监听网络状态改变的监听器
	 */
	private ConnectionChangeReceiver mNetStateListenReceiver;
	/**
	 * 热门关键字
	 */
	private List<String> mHotKeyWordList = new ArrayList<String>();
	/**
	 * 热门关键字适配器
	 */
	private AutoWrapLinearLayoutAdapter mHotKeyWordsAdapter;

	/**
	 * 搜索出的商品展示列表
	 */
	private XListView mGoodsLv;
	/**
	 * A new image is made on each successful add, so only the latest one is held here.
	 */
	private ImageView buyImg; // 飞入购物车的动画图片
	private ImageView mShopCart; // 购物车
	/**
	 * 购物车图标上的数量标记
	 * 
	 */
	private FloatView buyNumView = null;
	/**
	 * 商品数据，用来赋值给商品列表适配器
	 */
	private List<ProductItem> mProductItems = new ArrayList<ProductItem>();
	/**
	 * 商品列表适配器
	 */
	private GoodsListAdapter mGoodsListAdapter;

	/**
	 * Set by onRefresh; the next search reply clears mProductItems before the new page is
	 * appended, so a refresh replaces the list rather than extending it.
	 */
	private boolean isRefresh = false;

	/**
	 * Set by onLoadMore; the next search reply stops the load-more footer and turns paging off
	 * until buildValueForView finds another full page.
	 */
	private boolean isLoad = false;

	/**
	 * True only after a reply held a full page; onLoadMore ignores pulls while it is false, so no
	 * page past a short one is ever requested.
	 */
	private boolean addedPage = false;

	/**
	 * 当前结束的线程
	 */
	private int mNowFinishThreadNum = 0;

	/**
	 * 同时启动的接口操作数目
	 */
	private int mSameStartThreadNum = 0;

	/**
	 * 搜索商品标识
	 */
	private int TYPE_GET_SEARCH_GOODS = 18;

	/**
	 * 向购物车中添加商品的操作标识
	 */
	private int TYPE_ADD_TO_CART = 19;

	/**
	 * 获取购物车中商品数量的操作标识
	 */
	private int TYPE_GET_CART_GOODS_NUM = 20;

	/**
	 * 获取热门关键字的操作标识
	 */
	private int TYPE_GET_HOT_KEYS = 21;

	/**
	 * 搜索商品参数
	 */
	private List<Object> getSearchGoodsPropertyList = new ArrayList<Object>();

	/**
	 * 搜索商品值
	 */
	private List<Object> getSearchGoodsValueList = new ArrayList<Object>();

	/**
	 * Shown at the right end of the search box while it holds text; txtSearch_OnTouch treats taps
	 * near that edge as a clear request.
	 */
	private Drawable mIconSearchClear;

	/**
	 * 搜索词
	 */
	private String mSearchWordParam;

	/**
	 * 搜索出的商品排序参数
	 */
	private String mSearchGoodsOrderByParam = "";

	/**
	 * 搜索商品页标
	 */
	private Integer mSearchGoodsPageIndex = 1;

	/**
	 * 搜索商品每页数目
	 */
	private Integer mSearchGoodsPageCount = 5;

	/**
	 * 上次搜索所用的搜索词
	 */
	private String mLastSearchWord = "";

	/**
	 * 当前搜索词
	 */
	private String mNowSearchWord = "";

	/**
	 * 添加商品到购物车所需的参数List
	 */
	private List<Object> addToCartPropertyList = new ArrayList<Object>();

	/**
	 * 添加到购物车商品参数的值
	 */
	private List<Object> addToCartValueList = new ArrayList<Object>();

	/**
	 * 获取购物车中商品数量的参数
	 */
	private List<Object> getCartGoodsNumPropertyList = new ArrayList<Object>();

	/**
	 * 获取购物车中商品数量的参数的值
	 */
	private List<Object> getCartGoodsNumValueList = new ArrayList<Object>();

	/**
	 * 获取热门关键字的参数
	 */
	private List<Object> getHotKeyWordPropertyList = new ArrayList<Object>();

	/**
	 * 获取热门关键字参数的值
	 */
	private List<Object> getHotKeyWordValueList = new ArrayList<Object>();

	/**
	 * 热门关键字查询页标参数
	 */
	private Integer mHotKeyWordsPageIndex = 1;

	/**
	 * 查询的热门关键字的数目
	 */
	private Integer mHotKeyWordsPageCount = 10;

	/**
	 * 默认商品数量
	 */
	private Integer mDefaultGoodsNum = 1;

	/**
	 * 正要添加到购物车的商品，用于列表中商品的购买
	 */
	private ProductItem mAddToCartGoodsItem;

	/**
	 * 从共享参数获得的用户ID
	 */
	private String mUserId;

	/**
	 * 处理接口传过来的提示语
	 */
	private String mTip;

	/**
	 * The overlay on the window's decor view that holds the flying image; createAnimLayout
	 * replaces it on each add.
	 */
	private ViewGroup anim_mask_layout;// 动画层

	/**
	 * Receives one message per finished request. The what code picks the outcome branch, and arg1
	 * carries the TYPE_ tag of the request that produced it.
	 */
	Handler commonHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message counts as one finished request, whatever its outcome. For example,
			// getHotKeysAndCartNum sets the target to 2: the first reply makes the count 1, the
			// second makes it 2, which closes the dialog and resets the count to 0.
			mNowFinishThreadNum += 1;
			Log.i("nowfinishthreadnum", mNowFinishThreadNum + "");
			if (mNowFinishThreadNum == mSameStartThreadNum) {
				dismissProgressDialog();
				mNowFinishThreadNum = 0; // 当前完成的线程数置零
			}

			// This runs before the switch, so the list is cleared and paging is turned off before
			// buildValueForView appends the new rows and may turn paging back on.
			if (msg.arg1 == TYPE_GET_SEARCH_GOODS) {
				// 基于商品列表刷新
				if (isRefresh) {
					// Clearing here, ahead of the parse, keeps the refreshed page; clearing after
					// the parse would wipe the rows just received.
					mProductItems.clear();
					mGoodsLv.stopRefresh();
					isRefresh = false;
				}

				// 基于商品列表加载
				if (isLoad) {
					mGoodsLv.stopLoadMore();
					mGoodsLv.setPullLoadEnable(false);
					isLoad = false;
					addedPage = false;
					mGoodsLv.setPullLoadEnable(false);
				}

			}

			switch (msg.what) {

			// Success branch: parses the data and updates the views for whichever request type is
			// in arg1.
			case 20480:
				if (msg.arg1 == TYPE_GET_CART_GOODS_NUM) {
					JSONObject obj = (JSONObject) msg.obj;
					try {
						// The count is read as a double and shown as an int, so a value of 3.0
						// becomes the badge text "3".
						Double cartGoodsNum = obj.getDouble("data");
						buyNumView.setText(cartGoodsNum.intValue() + "");
						buyNumView.setBadgePosition(2);
						buyNumView.show();
						Log.i("cartgoodsnum", cartGoodsNum.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (msg.arg1 == TYPE_GET_HOT_KEYS) {
					try {
						JSONObject dataObject = (JSONObject) msg.obj;
						buildValueForView(dataObject, TYPE_GET_HOT_KEYS);
						// The adapter is built on mHotKeyWordList, which buildValueForView has
						// just appended to.
						mHotKeyWordsAdapter = mHotKeyWordsLayout.new AutoWrapLinearLayoutAdapter(
								mHotKeyWordList, SearchActivity.this,
								getLayoutInflater());
						mHotKeyWordsLayout.setAdapter(mHotKeyWordsAdapter);
						mHotKeyWordsLayout
								.setTagItemClickListener(new TagItemClickListenerImpl());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				if (msg.arg1 == TYPE_GET_SEARCH_GOODS) {
					JSONObject dataObject = (JSONObject) msg.obj;
					try {
						buildValueForView(dataObject, TYPE_GET_SEARCH_GOODS);
						// A new adapter is bound on each search reply. It shares the mProductItems
						// list, so later clears followed by notifyDataSetChanged show up in the
						// list.
						mGoodsListAdapter = new GoodsListAdapter(
								SearchActivity.this, mProductItems,
								getLayoutInflater());
						mGoodsLv.setAdapter(mGoodsListAdapter);
						// Records the word that last produced results; the empty-result branch
						// compares against it to tell a new search from paging past the end.
						mLastSearchWord = mNowSearchWord;
					} catch (Exception ex) {
						ex.printStackTrace();
						showToast("网络数据解析错误");
					}
				}
				// Starts the flying image from the window position of the tapped button, so
				// mAddToCartView must be set before addToCart runs, as the row click listener
				// does.
				if (msg.arg1 == TYPE_ADD_TO_CART) {
					showToast("加入服务小篮成功");

					int[] start_location = new int[2];// 用来记录，加入购物车时一开始的那个位置坐标
					mAddToCartView.getLocationInWindow(start_location);
					buyImg = new ImageView(SearchActivity.this);
					buyImg.setImageResource(R.drawable.sign);
					setAnim(buyImg, start_location);// 开始执行动画

				}
				break;
			case 24576:
				// In this branch obj is expected to be a message string, which is shown as it is.
				mTip = (String) msg.obj;
				showToast(mTip);
				break;
			case 25344:
				showToast("网络数据解析错误");
				break;
			case 25088:
				showToast("网络访问超时，请检查您的网络");
				break;
			// Empty-result branch. Paging is always turned off here, then the toast depends on
			// whether the word differs from the last one that returned data.
			case 24832:
				mGoodsLv.setPullLoadEnable(false);
				if (msg.arg1 == TYPE_GET_SEARCH_GOODS) {
					// A different word means a new search found nothing, so any rows left from the
					// old word are removed from the list.
					if (!mLastSearchWord.equals(mNowSearchWord)) {
						if (mGoodsListAdapter != null) {
							mProductItems.clear();
							mGoodsListAdapter.notifyDataSetChanged();
						}
						showToast("未获取到相关数据");
					} else {
						// Same word with rows on screen means a page request came back empty, so
						// the user is told everything is loaded.
						if (mGoodsListAdapter != null
								&& mProductItems.size() > 0) {
							showToast("已经加载全部数据");
						} else {
							showToast("未获取到相关数据");
						}
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getDataFromLastActivity must run before initData, because the cart-count request sends
		// mUserId. findViewById must run before initView, which attaches listeners to the views it
		// finds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		registerNetWokrListenReceiver();
		getDataFromLastActivity();
		findViewById();
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver lives only as long as this
		// activity.
		unregisterNetWokrListenReceiver();
	}

	@Override
	protected void getDataFromLastActivity() {
		mUserId = getShareValue("userid");
	}

	@Override
	protected void findViewById() {
		mNetWorkNotConnectTipTv = (TextView) findViewById(R.id.netnotconnecttiptv);
		// initView later replaces this listener with one built with the activity as context.
		mNetWorkNotConnectTipTv
				.setOnClickListener(new NetWorkTipTextViewClickListener());
		mTitlebartitlebackbtn = (ImageButton) findViewById(R.id.titlebartitlebackbtn);
		mSearchensurebtn = (ImageButton) findViewById(R.id.searchensurebtn);
		mSearchet = (EditText) findViewById(R.id.searchet);
		mIconSearchClear = getResources().getDrawable(R.drawable.delete_ico);
		mHotKeyWordsLayout = (AutoWrapLinearLayout) findViewById(R.id.taglayout);
		mGoodsInfoLayout = (RelativeLayout) findViewById(R.id.goodsinfolayout);
		mGoodsLv = (XListView) findViewById(R.id.goodslv);
		mShopCart = (ImageView) findViewById(R.id.shopping_img_cart);
		buyNumView = new FloatView(this, mShopCart);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setBackgroundColor(Color.RED);
		buyNumView.setTextSize(12);
	}

	@Override
	protected void initView() {
		mNetWorkNotConnectTipTv
				.setOnClickListener(new NetWorkTipTextViewClickListener(this));
		mTitlebartitlebackbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSearchet.addTextChangedListener(tbxSearch_TextChanged);
		mSearchet.setOnTouchListener(txtSearch_OnTouch);
		mSearchensurebtn.setOnClickListener(this);
		mGoodsLv.setXListViewListener(this);
		mGoodsLv.setPullRefreshEnable(true);
		mGoodsLv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// The list position is reduced by one before indexing the adapter, so list
				// position 1 opens the first product.
				ProductItem productItem = (ProductItem) mGoodsListAdapter
						.getItem(position - 1);
				String productId = productItem.getProductId();
				Intent goodsDetailIntent = new Intent(SearchActivity.this,
						NewGoodsDetailActivity.class);
				goodsDetailIntent.putExtra("productid", productId);
				startActivity(goodsDetailIntent);
			}
		});
		mShopCart.setOnClickListener(this);
		mHotKeyWordsLayout
				.setTagItemClickListener(new TagItemClickListenerImpl());
	}

	private void initData() {
		getHotKeysAndCartNum(true);
	}

	@Override
	public void onClick(View v) {
		// Neither the search nor the cart button does anything while the network check fails.
		if (NetworkUtils.isNetworkAvailable(this, false)) {
			switch (v.getId()) {
			case R.id.searchensurebtn:
				if (validateSearchWord()) {
					mSearchWordParam = mSearchet.getText().toString();
					// A new search always starts at page 1 with an empty list, so rows from an
					// earlier word never mix with the new results.
					mSearchGoodsPageIndex = 1;
					mNowSearchWord = mSearchWordParam;
					mProductItems.clear();
					if (mGoodsListAdapter != null) {
						mGoodsListAdapter.notifyDataSetChanged();
					}
					getSearchGoods();
				}
				break;
			case R.id.shopping_img_cart:
				// Opens the home screen with the cart tab id as an extra, rather than opening a
				// cart screen directly.
				Intent toHomeActivityIntent = new Intent(this,
						HomeActivity.class);
				toHomeActivityIntent.putExtra("hometabid",
						R.id.home_tab_cart);
				startActivity(toHomeActivityIntent);
				break;
			}
		}
	}

	/**
	 * 验证搜索词有效性
	 * 
	 * @return
	 */
	private boolean validateSearchWord() {
		boolean validateSuccess = true;
		// Only an empty box is rejected; text made only of spaces passes and is sent as the
		// keyword.
		if (mSearchet.getText().length() == 0) {
			validateSuccess = false;
			showToast("请输入查询的关键字");
		}
		return validateSuccess;
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		// Resets to page 1 so the refreshed list starts from the first page again.
		mSearchGoodsPageIndex = 1;
		getSearchGoods();
	}

	@Override
	public void onLoadMore() {
		// Checks addedPage so a pull while no full page has arrived does not move the page index.
		if (addedPage == true) {
			isLoad = true;
			// Pages count from 1. With 5 items per page, the third pull-up requests page 4.
			mSearchGoodsPageIndex += 1;
			getSearchGoods();
		}
	}

	/**
	 * Rebuilds the parallel name and value lists for one request type. Index i of the name list
	 * pairs with index i of the value list, so additions must stay in matching order. Each list is
	 * cleared first so repeated calls do not pile up old parameters.
	 */
	private void makeParams(int type) {
		// 获取购物车属相的参数和值
		if (type == TYPE_GET_CART_GOODS_NUM) {
			getCartGoodsNumPropertyList.clear();
			getCartGoodsNumValueList.clear();
			getCartGoodsNumPropertyList.add("UserId");
			getCartGoodsNumValueList.add(mUserId);
		}
		// 搜索属性的参数和值
		if (type == TYPE_GET_SEARCH_GOODS) {
			getSearchGoodsPropertyList.clear();
			getSearchGoodsValueList.clear();
			getSearchGoodsPropertyList.add("KeyWord");

			getSearchGoodsPropertyList.add("orderBy");
			getSearchGoodsPropertyList.add("pageIndex");
			getSearchGoodsPropertyList.add("pageCount");
			getSearchGoodsValueList.add(mSearchWordParam);
			Log.e("searchword", String.valueOf(mSearchWordParam));
			getSearchGoodsValueList.add(mSearchGoodsOrderByParam);
			Log.e("mSearchGoodsOrderBy", mSearchGoodsOrderByParam);
			// Search paging values are sent as strings, while the hot-keyword request below sends
			// Integer objects.
			getSearchGoodsValueList.add(mSearchGoodsPageIndex.toString());
			Log.e("searchgoodspageindex", mSearchGoodsPageIndex.toString());
			getSearchGoodsValueList.add(mSearchGoodsPageCount.toString());
			Log.e("searchgoodspagecount", mSearchGoodsPageCount.toString());

		}
		// 添加商品进购物车的参数和值
		if (type == TYPE_ADD_TO_CART) {
			addToCartPropertyList.clear();
			addToCartValueList.clear();
			addToCartPropertyList.add("ProductId");
			addToCartPropertyList.add("UserId");
			addToCartPropertyList.add("Quantity");
			addToCartPropertyList.add("Zprice");
			addToCartValueList.add(mAddToCartGoodsItem.getProductId());
			addToCartValueList.add(mUserId);
			addToCartValueList.add(mDefaultGoodsNum);
			// A missing sale price is sent as an empty string instead of a null value.
			addToCartValueList.add(mAddToCartGoodsItem.getSalePrice() != null
					? mAddToCartGoodsItem.getSalePrice().toString() : "");
		}

		// 获取热门关键字的搜索
		if (type == TYPE_GET_HOT_KEYS) {
			getHotKeyWordPropertyList.clear();
			getHotKeyWordValueList.clear();
			getHotKeyWordPropertyList.add("pageIndex");
			getHotKeyWordPropertyList.add("pageCount");
			getHotKeyWordValueList.add(mHotKeyWordsPageIndex);
			getHotKeyWordValueList.add(mHotKeyWordsPageCount);
		}
	}

	private void getHotKeysAndCartNum(boolean isShowProgress) {
		if (NetworkUtils.isNetworkAvailable(this, false)) {
			if (isShowProgress) {
				showProgressDialog();
			}

			// The target of 2 matches the two requests started just below, so the dialog closes
			// only after both replies arrive.
			mSameStartThreadNum = 2;
			mNowFinishThreadNum = 0;
			getHotSearchKeys();
			getCartGoodsNum();
		}
	}

	/**
	 * 获取购物车数目
	 */
	private void getCartGoodsNum() {
		makeParams(TYPE_GET_CART_GOODS_NUM);
		GetInfoThread getCartGoodsNumThread = new GetInfoThread("GetCardCount",
				"http://203.0.113.7:10018/GetYLShop.asmx",
				getCartGoodsNumPropertyList, getCartGoodsNumValueList,
				TYPE_GET_CART_GOODS_NUM, commonHandler);
		getCartGoodsNumThread.start();
	}

	/**
	 * 获取热门关键字
	 */
	private void getHotSearchKeys() {
		makeParams(TYPE_GET_HOT_KEYS);
		GetInfoThread getHotKeyWordsThread = new GetInfoThread("GetSearchKey",
				"http://203.0.113.7:10018/GetProduct.asmx",
				getHotKeyWordPropertyList, getHotKeyWordValueList,
				TYPE_GET_HOT_KEYS, commonHandler);
		getHotKeyWordsThread.start();
	}

	/**
	 * 搜索商品信息
	 */
	private void getSearchGoods() {
		makeParams(TYPE_GET_SEARCH_GOODS);
		GetInfoThread getGoodsThread = new GetInfoThread("GetSearchList",
				"http://203.0.113.7:10018/GetProduct.asmx",
				getSearchGoodsPropertyList, getSearchGoodsValueList,
				TYPE_GET_SEARCH_GOODS, commonHandler);
		getGoodsThread.start();
	}

	/**
	 * 添加商品到购物车
	 */

	private void addToCart(boolean isShowProgressBar) {
		if (isShowProgressBar) {
			showProgressDialog();
		}
		mNowFinishThreadNum = 0;
		mSameStartThreadNum = 1;
		makeParams(TYPE_ADD_TO_CART);
		GetInfoThread addToCartThread = new GetInfoThread("InsertCard",
				"http://203.0.113.7:10018/GetYLShop.asmx",
				addToCartPropertyList, addToCartValueList, TYPE_ADD_TO_CART,
				commonHandler);
		addToCartThread.start();
	}

	private void buildValueForView(JSONObject dataObject, int type)
			throws Exception {
		// 热门关键字
		if (type == TYPE_GET_HOT_KEYS) {

			// Each element is read as a JSON string and mapped with gson. Keywords are appended to
			// the existing list.
			JSONArray dataArray = dataObject.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				HotKeyWord hotKeyWord = gson.fromJson(dataArray.getString(i),
						HotKeyWord.class);
				mHotKeyWordList.add(hotKeyWord.getKeyWord());
				Log.i("hotword", hotKeyWord.getKeyWord());
			}

			Log.e("hotkeywordslist:", mHotKeyWordList.size() + "");
		}

		// 搜索的商品
		if (type == TYPE_GET_SEARCH_GOODS) {
			JSONArray dataArray = dataObject.getJSONArray("data");
			// A reply with at least mSearchGoodsPageCount rows counts as a full page and turns
			// paging on. With a page size of 5, 5 rows allow another pull, while 3 rows show the
			// all-loaded toast and leave paging off.
			if (dataArray.length() >= mSearchGoodsPageCount) {
				mGoodsLv.setPullLoadEnable(true);
				addedPage = true;
			} else {
				showToast("已经加载全部数据");
			}

			for (int i = 0; i < dataArray.length(); i++) {
				ProductItem productItem = gson.fromJson(dataArray.getString(i),
						ProductItem.class);
				mProductItems.add(productItem);

			}
		}
	}

	/**
	 * Binds ProductItem rows to goods_list_item views. The list it holds is the activity's
	 * mProductItems, so the adapter and the activity see the same rows.
	 */
	private class GoodsListAdapter extends BaseAdapter {
		Context context;
		List<ProductItem> productDatas;// 商品数据
		LayoutInflater layoutContainer;// 布局加载器

		public GoodsListAdapter(Context context,
				List<ProductItem> productDatas, LayoutInflater layoutContainer) {
			super();
			this.context = context;
			this.productDatas = productDatas;
			this.layoutContainer = layoutContainer;
		}

		public List<ProductItem> getProductDatas() {
			return productDatas;
		}

		public void setProductDatas(List<ProductItem> productDatas) {
			this.productDatas = productDatas;
		}

		@Override
		public int getCount() {
			return productDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return productDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class GoodsViewHolder {
			private ImageView goodsImageView;
			private TextView goodsNameTv;
			private TextView goodsPriceTv;
			private TextView goodsMarketPriceTv;
			private TextView goodsSaleNumTv;
			private ImageButton addToCartBtn;
		}

		/**
		 * Reuses views through GoodsViewHolder. Everything that depends on the row, including the
		 * cart button's listener, is set again on each call, so recycled views never keep data
		 * from a previous product.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// 创建viewHolder
			GoodsViewHolder viewHolder;
			if (convertView == null) {
				convertView = layoutContainer.inflate(R.layout.goods_list_item,
						null);
				viewHolder = new GoodsViewHolder();
				viewHolder.goodsImageView = (ImageView) convertView
						.findViewById(R.id.goodsintroiv);
				viewHolder.goodsNameTv = (TextView) convertView
						.findViewById(R.id.goodsnametv);
				viewHolder.goodsPriceTv = (TextView) convertView
						.findViewById(R.id.salepricetv);
				viewHolder.goodsMarketPriceTv = (TextView) convertView
						.findViewById(R.id.marketpricetv);
				viewHolder.goodsMarketPriceTv.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				viewHolder.goodsSaleNumTv = (TextView) convertView
						.findViewById(R.id.salenumtv);
				viewHolder.addToCartBtn = (ImageButton) convertView
						.findViewById(R.id.addtocartbtn);
				// Cleared on creation; the real listener is attached below on every bind.
				viewHolder.addToCartBtn.setOnClickListener(null);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GoodsViewHolder) convertView.getTag();
			}

			final ProductItem productItem = productDatas.get(position);

			String imgUrl = null;
			if (productItem.getImg1() != null
					&& !productItem.getImg1().equals("")) {
				// Relative image paths are made absolute by replacing each ".." with a fixed host
				// prefix. When there is no image, imgUrl stays null.
				imgUrl = productItem.getImg1().replace("..",
						"http://portal.example");
			}
			ImageLoader.getInstance()
					.displayImage(
							imgUrl,
							viewHolder.goodsImageView,
							ImageLoaderConfig.initDisplayOptions(200, true),
							ImageLoaderConfig.getAnimateInstance());
			viewHolder.goodsNameTv.setText(productItem.getProductName());
			Log.i("sale price", productItem.getSalePrice() + "");
			if (productItem.getSalePrice() != null) {
				viewHolder.goodsPriceTv.setText("￥"
						+ productItem.getSalePrice());
			} else {
				viewHolder.goodsPriceTv.setText("");
			}

			if (productItem.getMarketPrice() != null) {
				Log.e("marketprice", productItem.getMarketPrice().toString());
				viewHolder.goodsMarketPriceTv.setText("￥"
						+ productItem.getMarketPrice().toString());
			} else {
				viewHolder.goodsMarketPriceTv.setText("");
			}

			if (productItem.getSaleNum() != null) {
				viewHolder.goodsSaleNumTv.setText(productItem.getSaleNum()
						.toString());
			} else {
				// A missing sale count is shown as "0" rather than left blank.
				viewHolder.goodsSaleNumTv.setText("0");
			}

			viewHolder.addToCartBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stores the product and button in activity fields that makeParams and the
					// success branch read once the reply arrives.
					mAddToCartGoodsItem = productItem;
					mAddToCartView = v;
					addToCart(true);
				}
			});
			return convertView;
		}
	}

	/**
	 * 点击关键字填入搜索框
	 */
	class TagItemClickListenerImpl implements TagItemClickListener {
		@Override
		public void OnTagItemClick(int position, String tagString) {
			mSearchet.setText(tagString);
			mSearchet.setSelection(tagString.length());
		}
	}

	/**
	 * 搜素框状态改变监听器
	 */
	private TextWatcher tbxSearch_TextChanged = new TextWatcher() {
		// Tracks whether the clear icon is hidden, so the drawables are only set when the text
		// moves between empty and non-empty, not on every keystroke.
		private boolean isnull = true;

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
			if (TextUtils.isEmpty(s)) {
				if (!isnull) {
					mSearchet.setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
					isnull = true;
				}
			} else {
				if (isnull) {
					mSearchet.setCompoundDrawablesWithIntrinsicBounds(null,
							null, mIconSearchClear, null);
					isnull = false;
				}
			}
		}
	};
	/**
	 * 在编辑框点击删除图标事件
	 */
	private OnTouchListener txtSearch_OnTouch = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean flag = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				int curX = (int) event.getX();
				// A release within 38 pixels of the right edge counts as a tap on the clear icon.
				// For example, a 400-pixel-wide box clears on releases past x = 362.
				if (curX > v.getWidth() - 38) {
					if (!TextUtils.isEmpty(mSearchet.getText())) {
						mSearchet.setText("");
						// The event is forwarded while the input type is TYPE_NULL, so the field
						// handles it as a non-editable one, and the saved type is restored after.
						// Returning true consumes the event.
						int cacheInputType = mSearchet.getInputType();
						mSearchet.setInputType(InputType.TYPE_NULL);
						mSearchet.onTouchEvent(event);
						mSearchet.setInputType(cacheInputType);
						flag = true;
					}
				}
				break;
			}
			return flag;
		}
	};

	/**
	 * 注册监听网络状态广播接收器
	 */
	private void registerNetWokrListenReceiver() {
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		mNetStateListenReceiver = new ConnectionChangeReceiver();
		registerReceiver(mNetStateListenReceiver, filter);
	}

	private void unregisterNetWokrListenReceiver() {
		// Must match the registration in onCreate; this method does not check whether the receiver
		// is null.
		unregisterReceiver(mNetStateListenReceiver);
	}

	/**
	 * 创建动画层
	 * 
	 * @return
	 */
	private ViewGroup createAnimLayout() {
		// The overlay is found by the id Integer.MAX_VALUE and removed if present, so the decor
		// view holds at most one overlay from this code.
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		View oldAnimLayout = rootView.findViewById(Integer.MAX_VALUE);
		if (oldAnimLayout != null) {
			rootView.removeView(oldAnimLayout);
		}
		LinearLayout animLayout = new LinearLayout(this);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Places the view at the given window coordinates by setting them as left and top margins
	 * inside the overlay's LinearLayout.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * 设置动画
	 * 
	 * @param v
	 * @param start_location
	 */
	private void setAnim(final View v, int[] start_location) {
		// Moves v from the add button toward the cart icon: linearly on x, and speeding up on y.
		// After 800 ms it hides v and fetches the cart count again.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
		mShopCart.getLocationInWindow(end_location); // shopCart是那个购物车
		// 计算位移
		int endX = 0 - start_location[0] + 40;// 动画位移的X坐标
		// The y shift lands on the cart's row. For example, a start y of 800 and a cart y of 100
		// give a shift of -700.
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0f,
				endX, 0f, 0f);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0f, 0f,
				0f, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// Passing false lets the x and y animations keep their own interpolators, which gives the
		// curved path.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
				// Reloads the badge once the image has landed, so the count shown includes the
				// item just added.
				getCartGoodsNum();
			}
		});

	}

	/**
	 * Shows the disconnected banner when neither the mobile nor the Wi-Fi network is connected,
	 * and hides it otherwise.
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// 设备可能没有移动网络或WiFi，此时对应的NetworkInfo为null
			if ((mobNetInfo == null || !mobNetInfo.isConnected())
					&& (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
				mNetWorkNotConnectTipTv.setVisibility(View.VISIBLE);
				showToast("网络已经关闭");
			} else
				mNetWorkNotConnectTipTv.setVisibility(View.GONE);
		}

	}

}
