/*
 * Shows the signed-in user's shopping cart, fetched from a SOAP web service, as one list in which
 * each seller heading is followed by that seller's goods. The user can change quantities, delete
 * checked goods, and submit checked goods from a single seller for checkout. Each server call
 * first fills the shared propertyList and valueList, then starts a Runnable on a new thread, which
 * posts a numbered message to a Handler on the main thread that updates the lists and views. The
 * three element lists are rebuilt from each response in buildWebData and handed to
 * CartListAdapter, and deletes trim them locally afterwards. initView hides every panel;
 * showViewOnDiffStatus or a fetch handler then reveals the panels for the current state.
 */
package com.ralralor.hayl.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralor.hayl.adapter.CartListAdapter;
import com.ralralor.hayl.entity.CartElement;
import com.ralralor.hayl.entity.CartItem;
import com.ralralor.hayl.mvp.ActivityHomeNew;
import com.ralralor.hayl.mvp.FragmentCart;
import com.ralralor.hayl.mvp.login.ActivityLoginNew;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.ui.fragment.OrderCheckActivity;
import com.ralralor.hayl.util.CommonUtil;
import com.ralralor.hayl.util.GsonUtil;
import com.ralralor.hayl.util.NetWorkTipTextViewClickListener;
import com.ralralor.hayl.util.NetworkUtils;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.hayl.util.ToastUtil;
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
 * Activity driving the cart screen; it is also the click listener for its buttons and the
 * pull-to-refresh listener of the cart XListView.
 */
public class CartActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{
	
	private TextView tvTowatchGoods;
	private ImageView ivBack;
	private Button mTitleBarTitleBackBtn;
	private Button mTitleBarRightEditBtn;

	private TextView mNetWorkNotConnectTipTv;
	private RelativeLayout mToLoginLayout;
	private Button mToLoginBtn;//登陆Btn
	private LinearLayout mCartEmptyTipLayout;//空购物车提示界面
	private LinearLayout mBottomLayout;//底部布局
	private LinearLayout mCostShowLayout;//费用显示布局
	private TextView mAllGoodsCostTv;//总价格Tv
	private Button mCartSubmitBtn;//提交订单Btn
	private LinearLayout mEditBottomLayout;//编辑时底部布局
	private CheckBox mAllGoodsCheckBox;
	private Button mDeleteGoodsFromCartBtn;
	private XListView mCartGoodsListView;//购物车列表
	private ImageButton mToWatchGoodsBtn;//去逛逛
	
	/**
	 * Status codes compared only by showViewOnDiffStatus; only their distinctness matters, and
	 * this class never reassigns them.
	 */
	private static int STATUS_NET_OFF = 2;//网络关闭状态提示
	private static int STATUS_NOT_LOGIN = 4;//未登录状态提示
	private static int STATUS_HAS_CART_GOODS = 5;//有购物车产品状态提示
	private static int STATUS_NOT_HAS_CART_GOODS = 6;//购物车空状态提示
	
	/**
	 * Flat list the adapter displays: each seller heading is immediately followed by the goods
	 * elements whose saler name equals that heading's name.
	 */
	private List<CartElement> mCartLisElements  = new ArrayList<CartElement>();//购物车显示的列表元素
	/**
	 * One heading element per distinct seller name, built with type 1 and only a name in
	 * buildWebData.
	 */
	private List<CartElement> mGroupElements = new ArrayList<CartElement>();//购物车中具体某个加盟商组的元素
	/**
	 * Every goods element from the last fetch, built with type 2; the checked state of these
	 * drives both submit and delete.
	 */
	private List<CartElement> mGoodsCartElements = new ArrayList<CartElement>();//购物车中产品元素
	/**
	 * Zeroed on the worker thread before each fetch and then summed from each item's zPrice in
	 * buildWebData; leaving edit mode recomputes it as sale price times quantity.
	 */
	private Double mAllGoodsCost = 0d;//购物车总花费
	private List<String> mGroupNameList = new ArrayList<String>();//群组名字列表
	private CartListAdapter mCartListAdapter;//购物车列表适配器
	
	/**
	 * Parameter names and values for the next SOAP call; each make...Param method replaces both
	 * lists just before its worker thread starts and reads them.
	 */
	private List<Object> propertyList = new ArrayList<Object>();
	private List<Object> valueList = new ArrayList<Object>();

	/**
	 * Refilled by checkHasGoodsSelectedToDelete with the checked goods, then removed from the
	 * local lists once the server confirms the delete.
	 */
	private List<CartElement> mSelectedCartElements = new ArrayList<CartElement>();//当前选中的，即将要删除的cart Element list

	private String mUserId;//登录用户Id
	private Gson gson = GsonUtil.initGson();//gson 解析数据器
	/**
	 * Failure text for the delete handler; set on the worker thread before the 0x6000 message is
	 * sent.
	 */
	private String mTip;
	
	private FragmentCart.ConnectionChangeReceiver mNetStateListenReceiver;//网络状态监听器
	private boolean hasGetData = false;
	
	/**
	 * Request type sent as arg1 with the fetch result, so buildWebData and fillDataToView act only
	 * on cart-goods data.
	 */
	private int Type_Get_Cart_Goods = 1;//获取购物车商品信息
	
	/**
	 * Last known connectivity, so the receiver reloads the cart only on a change from offline to
	 * online and not on every broadcast.
	 */
	private boolean mIsNetOn = false;
	
	// 网络监听刷新状态
		public class ConnectionChangeReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Offline means the mobile network is absent or disconnected and Wi-Fi is
				// disconnected. In that case the view is reset and the offline tip shown.
				// Otherwise the cart is reloaded with a progress dialog, but only if the previous
				// state was offline.
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mobNetInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiNetInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if ((mobNetInfo == null || !mobNetInfo.isConnected()) && !wifiNetInfo.isConnected()) {
					mIsNetOn = false;
					initView();// 刷新界面做出无网络连接提示
					showViewOnDiffStatus(STATUS_NET_OFF);
				}else if(!mIsNetOn){
					mIsNetOn = true;
					initCart(true);
				}
			}
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views are looked up first, then connectivity is recorded, then initView
		// resets the panels; onResume, which follows onCreate, performs the first cart load.
		setContentView(R.layout.activity_cart_new);
		super.onCreate(savedInstanceState);
		findViewById();
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the foreground resets the panels and refetches, so the cart is reloaded
		// each time the screen is shown.
		initView();
		if(NetworkUtils.isNetworkAvailable(this,false)){
			initCart(true);
		}else{
			// Without network only the offline tip and the empty-cart panel appear; initView has
			// already hidden the list.
			mNetWorkNotConnectTipTv.setVisibility(View.VISIBLE);
			mCartEmptyTipLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void initCart(boolean isShowProgressDialog){
		// checkHasLogin comes from the base class; a user who is not signed in sees the login
		// prompt, and no request is made.
		if(!checkHasLogin()){//未登录，显示登陆提示
			showViewOnDiffStatus(STATUS_NOT_LOGIN);
		}else{
			getCartGoodsInfo(isShowProgressDialog);			
		}
	}
	
	@Override
	protected void findViewById() {
		tvTowatchGoods = (TextView) findViewById(R.id.tv_towatch_goods);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		mTitleBarTitleBackBtn = (Button)findViewById(R.id.titlebartitlebackbtn);
		mTitleBarRightEditBtn = (Button)findViewById(R.id.titlebarrighteditbtn);
		mNetWorkNotConnectTipTv = (TextView)findViewById(R.id.netnotconnecttiptv);
		mToLoginLayout = (RelativeLayout)findViewById(R.id.tologinlayout);
		mToLoginBtn = (Button)findViewById(R.id.tologinbtn);
		mCartEmptyTipLayout = (LinearLayout)findViewById(R.id.cartemptytiplayout);
		mBottomLayout = (LinearLayout)findViewById(R.id.cartbottomlayout);
		mCostShowLayout = (LinearLayout)findViewById(R.id.costshowlayout);
		mAllGoodsCostTv = (TextView)findViewById(R.id.allcosttv);
		mCartSubmitBtn = (Button)findViewById(R.id.cartsubmitbtn);
		mEditBottomLayout = (LinearLayout)findViewById(R.id.editbottomlayout);
		mAllGoodsCheckBox = (CheckBox)findViewById(R.id.allgoodschoosecb);
		mDeleteGoodsFromCartBtn = (Button)findViewById(R.id.deletegoodsfromcartbtn);
		mCartGoodsListView = (XListView)findViewById(R.id.goodsbuylv);
		// Only pull-to-refresh is enabled; onRefresh refetches the cart, and onLoadMore does
		// nothing.
		mCartGoodsListView.setPullLoadEnable(false);
		mCartGoodsListView.setPullRefreshEnable(true);
		mCartGoodsListView.setXListViewListener(this);
	}
	
	public void initData() {
		// Records the starting connectivity that the receiver compares against; when offline it
		// also shows a toast.
		if(!NetworkUtils.isNetworkAvailable(this, true)){
			ToastUtil.showShort(this, "网络未连接，请先连接您的网络");
			mIsNetOn = false;
		}else{
			mIsNetOn = true;
		}
	}

	@Override
	protected void initView() {
		// Called from onCreate, onResume and the receiver, so it only resets: it hides every panel
		// and binds listeners, leaving the status and fetch code to reveal what applies.
		tvTowatchGoods.setOnClickListener(this);
		mTitleBarTitleBackBtn.setCompoundDrawables(null, null, null, null);
		mTitleBarTitleBackBtn.setText(getResources().getString(R.string.cart));
		// The edit button stays hidden until a fetch returns goods.
		mTitleBarRightEditBtn.setVisibility(View.GONE);
		mTitleBarRightEditBtn.setText(getResources().getString(R.string.edit));
		mTitleBarRightEditBtn.setOnClickListener(this);
		mNetWorkNotConnectTipTv.setVisibility(View.GONE);
		mNetWorkNotConnectTipTv.setOnClickListener(new NetWorkTipTextViewClickListener(this));
		mToLoginLayout.setVisibility(View.GONE);
		mToLoginBtn.setOnClickListener(this);
		mCartEmptyTipLayout.setVisibility(View.GONE);
		mBottomLayout.setVisibility(View.GONE);
		mCostShowLayout.setVisibility(View.GONE);
		mCartSubmitBtn.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		mEditBottomLayout.setVisibility(View.GONE);
		mDeleteGoodsFromCartBtn.setOnClickListener(this);
		mCartGoodsListView.setVisibility(View.GONE);
		// Select-all forwards its state to mCartListAdapter, which fillDataToView assigns when a
		// fetch returns goods.
		mAllGoodsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				mCartListAdapter.changeCartListItemToCheckStatus(isChecked);
			}
		});
	}
	
	@Override
	protected void getDataFromLastActivity() {

	}
	
	@Override
	public void onClick(View view) {
		// Back always works; every other click is acted on only when the network is available.
		if (view.getId() == R.id.iv_back || NetworkUtils.isNetworkAvailable(this, true)) {
			switch(view.getId()){
			case R.id.tologinbtn:
				startActivity(new Intent(CartActivity.this, ActivityLoginNew.class));
				break;
			case R.id.titlebarrighteditbtn:
				// The button text doubles as the mode flag. "编辑" (Edit) switches the list to edit
				// mode and swaps the cost panel for the delete panel; "完成" (Done) switches back.
				if(mTitleBarRightEditBtn.getText().toString().equals("编辑")){
					changeCartListItemState(CartElement.EDIT_MODE);
					mEditBottomLayout.setVisibility(View.VISIBLE);
					mCostShowLayout.setVisibility(View.GONE);
					mTitleBarRightEditBtn.setText("完成");
				}else if(mTitleBarRightEditBtn.getText().toString().equals("完成")){
					changeCartListItemState(CartElement.NORMAL_MODE);
					mEditBottomLayout.setVisibility(View.GONE);
					// Leaving edit mode recomputes the total as sale price times quantity over the
					// remaining goods; for example, 12.5 × 2 plus 3 × 1 shows ￥28.0.
					mAllGoodsCost = 0d;
					for(int i=0;i<mGoodsCartElements.size();i++){
						CartElement goodsElement = mGoodsCartElements.get(i);
						mAllGoodsCost += goodsElement.getSalePrice()*goodsElement.getQuantity().floatValue();
					}
					mAllGoodsCostTv.setText("￥"+mAllGoodsCost.toString());
					mCostShowLayout.setVisibility(View.VISIBLE);
					mTitleBarRightEditBtn.setText("编辑");
				}
				break;
			case R.id.cartsubmitbtn:
				submitCart();
				break;
			case R.id.deletegoodsfromcartbtn:
				deleteGoodsFromCart();
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_towatch_goods:
				Intent toHomeActivityIntent = new Intent(this, ActivityHomeNew.class);
				toHomeActivityIntent.putExtra("home_show_pos", 1);
				startActivity(toHomeActivityIntent);
				break;
			}
		}
	}
	
	
	public void submitCart(){
		List<CartElement> selectedCartElements = new ArrayList<CartElement>();//多选购买单品
		List<String> selectedSalerIDs = new ArrayList<String>();
		// Collects the checked goods and their seller ids. After duplicates are removed, more than
		// one seller is refused with a toast, exactly one seller opens OrderCheckActivity, and an
		// empty selection asks the user to choose. For example, seller ids A, A, B reduce to A, B
		// and are refused.
		for(int i=0;i<mGoodsCartElements.size();i++){
			if(mGoodsCartElements.get(i).isChecked()){
				selectedCartElements.add(mGoodsCartElements.get(i));
				selectedSalerIDs.add(mGoodsCartElements.get(i).getbID());
			}
		}
		if(selectedCartElements.size()>0){
			selectedSalerIDs = CommonUtil.removeListDuplicate(selectedSalerIDs);
			if(selectedSalerIDs.size()>1){
				Toast.makeText(CartActivity.this, "请选择同一加盟商进行服务结算", Toast.LENGTH_SHORT).show();
			}else if(selectedSalerIDs.size() ==1){
				String salerID = selectedSalerIDs.get(0);
				Intent intent = new Intent(CartActivity.this,OrderCheckActivity.class);
				// The list is passed as a Serializable extra, so each CartElement must be
				// serializable for the intent to be written.
				intent.putExtra("cartgoodstobuy",(Serializable)selectedCartElements);
				intent.putExtra("salerid", salerID);
				startActivity(intent);
			}
		} else if(selectedCartElements.size() == 0) {
			Toast.makeText(CartActivity.this, "您还没有选择要提交的服务", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void deleteGoodsFromCart(){
		// The request runs only when at least one goods element is checked; its outcome arrives at
		// deleteGoodsFromCartHandler.
		if(makeDeleteGoodsFromCartParams()){
			showProgressDialog();
			new Thread(deleteGoodsFromCartRunnable).start();
		}
	}
	
	private boolean makeDeleteGoodsFromCartParams(){
		// Builds the id string and, as a side effect, refills mSelectedCartElements with the goods
		// to remove.
		String ToDeleteCIDStrings = checkHasGoodsSelectedToDelete();
		Log.i("todeletecidstrings", ToDeleteCIDStrings);
		if(ToDeleteCIDStrings.length() == 0){
			Toast.makeText(CartActivity.this, "您还没有选择需要删除的商品", Toast.LENGTH_SHORT).show();
		}
		else{
			propertyList = new ArrayList<Object>();
			valueList = new ArrayList<Object>();
			// The server receives a single CIdstrs value that holds all the selected ids.
			propertyList.add("CIdstrs");
			valueList.add(ToDeleteCIDStrings);  
			return true;
		}
		return false;
	}
	
	private String checkHasGoodsSelectedToDelete(){
		// Joins the cid of each checked goods element as quoted, comma-separated text; cids 7 and
		// 9 give '7','9' once the trailing comma is cut. With no selection the result is an empty
		// string.
		String CIDStrings = "";
		mSelectedCartElements.clear();
		for(int i=0;i<mGoodsCartElements.size();i++){
			if(mGoodsCartElements.get(i).isChecked()){
				CIDStrings += "'"+mGoodsCartElements.get(i).getCid().toString()+"',";
				mSelectedCartElements.add(mGoodsCartElements.get(i));
			}
		}
		if(CIDStrings.endsWith(",")) { 
			CIDStrings = CIDStrings.substring(0, CIDStrings.length() - 1); 
			Log.i("cidString", CIDStrings);
		}
		return CIDStrings;
	}
	
	public void changeCartListItemState(int itemMode){
		mCartListAdapter.changeChildItemToEditStatus(itemMode);
	}
	
	/**
	 * 根据不同的状态显示提示信息
	 * @param status 状态码
	 */
	private void showViewOnDiffStatus(int status){
		// The net-off and not-login states only reveal panels, relying on initView having hidden
		// the list first. The has-goods state reveals the list, bottom bar and total, and resets
		// the edit button to "编辑".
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
			mAllGoodsCostTv.setText("￥"+mAllGoodsCost.toString());
			mCartGoodsListView.setVisibility(View.VISIBLE);
		}else if(status == STATUS_NOT_HAS_CART_GOODS){
			// INVISIBLE rather than GONE keeps the login panel's space in the layout.
			mToLoginLayout.setVisibility(View.INVISIBLE);
			mCartEmptyTipLayout.setVisibility(View.VISIBLE);
			mTitleBarRightEditBtn.setVisibility(View.GONE);
			mBottomLayout.setVisibility(View.GONE);
			mCostShowLayout.setVisibility(View.GONE);
			mEditBottomLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 从购物车列表中删除本地listview中的对应的购物车item
	 */
	private void deleteElementFromCartListView(){
		// Deleted goods leave the flat list and the goods list first, so the group scan below sees
		// only the goods that remain.
		mCartLisElements.removeAll(mSelectedCartElements);
		mGoodsCartElements.removeAll(mSelectedCartElements);
		for(CartElement element : mGoodsCartElements){
			Log.i("leftgoodselementname", element.getName());
		}
		for(CartElement element : mCartLisElements){
			Log.i("leftcartelementname", element.getName());
		}
		// A group is dropped when no remaining goods element carries its name as saler name: the
		// inner loop breaks on a match and marks the group only on reaching the last element
		// without one. For example, with groups A and B and only A goods left, B is marked.
		List<CartElement> toDeleteGroupCartElements = new ArrayList<CartElement>();
		for(int i=0;i<mGroupElements.size();i++){
			String nowGroupElementName = mGroupElements.get(i).getName();
			// With no goods left, both lists are cleared; clearing mGroupElements also ends the
			// outer loop.
			if(mGoodsCartElements.size() == 0){
				mCartLisElements.clear();
				mGroupElements.clear();
			} else if(mGoodsCartElements.size() > 0){
				for(int j=0;j<mGoodsCartElements.size();j++){
					if(mGoodsCartElements.get(j).getSalerName().equals(nowGroupElementName)){
						break;
					}else if(j == mGoodsCartElements.size()-1 && !mGoodsCartElements.get(j).getSalerName().equals(nowGroupElementName)){//最后一个购物车元素都不包含这个group
						toDeleteGroupCartElements.add(mGroupElements.get(i));//将哪些group多余的Element removed
						Log.i("todeletesalername", mGroupElements.get(i).getName());
						mGroupNameList.remove(mGroupElements.get(i).getName());//把group list 中相应的名字删去
					}
				}
			}
		}
		// Headings are removed only after the scan, so the outer loop's indexes stay valid while
		// it runs.
		mGroupElements.removeAll(toDeleteGroupCartElements);
		mCartLisElements.removeAll(toDeleteGroupCartElements);
		mCartListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 通过后台得到的json构造具体的list内组数据
	 * @param type
	 * @param dataObject
	 */
	private void buildWebData(int type,JSONObject dataObject){
		// All four lists are cleared first, so a refresh replaces the previous cart instead of
		// appending to it.
		if(type == Type_Get_Cart_Goods){
			try{
				mCartLisElements.clear();
				mGoodsCartElements.clear();
				mGroupNameList.clear();
				mGroupElements.clear();
			JSONArray dataArray = dataObject.getJSONArray("data");
				for(int i=0;i<dataArray.length();i++){
					// Each data entry becomes an unchecked type-2 goods element in NORMAL_MODE;
					// its seller user name is collected for grouping, and its zPrice is added to
					// the total.
					CartItem cartItem = gson.fromJson(dataArray.getString(i), CartItem.class);
					CartElement cartElement = new CartElement(cartItem.getProductName(),cartItem.getCId(),
							cartItem.getMarketPrice(),cartItem.getSalePrice(),
							cartItem.getImg1(),cartItem.getQuantity(),cartItem.getZPrice(),
							cartItem.getUserName(),cartItem.getBId(),2,false,CartElement.NORMAL_MODE);
					mGroupNameList.add(cartItem.getUserName());
					// The fetch runnable zeroed mAllGoodsCost before posting, so the total is the
					// sum of zPrice over this response.
					mAllGoodsCost = mAllGoodsCost+cartElement.getzPrice();
					mGoodsCartElements.add(cartElement);
				}
				// After duplicate names are removed, one type-1 heading is made per seller name,
				// with every other field null.
				mGroupNameList = CommonUtil.removeListDuplicate(mGroupNameList);
				for(int i=0;i<mGroupNameList.size();i++){
					Log.i("group "+i+" name", mGroupNameList.get(i));
					CartElement groupElement = new CartElement(mGroupNameList.get(i),null,null,
							null,null,null,null,null,null,1,false,null);
					mGroupElements.add(groupElement);
				}
				// Builds the flat display list seller by seller: a heading, then every goods
				// element whose saler name matches it. With headings A then B and goods A1, B1,
				// A2, the result is A, A1, A2, B, B1.
				for(int i=0;i<mGroupElements.size();i++){
					CartElement oneGroupElement = mGroupElements.get(i);
					List<CartElement> oneGroupCartElements = new ArrayList<CartElement>();
					oneGroupCartElements.add(oneGroupElement);
					for(int j=0;j<mGoodsCartElements.size();j++){
						if(mGoodsCartElements.get(j).getSalerName().equals(oneGroupElement.getName())){
							oneGroupCartElements.add(mGoodsCartElements.get(j));
						}
					}
					mCartLisElements.addAll(oneGroupCartElements);
				}
			}catch(JSONException e){
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * 填充数据至view
	 * @param type
	 */
	private void fillDataToView(int type){
		if(type == Type_Get_Cart_Goods){
			// A new adapter is created and given the quantity listener on every successful fetch;
			// an empty build shows the empty-cart state instead.
			if(mCartLisElements.size()>0){
				mCartListAdapter = new CartListAdapter(mCartLisElements, mGroupElements, 
						mGoodsCartElements,this,getLayoutInflater());
				mCartGoodsListView.setAdapter(mCartListAdapter);
				mCartListAdapter.setOnGoodsNumChangeListener(new OnGoodsNumChangeListenerImpl());
				showViewOnDiffStatus(STATUS_HAS_CART_GOODS);
			}else{
				showViewOnDiffStatus(STATUS_NOT_HAS_CART_GOODS);
			}
		}
	}
	
	/**
	 * 产品数量改变监听实现类
	 *
	 */
	class OnGoodsNumChangeListenerImpl implements CartListAdapter.OnGoodsNumChangeListener{

		@Override
		public void OnGoodsNumChange(CartElement cartElement) {
			// The adapter calls this after a quantity change; when offline, the change is not sent
			// to the server.
			if(NetworkUtils.isNetworkAvailable(CartActivity.this, true)){
				makeGoodsNumChangeParams(cartElement);
				showProgressDialog();
				new Thread(goodsNumChangeRunnable).start();
			}
		}
		
	}
	
	/**
	 * Sends the element's cid, its current quantity and its zPrice, the last two as text, all read
	 * from the element the adapter passes in.
	 */
	private void makeGoodsNumChangeParams(CartElement cartElement){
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
	 * 构造获取购物车产品信息的参数
	 */
	private void makeGetCartGoodsInfoParam(){
		propertyList = new ArrayList<Object>();
		valueList = new ArrayList<Object>();
		propertyList.add("UserId");
		// The user id is read from the stored shared values under "userid".
		mUserId = getShareValue("userid");
		Log.e("nowUserid", mUserId);
		valueList.add(mUserId);	
	}
	

	/**
	 * 获取购物车中信息
	 */
	private void getCartGoodsInfo(boolean isShowProgressDialog){
		// The fetch requires network; the progress dialog is skipped when onRefresh calls this
		// with false.
		if(NetworkUtils.isNetworkAvailable(this, true)){
			makeGetCartGoodsInfoParam();
			if(isShowProgressDialog)
				showProgressDialog();
			new Thread(getCartGoodsInfoRunnable).start();
		}
	}
	
	/**
	 * Runs on a worker thread and calls the DelCarList SOAP method. A "success" result posts
	 * 0x5000. A "fail" result, any other result, or unparsable JSON posts 0x6000, with mTip set to
	 * the server's tips or a default failure text.
	 */
	Runnable deleteGoodsFromCartRunnable = new Runnable() {
		
		@Override
		public void run() {
			String result = SoapUtil.soapToServer("DelCarList",
					"http://203.0.113.10:10018/GetYLShop.asmx",
					propertyList, valueList);
			Log.i("delete from cart result", result);
			try {
			JSONObject deleteFromCartResponseJsonObject = new JSONObject(result);
				if (deleteFromCartResponseJsonObject.getString("result").equals(
						"success")) {
					deleteGoodsFromCartHandler.sendEmptyMessage(0x5000);
				}else if(deleteFromCartResponseJsonObject.getString("result").equals("fail")){
					mTip = deleteFromCartResponseJsonObject.getString("tips");
					deleteGoodsFromCartHandler.sendEmptyMessage(0x6000);
				}else{
					mTip = "物品删除失败";
					deleteGoodsFromCartHandler.sendEmptyMessage(0x6000);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mTip = "物品删除失败";
				deleteGoodsFromCartHandler.sendEmptyMessage(0x6000);
			}	
			
		}
	};
	
	/**
	 * Created during construction on the main thread, so its messages run there and may update
	 * views. On success the local lists are trimmed before the empty check; on failure mTip is
	 * shown.
	 */
	@SuppressLint("HandlerLeak")
	Handler deleteGoodsFromCartHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0x5000:
				deleteElementFromCartListView();//从本地listview中删除物品
				if(mCartLisElements.size() == 0){
					showViewOnDiffStatus(STATUS_NOT_HAS_CART_GOODS);
				}
				dismissProgressDialog();
				showToast("物品删除成功");
				break;
			case 0x6000:
				dismissProgressDialog();
				Toast.makeText(CartActivity.this, mTip, Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	};
	
	@SuppressLint("HandlerLeak")
	Handler getCartGoodsInfoHandler = new Handler(){
		
		public void handleMessage(Message msg){
			// The progress dialog and the pull-refresh indicator are stopped for every outcome
			// before the message is dispatched.
			dismissProgressDialog();
			mCartGoodsListView.stopRefresh();
			switch(msg.what){
			//购物车列表有数据
			case 0x5000:
				hasGetData = true;
				dismissProgressDialog();
				mCartGoodsListView.stopRefresh();
				// msg.obj holds the parsed response and arg1 the request type, both set by
				// getCartGoodsInfoRunnable.
				JSONObject dataObject = (JSONObject)msg.obj;
				buildWebData(msg.arg1,dataObject);//根据返回的数据构造具体的list内组数据
				fillDataToView(Type_Get_Cart_Goods);//填充组数据至view
				break;
				
			case 0x6000:
				showToast("获取数据失败");
				break;
				
			case 0x6200:
				showToast("网络访问超时，请检查您的网络");
				break;
				
			case 0x6300:
				showToast("网络数据解析错误");
				break;
				
			//购物车列表为空
			case 0x6100:
				dismissProgressDialog();
				// An empty result keeps any existing adapter but clears it, then hides the edit
				// button, bottom bar and total.
				if(mCartListAdapter!=null){
					mCartListAdapter.clearListView();
				}
				mTitleBarRightEditBtn.setVisibility(View.GONE);
				mCartEmptyTipLayout.setVisibility(View.VISIBLE);
				mBottomLayout.setVisibility(View.GONE);
				mCostShowLayout.setVisibility(View.GONE);
				break;
			}
		}
		
	};
	
	
	/**
	 * Worker thread calling GetCardList. Results success, empty, fail, timeout and xmlparseerror
	 * post 0x5000, 0x6100, 0x6000, 0x6200 and 0x6300; a JSON error also posts 0x6300, and any
	 * other result posts nothing.
	 */
	Runnable getCartGoodsInfoRunnable = new Runnable() {
		
		public void run(){
			String result = SoapUtil.soapToServer("GetCardList",
					"http://203.0.113.10:10018/GetYLShop.asmx",
					propertyList, valueList);
			// The total is zeroed here, before buildWebData on the main thread sums into it.
			mAllGoodsCost = 0d;
			try {
				JSONObject responseJSONObject = new JSONObject(result);
				if (responseJSONObject.getString("result").equals("success")) {
					Message msg = new Message();
					msg.what = 0x5000;
					msg.arg1 = Type_Get_Cart_Goods;
					msg.obj = responseJSONObject;
					getCartGoodsInfoHandler.sendMessage(msg);
				} else if (responseJSONObject.getString("result").equals("empty")) {
					getCartGoodsInfoHandler.sendEmptyMessage(0x6100);
				} else if (responseJSONObject.getString("result").equals("fail")) {
					getCartGoodsInfoHandler.sendEmptyMessage(0x6000);
				} else if (responseJSONObject.getString("result").equals(
						"timeout")) {
					getCartGoodsInfoHandler.sendEmptyMessage(0x6200);
				}else if (responseJSONObject.getString("result").equals(
						"xmlparseerror")) {
					getCartGoodsInfoHandler.sendEmptyMessage(0x6300);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				getCartGoodsInfoHandler.sendEmptyMessage(0x6300);
			}
		}
	};
	
	/**
	 * Worker thread calling EditCarQuant; "success" posts 0x5000, while "fail" or unparsable JSON
	 * posts 0x6000.
	 */
	Runnable goodsNumChangeRunnable = new Runnable() {
		
		public void run(){
			String result = SoapUtil.soapToServer("EditCarQuant",
					"http://203.0.113.10:10018/GetYLShop.asmx",
					propertyList, valueList);
			try {
				JSONObject responseJsonObject = new JSONObject(result);
				if (responseJsonObject.getString("result").equals("success")) {
					goodsNumChangeHandler.sendEmptyMessage(0x5000);
				}else if(responseJsonObject.getString("result").equals("fail")){
					goodsNumChangeHandler.sendEmptyMessage(0x6000);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				goodsNumChangeHandler.sendEmptyMessage(0x6000);
			}
		}
	};

	/**
	 * 数量改变handler
	 */
	@SuppressLint("HandlerLeak")
	Handler goodsNumChangeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0x5000:
				dismissProgressDialog();
				// On success the adapter is redrawn, since the element passed in already holds the
				// quantity that was sent.
				mCartListAdapter.notifyDataSetChanged();
				Toast.makeText(CartActivity.this, "购物车更新成功", Toast.LENGTH_SHORT).show();
				break;
			case 0x6000:
				dismissProgressDialog();
				Toast.makeText(CartActivity.this, "购物车更新失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onRefresh() {
		// Pull-to-refresh refetches the cart without the progress dialog; the fetch handler stops
		// the refresh indicator.
		getCartGoodsInfo(false);
	}

	@Override
	public void onLoadMore() {
		
	}
	
}
