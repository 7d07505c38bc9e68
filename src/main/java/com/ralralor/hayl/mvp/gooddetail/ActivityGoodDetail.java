/*
 * Shows one product's detail and lets the user add it to the cart, favorite it or open the cart.
 * The product id comes from the launching intent. The presenter loads the detail and calls back
 * getGoodDetailSuccess, which fills the banner, name, price, sales count and HTML description, and
 * keeps the detail for cart pricing. Cart, cart-count and favorite requests run on GetInfoThread
 * workers that post their results to commonHandler. Before each worker starts, makeParams fills
 * the name and value lists that worker reads. A finished-thread counter and a started-thread
 * counter decide when the progress dialog closes.
 */
package com.ralralor.hayl.mvp.gooddetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.bean.GoodDetail;
import com.ralralor.hayl.mvp.base.BaseActivity;
import com.ralralor.hayl.mvp.login.ActivityLoginNew;
import com.ralralor.hayl.ui.CartActivity;
import com.ralralor.hayl.ui.GlideBannerLoader;
import com.ralralor.hayl.util.GetInfoThread;
import com.ralralor.hayl.util.NetworkUtils;
import com.ralralor.hayl.util.ToastUtil;
import com.ralralor.hayl.util.schedulers.SchedulerProvider;
import com.ralralor.haylandroidclient.R;
import com.hedgehog.ratingbar.RatingBar;
import com.jmf.addsubutils.AddSubUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描    述：商品详情Activity
 */

public class ActivityGoodDetail extends BaseActivity implements GoodDetailContract.View, View.OnClickListener {
    private Banner mGoodBanner;
    private TextView mTvGoodName;
    private TextView mTvPrice;
    private TextView mTvSaleNum;
    private AddSubUtils mAddSub;
    private WebView mWvContent;
    private TextView mTvCollect;
    private ImageView mIvCart;
    private TextView mTvAddCart;
    private RatingBar ratingBar; // 评分

    /**
     * Created in initData. It must exist before getGoodDetail runs and before onDestroy
     * unsubscribes it.
     */
    private GoodDetailContract.Presenter mPresenter;
    /**
     * Read from the intent extra productid. It is sent as ProductId in the detail, cart and
     * favorite requests.
     */
    private String mProductId;
    /**
     * The quantity sent in the cart request. addToCart refreshes it from the counter widget before
     * makeParams reads it.
     */
    private Integer mBuyGoodsNum = 1;
    /**
     * Re-read from the shared values before each cart or favorite request, so a login made after
     * onCreate is picked up.
     */
    private String mUserId;
    /**
     * Holds the non-empty image fields of the last loaded detail, in order img1 to img5.
     */
    private List<String> mGoodsPicList = new ArrayList<>();
    /**
     * The last loaded detail. It stays null until the presenter succeeds, and addToCart refuses to
     * run while it is null because its sale price feeds the cart total.
     */
    private GoodDetail goodDetail;

    /**
     * Each GetInfoThread gets one of these type codes and returns it as msg.arg1, which
     * commonHandler uses to tell the results apart. The three values must stay distinct.
     */
    private int Type_Get_Cart_Num = 3; // 获取购物车数量
    private int Type_Add_To_Cart = 4; // 加入购物车
    private int Type_Collect_Goods = 5; // 收藏商品

    /**
     * Each request has a property list and a value list that are matched position by position, so
     * a pair must keep the same length and order. makeParams clears and refills a pair before
     * every request.
     */
    private List<Object> GetCartNumPropertyList = new ArrayList<>();
    private List<Object> GetCartNumValueList = new ArrayList<>();
    private List<Object> AddToCartPropertyList = new ArrayList<>();
    private List<Object> AddToCartValueList = new ArrayList<>();
    private List<Object> CollectGoodsPropertyList = new ArrayList<>();
    private List<Object> CollectGoodsValueList = new ArrayList<>();

    /**
     * These decide when the progress dialog closes. Each handler message increments the finished
     * count, and the dialog is dismissed once it equals the started count that addToCart or
     * collectGoods set.
     */
    private int mNowFinishThreadNum = 0; // 当前执行完毕后的子线程个数
    private int mSameStartThreadNum = 0; // 这次调用的线程总个数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        initTitle(null, null, "服务详情", true, null);
        // initData runs first so the presenter and product id exist. initView must come before
        // assignView, which configures the counter widget found there. The detail request goes out
        // last, once every view is bound.
        initData();
        initView();
        assignView();
        getGoodDetail();
    }

    @Override
    public void initData() {
        mProductId = getIntent().getStringExtra("productid");
        mUserId = getShareValue("userid");
        // The presenter's constructor calls back setPresenter on this view.
        mPresenter = new GoodDetailPresenter(this, SchedulerProvider.getInstance(), BaseApplication.getInstance().getSecondHttpService());
    }

    @Override
    public void assignView() {
        // Limits the counter to a range of 1 to 30 in steps of 1, starting at 1. Of the warnings,
        // only the buy-max warning gives feedback: a toast naming the limit.
        mAddSub.setBuyMax(30)/*设置最大购买数量*/
                .setInventory(100)/*设置库存*/
                .setCurrentNumber(1)/*设置当前购买数*/
                .setStep(1)/*每次点击增加数值*/
                .setBuyMin(1)/*设置最小购买数*/
                .setOnWarnListener(new AddSubUtils.OnWarnListener() {
                    @Override
                    public void onWarningForInventory(int inventory) {

                    }

                    @Override
                    public void onWarningForBuyMax(int max) {
                        Toast.makeText(ActivityGoodDetail.this, "超过最大购买数:" + max, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onWarningForBuyMin(int min) {

                    }
                });
    }

    @Override
    public void initView() {
        mGoodBanner = (Banner) findViewById(R.id.goodBanner);
        mTvGoodName = (TextView) findViewById(R.id.tv_goodName);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvSaleNum = (TextView) findViewById(R.id.tv_saleNum);
        mAddSub = (AddSubUtils) findViewById(R.id.add_sub);
        mWvContent = (WebView) findViewById(R.id.wv_content);
        mTvCollect = (TextView) findViewById(R.id.tv_collect);
        mIvCart = (ImageView) findViewById(R.id.iv_cart);
        mTvAddCart = (TextView) findViewById(R.id.tv_addCart);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        // The rating is fixed at five stars. No detail field feeds it.
        ratingBar.setStar(5.0f);

        // All three listeners route to onClick, which chooses the action by view id.
        mTvAddCart.setOnClickListener(this);
        mTvCollect.setOnClickListener(this);
        mIvCart.setOnClickListener(this);
    }

    @Override
    public void getGoodDetail() {
        mPresenter.getGoodDetail(this, mProductId);
    }

    @Override
    public void getGoodDetailSuccess(GoodDetail goodDetail) {
        // Kept so addToCart can check the sale price later and makeParams can compute the total
        // from it.
        this.goodDetail = goodDetail;
        // Clearing first keeps a repeated load from appending the same images twice.
        mGoodsPicList.clear();
        if (!TextUtils.isEmpty(goodDetail.getImg1())) {
            mGoodsPicList.add(goodDetail.getImg1());
        }
        if (!TextUtils.isEmpty(goodDetail.getImg2())) {
            mGoodsPicList.add(goodDetail.getImg2());
        }
        if (!TextUtils.isEmpty(goodDetail.getImg3())) {
            mGoodsPicList.add(goodDetail.getImg3());
        }
        if (!TextUtils.isEmpty(goodDetail.getImg4())) {
            mGoodsPicList.add(goodDetail.getImg4());
        }
        if (!TextUtils.isEmpty(goodDetail.getImg5())) {
            mGoodsPicList.add(goodDetail.getImg5());
        }

        List<String> images = new ArrayList<>();
        if (mGoodsPicList.size() > 0) {
            for (String imgUrl : mGoodsPicList) {
                // Every occurrence of ../.. is replaced by the image server's base address. Any
                // URL without it is passed through unchanged.
                if (imgUrl.contains("../..")) {
                    images.add(imgUrl.replace("../..", "http://203.0.113.10:12202/"));
                } else {
                    images.add(imgUrl);
                }
            }
        }

        // When there is no usable image, the banner is hidden instead of being started empty.
        if (images.size() > 0) {
            mGoodBanner.setImages(images)
                    .setImageLoader(new GlideBannerLoader())
                    .setBannerStyle(1) // 圆形指示器
                    .start();
        } else {
            mGoodBanner.setVisibility(View.GONE);
        }

        mTvGoodName.setText(goodDetail.getProductName());
        // Market price display: an empty value shows the no-price text, and the exact string 0
        // shows free. Anything else gets the yuan sign, so 12.5 shows ￥12.5, and 0.00 also shows
        // ￥0.00 because the comparison is by string.
        if (!TextUtils.isEmpty(goodDetail.getMarketPrice())) {
            if ("0".equals(goodDetail.getMarketPrice())) {
                mTvPrice.setText("免费");
            } else {
                mTvPrice.setText("￥" + goodDetail.getMarketPrice());
            }
        } else {
            mTvPrice.setText("暂无价格");
        }
        mTvSaleNum.setText(goodDetail.getSaleNum());
        // The description is rendered from HTML text in the WebView, not fetched from a URL.
        mWvContent.loadDataWithBaseURL(null, goodDetail.getDescs(), "text/html", "utf-8", null);
    }

    @Override
    public void getGoodDetailError(String tip) {
        // The tip is the server's Message text, the no-data text or the generic failure text,
        // depending on which presenter path failed.
        ToastUtil.showShort(this, tip);
    }

    @Override
    public void setPresenter(GoodDetailContract.Presenter presenter) {

    }

    @Override
    public void showLoading() {
        // The presenter calls this before the detail request, and it calls dismissLoading on every
        // outcome.
        showProgressDialog(false, null);
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View view) {
        // The cart icon only navigates. Adding to the cart and collecting both pass true so a
        // progress dialog covers the request.
        switch (view.getId()) {
            case R.id.iv_cart:
                startActivity(new Intent(this, CartActivity.class));
                break;
            case R.id.tv_addCart:
                addToCart(true);
                break;
            case R.id.tv_collect:
                collectGoods(true);
                break;
        }
    }

    /**
     * Called from commonHandler after a successful add. The count request uses the current user id
     * and reports back under Type_Get_Cart_Num.
     */
    private void getCartNum() {
        makeParams(Type_Get_Cart_Num);
        GetInfoThread getCartGoodsNumThread = new GetInfoThread("GetCardCount", "http://203.0.113.10:10018/GetYLShop.asmx", GetCartNumPropertyList, GetCartNumValueList, Type_Get_Cart_Num, commonHandler);
        getCartGoodsNumThread.start();
    }

    private void addToCart(boolean isShowProgressBar) {
        // The checks run in this order: network, login, quantity, price. Any failure returns
        // before a dialog is shown or a thread is started.
        if (!NetworkUtils.isNetworkAvailable(this, true)) {
            return;
        }

        // When the user is not logged in, a toast is shown and the login screen is opened. The
        // user must tap again after logging in.
        if (!checkHasLogin()) {
            ToastUtil.showShort(this, "您还没有登录，请先登录");
            startActivity(new Intent(this, ActivityLoginNew.class));
            return;
        }
        mUserId = getShareValue("userid");

        if (mAddSub.getNumber() == 0) {
            ToastUtil.showShort(this, "您还没有设置服务数量");
            return;
        }

        // Captured here because makeParams reads this field, not the widget.
        mBuyGoodsNum = mAddSub.getNumber();

        // Both a missing detail and an empty sale price block the add.
        if (goodDetail == null || TextUtils.isEmpty(goodDetail.getSalePrice())) {
            ToastUtil.showShort(this, "暂无服务价格，无法加入服务小篮");
            return;
        }
        // Parsing here rejects a non-numeric price that makeParams would fail to multiply. The
        // parsed value itself is discarded.
        try {
            Double.parseDouble(goodDetail.getSalePrice());
        } catch (NumberFormatException e) {
            ToastUtil.showShort(this, "暂无服务价格，无法加入服务小篮");
            return;
        }

        if (isShowProgressBar) {
            showProgressDialog(false, null);
        }

        // Reset just before starting, so the dialog closes when this single request answers.
        mNowFinishThreadNum = 0; // 当前执行完毕后的子线程个数
        mSameStartThreadNum = 1; // 这次调用的线程总个数

        // The lists must be filled before the thread starts, because the thread reads them.
        makeParams(Type_Add_To_Cart);
        GetInfoThread addToCartThread = new GetInfoThread("InsertCard", "http://203.0.113.10:10018/GetYLShop.asmx", AddToCartPropertyList, AddToCartValueList, Type_Add_To_Cart, commonHandler);
        addToCartThread.start();
    }

    /**
     * Uses the same network and login gate as addToCart, but has no quantity or price checks.
     */
    private void collectGoods(boolean isShowProgressBar) {
        if (!NetworkUtils.isNetworkAvailable(this, true)) {
            return;
        }

        if (!checkHasLogin()) {
            ToastUtil.showShort(this, "您还没有登录，请先登录");
            startActivity(new Intent(this, ActivityLoginNew.class));
            return;
        }
        mUserId = getShareValue("userid");

        if (isShowProgressBar) {
            showProgressDialog(false, null);
        }

        mNowFinishThreadNum = 0; // 当前执行完毕后的子线程个数
        mSameStartThreadNum = 1; // 这次调用的线程总个数

        makeParams(Type_Collect_Goods);
        // Posted to a different service endpoint from the cart requests, and reports back under
        // Type_Collect_Goods.
        GetInfoThread collectGoodsThread = new GetInfoThread("InsertFavo", "http://203.0.113.10:10018/UserAccountInf.asmx", CollectGoodsPropertyList, CollectGoodsValueList, Type_Collect_Goods, commonHandler);
        collectGoodsThread.start();
    }

    @SuppressLint("HandlerLeak")
    Handler commonHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Counting comes before the switch, so every message, including unknown codes, counts
            // toward closing the dialog.
            mNowFinishThreadNum++;
            if (mNowFinishThreadNum == mSameStartThreadNum) {
                dismissProgressDialog();
            }

            switch (msg.what) {
                case 20480: // 请求成功
                    if (msg.arg1 == Type_Add_To_Cart) {
                        ToastUtil.showShort(ActivityGoodDetail.this, "加入服务小篮成功");
                        // A successful add is followed by a fresh cart-count request.
                        getCartNum();
                    }
                    if (msg.arg1 == Type_Collect_Goods) {
                        ToastUtil.showShort(ActivityGoodDetail.this, "成功加入收藏夹");
                    }
                    if (msg.arg1 == Type_Get_Cart_Num) {
                        // The count is read as the integer field data. If that field is missing or
                        // not an integer, only a stack trace is logged.
                        JSONObject obj = (JSONObject) msg.obj;
                        try {
                            obj.getInt("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Only a favorite gives feedback for this code. Other request types ignore it, and
                // any other code gets no feedback at all.
                case 28672: // 数据已存在
                    if (msg.arg1 == Type_Collect_Goods) {
                        ToastUtil.showShort(ActivityGoodDetail.this, "该商品已经收藏");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fills the list pair for the given type. A type that matches none of the three leaves every
     * list untouched.
     */
    private void makeParams(int type) {
        if (type == Type_Get_Cart_Num) {
            GetCartNumPropertyList.clear();
            GetCartNumValueList.clear();

            GetCartNumPropertyList.add("UserId");

            GetCartNumValueList.add(mUserId);
        }

        if (type == Type_Add_To_Cart) {
            AddToCartPropertyList.clear();
            AddToCartValueList.clear();

            AddToCartPropertyList.add("ProductId");
            AddToCartPropertyList.add("UserId");
            AddToCartPropertyList.add("Quantity");
            AddToCartPropertyList.add("Zprice");

            AddToCartValueList.add(mProductId);
            AddToCartValueList.add(mUserId);
            // The quantity goes out as text, for example 3 becomes "3".
            AddToCartValueList.add(mBuyGoodsNum.toString());

            // The total is the quantity times the sale price, for example 3 × 25.5 gives "76.5".
            // This relies on addToCart having already checked that the price parses.
            AddToCartValueList.add(String.valueOf(mBuyGoodsNum * Double.parseDouble(goodDetail.getSalePrice())));
        }
        if (type == Type_Collect_Goods) {
            CollectGoodsPropertyList.clear();
            CollectGoodsValueList.clear();

            CollectGoodsPropertyList.add("ProductId");
            CollectGoodsPropertyList.add("UserId");
            CollectGoodsPropertyList.add("Tag");
            CollectGoodsPropertyList.add("Remark");
            CollectGoodsPropertyList.add("Type");

            CollectGoodsValueList.add(mProductId);
            CollectGoodsValueList.add(mUserId);
            // Tag, Remark and Type are sent as nulls so that the five values still line up with
            // the five property names.
            CollectGoodsValueList.add(null);
            CollectGoodsValueList.add(null);
            CollectGoodsValueList.add(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the pending detail request so its callbacks stop once the activity is
        // destroyed.
        mPresenter.unsubscribe();
    }
}
