/*
 * Shows a paged, filterable list of products for one service category and lets the user add items
 * to a cart. Each request runs on a GetInfoThread that reports back through commonHandler. The
 * handler uses msg.arg1 to tell goods, attribute, cart-count and add-to-cart replies apart, clears
 * or appends to mShoppingDatas according to the refresh, sort, attribute and category flags, and
 * dismisses the progress dialog once the number of handled replies matches the number of started
 * requests. Category and sort choices made in popups reset paging and reload at once. Attribute
 * values are picked one name at a time in ChildAttrChooseActivity and take effect only when the
 * confirm button joins their ids into mAttrTypeId.
 */
package com.ralralor.hayl.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralralor.hayl.adapter.AttrNameAndValueAdapter;
import com.ralralor.hayl.adapter.KindListAdapter;
import com.ralralor.hayl.bean.MarketServiceKindBean;
import com.ralralor.hayl.entity.AttrNameAndValueItem;
import com.ralralor.hayl.entity.AttrNameItem;
import com.ralralor.hayl.entity.AttrValueItem;
import com.ralralor.hayl.entity.ProductItem;
import com.ralralor.hayl.mvp.gooddetail.ActivityGoodDetail;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.ui.fragment.LoginActivivity;
import com.ralralor.hayl.util.GetInfoThread;
import com.ralralor.hayl.util.GsonUtil;
import com.ralralor.hayl.util.NetWorkTipTextViewClickListener;
import com.ralralor.hayl.util.NetworkUtils;
import com.ralralor.hayl.util.ToastUtil;
import com.ralralor.hayl.widget.FloatView;
import com.ralralor.hayl.widget.XListView;
import com.ralralor.haylandroidclient.R;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own XListView listener for pull-to-refresh and load-more, and as the scroll
 * listener that tracks the visible row range; the back button and the attribute popup buttons also
 * route through onClick.
 */
public class NewGoodsChooseActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, AbsListView.OnScrollListener {
 
	//启动动画View
	private ImageView buyImg;
	//中间的购物车按钮
	private ImageView mShopCart;
	//上方的购物车数量提示
	private FloatView buyNumView;
	private int buyNum = 0;
	// 动画执行的布局
	private ViewGroup anim_mask_layout;
	private TextView tvTitle, tvRight;
	private ImageView ivBack;
	private TextView mNetWorkNotConnectTipTv;
	private TextView mClassifytv, mSorttv, mAttrtv;
	private XListView mGoodslistview;
	private AllFilterTvClickListener mFilterTvClickListener;
	private ShoppingListAdapter mShoppingListAdapter;
	/**
	 * Backing list held by reference by ShoppingListAdapter; commonHandler clears or appends to it
	 * and then notifies the adapter, so the rows shown follow its contents.
	 */
	private List<ProductItem> mShoppingDatas = new ArrayList<ProductItem>();
	AttrNameAndValueAdapter mAttrNameAndValueAdapter;
	KindListAdapter mKindListAdapter;
	/**
	 * One entry per attribute name, holding the currently chosen value and value id. An entry
	 * whose value is the placeholder "全部" with an empty id is left out of the filter. Indexes line
	 * up with mAttrNameItems and mAttrValueItemsData because buildGoodsAttrData appends to all
	 * three in the same loop pass.
	 */
	List<AttrNameAndValueItem> mAttrNameAndValueDatas = new ArrayList<AttrNameAndValueItem>();
	private List<AttrNameItem> mAttrNameItems = new ArrayList<AttrNameItem>();
	/**
	 * For each attribute name, its selectable values, each list starting with the placeholder
	 * entry so the user can pick no filter again.
	 */
	private List<List<AttrValueItem>> mAttrValueItemsData = new ArrayList<List<AttrValueItem>>();
	List<String> mSortDatas = new ArrayList<String>();
 
	List<String> mClassifyDatas = new ArrayList<String>();
	/**
	 * Selected rows handed to KindListAdapter so a reopened popup highlights the current choice.
	 */
	private int mClassifyListSelectedPosition = 0;
	private int mSortListSelectedPosition = 0;

	/**
	 * Popup kinds passed to showKindChoosePopupWindow to pick the layout and the list data.
	 */
	private int TYPE_CLASSIFY = 1;
	private int TYPE_SORT = 2;
	private int TYPE_ATTR = 3;
	/**
	 * Request tags handed to each GetInfoThread; commonHandler compares msg.arg1 against the same
	 * values to route a reply.
	 */
	private int TYPE_GET_ATTRS = 17;
	private int TYPE_GET_GOODS = 18;
	private int TYPE_ADD_TO_CART = 19;
	private int TYPE_GET_CART_GOODS_NUM = 20;

	/**
	 * Sent as productTypeId and isParentType on goods requests; mTypeId also keys the attribute
	 * request.
	 */
	private String mTypeId;
	private String mIsParentType;
	/**
	 * Filter and paging values read by makeParams for every goods request; mPageIndex counts from
	 * 1, and mPageCount equals the page-size threshold of 10 used in buildGoodsListData.
	 */
	private String mMinPrice = "0";
	private String mMaxPrice = "0";
	private String mAttrTypeId = "";
	private String mOrderBy = "默认";
	private String mOrder = "Desc";
	private int mPageIndex = 1;
	private int mPageCount = 10;
	private String mUserId;
	private String mTip;
	private String mDefaultGoodsNum = "1";

	/**
	 * Parallel name/value lists, one pair per request kind. makeParams clears and refills the pair
	 * for one tag, and the same list objects are handed to the thread, so index i of a property
	 * list names the value at index i.
	 */
	private List<Object> getGoodsAttrPropertyList = new ArrayList<Object>();
	private List<Object> getGoodsAttrValueList = new ArrayList<Object>();

	private List<Object> getGoodsListPropertyList = new ArrayList<Object>();
	private List<Object> getGoodsListValueList = new ArrayList<Object>();

	private List<Object> addToCartPropertyList = new ArrayList<Object>();
	private List<Object> addToCartValueList = new ArrayList<Object>();

	private List<Object> getCartGoodsNumPropertyList = new ArrayList<Object>();
	private List<Object> getCartGoodsNumValueList = new ArrayList<Object>();

	// 请求次数
	private int mNowFinishThreadNum = 0;
	// 开始请求次数
	private int mSameStartThreadNum = 0;

	private boolean isAddPage = false;
	private int mDefaultX;
	private int mDefaultY;

	private Gson gson = GsonUtil.initGson();

	/**
	 * Set by the action that triggered a goods request and read when its reply arrives. Refresh,
	 * sort, attribute and category flags make the handler clear the list first; the load flag only
	 * stops the load-more footer. Each flag is reset once used.
	 */
	private boolean mIsRefresh = false;
	private boolean mIsLoad = false;
	/**
	 * True when the last page came back full, which is the only state in which onLoadMore asks for
	 * another page.
	 */
	private boolean mAddedPage = false;
	private boolean mIsSort = false;
	private boolean mIsByAttr = false;
	private boolean mIsNewKind = false;
	/**
	 * Category id received from the previous screen, restored by initGetGoodsListParamsValue.
	 */
	private String mOriginalServiceId;

	/**
	 * Decides whether getTypeAndGoodsInfo also fetches attributes. It is cleared once attributes
	 * arrive and set again when a reply hides the attribute filter or a new category is picked, so
	 * attributes are fetched once per category.
	 */
	private boolean mCanGetAttr = true;

	/**
	 * Latest popup of any kind; item clicks and the confirm button dismiss it through this field.
	 */
	private PopupWindow kindChoosePoup;

	// 网络变化广播
	private ConnectionChangeReceiver mNetStateListenReceiver;
	private List<MarketServiceKindBean> marketServiceKindBeans = new ArrayList<MarketServiceKindBean>();

	@SuppressLint("HandlerLeak")
	Handler commonHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Counts every reply, whatever its kind, so the dialog closes only after all requests
			// started together have answered. Example: the first load starts 3, and the third
			// reply dismisses the dialog.
			mNowFinishThreadNum++;
			Log.i("nowfinishthreadnum", mNowFinishThreadNum + "");
			if (mNowFinishThreadNum == mSameStartThreadNum) {
				dismissProgressDialog();
				mNowFinishThreadNum = 0;
				mSameStartThreadNum = 0;
			}

		// Runs before the switch so the list is emptied before buildGoodsListData appends the new
		// page. A load-more reply keeps the old rows and only stops the footer.
		if (msg.arg1 == TYPE_GET_GOODS) {
				// 刷新的时候清空所有
				if (mIsRefresh == true) {
					mShoppingDatas.clear();
					mGoodslistview.stopRefresh();
					mIsRefresh = false;
				}
				// 排序时候清空所有的
				if (mIsSort) {
					mShoppingDatas.clear();
					mIsSort = false;
				}
				if (mIsByAttr) {
					mShoppingDatas.clear();
					mIsByAttr = false;
				}

				if (mIsNewKind) {
					mShoppingDatas.clear();
					mIsNewKind = false;
				}

				if (mIsLoad) {
					mGoodslistview.stopLoadMore();
					mIsLoad = false;
				}
			}

			switch (msg.what) {
			// In this branch msg.obj holds a JSONObject, which is parsed according to the tag.
			case 20480:
				if (msg.arg1 == TYPE_GET_CART_GOODS_NUM) {
				}

				if (msg.arg1 == TYPE_GET_ATTRS) {
					// Clearing the flag stops later refreshes, sorts and page loads in the same
					// category from fetching attributes again.
					mCanGetAttr = false;
					mAttrtv.setVisibility(View.VISIBLE);
					JSONObject dataObject = (JSONObject) msg.obj;
					buildGoodsAttrData(dataObject);
				}

				if (msg.arg1 == TYPE_GET_GOODS) {
					JSONObject dataObject = (JSONObject) msg.obj;
					buildGoodsListData(dataObject);
					// The first goods reply creates the adapter over mShoppingDatas; later replies
					// only notify it, since the list object stays the same.
					if (null == mShoppingListAdapter) {
						isListViewFirstVisible = true;
						mShoppingListAdapter = new ShoppingListAdapter(
								NewGoodsChooseActivity.this, mShoppingDatas,
								getLayoutInflater());
						mGoodslistview.setAdapter(mShoppingListAdapter);
					} else {
						mShoppingListAdapter.notifyDataSetChanged();
					}
				}

				if (msg.arg1 == TYPE_ADD_TO_CART) {
					ToastUtil.showShort(NewGoodsChooseActivity.this, "加入服务小篮成功");
				}
				
				break;

			// For attributes, the filter button is hidden and the next load asks again. For goods,
			// the toast depends on whether rows are already shown, and clearing mAddedPage turns
			// off further page requests.
			case 24832:
				if (msg.arg1 == TYPE_GET_ATTRS) {
					mAttrtv.setVisibility(View.GONE);
					mCanGetAttr = true;
				}
				if (msg.arg1 == TYPE_GET_GOODS) {
					if (mShoppingDatas.size() > 0) {
						showToast("已经加载全部数据");
					} else {
						showToast("未获取到相关数据");
					}
					mAddedPage = false;
					mGoodslistview.stopLoadMore();
					if (mShoppingListAdapter != null) {
						mShoppingListAdapter.notifyDataSetChanged();
					}
				}

				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_goodschoose);
		// Intent data must be read before initData, which builds the category labels from
		// marketServiceKindBeans. findViewById must run before initView, which wires listeners
		// onto the views it finds.
		getDataFromLastActivity();
		mFilterTvClickListener = new AllFilterTvClickListener();
		findViewById();
		initView();
		initData();
		// Paired with the unregister call in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerNetWokrListenReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterNetWokrListenReceiver();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void getDataFromLastActivity() {
		mUserId = getShareValue("userid");
		// Category list from the previous screen; its indexes match mClassifyDatas and the rows of
		// the category popup.
		marketServiceKindBeans = (List<MarketServiceKindBean>) getIntent()
				.getSerializableExtra("onekindserviceelement");
		
		mOriginalServiceId = getIntent().getStringExtra("nowchooseservicekindid");
		mIsParentType = getIntent().getStringExtra("isparenttype");
		// The category passed in is the starting filter and is kept in mOriginalServiceId for
		// later resets.
		mTypeId = mOriginalServiceId;
		Log.i("typeid", mTypeId);
		// Preselects the category row so the popup highlights the category being shown.
		mClassifyListSelectedPosition = getIntent().getIntExtra("serviceposition", 0);
	}

	@Override
	protected void findViewById() {
		mNetWorkNotConnectTipTv = (TextView) findViewById(R.id.netnotconnecttiptv);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvRight = (TextView) findViewById(R.id.tv_right);

		// 筛选商品的Tv:分类,排序，属性
		mClassifytv = (TextView) findViewById(R.id.classifytv);
		mSorttv = (TextView) findViewById(R.id.sorttv);
		mAttrtv = (TextView) findViewById(R.id.attrtv);
		//中间那个加入购物车的图片
		mShopCart = (ImageView) findViewById(R.id.shopping_img_cart);
		//小数字提示购物车数量
		buyNumView=new FloatView(this, mShopCart);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setBackgroundColor(Color.RED);
		buyNumView.setTextSize(12.0f);
		// 商品列表的listview
		mGoodslistview = (XListView) findViewById(R.id.goodslistview);
	}

	@Override
	protected void initView() {
		mNetWorkNotConnectTipTv
				.setOnClickListener(new NetWorkTipTextViewClickListener(this));
		tvTitle.setText(getResources().getString(R.string.goodslist));
		ivBack.setOnClickListener(this);
		ivBack.setVisibility(View.VISIBLE);

		mClassifytv.setOnClickListener(mFilterTvClickListener);
		mSorttv.setOnClickListener(mFilterTvClickListener);
		mAttrtv.setOnClickListener(mFilterTvClickListener);

		mGoodslistview.setPullRefreshEnable(true);
		// Both pull directions start enabled; buildGoodsListData later turns load-more on or off
		// depending on page size.
		mGoodslistview.setPullLoadEnable(true);
		mGoodslistview.setXListViewListener(this);
		mGoodslistview.setOnScrollListener(this);
		mGoodslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracting one maps the clicked list position to an index in mShoppingDatas;
				// the product id is passed on to the detail screen.
				String productId = ((ProductItem) mShoppingListAdapter.getItem(position - 1)).getProductId();
				Intent goodsDetailIntent = new Intent(NewGoodsChooseActivity.this, ActivityGoodDetail.class);
				goodsDetailIntent.putExtra("productid", productId);
				startActivity(goodsDetailIntent);
			}
		});
	}

	protected void initData() {
		//添加筛选条件
		mSortDatas.add("默认");
		mSortDatas.add("按服务人次递增");
		mSortDatas.add("按服务人次递减");
		mSortDatas.add("按价格递增");
		mSortDatas.add("按价格递减");
		mSortDatas.add("按上架时间递增");
		mSortDatas.add("按上架时间递减");

		//添加下拉分类数据
		for (int i = 0; i < marketServiceKindBeans.size(); i++) {
			mClassifyDatas.add(marketServiceKindBeans.get(i).getTypeName());
		}
		// 获取商家类型和商家服务
		getTypeAndGoodsInfo(true);
	}
	
	/**
	 * Restores default filters before a new category is loaded. The caller then overwrites
	 * mIsParentType and mTypeId, so only the sort, price, attribute and paging resets take effect.
	 * Example: after sorting by price, picking a category brings back the default order and page
	 * 1.
	 */
	private void initGetGoodsListParamsValue(){
		mSortListSelectedPosition = 0;
		mTypeId = mOriginalServiceId;
		mIsParentType = "0";
		mMinPrice = "0";
		mMaxPrice = "0";
		mAttrTypeId = "";
		mOrderBy = "默认";
		mOrder = "Desc";
		mPageIndex = 1;
		mPageCount = 10;
	}

	// isShowProgress 是否显示进度条
	private void getTypeAndGoodsInfo(boolean isShowProgress) {
		// With no network nothing is sent and no dialog is shown; pull-to-refresh checks the
		// network separately so its spinner can be stopped.
		if (NetworkUtils.isNetworkAvailable(this, false)) {
			if (isShowProgress) {
				showProgressDialog();
			}
			
			// The counter is raised by the number of threads about to start: 3 with attributes, 2
			// without, matching the calls below.
			if(mCanGetAttr==true){
				getGoodsAttrs();
				mSameStartThreadNum+=3;
			}else if(!mCanGetAttr){
				mSameStartThreadNum+=2;
			}
			getGoods();
			getCartGoodNum();
		}
	}

	// 获取购物车中商品的数量
	private void getCartGoodNum() {
		// Sends the stored user id. The caller raises mSameStartThreadNum itself, as
		// getTypeAndGoodsInfo and the animation end listener do.
		makeParams(TYPE_GET_CART_GOODS_NUM);
		GetInfoThread getCartGoodsNumThread = new GetInfoThread("GetCardCount",
				"http://203.0.113.10:10018/GetYLShop.asmx", getCartGoodsNumPropertyList,
				getCartGoodsNumValueList, TYPE_GET_CART_GOODS_NUM,
				commonHandler);
		getCartGoodsNumThread.start();
	}

	// 获取商家类型的属性
	private void getGoodsAttrs() {
		// makeParams must fill the shared lists before the thread starts, because the thread
		// receives those list objects.
		makeParams(TYPE_GET_ATTRS);
		GetInfoThread getGoodsAttrsThread = new GetInfoThread("GetTypeAttr",
				"http://203.0.113.10:10018/GetProduct.asmx", getGoodsAttrPropertyList,
				getGoodsAttrValueList, TYPE_GET_ATTRS, commonHandler);
		getGoodsAttrsThread.start();
	}

	// 获取商家商品
	private void getGoods() {
		// Goods parameters come from the current filter fields at the moment makeParams runs.
		makeParams(TYPE_GET_GOODS);
		GetInfoThread getGoodsThread = new GetInfoThread("GetProductList",
				"http://203.0.113.10:10018/GetProduct.asmx", getGoodsListPropertyList,
				getGoodsListValueList, TYPE_GET_GOODS, commonHandler);
		getGoodsThread.start();
	}

	// 将服务加入购物车
	ProductItem mAddToCartGoodsItem;

	/**
	 * The tapped add button, stored next to the product it belongs to.
	 */
	View mAddToCartView;

	private void addToCart(boolean isShowProgressBar) {
		// Without a user id, login opens with request code 256 and no item is sent.
		// onActivityResult reloads the user id, so the user taps again afterwards.
		if (mUserId == null || mUserId.equals("")) {
			startActivityForResult(new Intent(this, LoginActivivity.class), 256);
			return;
		}
		if (isShowProgressBar) {
			showProgressDialog();
		}
		// Counts this single request so the dialog closes when its reply arrives.
		mSameStartThreadNum++;
		makeParams(TYPE_ADD_TO_CART);
		GetInfoThread addToCartThread = new GetInfoThread("InsertCard",
				"http://203.0.113.10:10018/GetYLShop.asmx", addToCartPropertyList,
				addToCartValueList, TYPE_ADD_TO_CART, commonHandler);
		addToCartThread.start();
	}

	/**
	 * Rebuilds the three attribute lists from the reply's "data" array, one pass per attribute
	 * name. On a parse error the exception is printed, and the lists keep whatever was added
	 * before it.
	 */
	private void buildGoodsAttrData(JSONObject dataObject) {
		try {
			mAttrNameItems.clear();
			mAttrValueItemsData.clear();
			mAttrNameAndValueDatas.clear();
			JSONArray dataArray = dataObject.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject dataItemObject = dataArray.getJSONObject(i);
				AttrNameItem attrNameItem = new AttrNameItem(
						dataItemObject.getString("AttributeId"),
						dataItemObject.getString("AttributeName"));

				// Each name starts on the placeholder value with an empty id, so a freshly loaded
				// attribute set applies no filter.
				AttrNameAndValueItem attrNameAndValueItem = new AttrNameAndValueItem(
						attrNameItem.getAttributeId(),
						attrNameItem.getAttributeName(), "", "全部");
				mAttrNameAndValueDatas.add(attrNameAndValueItem);

				mAttrNameItems.add(attrNameItem);
				JSONArray oneAttrNaemValuesArray = dataItemObject
						.getJSONArray("AttributeValues");
				List<AttrValueItem> oneAttrNameValueItems = new ArrayList<AttrValueItem>();
				// Placing the placeholder first makes index 0 of every value list the no-filter
				// choice.
				AttrValueItem defaultAttrValueItem = new AttrValueItem("", "全部");
				oneAttrNameValueItems.add(defaultAttrValueItem);
				for (int j = 0; j < oneAttrNaemValuesArray.length(); j++) {
					AttrValueItem attrValueItem = gson.fromJson(
							oneAttrNaemValuesArray.getString(j),
							AttrValueItem.class);
					oneAttrNameValueItems.add(attrValueItem);
				}
				mAttrValueItemsData.add(oneAttrNameValueItems);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildGoodsListData(JSONObject dataObject) {
		try {
			JSONArray dataArray = dataObject.getJSONArray("data");
			// Example: a page of 7 rows clears mAddedPage and disables pull-to-load. A page of 10
			// or more keeps load-more on.
			if (dataArray.length() < 10) {
				mAddedPage = false;
				showToast("已经加载全部数据");
				mGoodslistview.setPullLoadEnable(false);
			} else if (dataArray.length() >= 10) {
				mAddedPage = true;
				mGoodslistview.setPullLoadEnable(true);
			}
			// Rows are appended; whether the old rows were cleared first was decided in the
			// handler.
			for (int i = 0; i < dataArray.length(); i++) {
				ProductItem shoppingServicePeopleItem = gson
						.fromJson(dataArray.getString(i),
								ProductItem.class);
				Log.e("productiteminfo", shoppingServicePeopleItem.toString());
				mShoppingDatas.add(shoppingServicePeopleItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears and refills the parameter pair for one request tag from the current fields; it must
	 * run right before the thread for that tag is created.
	 */
	private void makeParams(int type) {
		if (type == TYPE_GET_CART_GOODS_NUM) {
			getCartGoodsNumPropertyList.clear();
			getCartGoodsNumValueList.clear();
			getCartGoodsNumPropertyList.add("UserId");
			getCartGoodsNumValueList.add(mUserId);
		}
		if (type == TYPE_GET_ATTRS) {
			getGoodsAttrPropertyList.clear();
			getGoodsAttrValueList.clear();
			getGoodsAttrPropertyList.add("StypeId");
			getGoodsAttrValueList.add(mTypeId);
		}
		// The nine names and the nine values below are added in the same order, so each value sits
		// at its name's index.
		if (type == TYPE_GET_GOODS) {
			getGoodsListPropertyList.clear();
			getGoodsListValueList.clear();
			getGoodsListPropertyList.add("productTypeId");
			getGoodsListPropertyList.add("isParentType");
			getGoodsListPropertyList.add("attrTypeId");
			getGoodsListPropertyList.add("minPrice");
			getGoodsListPropertyList.add("maxPrice");
			getGoodsListPropertyList.add("orderBy");
			getGoodsListPropertyList.add("order");
			getGoodsListPropertyList.add("pageIndex");
			getGoodsListPropertyList.add("pageCount");
			Log.i("typeid", mTypeId);
			Log.i("mIsParentType", mIsParentType);
			Log.i("mAttrTypeId", mAttrTypeId);
			Log.i("mMinPrice", mMinPrice);
			Log.i("mMaxPrice", mMaxPrice);
			Log.i("mOrderBy", mOrderBy);
			Log.i("mOrder", mOrder);
			Log.i("mPageIndex",  String.valueOf(mPageIndex));
			Log.i("mPageCount",  String.valueOf(mPageCount));
			getGoodsListValueList.add(mTypeId);
			getGoodsListValueList.add(mIsParentType);
			getGoodsListValueList.add(mAttrTypeId);
			getGoodsListValueList.add(mMinPrice);
			getGoodsListValueList.add(mMaxPrice);
			getGoodsListValueList.add(mOrderBy);
			getGoodsListValueList.add(mOrder);
			getGoodsListValueList.add(String.valueOf(mPageIndex));
			getGoodsListValueList.add(String.valueOf(mPageCount));
		}
		if (type == TYPE_ADD_TO_CART) {
			addToCartPropertyList.clear();
			addToCartValueList.clear();
			addToCartPropertyList.add("ProductId");
			addToCartPropertyList.add("UserId");
			addToCartPropertyList.add("Quantity");
			addToCartPropertyList.add("Zprice");

			// Needs mAddToCartGoodsItem set beforehand. Quantity is always the default of "1", and
			// Zprice is the item's sale price as text.
			addToCartValueList.add(mAddToCartGoodsItem.getProductId());
			addToCartValueList.add(mUserId);
			addToCartValueList.add(mDefaultGoodsNum);
			addToCartValueList.add(mAddToCartGoodsItem.getSalePrice()
					.toString());

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.attrchooseensurebtn:
			// Attribute confirm: paging restarts at 1, mAttrTypeId is rebuilt before the request
			// reads it, and mIsByAttr makes the reply replace the list.
			mIsByAttr = true;
			mPageIndex = 1;
			makeChooseAttrValuesIdParam();
			kindChoosePoup.dismiss();
			getTypeAndGoodsInfo(true);
			break;
		case R.id.attrclearbtn:
			// Resets the choices on screen only; nothing is requested until confirm is pressed.
			initAttrValues();
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.titlebarrightbtn:
			Intent toHomeIntent = new Intent(this, HomeActivity.class);
			// Asks HomeActivity to open on the market tab.
			toHomeIntent.putExtra("hometabid", R.id.home_tab_market);
			startActivity(toHomeIntent);
			break;

		case R.id.titlebarsearchbtn:
			startActivity(new Intent(this, SearchActivity.class));
			break;

		case R.id.titlebartitlebackbtn:
			finish();
			break;
		}

	}

	/**
	 * Sets every attribute entry back to the placeholder and an empty id. It relies on
	 * mAttrNameAndValueAdapter, which the attribute popup creates before its clear button can be
	 * tapped.
	 */
	private void initAttrValues() {
		for (int i = 0; i < mAttrNameAndValueDatas.size(); i++) {
			AttrNameAndValueItem attrNameAndValueItem = mAttrNameAndValueDatas
					.get(i);
			attrNameAndValueItem.setAttrValue("全部");
			attrNameAndValueItem.setAttrValueId("");
		}
		mAttrNameAndValueAdapter.notifyDataSetChanged();
	}

	/**
	 * Joins the ids of all non-placeholder choices with "&". Example: ids "12" and "15" chosen,
	 * the rest left on the placeholder, give "12&15".
	 */
	private void makeChooseAttrValuesIdParam() {
		mAttrTypeId = "";
		Log.i("mAttrNameAne:", mAttrNameAndValueDatas.size() + "");
		for (int i = 0; i < mAttrNameAndValueDatas.size(); i++) {
			AttrNameAndValueItem attrNameAndValueItem = mAttrNameAndValueDatas
					.get(i);
			if (!attrNameAndValueItem.getAttrValue().equals("全部")) {
				mAttrTypeId += attrNameAndValueItem.getAttrValueId() + "&";
			}
		}
		// Drops the trailing "&"; when every choice is the placeholder the string stays empty.
		if (mAttrTypeId.length() > 0) {
			mAttrTypeId = mAttrTypeId.substring(0, mAttrTypeId.length() - 1);
		}
		Log.i("attrtypeidstring", mAttrTypeId);
	}
	/*
	 * kindType区别分类，排序，属性的弹窗 1分类 2排序 3属性
	 */
	public void showKindChoosePopupWindow(final int kindType, View view) {
		View popupWindowView;
		// 如果是属性的弹出窗口
		if (kindType == TYPE_ATTR) {
			popupWindowView = getLayoutInflater().inflate(
					R.layout.attr_filter_dialog, null);
			// A new PopupWindow is built on each open and stored in kindChoosePoup, so dismiss
			// calls reach the one just shown.
			kindChoosePoup = new PopupWindow(popupWindowView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			ListView kindlv = (ListView) popupWindowView
					.findViewById(R.id.parentattrlv);

			Button attrClearBtn = (Button) popupWindowView
					.findViewById(R.id.attrclearbtn);
			Button attrChooseEnsureBtn = (Button) popupWindowView
					.findViewById(R.id.attrchooseensurebtn);
			attrClearBtn.setOnClickListener(this);
			attrChooseEnsureBtn.setOnClickListener(this);
			for (int i = 0; i < mAttrNameAndValueDatas.size(); i++) {
				Log.i("attrvaluename",
						mAttrNameAndValueDatas.get(i).getAttrValue());
			}
			// The adapter is rebuilt over the same entry list, so values picked earlier stay
			// visible.
			mAttrNameAndValueAdapter = new AttrNameAndValueAdapter(
					mAttrNameAndValueDatas, this, getLayoutInflater());
			kindlv.setAdapter(mAttrNameAndValueAdapter);
			kindlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Opens the value picker for one attribute name, passing its value list and
					// its position. onActivityResult reads that position from the result to update
					// the right entry.
					Intent toAttrValuesListIntent = new Intent(
							NewGoodsChooseActivity.this,
							ChildAttrChooseActivity.class);
					List<AttrValueItem> attrValues = mAttrValueItemsData
							.get(position);
					toAttrValuesListIntent.putExtra("attrnameposition",
							position);
					toAttrValuesListIntent.putExtra("attrvaluesinfo",
							(Serializable) attrValues);
					startActivityForResult(toAttrValuesListIntent, 0x3001);
				}
			});

			kindChoosePoup.setFocusable(true);
			// A background drawable plus outside touch lets a tap outside the popup close it.
			kindChoosePoup.setBackgroundDrawable(new BitmapDrawable());
			kindChoosePoup.setTouchable(true);
			kindChoosePoup.setOutsideTouchable(true);
			kindChoosePoup.showAsDropDown(view);
		} else {

			popupWindowView = getLayoutInflater().inflate(
					R.layout.kind_choose_popup_window_view, null);

			kindChoosePoup = new PopupWindow(popupWindowView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			ListView kindlv = (ListView) popupWindowView
					.findViewById(R.id.kindchooselv);
			/*
			 * 设置listview的适配器
			 */
			if (kindType == TYPE_CLASSIFY) {
				mKindListAdapter = new KindListAdapter(mClassifyDatas, this,
						getLayoutInflater(), mClassifyListSelectedPosition);
			}

			if (kindType == TYPE_SORT) {
				mKindListAdapter = new KindListAdapter(mSortDatas, this,
						getLayoutInflater(), mSortListSelectedPosition);
			}

			kindlv.setAdapter(mKindListAdapter);
			// 设置listview的点击事件
			kindlv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			kindlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 分类
					if (kindType == TYPE_CLASSIFY) {
						// Changing category clears the list on reply and refetches attributes for
						// the new id; filters reset before the new id and parent flag are applied.
						mIsNewKind = true;
						mCanGetAttr=true;
						mClassifyListSelectedPosition = position;
						initGetGoodsListParamsValue();
						// 父级
						if (position == 0) {
							mIsParentType = "1";
						} else {
							mIsParentType = "0";
						}
						Log.i("typename+id",
								marketServiceKindBeans.get(position)
										.getTypeName()
										+ " "
										+ marketServiceKindBeans.get(position)
												.getSId());
						mTypeId = marketServiceKindBeans.get(position).getSId();

						kindChoosePoup.dismiss();
						getTypeAndGoodsInfo(true);
					}
					// 排序
					if (kindType == TYPE_SORT) {
						// A sort change restarts at page 1 and, through mIsSort, replaces the list
						// when the reply arrives.
						mSortListSelectedPosition = position;
						mIsSort = true;
						mPageIndex = 1;

						// Each label maps to a field and direction. Example: "按价格递减" gives orderBy
						// "价格" with order "desc".
						if (mSortDatas.get(position).equals("默认")) {
							mOrderBy = "默认";
							mOrder = "desc";
						} else if (mSortDatas.get(position).equals("按服务人次递增")) {
							mOrderBy = "服务人次";
							mOrder = "asc";
						} else if (mSortDatas.get(position).equals("按服务人次递减")) {
							mOrderBy = "服务人次";
							mOrder = "desc";

						} else if (mSortDatas.get(position).equals("按价格递增")) {
							mOrderBy = "价格";
							mOrder = "asc";
						} else if (mSortDatas.get(position).equals("按价格递减")) {
							mOrderBy = "价格";
							mOrder = "desc";
						} else if (mSortDatas.get(position).equals("按上架时间递增")) {
							mOrderBy = "上架时间";
							mOrder = "asc";

						} else if (mSortDatas.get(position).equals("按上架时间递减")) {
							mOrderBy = "上架时间";
							mOrder = "desc";
						}
						kindChoosePoup.dismiss();
						getTypeAndGoodsInfo(true);
					}

				}

			});
			kindChoosePoup.setFocusable(true);
			kindChoosePoup.setBackgroundDrawable(new BitmapDrawable());
			kindChoosePoup.setTouchable(true);
			kindChoosePoup.setOutsideTouchable(true);
			kindChoosePoup.showAsDropDown(view);
		}
	}

	@Override
	public void onRefresh() {
		// Without a network the spinner is stopped at once; otherwise page 1 is reloaded, and
		// mIsRefresh makes the reply replace the list.
		if (!NetworkUtils.isNetworkAvailable(this, false)) {
			mGoodslistview.stopRefresh();
			return;
		}
		mIsRefresh = true;
		mPageIndex = 1;
		getTypeAndGoodsInfo(false);
	}

	@Override
	public void onLoadMore() {
		// Only after a full page. Example: page 1 returned 10 rows, so mPageIndex becomes 2 and
		// its rows are appended.
		if (mAddedPage) {
			mIsLoad = true;
			mPageIndex++;
			getTypeAndGoodsInfo(false);
		}
	}

	// 注册网络广播监听
	private void registerNetWokrListenReceiver() {
		// Listens for connectivity changes to show or hide the offline tip.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mNetStateListenReceiver = new ConnectionChangeReceiver();
		registerReceiver(mNetStateListenReceiver, filter);
	}

	// 反注册
	private void unregisterNetWokrListenReceiver() {
		unregisterReceiver(mNetStateListenReceiver);
	}

	// 网络监听变化广播
	public class ConnectionChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// 设备可能没有移动网络或wifi，此时对应的NetworkInfo为null
			boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
			boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
			// The tip shows only when neither mobile nor Wi-Fi is connected; a device missing one
			// of them is judged by the other alone.
			if (!mobConnected && !wifiConnected) {
				mNetWorkNotConnectTipTv.setVisibility(View.VISIBLE);
				showToast("网络已经关闭");
			} else {
				mNetWorkNotConnectTipTv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Opens the popup for the tapped filter, but only while the network is available.
	 */
	class AllFilterTvClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (NetworkUtils.isNetworkAvailable(NewGoodsChooseActivity.this,
					false)) {
				switch (v.getId()) {
				case R.id.attrtv:
					showKindChoosePopupWindow(TYPE_ATTR, mAttrtv);
					break;

				case R.id.classifytv:
					showKindChoosePopupWindow(TYPE_CLASSIFY, mClassifytv);
					break;
				case R.id.sorttv:
					showKindChoosePopupWindow(TYPE_SORT, mSorttv);
					break;
				}
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A value chosen in ChildAttrChooseActivity is written into the entry at the returned
		// position, and the list is redrawn. The lookup falls back to -99 when the position is
		// absent.
		if (requestCode == 0x3001) {
			if (resultCode == 0x3001) {
				AttrValueItem chooseAttrValue = (AttrValueItem) data
						.getSerializableExtra("attrvalueselect");
				int attrNamePosition = data.getIntExtra("attrnameposition", -99);
				mAttrNameAndValueDatas.get(attrNamePosition).setAttrValue(
						chooseAttrValue.getValueStr());
				mAttrNameAndValueDatas.get(attrNamePosition).setAttrValueId(
						chooseAttrValue.getAVId());
				mAttrNameAndValueAdapter.notifyDataSetChanged();

				for (int i = 0; i < mAttrNameAndValueDatas.size(); i++) {
					Log.i("RESULT:attrvaluename",
							mAttrNameAndValueDatas.get(i).getAttrValue());
				}
			}
		}

		// After login the user id is read again from the "hayl_prefs" preferences, so the next
		// add-to-cart can proceed.
		if (resultCode == 20480) {
			mUserId = getSharedPreferences("hayl_prefs", Context.MODE_PRIVATE).getString("userid", null);
		}
	}

	// 创建动画层
	private ViewGroup createAnimLayout() {
		// Adds a full-size transparent layer to the decor view, tagged with id Integer.MAX_VALUE.
		// A layer left from a previous animation is found by that id and removed first, so at most
		// one layer stays attached.
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		View oldAnimLayout = rootView.findViewById(Integer.MAX_VALUE);
		if (oldAnimLayout != null) {
			rootView.removeView(oldAnimLayout);
		}
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	// 获取动画开始的位置
	private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
		// Places the view at the given window coordinates by turning them into left and top
		// margins inside the layer.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}
	// 设置动画
	private void setAnim(final View v, int[] start_location) {
		// Moves v onto a fresh overlay and flies it from start_location in a curved path. The
		// horizontal part is linear and the vertical part accelerates.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];
		// 计算位移
		int endX = 0 - start_location[0] + 40;// 动画位移的X坐标
		// end_location is still zeros, so endY is minus the start y. Example: start y 500 gives
		// -500.
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0,
				endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		// Passing false to AnimationSet keeps each child's interpolator. The 800 ms duration set
		// on the group applies to both moves.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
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
				// When the flight ends the view is hidden, and the cart count is requested again
				// with its own counter increment.
				v.setVisibility(View.GONE);
				mSameStartThreadNum++;
				getCartGoodNum();
			}
		});

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any scroll clears the first-show flag. When scrolling stops, rows are redrawn; the null
		// check covers a stop before the first goods reply.
		isListViewFirstVisible = false;
		if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			Log.e("listscroll", "stop");
			Log.e("listscroll", "stop");
			isListViewStop=true;
			// 数据尚未加载时适配器为空
			if (mShoppingListAdapter != null) {
				mShoppingListAdapter.notifyDataSetChanged();
			}
		}
		
		if(scrollState!=AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			isListViewStop=false;
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.i("firstVisibleItem", firstVisibleItem+"");
		Log.i("visibleitemcount", visibleItemCount+"");
		Log.i("totalItemCount", totalItemCount+"");
		// The visible range is shifted down by one and clamped to the list size. Example: first 3,
		// visible 5, total 12 gives 2 to 7. With total 6 and isAddPage false, the last index is
		// clamped to 5.
		firstShowPicIndex = firstVisibleItem-1;
		lastShowPicIndex = (firstVisibleItem + visibleItemCount)-1;
		if(lastShowPicIndex>=totalItemCount){
			if(isAddPage){
				lastShowPicIndex=totalItemCount-2;
			}else{
				lastShowPicIndex=totalItemCount-1;
			}
			
		}
		Log.i("firstShowPicIndex", firstShowPicIndex+"");
		Log.i("lastShowPicIndex", lastShowPicIndex+"");
	}
	
	 private int firstShowPicIndex = 0;
	 private int lastShowPicIndex = 0;
	 private boolean isListViewStop=false;
	 private boolean isListViewFirstVisible=false;
	/**
	 * Binds ProductItem rows to goods_list_item views. It holds the activity's list by reference,
	 * so handler changes appear after notifyDataSetChanged.
	 */
	private class ShoppingListAdapter extends BaseAdapter{

		Context context;
		List<ProductItem> shoppingDatas;
		LayoutInflater layoutContainer;
		
		public ShoppingListAdapter(Context context,
				List<ProductItem> shoppingDatas,
				LayoutInflater layoutContainer) {
			super();
			this.context = context;
			this.shoppingDatas = shoppingDatas;
			this.layoutContainer = layoutContainer;
		}
		

		public List<ProductItem> getProductDatas() {
			return shoppingDatas;
		}


		public void setProductDatas(List<ProductItem> shoppingDatas) {
			this.shoppingDatas = shoppingDatas;
		}


		@Override
		public int getCount() {
			return shoppingDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return shoppingDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShoppingListViewHolder viewHolder;
			// Views are looked up once per inflated row and kept in a holder on the row's tag.
			// Recycled rows reuse the holder.
			if (convertView == null) {
				convertView = layoutContainer.inflate(R.layout.goods_list_item, null);
				viewHolder = new ShoppingListViewHolder();
				viewHolder.goodsImageView=(ImageView) convertView.findViewById(R.id.goodsintroiv);
				viewHolder.goodsNameTv = (TextView) convertView
						.findViewById(R.id.goodsnametv);
				viewHolder.goodsPriceTv = (TextView) convertView
						.findViewById(R.id.salepricetv);
				viewHolder.goodsMarketPriceTv=(TextView)convertView.findViewById(R.id.marketpricetv);
				// The strike-through flag is set once when a row is inflated and stays with the
				// recycled view.
				viewHolder.goodsMarketPriceTv.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
				viewHolder.goodsSaleNumTv=(TextView) convertView.findViewById(R.id.salenumtv);
				
				viewHolder.addToCartBtn = (ImageButton) convertView
						.findViewById(R.id.addtocartbtn);
				viewHolder.addToCartBtn.setOnClickListener(null);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ShoppingListViewHolder) convertView.getTag();
			}
			final ProductItem shoppingServicePeopleItem = shoppingDatas
					.get(position);
			
			String imgUrl=null;
			// A relative image path has ".." replaced by the image host prefix. An empty path
			// leaves the URL null, and Glide then shows the no_pic drawable.
			if(!TextUtils.isEmpty(shoppingServicePeopleItem.getImg1())){
				imgUrl=shoppingServicePeopleItem.getImg1().replace("..", "http://203.0.113.10:12202/");
			}
			
			Glide.with(NewGoodsChooseActivity.this)
					.load(imgUrl)
					.placeholder(R.drawable.no_pic).error(R.drawable.no_pic)
					.override(150, 100)
					.centerCrop()
					.into(viewHolder.goodsImageView);
			
			viewHolder.goodsNameTv.setText(shoppingServicePeopleItem.getProductName());
			if(shoppingServicePeopleItem.getSalePrice()!=null){
				viewHolder.goodsPriceTv.setText("￥"+shoppingServicePeopleItem.getSalePrice());
			}
			if(shoppingServicePeopleItem.getMarketPrice()!=null){
				Log.e("marketprice", shoppingServicePeopleItem.getMarketPrice().toString());
				viewHolder.goodsMarketPriceTv.setText("￥"+shoppingServicePeopleItem.getMarketPrice().toString());
			}
			
			// A missing sale count shows "0", so a recycled row never keeps the previous product's
			// number.
			if(shoppingServicePeopleItem.getSaleNum()!=null){
				viewHolder.goodsSaleNumTv.setText(shoppingServicePeopleItem.getSaleNum().toString());
			}else{
				viewHolder.goodsSaleNumTv.setText("0");
			}
			
			// The listener is replaced on every bind, so a recycled button adds the product it now
			// shows.
			viewHolder.addToCartBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mAddToCartGoodsItem = shoppingServicePeopleItem;
					mAddToCartView = v;
					// 加入服务小篮
					addToCart(true);
				}
			});
			return convertView;
		}

		class ShoppingListViewHolder {
			private ImageView goodsImageView;
			private TextView goodsSaleNumTv;	
			private TextView goodsNameTv;
			private TextView goodsPriceTv;
			private TextView goodsMarketPriceTv;
			private ImageButton addToCartBtn;
		}
	
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.e("onstop", "true");
	}


	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only the UI-hidden level is logged; other trim levels go to the superclass alone.
		if (level == TRIM_MEMORY_UI_HIDDEN) 
		Log.e("UI_HIDDEN", "true");
	}


	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
