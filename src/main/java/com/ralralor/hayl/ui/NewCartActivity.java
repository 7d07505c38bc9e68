/*
 * Shows the logged-in user's shopping cart as a pull-to-refresh list grouped by seller, and lets
 * the user change quantities, delete goods and submit goods of one seller for checkout. Each
 * server call follows the same path: a make...Params method fills the shared propertyList and
 * valueList on the main thread, a Runnable on a new worker thread sends them through SoapUtil and
 * maps the JSON "result" field to a message code, and a Handler applies that outcome to the lists
 * and views. Fetched rows are kept in three lists: goods rows, one header per seller, and a flat
 * list of each header followed by its goods that backs CartListAdapter. onResume resets the views
 * with initView and reloads the cart, and a connectivity receiver registered in onCreate and
 * unregistered in onDestroy reloads it when the network comes back.
 */
package com.ralralor.hayl.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralor.hayl.adapter.CartListAdapter;
import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.entity.CartElement;
import com.ralralor.hayl.entity.CartItem;
import com.ralralor.hayl.mvp.login.ActivityLoginNew;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.ui.fragment.OrderCheckActivity;
import com.ralralor.hayl.util.CommonUtil;
import com.ralralor.hayl.util.GsonUtil;
import com.ralralor.hayl.util.NetWorkTipTextViewClickListener;
import com.ralralor.hayl.util.NetworkUtils;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.hayl.widget.XListView;
import com.ralralor.haylandroidclient.R;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the title, login, submit and delete buttons, and as the
 * XListView listener so that pull-to-refresh calls onRefresh.
 */
public class NewCartActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private Button mTitleBarTitleBackBtn; 
	private ImageButton mTitleBarSearchBtn;
	private ImageButton mTitleBarRightBtn;
	private Button mTitleBarRightEditBtn;
	private TextView mNetWorkNotConnectTipTv;
	private RelativeLayout mToLoginLayout;
	private Button mToLoginBtn;
	private LinearLayout mCartEmptyTipLayout;
	private ImageButton mToWatchGoodsBtn;
	
	private LinearLayout mBottomLayout;
	private LinearLayout mCostShowLayout;
	private TextView mAllGoodsCostTv;
	private Button mCartSubmitBtn;
	
	private LinearLayout mEditBottomLayout;
	
	private CheckBox mAllGoodsCheckBox;
	private Button mDeleteGoodsFromCartBtn;
	
	private XListView mCartGoodsListView;
	
	
	private CartListAdapter mCartListAdapter;
	
	
	/**
	 * Flat rows the list view shows: each seller header element directly followed by that seller's
	 * goods elements, in group order. The adapter is built on this list, so it must be rebuilt or
	 * pruned together with the other two lists.
	 */
	private List<CartElement> mCartLisElements = new ArrayList<CartElement>();
	/**
	 * One header element per seller name; grouping matches goods to a header by comparing the
	 * goods' saler name with the header name.
	 */
	private List<CartElement> mGroupElements = new ArrayList<CartElement>();
	/**
	 * Goods rows only; submit, delete and the total in normal mode read each row's checked state
	 * and prices from this list.
	 */
	private List<CartElement> mGoodsCartElements = new ArrayList<CartElement>();
	
	/**
	 * Reset on the worker thread before each fetch, summed from each row's zPrice in buildWebData,
	 * and recomputed from sale price times quantity when edit mode is left.
	 */
	private Double mAllGoodsCost = 0.0;
	
	
	private List<String> mGroupNameList = new ArrayList<String>();
	
	/**
	 * Index-paired parameter names and values for the next SOAP call. Each make...Params method
	 * replaces both lists just before starting its Runnable, which then reads them on the worker
	 * thread.
	 */
	private List<Object> propertyList = new ArrayList<Object>();    
	private List<Object> valueList = new ArrayList<Object>();
	
	/**
	 * Goods checked for deletion; filled when the delete request is built and removed from the
	 * lists only after the server reports success.
	 */
	private List<CartElement> mSelectedCartElements = new ArrayList<CartElement>();
	
	
	private Gson gson = GsonUtil.initGson();
	
	private boolean hasGetData = false;
	
	/**
	 * Request type passed in msg.arg1, so buildWebData and fillDataToView act only on cart fetch
	 * results.
	 */
	private int Type_Get_Cart_Goods = 1;
	
	private String mUserId;
	
	
	/**
	 * Values for showViewOnDiffStatus. Each value only makes its own sections visible, so callers
	 * rely on initView having hidden everything first.
	 */
	private static int STATUS_NET_OFF = 2;
	private static int STATUS_NOT_LOGIN = 4;    //所处的状态，专指图形界面
	private static int STATUS_HAS_CART_GOODS = 5;
	private static int STATUS_NOT_HAS_CART_GOODS = 6;
	
	/**
	 * Text the delete-failure toast shows: the server's "tips" field on a "fail" result, or a
	 * local message when the response cannot be parsed. It is set on the worker thread before the
	 * failure message is sent.
	 */
	private String mTip;
	
	private ConnectionChangeReceiver mNetStateListenReceiver;
	/**
	 * Last known connectivity. The receiver reloads the cart only when this goes from false to
	 * true, not on every broadcast while connected.
	 */
	private boolean mIsNetOn = false;
	

	/**
	 * Created on the main thread as a field, so messages run on the main looper. Every message
	 * first dismisses the progress dialog and stops the pull-refresh indicator, whatever the
	 * outcome, so a refresh never stays spinning.
	 */
	@SuppressLint("HandlerLeak")
	Handler getCartGoodsInfoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissProgressDialog();
			mCartGoodsListView.stopRefresh();
			switch (msg.what) {
			case 24576:
				showToast("获取数据失败");
				break;
			// Sent only for a "success" result, with the parsed response in obj. buildWebData must
			// run before fillDataToView because the adapter is built from the lists it fills.
			case 20480:
                hasGetData = true;
				
				dismissProgressDialog();
				mCartGoodsListView.stopRefresh();
				JSONObject dataObject = (JSONObject) msg.obj;
				buildWebData(msg.arg1, dataObject);
				fillDataToView(Type_Get_Cart_Goods);
				break;

			case 25088:
				showToast("网络访问超时，请检查您的网络");
				break;

			case 25344:
				showToast("网络数据解析错误");
				break;
			// Sent for an "empty" result. The adapter is null until a non-empty fetch has created
			// one, hence the check before clearing its rows.
			case 24832:
			    dismissProgressDialog();
			    if(mCartListAdapter != null){
			    	mCartListAdapter.clearListView();
			    }
			    
			    
			    
			    mTitleBarRightEditBtn.setVisibility(View.GONE);
			    
			    
			    mCartEmptyTipLayout.setVisibility(View.VISIBLE);
				mBottomLayout.setVisibility(View.GONE);
				mCostShowLayout.setVisibility(View.GONE);
				
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Runs on a new worker thread and blocks on the SOAP call to the shop service. Any "result"
	 * value other than the five known ones is treated like "fail", and a response that is not
	 * valid JSON is sent as the parse-error code.
	 */
	Runnable getCartGoodsInfoRunnable = new Runnable() {

		@Override
		public void run() {
			String result = SoapUtil.soapToServer("GetCardList", "http://203.0.113.10:10018/GetYLShop.asmx",
					propertyList, valueList);
			// Cleared here so that buildWebData's running sum covers only this fetch, not earlier
			// ones.
			mAllGoodsCost = 0.0;

			try {
				JSONObject responseJSONObject = new JSONObject(result);

				if (responseJSONObject.getString("result").equals("success")) {
					
					Message msg = new Message();
					msg.what = 20480;
					msg.arg1 = Type_Get_Cart_Goods;
					msg.obj = responseJSONObject;

					getCartGoodsInfoHandler.sendMessage(msg);

				} else if (responseJSONObject.getString("result").equals(
						"empty")) {
					getCartGoodsInfoHandler.sendEmptyMessage(24832);
				} else if (responseJSONObject.getString("result").equals("fail")) {
					getCartGoodsInfoHandler.sendEmptyMessage(24576);
				} else if (responseJSONObject.getString("result").equals("timeout")) {
					getCartGoodsInfoHandler.sendEmptyMessage(25088);
				} else if (responseJSONObject.getString("result").equals("xmlparseerror")) {
					getCartGoodsInfoHandler.sendEmptyMessage(25344);
				} else {
					getCartGoodsInfoHandler.sendEmptyMessage(24576);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				getCartGoodsInfoHandler.sendEmptyMessage(25344);
			} 
		}
	};
	
	/**
	 * On success the adapter is only notified to redraw; the changed element was already updated
	 * by the adapter before it called OnGoodsNumChange.
	 */
	@SuppressLint("HandlerLeak")
	Handler goodsNumChangeHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 20480:
				dismissProgressDialog();
				mCartListAdapter.notifyDataSetChanged();
				
				Toast.makeText(NewCartActivity.this, "购物车更新成功", Toast.LENGTH_SHORT).show();
				break;
			case 24576:
				dismissProgressDialog();
				Toast.makeText(NewCartActivity.this, "购物车更新失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Sends the CId, Quantity and Zprice pairs built by makeGoodsNumChangeParams. A response that
	 * cannot be parsed is reported the same way as a "fail" result.
	 */
	Runnable goodsNumChangeRunnable = new Runnable() {
		
		@Override
		public void run() {
			String result = SoapUtil.soapToServer("EditCarQuant", "http://203.0.113.10:10018/GetYLShop.asmx", propertyList, valueList);
			Log.i("change goods", result);
			try {
				JSONObject responseJsonObject = new JSONObject(result);
				
				if(responseJsonObject.getString("result").equals("success")){
					goodsNumChangeHandler.sendEmptyMessage(20480);
				}else if(responseJsonObject.getString("result").equals("fail")){
					goodsNumChangeHandler.sendEmptyMessage(24576);
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
				goodsNumChangeHandler.sendEmptyMessage(24576);
			}
			
			
		}
	};
	
	/**
	 * On success the selected goods are removed locally instead of refetching the cart. If nothing
	 * is left in the flat list, the empty-cart state is shown.
	 */
	@SuppressLint("HandlerLeak")
	Handler deleteGoodsFromCartHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 20480:
				//在此方法中包含重新加载购物车页面的方法
				deleteElementFromCartListView();
				if(mCartLisElements.size() == 0){
				  showViewOnDiffStatus(STATUS_NOT_HAS_CART_GOODS);
				}
				
				dismissProgressDialog();
				showToast("物品删除成功");
				break;
			case 24576:
				dismissProgressDialog();
				Toast.makeText(NewCartActivity.this, mTip, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			
		};
	};
	
	/**
	 * Sends the quoted id list built by makeDeleteGoodsFromCartParams. On "fail", mTip is written
	 * before the message is sent so the handler can toast the server's tips text.
	 */
	Runnable deleteGoodsFromCartRunnable = new Runnable() {
		
		@Override
		public void run() {
			String result = SoapUtil.soapToServer("DelCarList", "http://203.0.113.10:10018/GetYLShop.asmx", propertyList, valueList);
			Log.i("delete from cart result", result);
			
			try {
				JSONObject deleteFromCartResponseJsonObject = new JSONObject(result);
				
				if(deleteFromCartResponseJsonObject.getString("result").equals("success")){
					deleteGoodsFromCartHandler.sendEmptyMessage(20480);
				}else if(deleteFromCartResponseJsonObject.getString("result").equals("fail")){
					mTip = deleteFromCartResponseJsonObject.getString("tips");
					deleteGoodsFromCartHandler.sendEmptyMessage(24576);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				mTip = "物品删除失败";
				deleteGoodsFromCartHandler.sendEmptyMessage(24576);
			}
			
		}
	};
	

	/**
	 * The content view must be set before findViewById looks up views. The cart itself is loaded
	 * in onResume rather than here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BaseApplication.getInstance().addActivity(this);
		
		// Seeds mIsNetOn so the receiver's first broadcast does not reload the cart when the
		// network was already on at creation.
		if (!NetworkUtils.isNetworkAvailable(this, true)) {
			showToast("网络未连接，请先连接您的网络");
			mIsNetOn = false;
		} else {
			mIsNetOn = true;
		}
		
		Log.i("newcartactivity create", "true");
		
		setContentView(R.layout.fragment_cart);
		
		
		
		getDataFromLastActivity();
		findViewById();
		
		registerNetWokrListenReceiver();
		
	}
	
	/**
	 * Nothing is read from the launching intent for this screen.
	 */
	@Override
	protected void getDataFromLastActivity() {
		
	}

	/**
	 * Caches every view this activity uses. Load-more is turned off and pull-to-refresh on, so
	 * only onRefresh is ever triggered by the list.
	 */
	@Override
	protected void findViewById() {
		mTitleBarTitleBackBtn = (Button) findViewById(R.id.titlebartitlebackbtn);
		mTitleBarSearchBtn = (ImageButton) findViewById(R.id.titlebarsearchbtn);
		mTitleBarRightBtn = (ImageButton) findViewById(R.id.titlebarrightbtn);
		mTitleBarRightEditBtn = (Button) findViewById(R.id.titlebarrighteditbtn);
		mNetWorkNotConnectTipTv = (TextView) findViewById(R.id.netnotconnecttiptv);
		mToLoginLayout = (RelativeLayout) findViewById(R.id.tologinlayout);
		mToLoginBtn = (Button) findViewById(R.id.tologinbtn);
		mCartEmptyTipLayout = (LinearLayout) findViewById(R.id.cartemptytiplayout);
		mBottomLayout = (LinearLayout) findViewById(R.id.cartbottomlayout);
		mCostShowLayout = (LinearLayout) findViewById(R.id.costshowlayout);
		mAllGoodsCostTv = (TextView) findViewById(R.id.allcosttv);
		mCartSubmitBtn = (Button) findViewById(R.id.cartsubmitbtn);
		mEditBottomLayout = (LinearLayout) findViewById(R.id.editbottomlayout);
		mAllGoodsCheckBox = (CheckBox) findViewById(R.id.allgoodschoosecb);
		mDeleteGoodsFromCartBtn = (Button) this.findViewById(R.id.deletegoodsfromcartbtn);
		
		mCartGoodsListView = (XListView) findViewById(R.id.goodsbuylv);
		mCartGoodsListView.setPullLoadEnable(false);
		mCartGoodsListView.setPullRefreshEnable(true);
		mCartGoodsListView.setXListViewListener(this);
	}

	/**
	 * Called on every resume and on network loss. It hides every section and sets the listeners
	 * again, giving showViewOnDiffStatus a clean starting state; the select-all checkbox forwards
	 * its state to the adapter so every row is checked or unchecked.
	 */
	@Override
	protected void initView() {
		mTitleBarTitleBackBtn.setCompoundDrawables(null, null, null, null);
		mTitleBarTitleBackBtn.setText(getResources().getString(R.string.cart));
		mTitleBarSearchBtn.setVisibility(View.INVISIBLE);
		mTitleBarRightBtn.setVisibility(View.GONE);
		
		mTitleBarRightEditBtn.setVisibility(View.GONE);
		
		mTitleBarRightEditBtn.setText(getResources().getString(R.string.edit));
		mTitleBarRightEditBtn.setOnClickListener(this);
		
		
		mNetWorkNotConnectTipTv.setVisibility(View.GONE);
		mNetWorkNotConnectTipTv.setOnClickListener(new NetWorkTipTextViewClickListener(this));
		
		mToLoginLayout.setVisibility(View.GONE);
		mToLoginBtn.setOnClickListener(this);
		
		mCartEmptyTipLayout.setVisibility(View.GONE);
		findViewById(R.id.tv_towatch_goods).setOnClickListener(this);
		
		mBottomLayout.setVisibility(View.GONE);
		mCostShowLayout.setVisibility(View.GONE);
		
		mCartSubmitBtn.setOnClickListener(this);
		
		mEditBottomLayout.setVisibility(View.GONE);
		
		mDeleteGoodsFromCartBtn.setOnClickListener(this);
		
		mCartGoodsListView.setVisibility(View.GONE);
		
		
		//对全选购物车的CheckBox进行监听
		mAllGoodsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mCartListAdapter.changeCartListItemToCheckStatus(isChecked);
			}
		});
	}
	
	
	/**
	 * Reveals the sections for one state. For STATUS_HAS_CART_GOODS the edit button gets the "编辑"
	 * label, which onClick uses as the mode flag, and the total is shown with Double.toString, so
	 * a cost of 12.5 reads "￥12.5".
	 */
	private void showViewOnDiffStatus(int status){
		
		if(status == STATUS_NET_OFF){
			
			mNetWorkNotConnectTipTv.setVisibility(View.VISIBLE);
			
			mCartEmptyTipLayout.setVisibility(View.VISIBLE);
			
		}else if(status == STATUS_NOT_LOGIN){
			
			mToLoginLayout.setVisibility(View.VISIBLE);
			
			mCartEmptyTipLayout.setVisibility(View.VISIBLE);
			
		}else if(status == STATUS_HAS_CART_GOODS){
			mTitleBarRightEditBtn.setVisibility(View.VISIBLE);
			mTitleBarRightEditBtn.setText("编辑");
			
			mCartEmptyTipLayout.setVisibility(View.GONE);
			mToLoginLayout.setVisibility(View.GONE);
			mCartGoodsListView.setVisibility(View.VISIBLE);
			
			mBottomLayout.setVisibility(View.VISIBLE);
			mCostShowLayout.setVisibility(View.VISIBLE);
			mAllGoodsCostTv.setText("￥" + mAllGoodsCost.toString());
			
			mCartGoodsListView.setVisibility(View.VISIBLE);
			
		}else if(status == STATUS_NOT_HAS_CART_GOODS){
			mToLoginLayout.setVisibility(View.INVISIBLE);
			mCartEmptyTipLayout.setVisibility(View.VISIBLE);
			
			mTitleBarRightEditBtn.setVisibility(View.GONE);
			
			mBottomLayout.setVisibility(View.GONE);
			mCostShowLayout.setVisibility(View.GONE);
			mEditBottomLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 根据登陆状态进行购物车状态的初始化
	 * @param isShowProgressDialog
	 */
	public void initCart(boolean isShowProgressDialog){
		// checkHasLogin comes from the base activity; when it fails, only the login prompt is
		// shown and no request is made.
		if(!checkHasLogin()){
			showViewOnDiffStatus(STATUS_NOT_LOGIN);
		}
		else{
			getCartGoodsInfo(isShowProgressDialog);
		}

	}
	
	/**
	 * 获取购物车数据  
	 * @param isShowProgressDialog
	 */
	private void getCartGoodsInfo(boolean isShowProgressDialog) {
		// With no network the fetch is skipped entirely. Parameters are built on the main thread
		// before the worker starts, because the Runnable reads the shared lists.
		if (NetworkUtils.isNetworkAvailable(this, true)) {
			makeGetCartGoodsInfoParam();
			
			if (isShowProgressDialog == true) {
				showProgressDialog();
			}

			new Thread(getCartGoodsInfoRunnable).start();
		}
	}

	/**
	 * Builds a single UserId pair from the stored "userid" value; the id is also kept in mUserId.
	 */
	private void makeGetCartGoodsInfoParam() {
		propertyList = new ArrayList<Object>();
		valueList = new ArrayList<Object>();

		propertyList.add("UserId");

		mUserId = getShareValue("userid");
		Log.e("nowUserid", mUserId);

		valueList.add(mUserId);
	}
	
	/**
	 * Rebuilds the flat list from the current headers and goods with the same grouping as
	 * buildWebData, without going to the server.
	 */
	public void makeCartListItemToGroup(){
		mCartLisElements.clear();
		
		mGroupElements = CommonUtil.removeListDuplicate(mGroupElements);
		
		for (int i = 0; i < mGroupElements.size(); i++) {
			CartElement oneGroupElement = mGroupElements.get(i);
			List<CartElement> oneGroupCartElements = new ArrayList<CartElement>();
			oneGroupCartElements.add(oneGroupElement);
			
			for (int j = 0; j < mGoodsCartElements.size(); j++) {
				if(mGoodsCartElements.get(j).getSalerName().equals(oneGroupElement.getName())){
					oneGroupCartElements.add(mGoodsCartElements.get(j));
				}
			}
			
    		mCartLisElements.addAll(oneGroupCartElements);
		}
	}

	
	/**
	 * Clears all four lists, turns each entry of the "data" array into a goods element via Gson,
	 * then builds one header per seller name and groups the goods under it. For goods A and C of
	 * seller X and B of seller Y, with groups in order X then Y, the flat list becomes X, A, C, Y,
	 * B. On a JSONException the error is logged and the lists keep whatever was built before it.
	 */
	private void buildWebData(int type, JSONObject dataObject) {
		if (type == Type_Get_Cart_Goods) {
			try {

				CartElement cartElement;
				CartItem cartItem;
				
				mCartLisElements.clear();
				mGoodsCartElements.clear();
				mGroupNameList.clear();
				mGroupElements.clear();
				
				JSONArray dataArray = dataObject.getJSONArray("data");

				
				for (int i = 0; i < dataArray.length(); i++) {
					cartItem = gson.fromJson(dataArray.getString(i),
							CartItem.class);
					// item type 2: a goods (child) row
					cartElement = new CartElement(cartItem.getProductName(),
							                        cartItem.getCId(),
							                        cartItem.getMarketPrice(),
							                        cartItem.getSalePrice(),
							                        cartItem.getImg1(),
							                        cartItem.getQuantity(),
							                        cartItem.getZPrice(),
							                        cartItem.getUserName(),
							                        cartItem.getBId(),
							                        2, 
							                        false, 
							                        CartElement.NORMAL_MODE);
					
					mGroupNameList.add(cartItem.getUserName());
					
					// The fetched total sums each row's zPrice as sent by the server.
					mAllGoodsCost = mAllGoodsCost + cartElement.getzPrice();
					mGoodsCartElements.add(cartElement);
				}
				
				
				mGroupNameList = CommonUtil.removeListDuplicate(mGroupNameList);
				
				CartElement groupElement;
				for (int i = 0; i < mGroupNameList.size(); i++) {
					Log.i("group " + i + " name", mGroupNameList.get(i));
					// item type 1: a seller (group) header row
					groupElement = new CartElement(mGroupNameList.get(i), null, null, null, null, null, null, null, null, 1, false, null);
					mGroupElements.add(groupElement);
				}
				
				for (int i = 0; i < mGroupElements.size(); i++) {
					CartElement oneGroupElement = mGroupElements.get(i);
					List<CartElement> oneGroupCartElements = new ArrayList<CartElement>();
					oneGroupCartElements.add(oneGroupElement);
					
					for (int j = 0; j < mGoodsCartElements.size(); j++) {
						if(mGoodsCartElements.get(j).getSalerName().equals(oneGroupElement.getName())){
							oneGroupCartElements.add(mGoodsCartElements.get(j));
						}
					}
					
		    		mCartLisElements.addAll(oneGroupCartElements);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A new adapter is made on each successful fetch, and the quantity listener is attached to it
	 * so each change reaches the server.
	 */
	private void fillDataToView(int type) {
		if (type == Type_Get_Cart_Goods) {
			if (mCartLisElements.size() > 0) {
				mCartListAdapter = new CartListAdapter(mCartLisElements, mGroupElements, mGoodsCartElements, this, getLayoutInflater());
				mCartGoodsListView.setAdapter(mCartListAdapter);
				
				mCartListAdapter.setOnGoodsNumChangeListener(new OnGoodsNumChangeListenerImpl());
				
				showViewOnDiffStatus(STATUS_HAS_CART_GOODS);

			} else if(mCartLisElements.size() == 0){
				showViewOnDiffStatus(STATUS_NOT_HAS_CART_GOODS);
				
			}
		}
	}
	
	
	
	/**
	 * Every action is ignored when the network is unavailable. The edit button toggles modes by
	 * its current label: "编辑" enters edit mode and shows the delete bar, "完成" returns to normal
	 * mode and shows the total again.
	 */
	@Override
	public void onClick(View view) 
	{
		if (NetworkUtils.isNetworkAvailable(this, true)) 
		{
			switch (view.getId()) 
			{
			case R.id.cartsubmitbtn:
				submitCart();
				break;
				
			case R.id.deletegoodsfromcartbtn:
				deleteGoodsFromCart();
				
				break;
				
			case R.id.titlebarrighteditbtn:
				if(mTitleBarRightEditBtn.getText().toString().equals("编辑")){
					changeCartListItemState(CartElement.EDIT_MODE);
					
					mEditBottomLayout.setVisibility(View.VISIBLE);
					
					mCostShowLayout.setVisibility(View.GONE);
					
					mTitleBarRightEditBtn.setText("完成");
					
				}else if(mTitleBarRightEditBtn.getText().toString().equals("完成")){
					changeCartListItemState(CartElement.NORMAL_MODE);
					
					mEditBottomLayout.setVisibility(View.GONE);
					
					// In normal mode the total is recomputed from sale price times quantity: rows
					// of 10.0 × 3 and 5.5 × 2 give 30.0 + 11.0 = 41.0.
					mAllGoodsCost = 0.0;
					for (int i = 0; i < mGoodsCartElements.size(); i++) {
						CartElement goodsElement = mGoodsCartElements.get(i);
						mAllGoodsCost = mAllGoodsCost + goodsElement.getSalePrice() * goodsElement.getQuantity().floatValue();
					}
					
					mAllGoodsCostTv.setText("￥" + mAllGoodsCost.toString());
					
					mCostShowLayout.setVisibility(View.VISIBLE);
					
					mTitleBarRightEditBtn.setText("编辑");
					
				}
				break;
				
			case R.id.tologinbtn:
				startActivity(new Intent(this, ActivityLoginNew.class));
				break;
				
			default:
		    	break;
			}
		}
	}
	
	/**
	 * Checkout needs at least one checked row and all checked rows from one seller. Checked rows
	 * with bIDs b1, b1 and b2 reduce to two distinct ids and give a toast; rows with b1 and b1
	 * reduce to one, so OrderCheckActivity starts with the checked rows and that id.
	 */
	public void submitCart(){
		List<CartElement> selectedCartElements = new ArrayList<CartElement>();
		List<String> selectedSalerIDs = new ArrayList<String>();
		
		for (int i = 0; i < mGoodsCartElements.size(); i++) {
			if (mGoodsCartElements.get(i).isChecked()) {
				selectedCartElements.add(mGoodsCartElements.get(i));
				selectedSalerIDs.add(mGoodsCartElements.get(i).getbID());
			}
		}
		
		
		if(selectedCartElements.size() > 0){
			
			selectedSalerIDs = CommonUtil.removeListDuplicate(selectedSalerIDs);
			if(selectedSalerIDs.size() > 1){
				Toast.makeText(NewCartActivity.this, "请选择同一加盟商进行服务结算", Toast.LENGTH_SHORT).show();
			}else if(selectedSalerIDs.size() == 1){
				String salerID = selectedSalerIDs.get(0);

				Intent intent = new Intent(this, OrderCheckActivity.class);
				intent.putExtra("cartgoodstobuy", (Serializable)selectedCartElements);
				intent.putExtra("salerid", salerID);
				
				startActivity(intent);
			}
		}else if(selectedCartElements.size() == 0){
			Toast.makeText(NewCartActivity.this, "您还没有选择要提交的服务", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The edit button is shown only after fillDataToView has created the adapter, so the adapter
	 * exists whenever this is reached from onClick.
	 */
	public void changeCartListItemState(int itemMode){
		mCartListAdapter.changeChildItemToEditStatus(itemMode);
	}


	
	/**
	 * Three pairs for one changed row; quantity and zPrice are sent as their string forms.
	 */
	private void makeGoodsNumChangeParams(CartElement cartElement) {
		propertyList = new ArrayList<Object>();
		valueList = new ArrayList<Object>();

		propertyList.add("CId");        
		propertyList.add("Quantity");   
		propertyList.add("Zprice");    
		
		valueList.add(cartElement.getCid());
		valueList.add(cartElement.getQuantity().toString());
		valueList.add(cartElement.getzPrice().toString());
		
	}
	
	
	/**
	 * The progress dialog and worker start only when at least one row is checked; otherwise the
	 * params method has already shown a toast.
	 */
	private void deleteGoodsFromCart(){ 
		
		
		if (makeDeleteGoodsFromCartParams()) {
			showProgressDialog();
			new Thread(deleteGoodsFromCartRunnable).start();
		}
		
	}
	
	/**
	 * Refills mSelectedCartElements and returns the checked rows' ids, each in single quotes and
	 * joined by commas; ids 7 and 9 give '7','9'. With nothing checked it returns an empty string,
	 * which makeDeleteGoodsFromCartParams treats as no selection.
	 */
	private String checkHasGoodsSelectedToDelete(){
		String CIDStrings = "";
		mSelectedCartElements.clear();
		
		for (int i = 0; i < mGoodsCartElements.size(); i++) {
			if(mGoodsCartElements.get(i).isChecked()){
				CIDStrings = CIDStrings + "'" + mGoodsCartElements.get(i).getCid().toString() + "',";
				mSelectedCartElements.add(mGoodsCartElements.get(i));
			}
		}
		if(CIDStrings.endsWith(",")){
			CIDStrings = CIDStrings.substring(0, CIDStrings.length() - 1);
			Log.i("cidString", CIDStrings);
		}
		
		return CIDStrings;
	}
	
	/**
	 * Returns true only when the id string is non-empty, and only then replaces the shared lists
	 * with the single CIdstrs pair.
	 */
	private boolean makeDeleteGoodsFromCartParams(){
		boolean result = false;
		String ToDeleteCIDStrings = checkHasGoodsSelectedToDelete();
		
		Log.i("todeletecidstrings", ToDeleteCIDStrings);
		
		if(ToDeleteCIDStrings.length() == 0){
			Toast.makeText(NewCartActivity.this, "您还没有选择需要删除的服务", Toast.LENGTH_SHORT).show();
		}else{
			propertyList = new ArrayList<Object>();
			valueList = new ArrayList<Object>();
			
			propertyList.add("CIdstrs");
			valueList.add(ToDeleteCIDStrings);
			
			result = true;
		}
		return result;
	}
	
	//DeleteElementFromCartListView(in addition we should handle the condition that mCartListElements's size is zero  )
	private void deleteElementFromCartListView(){
		// The deleted goods leave both the flat list and the goods list before any header is
		// examined, so the header check sees only the goods that remain.
		mCartLisElements.removeAll(mSelectedCartElements);
		
		mGoodsCartElements.removeAll(mSelectedCartElements);
		
		for (CartElement element : mGoodsCartElements) {
			Log.i("leftgoodselementname", element.getName());
		}
		
		for (CartElement element : mCartLisElements) {
			Log.i("leftcartelementname", element.getName());
		}
		
		String nowGroupElementName;
		List<CartElement> toDeleteGroupCartElements = new ArrayList<CartElement>();
		
		
		for (int i = 0; i < mGroupElements.size(); i++) {
			nowGroupElementName = mGroupElements.get(i).getName();
			
			// With no goods left, the flat list and headers are cleared and the delete handler
			// then shows the empty-cart state.
			if (mGoodsCartElements.size() == 0) {
				mCartLisElements.clear();
				mGroupElements.clear();
			} else if (mGoodsCartElements.size() > 0) {
				
				// The inner loop stops at the first remaining goods row of this seller. Reaching
				// the last row without a match marks the header for removal: with headers X and Y
				// and only goods of X left, Y is collected and its name dropped from
				// mGroupNameList.
				for (int j = 0; j < mGoodsCartElements.size(); j++) {
					
					if (mGoodsCartElements.get(j).getSalerName()
							.equals(nowGroupElementName)) {
						break;
					}
					
					if ((j == mGoodsCartElements.size() - 1)
							&& !mGoodsCartElements.get(j).getSalerName()
									.equals(nowGroupElementName)) {
						
						toDeleteGroupCartElements.add(mGroupElements.get(i));
						
						Log.i("todeletesalername", mGroupElements.get(i).getName());
						mGroupNameList.remove(mGroupElements.get(i).getName());
					}
					
				}
				
			}
				
		}
		
		
			
		// Headers are removed after the loop so mGroupElements is not changed while it is being
		// indexed.
		mGroupElements.removeAll(toDeleteGroupCartElements);
		mCartLisElements.removeAll(toDeleteGroupCartElements);
		
		mCartListAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Shows the empty-cart layout with the list and bottom bars hidden; isLogin decides whether
	 * the login prompt is also visible.
	 */
	private void showCartEmptyStatus(boolean isLogin){
		mTitleBarTitleBackBtn.setVisibility(View.GONE);
		
		mCartGoodsListView.setVisibility(View.GONE);
		
		mCostShowLayout.setVisibility(View.GONE);
		mEditBottomLayout.setVisibility(View.GONE);
		
		
		if(isLogin){
			mToLoginLayout.setVisibility(View.GONE);
		}else{
			mToLoginLayout.setVisibility(View.VISIBLE);
		}
		
		mCartEmptyTipLayout.setVisibility(View.VISIBLE);
		
	}
	

	@Override
	protected void onStart() {
		Log.i("newcartactivity start", "true");
		super.onStart();
	}

	/**
	 * Views are reset and the cart reloaded on every resume, so after returning from login or
	 * checkout the screen reflects the current login and cart.
	 */
	@Override
	protected void onResume() {
		Log.i("newcartactivity resume", "true");
		super.onResume();
		initView();
		
		if(NetworkUtils.isNetworkAvailable(this, false)){
			initCart(true);

		}else{
			mNetWorkNotConnectTipTv.setVisibility(View.VISIBLE);
			mCartEmptyTipLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		Log.i("newcartactivity onpause", "true");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.i("newcartactivity onstop", "true");
		super.onStop();
	}

	/**
	 * Pairs with the registration in onCreate; the receiver field must still hold that same
	 * instance here.
	 */
	@Override
	protected void onDestroy() {
		Log.i("newcartactivity onstop", "true");
		super.onDestroy();
		
		unregisterNetWokrListenReceiver();
		
	}

	
	private void registerNetWokrListenReceiver(){
		
		// The system connectivity-change broadcast; each one triggers onReceive below.
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		
		mNetStateListenReceiver = new ConnectionChangeReceiver();
		
		registerReceiver(mNetStateListenReceiver, filter);
	}
	
	private void unregisterNetWokrListenReceiver(){
		unregisterReceiver(mNetStateListenReceiver);
	}
	
	
	/**
	 * Checks the mobile and Wi-Fi connections on each broadcast. With neither connected it resets
	 * the views and shows the offline state; when a connection returns after being off it reloads
	 * the cart with a progress dialog.
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			// a device may lack a mobile or wifi interface, in which case its info is null
			boolean isMobileConnected = mobNetInfo != null && mobNetInfo.isConnected();
			boolean isWifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
			
			if(!isMobileConnected && !isWifiConnected){
				mIsNetOn = false;
				initView();
				
				showViewOnDiffStatus(STATUS_NET_OFF);
				
			}
			else{
				if(mIsNetOn == false){
					mIsNetOn = true;
					
					initCart(true);
				}
				
			}
			
		}

	}
	
	/**
	 * Receives the row whose quantity the adapter changed and sends the new quantity and zPrice to
	 * the server on a worker thread.
	 */
	class OnGoodsNumChangeListenerImpl implements CartListAdapter.OnGoodsNumChangeListener{

		@Override
		public void OnGoodsNumChange(CartElement cartElement) {
			if (NetworkUtils.isNetworkAvailable(NewCartActivity.this, true)) {
				makeGoodsNumChangeParams(cartElement);
				showProgressDialog();
				new Thread(goodsNumChangeRunnable).start();
			}
		}
		
	}

	/**
	 * Pull-to-refresh fetches again without a progress dialog; the fetch handler stops the refresh
	 * indicator on every outcome. With no network nothing is fetched.
	 */
	@Override
	public void onRefresh() {
		getCartGoodsInfo(false);
	}

	/**
	 * Load-more is disabled in findViewById, so this is never needed.
	 */
	@Override
	public void onLoadMore() {
		
	}

}
