/*
 * Shows one order's details. It reads an order id and a comment flag from the launching intent,
 * then fetches the order on a background thread through a SOAP call. The outcome goes to a
 * main-thread Handler as a message code. On the success code the Handler fills the views from the
 * parsed OrderDetailItem and hides each optional row whose value is null or empty. Pull-to-refresh
 * reruns the same fetch without the progress dialog, and a matching result from the comment screen
 * hides the comment button.
 */
package com.ralralor.hayl.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralralor.hayl.entity.CommentGoodsItem;
import com.ralralor.hayl.entity.OrderDetailItem;
import com.ralralor.hayl.image.ImageLoaderConfig;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.hayl.util.TimeUtil;
import com.ralralor.haylandroidclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    private ImageButton mBackBtn;
    private TextView mTitleBarTv;
    
    private SwipeRefreshLayout mOrderDetailRefreshLayout;
    private ScrollView mOrderDetailInfoScrollView;
    
    private TextView mReceiverNameTv;
    private TextView mReceiverTelTv;
    private TextView mReceiverAddressTv;
    
    private LinearLayout mBuyerMsgLayout;
    private TextView mBuyerMsgTv;
    
    private LinearLayout mSalerNameLayout;
    private TextView mSalerNameTv;
    private LinearLayout mContacterLayout;
    private TextView mContacterTv;
    private LinearLayout mContacterTelLayout;
    private TextView mContacterTelTv;
    private LinearLayout mSalerAddressLayout;
    private TextView mSalerAddressTv;
    
    private LinearLayout mOrderNumLayout;
    private TextView mOrderNumTv;
    private LinearLayout mOrderStateLayout;
    private TextView mOrderStateTv;
    private LinearLayout mPayTypeLayout;
    private TextView mPayTypeTv;
    private LinearLayout mOrderTimeLayout;
    private TextView mOrderTimeTv;
    private LinearLayout mSendTimeLayout;
    private TextView mSendTimeTv;
    private LinearLayout mOrderFinishTimeLayout;
    private TextView mOrderFinishTimeTv;
    private LinearLayout mCommentTimeLayout;
    private TextView mCommentTimeTv;
    
    private TextView mGoodsInfoTipTv;
    private TextView mGoodsNameTv;
    private TextView mGoodsGuiGeTv;
    private ImageView mGoodsIv;
    private TextView mGoodsPriceTv;
    private TextView mGoodsCostTv;
    
    private RelativeLayout mBottomLayout;
    private TextView mActualCostTv;
    private Button mToCommentOrderBtn;
    
    private LinearLayout mNoInfoGetLayout;
    
    private String mOrderId;
    /**
     * Comment flag from the intent extra "ordercommenttag". Any value other than 0 hides the
     * comment button in fillDataToView.
     */
    private Integer mOrdertHasComment;
    
    /**
     * Parallel SOAP parameter lists: entry i of propertyList names the value at entry i of
     * valueList. makeGetOrderDetailParams rebuilds them before each request, and the worker thread
     * reads them.
     */
    private List<Object> propertyList = new ArrayList<Object>();
    private List<Object> valueList = new ArrayList<Object>();
    
    /**
     * Written by the worker thread and read on the main thread by fillDataToView and onClick. It
     * stays null until a "success" response arrives with a non-empty "data" array, and a later
     * empty array leaves the previous item in place.
     */
    private OrderDetailItem mOrderDetailItem;
    
    /**
     * Holds the "tips" text of a "fail" response so the handler can show it after the worker
     * thread sends its message.
     */
    private String mTip;
    
    /**
     * Set to true by onRefresh and not reset in this class. Once set, the handler checks and stops
     * the refresh indicator on every later message.
     */
    private boolean isRefresh = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // 获得传递过来的订单id
        getDataFromLastActivity();
        // 实例化控件
        findViewById();
        // 初始化布局
        initView();
        // Runs last because the request parameters need mOrderId from getDataFromLastActivity, and
        // the eventual fillDataToView needs the views found above.
        initData();
    }
    
    @Override
    protected void getDataFromLastActivity() {
        mOrderId = getIntent().getStringExtra("orderid");
        // getIntExtra returns -1 when the extra is absent. Because -1 is not 0, an absent flag
        // keeps the comment button hidden.
        mOrdertHasComment = getIntent().getIntExtra("ordercommenttag", -1);
        Log.i("orderdetail revcount", mOrdertHasComment + "");
        Log.i("mOrdertHasComment", mOrdertHasComment.toString());
    }
    
    @Override
    protected void findViewById() {
        mBackBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);
        mTitleBarTv = (TextView) findViewById(R.id.titlebartitletv);
        
        mOrderDetailRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.orderdetailrefreshlayout);
        mOrderDetailInfoScrollView = (ScrollView) findViewById(R.id.orderdetailinfoscrollview);
        
        mReceiverNameTv = (TextView) findViewById(R.id.receivernametv);
        mReceiverTelTv = (TextView) findViewById(R.id.receiverphonenumtv);
        mReceiverAddressTv = (TextView) findViewById(R.id.receiveraddresstv);
        
        mBuyerMsgLayout = (LinearLayout) findViewById(R.id.buyermsglayout);
        mBuyerMsgTv = (TextView) findViewById(R.id.buyermsgtv);
        
        mSalerNameLayout = (LinearLayout) findViewById(R.id.salernamelayout);
        mSalerNameTv = (TextView) findViewById(R.id.salernametv);
        mContacterLayout = (LinearLayout) findViewById(R.id.contacterlayout);
        mContacterTv = (TextView) findViewById(R.id.contactertv);
        mContacterTelLayout = (LinearLayout) findViewById(R.id.contactertellayout);
        mContacterTelTv = (TextView) findViewById(R.id.contacterteltv);
        mSalerAddressLayout = (LinearLayout) findViewById(R.id.saleraddresslayout);
        mSalerAddressTv = (TextView) findViewById(R.id.saleraddresstv);
        
        mSalerAddressLayout = (LinearLayout) findViewById(R.id.saleraddresslayout);
        mSalerAddressTv = (TextView) findViewById(R.id.saleraddresstv);
        
        mOrderNumLayout = (LinearLayout) findViewById(R.id.ordernumlayout);
        mOrderNumTv = (TextView) findViewById(R.id.ordernumtv);
        mOrderStateLayout = (LinearLayout) findViewById(R.id.orderstatelayout);
        mOrderStateTv = (TextView) findViewById(R.id.orderstatetv);
        mPayTypeLayout = (LinearLayout) findViewById(R.id.paytypelayout);
        mPayTypeTv = (TextView) findViewById(R.id.paytypetv);
        mOrderTimeLayout = (LinearLayout) findViewById(R.id.ordertimelayout);
        mOrderTimeTv = (TextView) findViewById(R.id.ordertimetv);
        mSendTimeLayout = (LinearLayout) findViewById(R.id.sendtimelayout);
        mSendTimeTv = (TextView) findViewById(R.id.sendtimetv);
        mOrderFinishTimeLayout = (LinearLayout) findViewById(R.id.orderfinishtimelayout);
        mOrderFinishTimeTv = (TextView) findViewById(R.id.orderfinishtimetv);
        mCommentTimeLayout = (LinearLayout) findViewById(R.id.commenttimelayout);
        mCommentTimeTv = (TextView) findViewById(R.id.commenttimetv);
        
        mGoodsInfoTipTv = (TextView) findViewById(R.id.goodsinfotiptv);
        mGoodsNameTv = (TextView) findViewById(R.id.goodsnametv);
        mGoodsGuiGeTv = (TextView) findViewById(R.id.goodsguigetv);
        mGoodsPriceTv = (TextView) findViewById(R.id.goodspricetv);
        mGoodsCostTv = (TextView) findViewById(R.id.goodscosttv);
        mGoodsIv = (ImageView) findViewById(R.id.goodsiv);
        
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottomlayout);
        
        mActualCostTv = (TextView) findViewById(R.id.actualpaytv);
        mToCommentOrderBtn = (Button) findViewById(R.id.commentorderbtn);
    }
    
    @Override
    protected void initView() {
        mOrderDetailRefreshLayout.setOnRefreshListener(this);
        // The refresh spinner cycles through these four color resources while refreshing.
        mOrderDetailRefreshLayout.setColorScheme(R.color.titleblue,
                R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        
        mBackBtn.setOnClickListener(this);
        mTitleBarTv.setText(getResources().getString(R.string.orderdetail));
        mGoodsInfoTipTv.setOnClickListener(this);
        
        mToCommentOrderBtn.setOnClickListener(this);
        
    }
    
    protected void initData() {
        // The first load shows the blocking progress dialog. Pull-to-refresh passes false here
        // because the spinner already signals loading.
        getOrderDetail(false, true);
    }
    
    /**
     * 网络请求参数
     */
    public void makeGetOrderDetailParams() {
        // Both lists are cleared first so a refresh sends one OrderId pair instead of piling up
        // duplicates from earlier loads.
        propertyList.clear();
        valueList.clear();
        propertyList.add("OrderId");
        valueList.add(mOrderId);
    }
    
    private void getOrderDetail(boolean isRefresh, boolean isShowProgress) {
        if (isShowProgress) {
            showProgressDialog();
        }
        // Parameters are built on the calling thread before the worker starts, so the worker reads
        // complete lists.
        makeGetOrderDetailParams();
        new Thread(getOrderDetailRunnable).start();
    }
    
    /**
     * The no-argument Handler binds to the Looper of the thread running this initializer. Because
     * that is the thread constructing the activity, handleMessage runs on the UI thread and can
     * touch views.
     */
    Handler getOrderDetailHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            // 关闭下拉刷新
            if (isRefresh) {
                if (mOrderDetailRefreshLayout.isRefreshing()) {
                    mOrderDetailRefreshLayout.setRefreshing(false);
                }
            }
            // Dismissed for every message code, so each reply that reaches the handler ends the
            // first-load dialog.
            dismissProgressDialog();
            switch (msg.what) {
            // Sent after a "success" result. The views are filled only if an item was parsed, so a
            // success with an empty "data" array changes nothing on screen.
            case 20480:
                if (mOrderDetailItem != null) {
                    fillDataToView();
                }
                break;
            // Sent after a "fail" result. mTip was assigned before the message was sent.
            case 24576:
                showToast(mTip);
                break;
            // Sent when the SOAP call returned the marker string "xmlparseerror".
            case 25344:
                showToast("网络数据解析错误");
                break;
            // Sent when the SOAP call returned the marker string "timeout".
            case 25088:
                showToast("网络访问超时，请检查您的网络");
                break;
            default:
                break;
            }
        }
        
    };
    
    /**
     * 获取订单详情信息
     */
    Runnable getOrderDetailRunnable = new Runnable() {
        
        @Override
        public void run() {
            // Blocking network call on the worker thread. Its result is checked against the two
            // marker strings before any JSON parsing.
            String orderdetailinfo = SoapUtil
                    .soapToServer("GetOrderInfById", "http://203.0.113.10:10018/GetOrder.asmx",
                            propertyList, valueList);
            Log.i("orderdetail result", orderdetailinfo);
            if (orderdetailinfo.equals("timeout")) {
                getOrderDetailHandler.sendEmptyMessage(25088);
            } else if (orderdetailinfo.equals("xmlparseerror")) {
                getOrderDetailHandler.sendEmptyMessage(25344);
            } else {
                JSONObject orderDetailInfoJj;
                try {
                    orderDetailInfoJj = new JSONObject(orderdetailinfo);
                    Message message = new Message();
                    // The reply is expected to be a JSON object whose "result" is "success" or
                    // "fail". On success, only element 0 of "data" is parsed by gson into an
                    // OrderDetailItem.
                    if (orderDetailInfoJj.getString("result").equals("success")) {
                        JSONArray orderInfoArray = orderDetailInfoJj.getJSONArray("data");
                        if (orderInfoArray.length() > 0) {
                            mOrderDetailItem = gson.fromJson(orderInfoArray.getString(0),
                                    OrderDetailItem.class);
                            Log.i("orderdetail", mOrderDetailItem.toString());
                        }
                        message.what = 20480;
                        getOrderDetailHandler.sendMessage(message);
                    } else if (orderDetailInfoJj.getString("result").equals("fail")) {
                        mTip = orderDetailInfoJj.getString("tips");
                        getOrderDetailHandler.sendEmptyMessage(24576);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
            Log.i("orderdetailinfo", orderdetailinfo);
            // Runs after every outcome, including the ones that send no message.
            dismissProgressDialog();
        }
    };
    
    /**
     * 动态隐藏layout()
     * 
     * @param textViewString
     * @param layout
     */
    public void showOrHideLayout(String textViewString, LinearLayout layout, TextView tv) {
        // A null or empty value hides the whole row and leaves its text unchanged. For example, a
        // remark of "" sets the buyer message row to GONE.
        if ((textViewString == null) || textViewString.equals("")) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            tv.setText(textViewString);
        }
    }
    
    /**
     * 订单详情信息填充到布局
     */
    public void fillDataToView() {
        // 收货信息
        mReceiverNameTv.setText(mOrderDetailItem.getShipper());
        mReceiverTelTv.setText(mOrderDetailItem.getTel());
        // Joins the address parts with one space after the street and a line break before the
        // detail address. For example, county "A", street "B", community "C" and address "D" give
        // "AB C\nD".
        mReceiverAddressTv.setText(mOrderDetailItem.getCounty() + mOrderDetailItem.getStreet()
                + " " + mOrderDetailItem.getCommunity() + "\n" + mOrderDetailItem.getAddress());
        // 买家留言信息
        showOrHideLayout(mOrderDetailItem.getRemark(), mBuyerMsgLayout, mBuyerMsgTv);
        // 卖家信息
        showOrHideLayout(mOrderDetailItem.getUnitName(), mSalerNameLayout, mSalerNameTv);
        showOrHideLayout(mOrderDetailItem.getLinker(), mContacterLayout, mContacterTv);
        showOrHideLayout(mOrderDetailItem.getJoinTel(), mContacterTelLayout, mContacterTelTv);
        showOrHideLayout(mOrderDetailItem.getRegion(), mSalerAddressLayout, mSalerAddressTv);
        // 订单信息
        Log.i("orderno", mOrderDetailItem.getOrderNo());
        showOrHideLayout(mOrderDetailItem.getOrderNo(), mOrderNumLayout, mOrderNumTv);
        Log.i("ordernumtv ordernum:", mOrderNumTv.getText().toString());
        showOrHideLayout(mOrderDetailItem.getOrderState(), mOrderStateLayout, mOrderStateTv);
        
        // 如果订单状态是等待买家付款的，或者已经评论过了，就隐藏对订单进行评论的btn
        if (mOrderDetailItem.getOrderState().equals("等待买家付款")
                || mOrdertHasComment != 0) {
            mToCommentOrderBtn.setVisibility(View.GONE);
        } else {
            mToCommentOrderBtn.setVisibility(View.VISIBLE);
        }
        
        showOrHideLayout(mOrderDetailItem.getPayType(), mPayTypeLayout, mPayTypeTv);
        // Each time field is formatted only when it is non-null and non-empty. Otherwise null
        // reaches showOrHideLayout and the row is hidden.
        String formatTimeString = null;
        if (!(mOrderDetailItem.getOrderDate() == null)
                && !mOrderDetailItem.getOrderDate().equals("")) {
            formatTimeString = TimeUtil.formatSQLSERVERDATETIME2NORMAL(mOrderDetailItem
                    .getOrderDate());
        }
        showOrHideLayout(formatTimeString, mOrderTimeLayout, mOrderTimeTv);
        String sendTimeString = null;
        if (!(mOrderDetailItem.getSendTime() == null)
                && !mOrderDetailItem.getSendTime().equals("")) {
            sendTimeString = TimeUtil.formatSQLSERVERDATETIME2NORMAL(mOrderDetailItem
                    .getSendTime());
        }
        showOrHideLayout(sendTimeString, mSendTimeLayout, mSendTimeTv);
        String orderFinishTimeString = null;
        if(!(mOrderDetailItem.getFinishDate() == null) && !mOrderDetailItem.getFinishDate().equals("")){
            orderFinishTimeString = TimeUtil.formatSQLSERVERDATETIME2NORMAL(mOrderDetailItem
                    .getFinishDate());
        }
        showOrHideLayout(orderFinishTimeString, mOrderFinishTimeLayout, mOrderFinishTimeTv);
        String commentTimeString = null;
        if(!(mOrderDetailItem.getRevTime() == null) && !mOrderDetailItem.getRevTime().equals("")){
            commentTimeString = TimeUtil.formatSQLSERVERDATETIME2NORMAL(mOrderDetailItem
                    .getRevTime());
        }
        showOrHideLayout(commentTimeString, mCommentTimeLayout, mCommentTimeTv);
        String goodsImgUrl = null;
        if (!(mOrderDetailItem.getImg1() == null)
                && !mOrderDetailItem.getImg1().equals("")) {
            // 商品图片
            goodsImgUrl = mOrderDetailItem.getImg1().replace("..", "http://shop.example");
        }
        // Loads the image asynchronously into mGoodsIv through the shared ImageLoader instance.
        // goodsImgUrl is null when the item has no image path.
        ImageLoader.getInstance().displayImage(goodsImgUrl, mGoodsIv,
                ImageLoaderConfig.initDisplayOptions(150, true),
                ImageLoaderConfig.getAnimateInstance());
        mGoodsNameTv.setText(mOrderDetailItem.getProductName());
        mGoodsGuiGeTv.setText(mOrderDetailItem.getWeight().toString());
        // Numeric amounts are turned into text with toString and prefixed with the yuan sign.
        mGoodsPriceTv.setText("￥" + mOrderDetailItem.getSalePrice().toString());
        mGoodsCostTv.setText("￥" + mOrderDetailItem.getPayCharge().toString());
        mActualCostTv.setText("￥" + mOrderDetailItem.getAdjustPayCharge().toString());
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titlebarbackbtn:
            finish();
            break;
        case R.id.goodsinfotiptv:
            // 到商品详情页
            if (mOrderDetailItem == null) {
                break;
            }
            Intent toGoodsDetailIntent = new Intent(OrderDetailActivity.this,
                    GoodsDetailActivity.class);
            // mOrderDetailItem is set by the background load. Taps made before a successful load
            // do nothing.
            toGoodsDetailIntent.putExtra("productid", mOrderDetailItem.getProductId());
            startActivity(toGoodsDetailIntent);
            break;
        // Builds the comment screen's input from the loaded order plus three stored values read
        // through getShareValue. Note that the "username" value goes into the user's tel field.
        case R.id.commentorderbtn:
            Intent toCommentOrderIntent = new Intent(OrderDetailActivity.this,
                    CommentOrderActivity.class);
            CommentGoodsItem commentGoodsItem = new CommentGoodsItem();
            commentGoodsItem.setGoodsName(mOrderDetailItem.getProductName());
            commentGoodsItem.setGoodsPicUrl(mOrderDetailItem.getImg1());
            commentGoodsItem.setSalerName(mOrderDetailItem.getUnitName());
            commentGoodsItem.setGoodsId(mOrderDetailItem.getProductId());
            commentGoodsItem.setSalerId(mOrderDetailItem.getBId());
            commentGoodsItem.setOrderId(mOrderId);
            commentGoodsItem.setUserId(getShareValue("userid"));
            commentGoodsItem.setUserName(getShareValue("realname"));
            commentGoodsItem.setUserTel(getShareValue("username"));
            toCommentOrderIntent.putExtra("comment_goods_info", commentGoodsItem);
            // Request code 8193 pairs with the check in onActivityResult.
            startActivityForResult(toCommentOrderIntent, 8193);
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onRefresh() {
        // Refresh skips the progress dialog; the field stays true so the handler stops the
        // spinner.
        isRefresh = true;
        getOrderDetail(isRefresh, false);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8194 for request 8193 hides the comment button, and it does so without
        // reloading the order.
        if (requestCode == 8193
                && resultCode == 8194) {
            mToCommentOrderBtn.setVisibility(View.GONE);
        }
    }
    
}
