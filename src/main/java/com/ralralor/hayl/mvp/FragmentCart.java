/*
 * Runs the shopping cart screen. On resume it checks the network and login, then a background
 * thread posts the stored user id through SoapUtil and parses the JSON reply into goods rows and
 * seller header rows. The adapter shows these rows and the screen shows a total. Quantity edits,
 * deletions and the cart fetch all share propertyList and valueList: each request rebuilds them
 * just before its thread starts. The thread sends a message to a main-thread Handler, which
 * updates the views. A connectivity receiver reloads the cart when the network comes back after
 * being off.
 */
package com.ralralor.hayl.mvp;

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
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralor.hayl.adapter.CartListAdapter;
import com.ralralor.hayl.entity.CartElement;
import com.ralralor.hayl.entity.CartItem;
import com.ralralor.hayl.mvp.base.BaseFragment;
import com.ralralor.hayl.mvp.login.ActivityLoginNew;
import com.ralralor.hayl.ui.fragment.OrderCheckActivity;
import com.ralralor.hayl.util.CommonUtil;
import com.ralralor.hayl.util.GsonUtil;
import com.ralralor.hayl.util.LogUtil;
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
 * Cart fragment that handles its own button clicks and the list's pull-down refresh through the
 * two listener interfaces.
 */
public class FragmentCart extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
    /**
     * Bundle key that getInstance stores its argument under.
     */
    public static final String ARGUMENT = "argument";
    public String mArgument;
    private CartListAdapter mCartListAdapter;//购物车
    /**
     * Screen states that showViewOnDiffStatus compares against. Only their distinctness matters.
     */
    private static int STATUS_NET_OFF = 2;//网络关闭
    private static int STATUS_NOT_LOGIN = 4;//还没有登录
    private static int STATUS_HAS_CART_GOODS = 5;//购物车里还有商品
    private static int STATUS_NOT_HAS_CART_GOODS = 6;//购物车已空
    private Button mTitleBarTitleBackBtn;
    private Button mTitleBarRightEditBtn;
    private TextView mNetWorkNotConnectTipTv;
    private RelativeLayout mToLoginLayout;
    private Button mToLoginBtn;
    private LinearLayout mCartEmptyTipLayout;
    private LinearLayout mBottomLayout;
    private LinearLayout mCostShowLayout;
    private TextView mAllGoodsCostTv;
    private Button mCartSubmitBtn;
    private LinearLayout mEditBottomLayout;
    private CheckBox mAllGoodsCheckBox;
    private Button mDeleteGoodsFromCartBtn;
    private XListView mCartGoodsListView;
    private ImageButton mToWatchGoodsBtn;
    private String mUserId;
    private TextView tvTowatchGoods;

    /**
     * Factory that builds a fragment with the given argument in its arguments bundle.
     */
    public static FragmentCart getInstance(String argument) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT, argument);
        FragmentCart fragment = new FragmentCart();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // assignView must run first because initView and the receiver dereference the view fields
        // it fills. The receiver is registered last so that a broadcast can never arrive before
        // those views exist.
        assignView(view);

        initView();
        initData();
        registerNetWokrListenReceiver();
    }
    /**
     * Lazy-load flag: true until onActivityCreated has run once.
     */
    boolean isFirstUsed = true;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // If the fragment is already visible when its activity is created, this replays
        // setUserVisibleHint(true) once. isFirstUsed is cleared first, so the replayed call passes
        // its !isFirstUsed check. If the fragment is hidden, the flag is just cleared so that
        // later visibility changes pass the check.
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            if (isFirstUsed) {
                isFirstUsed = false;
                setUserVisibleHint(true);
            }
        } else {
            isFirstUsed = false;
        }
    }

    boolean isGetData = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            LogUtil.e("MyShuoShuoVisible");
            if (!isFirstUsed) {
                if (!isGetData) {
                }
            }
        } else {
            LogUtil.e("faXianFragmentVisible");
        }
    }

    @Override
    public void initData() {
        // Stores the connectivity state in mIsNetOn, which the receiver uses to detect an
        // off-to-on transition. When offline it also warns with a toast.
        boolean isNetWorkOn = NetworkUtils.isNetworkAvailable(getActivity(), true);
        //判断网络是否已经连接
        if (!isNetWorkOn) {
            ToastUtil.showShort(getActivity(), "网络未连接，请先连接您的网络");
            mIsNetOn = false;
        } else {
            mIsNetOn = true;
        }
    }

    @Override
    public void assignView(View view) {
        // Casts must match the widget types in fragment_cart, or findViewById results throw
        // ClassCastException here.
        tvTowatchGoods= (TextView) view.findViewById(R.id.tv_towatch_goods);
        mTitleBarTitleBackBtn = (Button) view.findViewById(R.id.titlebartitlebackbtn);
        mTitleBarRightEditBtn = (Button) view.findViewById(R.id.titlebarrighteditbtn);
        mNetWorkNotConnectTipTv = (TextView) view.findViewById(R.id.netnotconnecttiptv);
        mToLoginLayout = (RelativeLayout) view.findViewById(R.id.tologinlayout);
        mToLoginBtn = (Button) view.findViewById(R.id.tologinbtn);
        mCartEmptyTipLayout = (LinearLayout) view.findViewById(R.id.cartemptytiplayout);
        mBottomLayout = (LinearLayout) view.findViewById(R.id.cartbottomlayout);
        mCostShowLayout = (LinearLayout) view.findViewById(R.id.costshowlayout);
        mAllGoodsCostTv = (TextView) view.findViewById(R.id.allcosttv);
        mCartSubmitBtn = (Button) view.findViewById(R.id.cartsubmitbtn);
        mEditBottomLayout = (LinearLayout) view.findViewById(R.id.editbottomlayout);
        mAllGoodsCheckBox = (CheckBox) view.findViewById(R.id.allgoodschoosecb);
        mDeleteGoodsFromCartBtn = (Button) view.findViewById(R.id.deletegoodsfromcartbtn);
        mCartGoodsListView = (XListView) view.findViewById(R.id.goodsbuylv);


        // Only pull-down is enabled, so onRefresh is the sole list callback that fires, and it
        // refetches the cart.
        mCartGoodsListView.setPullLoadEnable(false);//不允许上拉加载
        mCartGoodsListView.setPullRefreshEnable(true);//允许下拉刷新
        mCartGoodsListView.setXListViewListener(this);//监听一个下拉刷新监听
    }

    @Override
    public void initView() {
        // Resets the screen to a baseline where the tip, login prompt, empty hint, bottom bars and
        // list are all hidden. onResume and the receiver call this before showing a state, because
        // showViewOnDiffStatus only reveals views and never hides the others. Listeners are set
        // again on each call.
        tvTowatchGoods.setOnClickListener(this);
        mTitleBarTitleBackBtn.setCompoundDrawables(null, null, null, null);
        mTitleBarTitleBackBtn.setText(getResources().getString(R.string.cart));//设置标题文本
        mTitleBarRightEditBtn.setVisibility(View.GONE);
        mTitleBarRightEditBtn.setText(getResources().getString(R.string.edit));
        mTitleBarRightEditBtn.setOnClickListener(this);

        mNetWorkNotConnectTipTv.setVisibility(View.GONE);
        mNetWorkNotConnectTipTv.setOnClickListener(new NetWorkTipTextViewClickListener(getActivity()));

        mToLoginLayout.setVisibility(View.GONE);
        mToLoginBtn.setOnClickListener(this);

        mCartEmptyTipLayout.setVisibility(View.GONE);

        mBottomLayout.setVisibility(View.GONE);
        mCostShowLayout.setVisibility(View.GONE);
        mCartSubmitBtn.setOnClickListener(this);

        mEditBottomLayout.setVisibility(View.GONE);
        mDeleteGoodsFromCartBtn.setOnClickListener(this);

        mCartGoodsListView.setVisibility(View.GONE);

        // mCartListAdapter is assigned only in fillDataToView after a non-empty fetch, so this
        // listener relies on a cart having been loaded before the box is toggled.
        mAllGoodsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCartListAdapter.changeCartListItemToCheckStatus(isChecked);
            }
        });
    }

    /**
     * Maps each element of the "data" array to a CartItem in buildWebData.
     */
    private Gson gson = GsonUtil.initGson();

    /**
     * Changes only the views listed for each state, so any view not mentioned keeps its current
     * visibility. STATUS_HAS_CART_GOODS formats mAllGoodsCost, so buildWebData must have run
     * first. For example, row prices of 12.5 and 30.0 display as "￥42.5".
     */
    private void showViewOnDiffStatus(int status) {
        if (status == STATUS_NET_OFF) {//网络关闭
            mNetWorkNotConnectTipTv.setVisibility(View.VISIBLE);
            mCartEmptyTipLayout.setVisibility(View.VISIBLE);
        } else if (status == STATUS_NOT_LOGIN) {//未登录
            mToLoginLayout.setVisibility(View.VISIBLE);
            mCartEmptyTipLayout.setVisibility(View.VISIBLE);
        } else if (status == STATUS_HAS_CART_GOODS) {//购物车非空
            mTitleBarRightEditBtn.setVisibility(View.VISIBLE);
            mTitleBarRightEditBtn.setText("编辑");
            mCartEmptyTipLayout.setVisibility(View.GONE);
            mToLoginLayout.setVisibility(View.GONE);
            mCartGoodsListView.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            mCostShowLayout.setVisibility(View.VISIBLE);
            mAllGoodsCostTv.setText("￥" + mAllGoodsCost.toString());
            mCartGoodsListView.setVisibility(View.VISIBLE);
        } else if (status == STATUS_NOT_HAS_CART_GOODS) {//购物车还没有商品
            mToLoginLayout.setVisibility(View.INVISIBLE);
            mCartEmptyTipLayout.setVisibility(View.VISIBLE);
            mTitleBarRightEditBtn.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            mCostShowLayout.setVisibility(View.GONE);
            mEditBottomLayout.setVisibility(View.GONE);
        }
    }//显示界面，根据不同的状态

    /**
     * Last known connectivity. The receiver uses it so that only a change from off to on triggers
     * a reload.
     */
    private boolean mIsNetOn;//判断网络是否开启
    private ConnectionChangeReceiver mNetStateListenReceiver;

    /**
     * The network counts as off only when both the mobile and the wifi info are null or not
     * connected. Off resets the views and shows the offline state. On always hides the tip, but
     * reloads only when the previous state was off, so repeated connectivity broadcasts while
     * online do not refetch.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                mIsNetOn = false;
                initView();
                showViewOnDiffStatus(STATUS_NET_OFF);//显示网络关闭状态
            } else {
                mNetWorkNotConnectTipTv.setVisibility(View.GONE);
                if (!mIsNetOn) {//如果从关，突然变为开着状态
                    mIsNetOn = true;
                    initCart(true);//刷新列表
                }
            }
        }
    }

    /**
     * Checks login through checkHasLogin before any request. Logged-out users see the login prompt
     * and no fetch starts.
     */
    public void initCart(boolean isShowProgressDialog) {
        boolean isHasLogin = checkHasLogin();//检验是否已经登录
        if (!isHasLogin) {
            showViewOnDiffStatus(STATUS_NOT_LOGIN);
        } else {
            getCartGoodsInfo(isShowProgressDialog);
        }
    }//根据是否登录来改变
    /**
     * Flattened rows for the list: each seller header is followed by that seller's goods, for
     * example headerX, A, C, headerY, B.
     */
    private List<CartElement> mCartLisElements = new ArrayList<CartElement>();//列表中显示的全部Element（商家组和商品）
    /**
     * One header element per distinct seller name, with type 1.
     */
    private List<CartElement> mGroupElements = new ArrayList<CartElement>();//商家组
    /**
     * Goods rows with type 2. Check state and quantity changes made in the adapter are read back
     * from these elements.
     */
    private List<CartElement> mGoodsCartElements = new ArrayList<CartElement>();
    /**
     * Cart total. buildWebData sums each row's zPrice, and leaving edit mode recomputes it as
     * salePrice times quantity.
     */
    private Double mAllGoodsCost = 0.0;
    /**
     * Distinct seller names, used to build mGroupElements.
     */
    private List<String> mGroupNameList = new ArrayList<String>();

    /**
     * Does nothing while offline. The parameters are built before the thread starts because the
     * runnable reads the shared property and value lists when it runs.
     */
    private void getCartGoodsInfo(boolean isShowProgressDialog) {
        boolean isNetWorkOn = NetworkUtils.isNetworkAvailable(getActivity(), true);
        if (isNetWorkOn) {
            //创建数据交换的数据
            makeGetCartGoodsInfoParam();
            if (isShowProgressDialog) {
                showProgressDialog(false, null);
            }
            new Thread(getCartGoodsInfoRunnable).start();
        }
    }

    /**
     * Request type carried in msg.arg1 and checked by buildWebData and fillDataToView.
     */
    private int Type_Get_Cart_Goods = 1;

    @SuppressLint("HandlerLeak")
    Handler getCartGoodsInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            mCartGoodsListView.stopRefresh();
            switch (msg.what) {
                // Code sent for a "success" result. The parsed reply arrives in msg.obj, and
                // parsing must finish before fillDataToView reads the rebuilt lists.
                case 20480: {//获取数据成功
                    hasGetData = true;
                    dismissProgressDialog();
                    mCartGoodsListView.stopRefresh();
                    JSONObject dataObject = (JSONObject) msg.obj;
                    buildWebData(msg.arg1, dataObject);
                    fillDataToView(Type_Get_Cart_Goods);
                }
                break;
                // Code for an "empty" result. The adapter is cleared only if one exists, since
                // none is created until a non-empty fetch.
                case 24832://购物车为空
                    dismissProgressDialog();
                    if (mCartListAdapter != null) {
                        mCartListAdapter.clearListView();
                    }
                    mTitleBarRightEditBtn.setVisibility(View.GONE);
                    mCartEmptyTipLayout.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.GONE);
                    mCostShowLayout.setVisibility(View.GONE);
                    break;
                // Failure, timeout and parse-error codes only show a toast and leave the current
                // list as it is.
                case 24576://获取数据失败
                    showToast("获取数据失败");
                    break;
                case 25088://网络超时
                    showToast("网络访问超时，请检查您的网络");
                    break;
                case 25344://数据解析错误
                    showToast("网络数据解析错误");
                    break;
            }
        }
    };

    /**
     * Runs on a worker thread and calls GetCardList with whatever propertyList and valueList hold
     * at that moment. Any "result" value other than the five known ones is reported with the
     * failure code. Any exception, including a missing "result" key or unparseable text, is
     * reported with the parse-error code.
     */
    Runnable getCartGoodsInfoRunnable = new Runnable() {
        @Override
        public void run() {
            String result = SoapUtil.soapToServer("GetCardList",
                    "http://203.0.113.10:10018/GetYLShop.asmx", propertyList, valueList);
            JSONObject responseJSONObject;
            try {
                responseJSONObject = new JSONObject(result);
                if (responseJSONObject.getString("result").equals("success")) {
                    Message msg = new Message();
                    msg.what = 20480;
                    msg.arg1 = Type_Get_Cart_Goods;
                    msg.obj = responseJSONObject;
                    getCartGoodsInfoHandler.sendMessage(msg);
                } else if (responseJSONObject.getString("result").equals("empty")) {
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
            } catch (Exception e) {
                e.printStackTrace();
                getCartGoodsInfoHandler.sendEmptyMessage(25344);
            }
        }
    };

    /**
     * Parallel request parameters: the name at index i pairs with the value at index i. Every
     * request builder assigns fresh lists rather than clearing the old ones.
     */
    private List<Object> propertyList = new ArrayList<Object>();
    private List<Object> valueList = new ArrayList<Object>();

    /**
     * The only parameter is UserId, read from the base class's shared value "userid".
     */
    private void makeGetCartGoodsInfoParam() {//请求数据参数
        propertyList = new ArrayList<Object>();
        valueList = new ArrayList<Object>();

        propertyList.add("UserId");
        mUserId = getShareValue("userid");
        Log.e("nowUserid", mUserId);
        valueList.add(mUserId);
    }

    /**
     * Rebuilds the flattened rows from the current headers and goods, with the same grouping as
     * buildWebData: duplicate headers are removed, then each header is followed by the goods whose
     * seller name equals its name.
     */
    public void makeCartListItemToGroup() {
        mCartLisElements.clear();
        mGroupElements = CommonUtil.removeListDuplicate(mGroupElements);//去除组名重复的
        for (int i = 0; i < mGroupElements.size(); i++) {
            CartElement oneGroupElement = mGroupElements.get(i);
            List<CartElement> oneGroupCartElements = new ArrayList<CartElement>();
            oneGroupCartElements.add(oneGroupElement);
            for (int j = 0; j < mGoodsCartElements.size(); j++) {
                if (mGoodsCartElements.get(j).getSalerName().equals(oneGroupElement.getName())) {//如果商家名相同的话
                    oneGroupCartElements.add(mGoodsCartElements.get(j));
                }
            }
            mCartLisElements.addAll(oneGroupCartElements);
        }
    }

    //以下是解析soap封装的json数据的方法
    private void buildWebData(int type, JSONObject dataObject) {
        if (type == Type_Get_Cart_Goods) {
            try {
                mAllGoodsCost = 0.0;
                mCartLisElements.clear();
                mGoodsCartElements.clear();
                mGroupNameList.clear();//组名字序列
                mGroupElements.clear();

                JSONArray dataArray = dataObject.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    CartItem cartItem = gson.fromJson(dataArray.getString(i), CartItem.class);
                    //2为商品项
                    CartElement cartElement = new CartElement(cartItem.getProductName(), cartItem.getCId(), cartItem.getMarketPrice(), cartItem.getSalePrice(), cartItem.getImg1(), cartItem.getQuantity(), cartItem.getZPrice(), cartItem.getUserName(), cartItem.getBId(), 2, false, CartElement.NORMAL_MODE);
                    mGroupNameList.add(cartItem.getUserName());
                    // getzPrice returns a boxed value, and += unboxes it, so a row without this
                    // price throws NullPointerException, which the JSONException catch does not
                    // handle.
                    mAllGoodsCost += cartElement.getzPrice();
                    mGoodsCartElements.add(cartElement);
                }
                mGroupNameList = CommonUtil.removeListDuplicate(mGroupNameList);//去除组名重复的
                for (int i = 0; i < mGroupNameList.size(); i++) {
                    Log.i("group " + i + " name", mGroupNameList.get(i));
                    //1为商家组名项
                    CartElement groupElement = new CartElement(mGroupNameList.get(i), null, null, null, null, null, null, null, null, 1, false, null);
                    mGroupElements.add(groupElement);
                }
                for (int i = 0; i < mGroupElements.size(); i++) {
                    CartElement oneGroupElement = mGroupElements.get(i);
                    List<CartElement> oneGroupCartElements = new ArrayList<CartElement>();
                    oneGroupCartElements.add(oneGroupElement);
                    for (int j = 0; j < mGoodsCartElements.size(); j++) {
                        if (mGoodsCartElements.get(j).getSalerName().equals(oneGroupElement.getName())) {//如果商家名相同的话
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
     * Returns early once the fragment is detached, because the adapter needs the activity and its
     * inflater. Each successful fetch builds a new adapter, which resets any edit mode and check
     * state in the list.
     */
    private void fillDataToView(int type) {
        if (getActivity() == null) {
            return;
        }
        if (type == Type_Get_Cart_Goods) {
            if (mCartLisElements.size() > 0) {
                mCartListAdapter = new CartListAdapter(mCartLisElements, mGroupElements, mGoodsCartElements, getActivity(), getActivity().getLayoutInflater());
                mCartGoodsListView.setAdapter(mCartListAdapter);
                mCartListAdapter.setOnGoodsNumChangeListener(new OnGoodsNumChangeListenerImpl());
                showViewOnDiffStatus(STATUS_HAS_CART_GOODS);
            } else {
                showViewOnDiffStatus(STATUS_NOT_HAS_CART_GOODS);
            }
        }
    }

    /**
     * Called by the adapter when a goods quantity changes, and sends that row's CId, quantity and
     * zPrice to EditCarQuant. While offline the change is sent nowhere.
     */
    class OnGoodsNumChangeListenerImpl implements CartListAdapter.OnGoodsNumChangeListener {
        @Override
        public void OnGoodsNumChange(CartElement cartlement) {
            boolean isNetWorkOn = NetworkUtils.isNetworkAvailable(getActivity(), true);
            if (isNetWorkOn) {
                makeGoodsNumChangeParams(cartlement);
                showProgressDialog(false, null);
                new Thread(goodsNumChangeRunnable).start();
            }
        }
    }

    /**
     * The network check comes before the switch, so while offline every button here is ignored,
     * including the login and browse buttons.
     */
    @Override
    public void onClick(View v) {
        boolean isNetWorkOn = NetworkUtils.isNetworkAvailable(getActivity(), true);
        if (isNetWorkOn) {
            switch (v.getId()) {
                case R.id.cartsubmitbtn:
                    submitCart();
                    break;
                case R.id.deletegoodsfromcartbtn:
                    deleteGoodsFromCart();
                    break;
                // The button text doubles as the mode flag. It must be exactly "编辑" or "完成", as
                // set here and in showViewOnDiffStatus, or neither branch runs.
                case R.id.titlebarrighteditbtn://购物车商品编辑状态修改
                    if (mTitleBarRightEditBtn.getText().toString().equals("编辑")) {
                        changeCartListItemState(CartElement.EDIT_MODE);
                        mEditBottomLayout.setVisibility(View.VISIBLE);
                        mCostShowLayout.setVisibility(View.GONE);
                        mTitleBarRightEditBtn.setText("完成");
                    } else {
                        if (mTitleBarRightEditBtn.getText().toString().equals("完成")) {
                            changeCartListItemState(CartElement.NORMAL_MODE);
                            mEditBottomLayout.setVisibility(View.GONE);
                            //重新刷新所有订单的总价格
                            mAllGoodsCost = 0.0;
                            for (int i = 0; i < mGoodsCartElements.size(); i++) {
                                CartElement goodsElement = mGoodsCartElements.get(i);
                                // The total is recomputed from each goods row's current values.
                                // For example, 2 × 15.0 plus 1 × 8.5 gives 38.5, shown as "￥38.5".
                                mAllGoodsCost += (goodsElement.getSalePrice()) * goodsElement.getQuantity();
                            }
                            mAllGoodsCostTv.setText("￥" + mAllGoodsCost.toString());
                            mCostShowLayout.setVisibility(View.VISIBLE);
                            mTitleBarRightEditBtn.setText("编辑");
                        }
                    }
                    break;
                case R.id.tologinbtn://去登录按钮
                    Intent goToLoginActivityIntent = new Intent(getActivity(), ActivityLoginNew.class);
                    startActivity(goToLoginActivityIntent);
                    break;
                case R.id.tv_towatch_goods://去购物按钮
                    // Opens ActivityHomeNew and passes position 1 under the key "home_show_pos".
                    Intent toHomeActivityIntent = new Intent(getActivity(), ActivityHomeNew.class);
                    toHomeActivityIntent.putExtra("home_show_pos", 1);
                    startActivity(toHomeActivityIntent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Collects the checked goods and their bIDs, then removes duplicate IDs. More than one
     * distinct seller ID shows a toast. Exactly one opens OrderCheckActivity with the selected
     * rows and that ID. For example, two checked rows both with bID 7 reduce to one ID and the
     * order screen opens.
     */
    public void submitCart() {
        List<CartElement> selectedCartElements = new ArrayList<CartElement>();
        List<String> selectedSalerIDs = new ArrayList<String>();
        for (int i = 0; i < mGoodsCartElements.size(); i++) {
            if (mGoodsCartElements.get(i).isChecked()) {
                selectedCartElements.add(mGoodsCartElements.get(i));
                selectedSalerIDs.add(mGoodsCartElements.get(i).getbID());
            }
        }
        if (selectedCartElements.size() > 0) {
            selectedSalerIDs = CommonUtil.removeListDuplicate(selectedSalerIDs);//去除重复的商家ID
            if (selectedSalerIDs.size() > 1) {
                Toast.makeText(getActivity(), "请选择同一加盟商进行服务结算", Toast.LENGTH_SHORT).show();
            } else if (selectedSalerIDs.size() == 1) {
                String salerID = selectedSalerIDs.get(0);
                Intent intent = new Intent(getActivity(), OrderCheckActivity.class);
                // The ArrayList is passed as a Serializable extra, so every CartElement in it must
                // be serializable too.
                intent.putExtra("cartgoodstobuy", (Serializable) selectedCartElements);
                intent.putExtra("salerid", salerID);
                startActivity(intent);
            }
        } else if (selectedCartElements.size() == 0) {
            Toast.makeText(getActivity(), "您还没有选择要提交的服务", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches every goods row between EDIT_MODE and NORMAL_MODE through the adapter, so a cart
     * must already be loaded.
     */
    public void changeCartListItemState(int itemMode) {
        mCartListAdapter.changeChildItemToEditStatus(itemMode);
    }

    /**
     * Quantity and zPrice are sent as strings through toString, so both must be non-null on the
     * changed element.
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

    @SuppressLint("HandlerLeak")
    Handler goodsNumChangeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20480://更新成功
                    dismissProgressDialog();
                    mCartListAdapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "购物车更新成功", Toast.LENGTH_SHORT).show();
                    break;
                case 24576://更新失败
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), "购物车更新失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reports a JSON parse error as a failure. Only "success" and "fail" results send a message.
     */
    Runnable goodsNumChangeRunnable = new Runnable() {
        @Override
        public void run() {
            String result = SoapUtil.soapToServer("EditCarQuant",
                    "http://203.0.113.10:10018/GetYLShop.asmx", propertyList, valueList);
            JSONObject responseJsonObject;
            try {
                responseJsonObject = new JSONObject(result);
                if (responseJsonObject.getString("result").equals("success")) {
                    goodsNumChangeHandler.sendEmptyMessage(20480);
                } else if (responseJsonObject.getString("result").equals("fail")) {
                    goodsNumChangeHandler.sendEmptyMessage(24576);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                goodsNumChangeHandler.sendEmptyMessage(24576);
            }
        }
    };

    /**
     * Starts the request only when at least one goods row is checked. Otherwise
     * makeDeleteGoodsFromCartParams has already shown a toast.
     */
    private void deleteGoodsFromCart() {
        boolean canDeleteFlag;
        canDeleteFlag = makeDeleteGoodsFromCartParams();
        if (canDeleteFlag) {
            showProgressDialog(false, null);
            new Thread(deleteGoodsFromCartRunnable).start();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler deleteGoodsFromCartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20480://删除成功
                    deleteElementFromCartListView();

                    if (mCartLisElements.size() == 0) {
                        showViewOnDiffStatus(STATUS_NOT_HAS_CART_GOODS);
                    }
                    dismissProgressDialog();
                    showToast("物品删除成功");
                    break;
                case 24576://删除失败
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), mTip, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Stores the server's "tips" text, or a default message after a parse error, in mTip before
     * posting the failure code, so the handler reads the text that belongs to this reply.
     */
    Runnable deleteGoodsFromCartRunnable = new Runnable() {
        @Override
        public void run() {
            String result = SoapUtil.soapToServer("DelCarList",
                    "http://203.0.113.10:10018/GetYLShop.asmx", propertyList, valueList);
            Log.i("delete from cart result", result);
            JSONObject deleteFromCartResponseJsonObject;
            try {
                deleteFromCartResponseJsonObject = new JSONObject(result);
                if (deleteFromCartResponseJsonObject.getString("result").equals("success")) {
                    deleteGoodsFromCartHandler.sendEmptyMessage(20480);
                } else if (deleteFromCartResponseJsonObject.getString("result").equals("fail")) {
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
    private String mTip;

    /**
     * Builds a comma-separated list of quoted CIds and removes the trailing comma, so CIds 11 and
     * 12 give '11','12'. It also refills mSelectedCartElements, which is used to remove rows after
     * a successful delete. It returns an empty string when nothing is checked.
     */
    private String checkHasGoodsSelectedToDelete() {//检查是否选择了物品进行删除
        String CIDStrings = "";
        mSelectedCartElements.clear();
        for (int i = 0; i < mGoodsCartElements.size(); i++) {
            if (mGoodsCartElements.get(i).isChecked()) {
                CIDStrings += "'" + mGoodsCartElements.get(i).getCid().toString() + "',";
                mSelectedCartElements.add(mGoodsCartElements.get(i));
            }
        }
        if (CIDStrings.endsWith(",")) {
            CIDStrings = CIDStrings.substring(0, CIDStrings.length() - 1);
            Log.i("cidString", CIDStrings);
        }
        return CIDStrings;
    }
    private List<CartElement> mSelectedCartElements = new ArrayList<CartElement>();
    /**
     * Returns false and shows a toast when no rows are selected. Otherwise it replaces the shared
     * parameters with a single CIdstrs entry.
     */
    private boolean makeDeleteGoodsFromCartParams() {
        boolean canDelete = false;
        String ToDeleteCIDStrings = checkHasGoodsSelectedToDelete();
        Log.i("todeletecidstrings", ToDeleteCIDStrings);
        if (ToDeleteCIDStrings.length() == 0) {
            Toast.makeText(getActivity(), "您还没有选择需要删除的商品", Toast.LENGTH_SHORT).show();
        } else {
            canDelete = true;
            propertyList = new ArrayList<Object>();
            valueList = new ArrayList<Object>();

            propertyList.add("CIdstrs");
            valueList.add(ToDeleteCIDStrings);
        }
        return canDelete;
    }

    /**
     * Removes the deleted goods from the flat list and the goods list, then finds headers whose
     * seller has no goods left. Each header scans the remaining goods, stops on the first matching
     * seller, and is marked for removal when the last index is reached with no match. For example,
     * with headers X and Y and only X goods left, Y is removed from both lists and its name from
     * mGroupNameList. When no goods remain, the flat list and the header list are simply cleared.
     */
    private void deleteElementFromCartListView() {//从ListView中删除选中的Element
        mCartLisElements.removeAll(mSelectedCartElements);
        mGoodsCartElements.removeAll(mSelectedCartElements);
        for (CartElement element : mGoodsCartElements) {
            Log.i("leftgoodselementname", element.getName());
        }
        for (CartElement element : mCartLisElements) {
            Log.i("leftcartelementname", element.getName());
        }
        List<CartElement> toDeleteGroupCartElements = new ArrayList<CartElement>();
        for (int i = 0; i < mGroupElements.size(); i++) {//i为商家组数量
            String nowGroupElementName = mGroupElements.get(i).getName();
            if (mGoodsCartElements.size() == 0) {
                mCartLisElements.clear();
                mGroupElements.clear();
            } else if (mGoodsCartElements.size() > 0) {
                for (int j = 0; j < mGoodsCartElements.size(); j++) {//j为里面商品数量
                    if (mGoodsCartElements.get(j).getSalerName().equals(nowGroupElementName)) {
                        break;
                    } else if (j == mGoodsCartElements.size() - 1 && !mGoodsCartElements.get(j).getSalerName().equals(nowGroupElementName)) {
                        toDeleteGroupCartElements.add(mGroupElements.get(i));
                        Log.i("todeletesalername", mGroupElements.get(i).getName());
                        mGroupNameList.remove(mGroupElements.get(i).getName());
                    }
                }
            }
        }
        mGroupElements.removeAll(toDeleteGroupCartElements);//实际刪除无商品商家集合
        mCartLisElements.removeAll(toDeleteGroupCartElements);
        mCartListAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the title, list, cost bar and edit bar, and shows the empty hint. The login prompt
     * appears only when isLogin is false.
     */
    private void showCartEmptyStatus(boolean isLogin) {//显示购物车还没有商品的状态
        mTitleBarTitleBackBtn.setVisibility(View.GONE);
        mCartGoodsListView.setVisibility(View.GONE);
        mCostShowLayout.setVisibility(View.GONE);
        mEditBottomLayout.setVisibility(View.GONE);
        if (isLogin) {
            mToLoginLayout.setVisibility(View.GONE);
        } else {
            mToLoginLayout.setVisibility(View.VISIBLE);
        }
        mCartEmptyTipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        Log.i("newcartactivity start", "true");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.i("newcartactivity resume", "true");
        super.onResume();
        initView();
        boolean isNetWorkOn = NetworkUtils.isNetworkAvailable(getActivity(), false);
        if (isNetWorkOn) {
            initCart(true);
        } else {
            mNetWorkNotConnectTipTv.setVisibility(View.VISIBLE);
            mCartEmptyTipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        Log.i("newcartactivity onpause", "true");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i("newcartactivity onstop", "true");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.i("newcartactivity onstop", "true");
        super.onDestroy();
        unregisterNetWokrListenReceiver();
    }

    /**
     * An earlier receiver is unregistered first, so recreating the view in the same fragment
     * instance does not leave two receivers registered.
     */
    private void registerNetWokrListenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (mNetStateListenReceiver != null) {
            getActivity().unregisterReceiver(mNetStateListenReceiver);
        }
        mNetStateListenReceiver = new ConnectionChangeReceiver();
        getActivity().registerReceiver(mNetStateListenReceiver, filter);
    }

    /**
     * Expects a registered receiver and an attached activity, since it passes
     * mNetStateListenReceiver straight to unregisterReceiver.
     */
    private void unregisterNetWokrListenReceiver() {
        getActivity().unregisterReceiver(mNetStateListenReceiver);
    }

    /**
     * Set to true by the fetch handler after a successful load.
     */
    private boolean hasGetData = false;

    @Override
    public void onRefresh() {
        getCartGoodsInfo(false);
    }

    @Override
    public void onLoadMore() {

    }
}
