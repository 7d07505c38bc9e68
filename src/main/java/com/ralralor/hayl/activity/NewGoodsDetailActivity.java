/*
 * Shows one product's detail screen. On creation it reads the product id from the launching intent
 * and the user id from shared values, then starts background GetInfoThread requests for the
 * product, for a comment sample and, when logged in, for the cart count. Each request posts its
 * result to commonHandler on the main thread, which routes by msg.arg1 to buildWebData (JSON into
 * fields) and then fillDataToView (fields into widgets). The shared counters mSameStartThreadNum
 * and mNowFinishThreadNum decide when the progress dialog closes, so every batch sets them before
 * starting its threads. Buttons change the quantity, add to the cart or favorites, or open the
 * cart or description pages, and a connectivity receiver toggles a no-network tip until onDestroy
 * unregisters it.
 */
package com.ralralor.hayl.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralor.hayl.adapter.CommentListAdapter;
import com.ralralor.hayl.entity.CommentItem;
import com.ralralor.hayl.entity.ProductFullItem;
import com.ralralor.hayl.mvp.login.ActivityLoginNew;
import com.ralralor.hayl.ui.GlideBannerLoader;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.CommonUtil;
import com.ralralor.hayl.util.GetInfoThread;
import com.ralralor.hayl.util.NetWorkTipTextViewClickListener;
import com.ralralor.hayl.util.NetworkUtils;
import com.ralralor.hayl.util.Utility;
import com.ralralor.hayl.widget.BadgeView;
import com.ralralor.hayl.widget.ScrollViewExtend;
import com.ralralor.haylandroidclient.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click and touch listener for its own widgets, so onClick and onTouch route events by
 * view id and by scroll position.
 */
public class NewGoodsDetailActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener {
    /**
     * Read from the "productid" intent extra and sent as ProductId in both the detail and the
     * comment request.
     */
    private String mProductId;
    /**
     * Read from the shared value "userid" and sent as UserId with the cart count, add-to-cart and
     * collect requests.
     */
    private String mUserId;
    private ListView mCommentsexamplelist;
    private CommentListAdapter mCommentListAdapter;
    private EditText mGoodsnumet;
    private TextView mGoodsnametv, mGoodspricetv, mGoodsmarketpricetv, mGoodssalenumtv, mCommenttiptv, mCommentnumtv, mNetnotconnecttiptv;
    private Button mGoodsnumminusbtn, mGoodsnumaddbtn, mAddtocartbtn, mCollectbtn;
    private ImageButton mBackBtn;
    private RelativeLayout mBottomLayout, mGoodsAllInfoLayout, mGoodsnumeditlayout, mCommenttiplayout;

    private LinearLayout mCommentblocklayout, mGoodswordinfolayout, mGoodsDetailNavLayout, mContentLayout;
    private ImageView mTocartIv;
    private RatingBar mGoodslevelrb;
    private ScrollViewExtend mFatherScrollView;

    private LayoutInflater inflater;

    private BadgeView mCartNumBv;//购物车数量显示控件

    /**
     * Parsed as a double from the "data" field of the cart count reply and shown truncated to an
     * int on the badge, so 3.0 shows "3"; stays 0.0 until a reply parses.
     */
    private Double mCartGoodsNum = 0.0;

    private DisplayImageOptions options;
    private Banner mBanner;

    /**
     * Total comment count taken from "allCount", not the number of loaded examples, which comes
     * from the "data" array.
     */
    private Integer mCommentNum = 0;
    /**
     * Grows with each comment reply and is handed to a new CommentListAdapter every time.
     */
    private List<CommentItem> mCommentExampleDatas = new ArrayList<CommentItem>();

    /**
     * Gets one inflated pager item per picture URL when the product detail is filled in.
     */
    private List<View> viewList = new ArrayList<View>();

    /**
     * Quantity to buy: the minus button keeps it at 1 or more, the text watcher sets it to 0 when
     * the field is empty, and addToCart parses it again from the field before sending.
     */
    private Integer mBuyGoodsNum = 1;

    /**
     * Each request uses a pair of parallel lists: the property at index i goes with the value at
     * index i. makeParams clears and refills a pair before its request starts.
     */
    private List<Object> GetGoodsDetailPropertyList = new ArrayList<Object>();
    private List<Object> GetGoodsDetailValueList = new ArrayList<Object>();

    private List<Object> GetCommentExamplePropertyList = new ArrayList<Object>();
    private List<Object> GetCommentExampleValueList = new ArrayList<Object>();

    private List<Object> GetCartNumPropertyList = new ArrayList<Object>();
    private List<Object> GetCartNumValueList = new ArrayList<Object>();

    private List<Object> AddToCartPropertyList = new ArrayList<Object>();
    private List<Object> AddToCartValueList = new ArrayList<Object>();

    private List<Object> CollectGoodsPropertyList = new ArrayList<Object>();
    private List<Object> CollectGoodsValueList = new ArrayList<Object>();

    /**
     * Each request carries its type code, and commonHandler reads it back from msg.arg1 to tell
     * which request finished, so the five values must stay distinct.
     */
    private int Type_Get_GOODS_DETAIL = 1;
    private int Type_Get_Comment_Example = 2;
    private int Type_Get_Cart_Num = 3;
    private int Type_Add_To_Cart = 4;
    private int Type_Collect_Goods = 5;


    /**
     * initData, addToCart and collectGoods reset this together with mSameStartThreadNum. The
     * dialog closes only when the two are exactly equal.
     */
    private int mNowFinishThreadNum = 0;//当前已完成的线程数量
    private int mSameStartThreadNum = 0;//同时开启的相同线程的数量

    /**
     * Banner image URLs; holds a single null entry when the product has no images, so the banner
     * still gets one page.
     */
    private List<String> mGoodsPicList = new ArrayList<String>();

    /**
     * Null until the detail reply parses. The add-to-cart and collect buttons do nothing while it
     * is null, and it is passed to the description page as an extra.
     */
    private ProductFullItem mGoodsDetailData;


    /**
     * Created with no Looper argument during construction on the main thread, so handleMessage
     * runs on the UI thread and may update views directly.
     */
    @SuppressLint("HandlerLeak")
    Handler commonHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            //如果相同线程的数量都结束了，就dismiss掉ProgressDialog
            mNowFinishThreadNum++;
            // Every message counts toward completion, whatever its what value, so failed requests
            // also let the dialog close.
            if (mNowFinishThreadNum == mSameStartThreadNum) {
                dismissProgressDialog();
            }

            // msg.what chooses the outcome branch and msg.arg1 the request type; a what value not
            // listed here only advances the finish counter.
            switch (msg.what) {

                //如果是完成了网络访问
                case 20480:
                    //如果是是获取商品详情的线程
                    if (msg.arg1 == Type_Get_GOODS_DETAIL) {
                        // The worker thread is expected to put the reply's JSON object in msg.obj;
                        // each branch parses first, then binds to views.
                        JSONObject dataObject = (JSONObject) msg.obj;
                        buildWebData(Type_Get_GOODS_DETAIL, dataObject);
                        fillDataToView(Type_Get_GOODS_DETAIL);
                    }
                    //如果是获取购物车内物品数量的线程
                    if (msg.arg1 == Type_Get_Cart_Num) {
                        JSONObject dataObject = (JSONObject) msg.obj;
                        buildWebData(Type_Get_Cart_Num, dataObject);
                        fillDataToView(Type_Get_Cart_Num);
                    }
                    /**
                     * 如果是获取评论例子的线程
                     */
                    if (msg.arg1 == Type_Get_Comment_Example) {
                        JSONObject dataObject = (JSONObject) msg.obj;
                        buildWebData(Type_Get_Comment_Example, dataObject);
                        fillDataToView(Type_Get_Comment_Example);

                    }
                    /**
                     * 如果是往购物车添加商品的线程
                     */
                    if (msg.arg1 == Type_Add_To_Cart) {
                        showToast("加入服务小篮成功");
                        // Refreshes the badge with a new count request, whose reply comes back
                        // through this handler as a cart-number message.
                        getCartNum();
                    }


                    /**
                     * 如果是收藏商品的线程
                     */
                    if (msg.arg1 == Type_Collect_Goods) {
                        showToast("成功加入收藏夹");
                    }

                    break;

                /**
                 * 如果是网络访问出错
                 */
                case 24832:

                    /**
                     * 如果在获取评论例子的过程中出错了
                     */
                    if (msg.arg1 == Type_Get_Comment_Example) {
                        // A failed comment sample request hides the whole comment block; failures
                        // of the other requests leave the screen unchanged.
                        mCommentblocklayout.setVisibility(View.GONE);
                    }

                    break;


                /**
                 * 如果收藏商品出错，即表明已经收藏了该商品
                 */
                case 28672:
                    if (msg.arg1 == Type_Collect_Goods) {
                        showToast("该商品已经收藏");
                    }
                    break;

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_scrollview_with_viewpager);

        // Only warns; the requests below still start without a network.
        if (NetworkUtils.isNetworkAvailable(this, true) == false) {
            showToast("网络未连接，请先连接您的网络");
        }

        // Kept for inflating banner page items when the detail reply arrives.
        inflater = getLayoutInflater();

        // Order matters: ids must be read before initData builds request parameters, and views
        // must be found before any reply can reach fillDataToView.
        getDataFromLastActivity();
        initImageLoader();
        findViewById();
        initData();
        initView();
        // Registered last and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerNetWokrListenReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNetWokrListenReceiver();
    }

    /**
     * 初始化imageloader的一些控件
     */
    private void initImageLoader() {
        // Caches on disk and in memory, decodes as RGB_565 (2 bytes per pixel instead of 4 for
        // ARGB_8888), and shows the no_pic drawable while loading and on failure.
        options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.no_pic).showImageOnFail(R.drawable.no_pic).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2).defaultDisplayImageOptions(options)
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Configures the process-wide ImageLoader singleton, then empties both its caches, so
        // images are fetched again whenever this screen is created.
        ImageLoader.getInstance().init(config);
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();
    }

    //从上一个activity获取一些信息
    @Override
    protected void getDataFromLastActivity() {
        mProductId = getIntent().getStringExtra("productid");
        mUserId = getShareValue("userid");
    }

    /* 具体的控件查找 */
    @Override
    protected void findViewById() {
        mFatherScrollView = (ScrollViewExtend) findViewById(R.id.fatherscrollview);
        mContentLayout = (LinearLayout) findViewById(R.id.contentlayout);
        mGoodsAllInfoLayout = (RelativeLayout) findViewById(R.id.goodsallinfolayout);

        mBanner = (Banner) findViewById(R.id.mBanner);

        mGoodswordinfolayout = (LinearLayout) findViewById(R.id.goodswordinfolayout);

        mGoodsnametv = (TextView) findViewById(R.id.goodsnametv);

        mGoodslevelrb = (RatingBar) findViewById(R.id.goodslevelrb);

        mGoodspricetv = (TextView) findViewById(R.id.goodspricetv);

        mGoodsmarketpricetv = (TextView) findViewById(R.id.goodsmarketpricetv);

        mGoodssalenumtv = (TextView) findViewById(R.id.goodssalenumtv);

        mBackBtn = (ImageButton) findViewById(R.id.backbtn);

        mBottomLayout = (RelativeLayout) findViewById(R.id.bottomlayout);

        mGoodsnumeditlayout = (RelativeLayout) findViewById(R.id.goodsnumeditlayout);

        mGoodsnumminusbtn = (Button) findViewById(R.id.goodsnumminusbtn);

        mGoodsnumet = (EditText) findViewById(R.id.goodsnumet);

        mGoodsnumaddbtn = (Button) findViewById(R.id.goodsnumaddbtn);

        mAddtocartbtn = (Button) findViewById(R.id.addtocartbtn);

        mCollectbtn = (Button) findViewById(R.id.collectbtn);

        mTocartIv = (ImageView) findViewById(R.id.tocartiv);
        // The badge is attached to the cart icon and stays hidden until fillDataToView sets its
        // text and calls show().
        mCartNumBv = new BadgeView(this, mTocartIv);
        mCartNumBv.setTextColor(Color.WHITE);
        mCartNumBv.setTextSize(12);
        mCartNumBv.setBadgeBackgroundColor(getResources().getColor(R.color.red));
        mCartNumBv.setBadgePosition(2);

        mCommentblocklayout = (LinearLayout) findViewById(R.id.commentblocklayout);

        mCommenttiplayout = (RelativeLayout) findViewById(R.id.commenttiplayout);

        mCommenttiptv = (TextView) findViewById(R.id.commenttiptv);

        mCommentnumtv = (TextView) findViewById(R.id.commentnumtv);

        mCommentsexamplelist = (ListView) findViewById(R.id.commentsexamplelist);

        mGoodsDetailNavLayout = (LinearLayout) findViewById(R.id.goodsdetailnavlayout);

        mNetnotconnecttiptv = (TextView) findViewById(R.id.netnotconnecttiptv);
    }

    /* 初始化控件， 如监听事件的控件 */
    @Override
    protected void initView() {
        //back的点击事件
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mNetnotconnecttiptv.setOnClickListener(new NetWorkTipTextViewClickListener(this));

        mGoodswordinfolayout.setOnClickListener(this);

        // Draws the market price with a line through it, next to the sale price.
        mGoodsmarketpricetv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);


        mCommenttiplayout.setOnClickListener(this);

        mGoodsDetailNavLayout.setOnClickListener(this);

        mGoodsnumminusbtn.setOnClickListener(this);

        mGoodsnumaddbtn.setOnClickListener(this);

        // Keeps mBuyGoodsNum in step with what the user types into the quantity field.
        mGoodsnumet.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Numeric text replaces the quantity, for example "5" sets 5; non-numeric text
                // leaves the previous value in place.
                if (s.length() > 0 && CommonUtil.isNumeric(s.toString()) == true) {
                    mBuyGoodsNum = Integer.valueOf(s.toString());
                    Log.i("buygoodsnum", "" + mBuyGoodsNum);
                }
                // An empty field sets the quantity to 0; addToCart rejects an empty field itself
                // before sending.
                if (s.length() == 0) {
                    mBuyGoodsNum = 0;
                    Log.i("buygoodsnum", "" + mBuyGoodsNum);
                }

            }
        });

        mAddtocartbtn.setOnClickListener(this);

        mCollectbtn.setOnClickListener(this);

        mTocartIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored while the network is unavailable, including opening the cart or
        // the description page.
        if (NetworkUtils.isNetworkAvailable(this, true)) {
            switch (v.getId()) {

                case R.id.goodswordinfolayout:
                    //如果点击了商品详细信息区域，转到文字商品详细信息activity
                    toGoodsDescribeActivity();
                    break;

                case R.id.goodsnumminusbtn:
                    // From 3 the result is 2 and is shown. From 1 it drops to 0, fails the check
                    // and is reset, so the field stays at "1".
                    mBuyGoodsNum = mBuyGoodsNum - 1;
                    if (mBuyGoodsNum >= 1) {
                        //如果购买数量减1之后还是大于等于1，即减法有效，刷新显示
                        mGoodsnumet.setText(mBuyGoodsNum.toString());
                    } else {
                        //数量不能小于1，恢复为1
                        mBuyGoodsNum = 1;
                        mGoodsnumet.setText(mBuyGoodsNum.toString());
                    }
                    break;

                case R.id.goodsnumaddbtn:
                    // There is no upper limit. setText triggers the text watcher, which parses the
                    // same value again.
                    mBuyGoodsNum = mBuyGoodsNum + 1;
                    mGoodsnumet.setText(mBuyGoodsNum.toString());
                    break;

                case R.id.addtocartbtn:
                    // Ignored until the product detail has loaded, because makeParams reads its
                    // product id and price.
                    if (mGoodsDetailData != null) {
                        addToCart(true);
                    }
                    break;

                case R.id.collectbtn:
                    if (mGoodsDetailData != null) {
                        collectGoods(true);
                    }
                    break;

                case R.id.tocartiv:
                    Intent toCartIntent = new Intent(this, NewCartFullActivity.class);
                    startActivity(toCartIntent);
                    break;

                case R.id.goodsdetailnavlayout:
                    toGoodsDescribeActivity();
                    break;

            }

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Sizes the info block to fill the screen minus the status bar and bottom bar, e.g. 1920 −
        // 72 − 144 = 1704. This runs on focus change because mBottomLayout's height is 0 until it
        // has been laid out.
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();//屏幕高度
        Rect frame = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;//状态栏高度
        int bottomLayoutHeight = mBottomLayout.getHeight();//底部区域控件的高度
        Log.i("bottomLayoutHeight", "" + bottomLayoutHeight);
        int goodsAllInfoLayoutHeight = screenHeight - statusBarHeight - bottomLayoutHeight;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, goodsAllInfoLayoutHeight);
        mGoodsAllInfoLayout.setLayoutParams(lp);
    }

    //初始化网络访问数据
    private void initData() {
        // The counters are set before any thread starts, so early replies count against the right
        // target: 2 for detail and comments, or 3 when the cart count is also fetched.
        showProgressDialog();
        mSameStartThreadNum = 2;
        mNowFinishThreadNum = 0;

        // The cart count needs a user, so it is requested only when logged in.
        if (checkHasLogin() != false) {
            mSameStartThreadNum += 1;
            getCartNum();
        }

        getGoodsDetail();

        getCommentExample();
    }

    //构建每一个线程的访问参数
    private void makeParams(int type) {
        //如果是获取商品详情
        if (type == Type_Get_GOODS_DETAIL) {
            // Each branch clears its own pair first, so a repeated request never sends leftover
            // parameters.
            GetGoodsDetailPropertyList.clear();
            GetGoodsDetailValueList.clear();
            GetGoodsDetailPropertyList.add("ProductId");
            GetGoodsDetailValueList.add(mProductId);
        }

        //如果是获取评论例子
        if (type == Type_Get_Comment_Example) {
            GetCommentExamplePropertyList.clear();
            GetCommentExampleValueList.clear();
            GetCommentExamplePropertyList.add("ProductId");
            GetCommentExamplePropertyList.add("pageIndex");
            GetCommentExamplePropertyList.add("pageCount");
            // All values are sent as strings here; only the add-to-cart price is sent as a number.
            GetCommentExampleValueList.add(mProductId);
            GetCommentExampleValueList.add("1");
            GetCommentExampleValueList.add("1");
        }

        //如果是获取购物车中商品数量的线程
        if (type == Type_Get_Cart_Num) {
            GetCartNumPropertyList.clear();
            GetCartNumValueList.clear();
            GetCartNumPropertyList.add("UserId");
            GetCartNumValueList.add(mUserId);
        }

        //如果是加入购物车的线程
        if (type == Type_Add_To_Cart) {
            AddToCartPropertyList.clear();
            AddToCartValueList.clear();
            AddToCartPropertyList.add("ProductId");
            AddToCartPropertyList.add("UserId");
            AddToCartPropertyList.add("Quantity");
            AddToCartPropertyList.add("Zprice");
            // Zprice is the sale price times the quantity as a double, e.g. 12.5 × 3 = 37.5.
            // mGoodsDetailData must be non-null, which onClick checks.
            AddToCartValueList.add(mGoodsDetailData.getProductId());
            AddToCartValueList.add(mUserId);
            AddToCartValueList.add(mBuyGoodsNum.toString());
            AddToCartValueList.add(mGoodsDetailData.getSalePrice().doubleValue() * mBuyGoodsNum);
        }

        //如果是收藏商品的线程
        if (type == Type_Collect_Goods) {
            CollectGoodsPropertyList.clear();
            CollectGoodsValueList.clear();
            CollectGoodsPropertyList.add("ProductId");
            CollectGoodsPropertyList.add("UserId");
            CollectGoodsPropertyList.add("Tag");
            CollectGoodsPropertyList.add("Remark");
            CollectGoodsPropertyList.add("Type");
            CollectGoodsValueList.add(mGoodsDetailData.getProductId());
            CollectGoodsValueList.add(mUserId);
            // Tag, Remark and Type are sent as nulls, one for each of the three trailing
            // properties.
            CollectGoodsValueList.add(null);
            CollectGoodsValueList.add(null);
            CollectGoodsValueList.add(null);
        }
    }

    //根据商品详情、购物车商品数量、评论例子获取的json，构造不同的数据bean
    public void buildWebData(int type, JSONObject dataObject) {
        if (type == Type_Get_GOODS_DETAIL) {
            try {
                // Only the first element of the "data" array is parsed into ProductFullItem. On a
                // JSONException the stack trace is printed and the field keeps its old value, so
                // fillDataToView skips binding while it is still null.
                String goodsDetailData = dataObject.getJSONArray("data").getString(0);
                mGoodsDetailData = gson.fromJson(goodsDetailData, ProductFullItem.class);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (type == Type_Get_Cart_Num) {
            try {
                // If parsing fails the previous count, initially 0.0, stays and the badge still
                // shows it.
                mCartGoodsNum = dataObject.getDouble("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (type == Type_Get_Comment_Example) {
            try {
                // Every element of "data" is parsed into a CommentItem and appended; a parse error
                // partway through keeps the items already added.
                mCommentNum = dataObject.getInt("allCount");
                JSONArray dataArray = dataObject.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    CommentItem commentItem = gson.fromJson(dataArray.getString(i), CommentItem.class);
                    Log.i("productitem info", commentItem.toString());
                    mCommentExampleDatas.add(commentItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //将数据填充到相应的view中
    public void fillDataToView(int type) {
        // The sale price and sale count are used without null checks; only the market price is
        // checked.
        if (type == Type_Get_GOODS_DETAIL && mGoodsDetailData != null) {
            mGoodsnametv.setText(mGoodsDetailData.getProductName());
            mGoodspricetv.setText("￥" + mGoodsDetailData.getSalePrice().toString());
            //市场价格这里可能是空指针，要注意
            if (mGoodsDetailData.getMarketPrice() != null) {
                mGoodsmarketpricetv.setText("￥" + mGoodsDetailData.getMarketPrice().toString());
            }
            mGoodssalenumtv.setText(mGoodsDetailData.getSaleNum().toString());
            String image;

            // Each of the five image paths that is present has every ".." replaced with the image
            // server base, so a relative path like "../a.jpg" becomes an absolute URL; absent
            // images are skipped.
            if (mGoodsDetailData.getImg1() != null) {
                image = mGoodsDetailData.getImg1().replace("..", "http://images.example");
                mGoodsPicList.add(image);
            }
            if (mGoodsDetailData.getImg2() != null) {
                image = mGoodsDetailData.getImg2().replace("..", "http://images.example");
                mGoodsPicList.add(image);
            }
            if (mGoodsDetailData.getImg3() != null) {
                image = mGoodsDetailData.getImg3().replace("..", "http://images.example");
                mGoodsPicList.add(image);
            }
            if (mGoodsDetailData.getImg4() != null) {
                image = mGoodsDetailData.getImg4().replace("..", "http://images.example");
                mGoodsPicList.add(image);
            }
            if (mGoodsDetailData.getImg5() != null) {
                image = mGoodsDetailData.getImg5().replace("..", "http://images.example");
                mGoodsPicList.add(image);
            }

            // With no images the banner still gets one entry, a null, which the image loader must
            // handle.
            if (mGoodsPicList.size() == 0) {

                mGoodsPicList.add(null);

            }

            //为每张图片加载一个页面布局
            for (int i = 0; i < mGoodsPicList.size(); i++) {
                View item = inflater.inflate(R.layout.goods_iv_pager_item, null);
                viewList.add(item);
            }

            // The banner pages come from the URL list through the Glide loader, not from viewList.
            mBanner.setImages(mGoodsPicList).setImageLoader(new GlideBannerLoader()).setBannerStyle(1).start();
        }

        if (type == Type_Get_Cart_Num) {

            // Truncates the double count for display, then makes the badge visible.
            mCartNumBv.setText("" + mCartGoodsNum.intValue());
            mCartNumBv.show();
        }

        if (type == Type_Get_Comment_Example) {
            // A new adapter is built over the shared list on each comment reply, and the count
            // label shows the server total.
            mCommentListAdapter = new CommentListAdapter(mCommentExampleDatas, this, getLayoutInflater());
            mCommentsexamplelist.setAdapter(mCommentListAdapter);
            mCommentnumtv.setText(mCommentNum.toString());
            Utility.setListViewHeightBasedOnChildren(mCommentsexamplelist);
        }
    }

    //获取商品的详情
    private void getGoodsDetail() {
        makeParams(Type_Get_GOODS_DETAIL);
        // The thread is given the remote method name, the service endpoint, the parameter lists,
        // the type code and the handler; its result comes back through commonHandler with this
        // type in arg1.
        GetInfoThread getGoodsDetailThread = new GetInfoThread("GetShop",
                "http://203.0.113.10:10018/GetProduct.asmx", GetGoodsDetailPropertyList, GetGoodsDetailValueList,
                Type_Get_GOODS_DETAIL, commonHandler);
        getGoodsDetailThread.start();
    }

    //获取商品评论例子
    private void getCommentExample() {
        makeParams(Type_Get_Comment_Example);
        GetInfoThread getCommentExampleThread = new GetInfoThread("GetEvaluateList",
                "http://203.0.113.10:10018/GetOrder.asmx", GetCommentExamplePropertyList, GetCommentExampleValueList, Type_Get_Comment_Example, commonHandler);
        getCommentExampleThread.start();
    }

    //获取购物车中商品的数量
    private void getCartNum() {
        makeParams(Type_Get_Cart_Num);
        GetInfoThread getCartGoodsNumThread = new GetInfoThread("GetCardCount",
                "http://203.0.113.10:10018/GetYLShop.asmx", GetCartNumPropertyList, GetCartNumValueList,
                Type_Get_Cart_Num, commonHandler);
        getCartGoodsNumThread.start();
    }

    //将商品添加到购物车
    private void addToCart(boolean showProgressBar) {
        if (NetworkUtils.isNetworkAvailable(this, true)) {
            if (checkHasLogin() == false) {

                showToast("您还没有登录，请先登录");
                startActivity(new Intent(this, ActivityLoginNew.class));

            } else {
                // An empty field is refused with a toast. Otherwise the text is parsed again, so
                // the sent quantity matches what is shown.
                if (mGoodsnumet.getText().length() == 0) {
                    showToast("您还没有设置服务数量");
                } else {
                    mBuyGoodsNum = Integer.valueOf(mGoodsnumet.getText().toString());
                    if (showProgressBar == true) {
                        showProgressDialog();
                    }
                    //设置同时开启进程的数量是1，并且把当前完成进程数量设置为0
                    mNowFinishThreadNum = 0;
                    mSameStartThreadNum = 1;
                    makeParams(Type_Add_To_Cart);
                    GetInfoThread addToCartThread = new GetInfoThread("InsertCard",
                            "http://203.0.113.10:10018/GetYLShop.asmx", AddToCartPropertyList, AddToCartValueList,
                            Type_Add_To_Cart, commonHandler);
                    addToCartThread.start();
                }
            }
        }
    }

    //将商品加入收藏夹
    private void collectGoods(boolean showProgressBar) {
        if (NetworkUtils.isNetworkAvailable(this, true)) {
            // Without a login the user is sent to the login screen and nothing is requested.
            if (checkHasLogin() == false) {

                showToast("您还没有登录，请先登录");
                startActivity(new Intent(this, ActivityLoginNew.class));

            } else {
                if (showProgressBar == true) {
                    showProgressDialog();
                }
                //设置同时开启进程的数量是1，并且把当前完成进程数量设置为0
                mNowFinishThreadNum = 0;
                mSameStartThreadNum = 1;
                makeParams(Type_Collect_Goods);
                GetInfoThread collectGoodsThread = new GetInfoThread("InsertFavo",
                        "http://203.0.113.10:10018/UserAccountInf.asmx", CollectGoodsPropertyList, CollectGoodsValueList,
                        Type_Collect_Goods, commonHandler);
                collectGoodsThread.start();
            }
        }
    }

    /**
     * mLastY holds the last checked scroll offset; index counts ACTION_MOVE events since the last
     * ACTION_UP.
     */
    private int mLastY;
    private int index;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                index++;
                break;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Checking only after at least one move means a plain tap never opens the description
            // page.
            if (index > 0) {
                index = 0;
                //滑动结束后判断是否已滚动到底部，是则进入商品描述页
                mLastY = mFatherScrollView.getScrollY();
                // The bottom is reached when the scroll offset equals the content height minus the
                // viewport height, e.g. 3000 − 1800 = 1200.
                if (mLastY == mContentLayout.getHeight() - mFatherScrollView.getHeight()) {
                    Log.e("toscrollviewbottom", "true");
                    toGoodsDescribeActivity();
                }
            }
        }

        // Returns false so the scroll view still receives and handles the touch.
        return false;
    }

    public void toGoodsDescribeActivity() {
        Intent toGoodsDescribeIntent = new Intent(this, NewGoodsDescribeActivity.class);
        // The extra may be null if this runs before the detail reply arrives, e.g. from the info
        // area click.
        toGoodsDescribeIntent.putExtra("product_detail", mGoodsDetailData);
        startActivity(toGoodsDescribeIntent);
        // The new page slides in from the bottom while this one slides out to the top.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
    }

    private ConnectionChangeReceiver mNetStateListenReceiver;

    //注册网络变化监听的receiver
    private void registerNetWokrListenReceiver() {
        // CONNECTIVITY_ACTION is a sticky broadcast, so onReceive also runs right after
        // registration and sets the initial tip state.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetStateListenReceiver = new ConnectionChangeReceiver();
        registerReceiver(mNetStateListenReceiver, filter);
    }

    private void unregisterNetWokrListenReceiver() {
        // Pairs with registerNetWokrListenReceiver; onDestroy calls it once.
        unregisterReceiver(mNetStateListenReceiver);
    }

    //监听网络变化，并在网络变化的时候显示相应的布局和提示
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the mobile and Wi-Fi states from the system connectivity service on each
            // change.
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            //设备可能没有移动网络或wifi，此时对应的NetworkInfo为null
            boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
            boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
            // Only mobile and Wi-Fi are checked; the tip appears when neither is connected and
            // hides as soon as either one is.
            if (!mobConnected && !wifiConnected) {
                mNetnotconnecttiptv.setVisibility(View.VISIBLE);
                showToast("网络已经关闭");

            } else {
                mNetnotconnecttiptv.setVisibility(View.GONE);
            }
        }
    }
}
