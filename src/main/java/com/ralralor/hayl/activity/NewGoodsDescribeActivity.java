/*
 * Shows one product's HTML description in a WebView, with a quantity stepper, add-to-cart and
 * favorite buttons, and a badge with the cart count. onCreate reads the product from the intent,
 * binds the views, then starts two GetInfoThread requests: one for the description and one for the
 * cart count. Each request is given commonHandler and a type code. The handler matches msg.arg1
 * against those codes, parses the JSON with buildWebData and updates views with fillDataToView.
 * Request parameters live in paired property/value lists that makeParams rebuilds before each
 * thread starts. A connectivity receiver toggles an offline tip between onCreate and onDestroy.
 */
package com.ralralor.hayl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralor.hayl.entity.ProductFullItem;
import com.ralralor.hayl.mvp.login.ActivityLoginNew;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.CommonUtil;
import com.ralralor.hayl.util.GetInfoThread;
import com.ralralor.hayl.util.NetWorkTipTextViewClickListener;
import com.ralralor.hayl.util.NetworkUtils;
import com.ralralor.hayl.widget.BadgeView;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewGoodsDescribeActivity extends BaseActivity implements
		View.OnClickListener {
    private FrameLayout mGoodsDescribeNavLayout;
    private WebView mGoodsDescribeWv;
    private ProgressBar mGoodsdescribePB;
    /**
     * Product handed over by the previous screen; its id and sale price feed the requests.
     */
    private ProductFullItem mGoodsDetailData;
    /**
     * HTML fragment taken from the "Descs" field of the first element in the description response;
     * it stays null until that parse succeeds.
     */
    private String mGoodsDescribeData;
    private String mProductId;
    private String mUserId;
    private RelativeLayout mBottomLayout;
    private RelativeLayout mGoodsnumeditlayout;
    private Button mGoodsnumminusbtn;
    private EditText mGoodsnumet;
    private Button mGoodsnumaddbtn;
    private Button mAddtocartbtn;
    private ImageView mTocartIv;
    private Button mCollectbtn;
    private BadgeView mCartNumBv;
    private ConnectionChangeReceiver mNetStateListenReceiver;
    private TextView mNetnotconnecttiptv;
    /**
     * Cart count parsed as a double from the response's "data" field; only its integer part
     * reaches the badge.
     */
    private Double mCartGoodsNum=0.0;
    /**
     * Kept in step with the edit box by the TextWatcher and the plus/minus buttons; starts at 1.
     */
    private Integer mBuyGoodsNum = 1;// 购买商品的数量
	/**
	 * Each request uses one pair of parallel lists: entry i of the property list names the
	 * parameter whose value is entry i of the value list, so both lists must be filled in the same
	 * order.
	 */
	private List<Object> mGoodsDescribePropertyList = new ArrayList<Object>();
	private List<Object> mGoodsDescribeValueList = new ArrayList<Object>();
	private List<Object> GetCartNumPropertyList = new ArrayList<Object>();
	private List<Object> GetCartNumValueList = new ArrayList<Object>();
	private List<Object> AddToCartPropertyList = new ArrayList<Object>();
	private List<Object> AddToCartValueList = new ArrayList<Object>();
	private List<Object> CollectGoodsPropertyList = new ArrayList<Object>();
	private List<Object> CollectGoodsValueList = new ArrayList<Object>();
	/**
	 * These codes go to each GetInfoThread and come back as msg.arg1 in commonHandler, which uses
	 * them to tell which request a message answers.
	 */
	private int Type_Get_Goods_Describe = 0x0001;// 定义获取商品描述信息类型
	private int Type_Get_Cart_Num = 0x0002;// 定义获取购物车中商品数量类型
	private int Type_Add_To_Cart = 0x0003;// 定义加入服务小篮类型
	private int Type_Collect_Goods = 0x0004;// 定义收藏服务类型
	/**
	 * The progress dialog is dismissed when the count of handled messages equals this expected
	 * count.
	 */
	private int mSameStartThreadNum = 0;// 一次点击事件开启的相同线程的数量，主要在多线程开更新进度条显示中使用
	private int mNowFinishThreadNum = 0;// 当前结束的线程数量，主要在多线程开更新进度条显示中使用
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_webview_with_bottomlayout);
		// Only warns here; initData checks again before sending any request.
		if (!NetworkUtils.isNetworkAvailable(this, true)) {
			showToast("网络未连接，请先连接您的网络");
		}
		// Must run before initData, because the requests read mProductId and mUserId set here.
		getDataFromLastActivity();
		findViewById();
		initView();
		initData();
		registerNetWokrListenReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterNetWokrListenReceiver();
	}

	/**
	 * <b>方法功能：</b>从上一个activity中获取数据<br>
	 */
	@Override
	protected void getDataFromLastActivity() {
		// The caller must put a ProductFullItem under "product_detail"; without it the next line
		// throws NullPointerException.
		mGoodsDetailData = (ProductFullItem) getIntent().getSerializableExtra(
				"product_detail");
		mProductId = mGoodsDetailData.getProductId();
		mUserId = getShareValue("userid");
	}

	/**
	 * <b>方法功能：</b>绑定控件<br>
	 */
	@Override
	protected void findViewById() {
        mGoodsDescribeWv = (WebView) findViewById(R.id.goodsdescribewv);
        mGoodsdescribePB = (ProgressBar) findViewById(R.id.goodsdescribepb);
        mGoodsDescribeNavLayout = (FrameLayout) findViewById(R.id.goodsdescribenavlayout);
        mNetnotconnecttiptv = (TextView) findViewById(R.id.netnotconnecttiptv);
		mBottomLayout = (RelativeLayout) findViewById(R.id.bottomlayout);
		mGoodsnumeditlayout = (RelativeLayout) findViewById(R.id.goodsnumeditlayout);
		mGoodsnumminusbtn = (Button) findViewById(R.id.goodsnumminusbtn);
		mGoodsnumet = (EditText) findViewById(R.id.goodsnumet);
		mGoodsnumaddbtn = (Button) findViewById(R.id.goodsnumaddbtn);
		mAddtocartbtn = (Button) findViewById(R.id.addtocartbtn);
		mCollectbtn = (Button) findViewById(R.id.collectbtn);
		mTocartIv = (ImageView) findViewById(R.id.tocartiv);
		// Badge attached to the cart icon; fillDataToView sets its text and calls show once the
		// count arrives.
		mCartNumBv = new BadgeView(this, mTocartIv);
		mCartNumBv.setTextColor(Color.WHITE);
		mCartNumBv.setTextSize(12);
		mCartNumBv.setBadgeBackgroundColor(getResources().getColor(
				R.color.red));
		mCartNumBv.setBadgePosition(2);
	}

	/**
	 * <b>方法功能：</b>初始化控件中的数据<br>
	 */
	@Override
	protected void initView() {
        mGoodsDescribeNavLayout.setOnClickListener(this);
        // JavaScript is enabled so scripts inside the loaded description HTML can run.
        mGoodsDescribeWv.getSettings().setJavaScriptEnabled(true);
        mGoodsDescribeWv.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress below 100 advances the bar; at 100 the bar is hidden, and nothing here
                // makes it visible again.
                if (newProgress != 100) {
                    mGoodsdescribePB.setProgress(newProgress);
                } else {
                    mGoodsdescribePB.setVisibility(View.GONE);
                }
            }
        });
		
		mGoodsnumminusbtn.setOnClickListener(this);
		mGoodsnumaddbtn.setOnClickListener(this);
        mGoodsnumet.addTextChangedListener(new TextWatcher() {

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
                // Non-numeric text leaves mBuyGoodsNum unchanged. An empty box sets it to 0, so
                // the next tap on plus gives 1, and a tap on minus also gives 1 through its clamp.
                if (s.length() > 0) {
                    if (CommonUtil.isNumeric(s.toString())) {
                        mBuyGoodsNum = Integer.valueOf(s.toString());
                        Log.i("buygoodsnum", "" + String.valueOf(mBuyGoodsNum));
                    }
                }
                if (s.length() == 0) {// 输入框为空时数量置为0
                    mBuyGoodsNum = 0;
                    Log.i("buygoodsnum", "" + String.valueOf(mBuyGoodsNum));
                }
            }
        });
		mAddtocartbtn.setOnClickListener(this);
		mCollectbtn.setOnClickListener(this);
		mTocartIv.setOnClickListener(this);
        
		/**
		 * 网络连接错误提示布局的点击事件
		 */
		mNetnotconnecttiptv.setOnClickListener(new NetWorkTipTextViewClickListener(this));

	}

    private void initData() {
        if (!NetworkUtils.isNetworkAvailable(this, true)) {
            showToast("网络未连接，请先连接您的网络");
        } else {
            // Two requests go out together, so commonHandler must count two messages before it
            // calls dismissProgressDialog.
            mSameStartThreadNum = 2;
            getGoodsDescribeData();
            getCartNum();
        }
    }

	@Override
	public void onClick(View v) {
		// The nav layout works offline; every other click, including the quantity buttons, is
		// dropped when isNetworkAvailable returns false.
		if (v.getId() == R.id.goodsdescribenavlayout
				|| NetworkUtils.isNetworkAvailable(this, true)) {
			switch (v.getId()) {
			case R.id.goodsdescribenavlayout:
				finish();
				overridePendingTransition(R.anim.slide_in_from_top,
						R.anim.slide_out_to_bottom);
				break;
            case R.id.goodsnumminusbtn:
                // The decrement clamps at 1: from 1 the value drops to 0 and is reset to 1, so
                // this button never shows less than 1.
                mBuyGoodsNum--;
                if (mBuyGoodsNum >= 1) {
                    mGoodsnumet.setText(mBuyGoodsNum.toString());
                } else {
                    mBuyGoodsNum = 1;
                    mGoodsnumet.setText(mBuyGoodsNum.toString());
                }
                break;
            case R.id.goodsnumaddbtn:
                // No upper bound; setText triggers the TextWatcher, which parses the same value
                // back.
                mBuyGoodsNum++;
                mGoodsnumet.setText(mBuyGoodsNum.toString());
                break;
            case R.id.addtocartbtn:
                addToCart(true);
                break;
            case R.id.collectbtn:
                collectGoods(true);
                break;
            case R.id.tocartiv:
                Intent toCartIntent = new Intent(this,
                        NewCartFullActivity.class);
                startActivity(toCartIntent);
                break;
			}
		}
	}

	/**
	 * <b>方法功能：</b>监听返回的点击事件<br>
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like the nav layout so closing uses the same slide animation; returning
		// true skips the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.slide_in_from_top,
					R.anim.slide_out_to_bottom);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * <b>方法功能：</b>对请求参数进行封装<br>
	 */
	private void makeParams(int type) {

		// ProductId
		if (type == Type_Get_Goods_Describe) {
			// The lists are reused across calls, so they are cleared first; otherwise repeated
			// taps would append duplicate parameters.
			mGoodsDescribePropertyList.clear();
			mGoodsDescribeValueList.clear();

			mGoodsDescribePropertyList.add("ProductId");

			mGoodsDescribeValueList.add(mProductId);
		}

		// UserId，
		if (type == Type_Get_Cart_Num) {
			GetCartNumPropertyList.clear();
			GetCartNumValueList.clear();

			GetCartNumPropertyList.add("UserId");

			GetCartNumValueList.add(mUserId);
		}

		// ProductId,UserId，Quantity，Zprice
		if (type == Type_Add_To_Cart) {
			AddToCartPropertyList.clear();
			AddToCartValueList.clear();

			AddToCartPropertyList.add("ProductId");
			AddToCartPropertyList.add("UserId");
			AddToCartPropertyList.add("Quantity");
			AddToCartPropertyList.add("Zprice");

			AddToCartValueList.add(mGoodsDetailData.getProductId());
			AddToCartValueList.add(mUserId);
			AddToCartValueList.add(mBuyGoodsNum.toString());
			// Zprice is sale price times quantity, e.g. 12.5 × 3 gives 37.5; addToCart re-reads
			// mBuyGoodsNum from the box just before this.
			AddToCartValueList.add(Double.valueOf(mGoodsDetailData.getSalePrice().doubleValue() * mBuyGoodsNum.intValue()));
		}

		// ProductId,UserId,Tag,Remark,Type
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
			// Tag, Remark and Type are sent as null, which keeps both lists at five entries.
			CollectGoodsValueList.add(null);
			CollectGoodsValueList.add(null);
			CollectGoodsValueList.add(null);

		}
	}

	/**
	 * Created during activity construction without a Looper argument, so it is bound to the main
	 * thread and handleMessage may touch views.
	 */
	Handler commonHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message counts, error ones included, so a failed request still lets the dialog
			// close; after initData the second message of any kind dismisses it.
			mNowFinishThreadNum++;
			if (mNowFinishThreadNum == mSameStartThreadNum) {
				dismissProgressDialog();
			}
			switch (msg.what) {
            // Success messages carry the request type in arg1 and, for the two reads, a JSONObject
            // in obj.
            case 20480:
                if (msg.arg1 == Type_Get_Goods_Describe) {
                    // 获取商品描述信息请求完成
                    JSONObject dataObject = (JSONObject) msg.obj;
                    buildWebData(Type_Get_Goods_Describe, dataObject);
                    fillDataToView(Type_Get_Goods_Describe);
                }

                if (msg.arg1 == Type_Get_Cart_Num) {
                    // 获取购物车中的购物数量,显示在购物车数量控件中
                    JSONObject dataObject = (JSONObject) msg.obj;
                    buildWebData(Type_Get_Cart_Num, dataObject);
                    fillDataToView(Type_Get_Cart_Num);
                }

                if (msg.arg1 == Type_Add_To_Cart) {
                    // 加入到购物车
                    showToast("加入服务小篮成功");
                    // Refreshes the badge after a successful add. The counter has already reached
                    // mSameStartThreadNum of 1, so the count reply makes it 2 and does not dismiss
                    // again.
                    getCartNum();
                }

                if (msg.arg1 == Type_Collect_Goods) {
                    // 收藏商品
                    showToast("成功加入收藏夹");
                }
                break;
            case 25088:// 操作时发生的错误为网络连接超时
                showToast("网络连接超时,请检查您的网络配置");
                break;
            case 25344:// 服务器返回数据解析错误
                showToast("网络数据解析错误");
                break;
            // The duplicate-favorite message is reported only for the collect request and ignored
            // for other types.
            case 28672:// 收藏重复
                if (msg.arg1 == Type_Collect_Goods) {
                    showToast("该商品已经收藏");
                }
                break;
            }
        };
	};

	/**
	 * <b>方法功能：</b> 对服务端返回的json结果数据进行解读并构建最终界面上显示的完整数据<br>
	 * 
	 * @param type
	 * @param dataObject
	 */
	public void buildWebData(int type, JSONObject dataObject) {
		if (type == Type_Get_Goods_Describe) {
			try {
				// Expects {"data":[{"Descs":...}]} and reads only the first element; on
				// JSONException the previous mGoodsDescribeData is kept.
				JSONArray dataArray = dataObject.getJSONArray("data");
                mGoodsDescribeData = dataArray.getJSONObject(0).getString("Descs");
                
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (type == Type_Get_Cart_Num) {
			try {
				// Expects a numeric "data" field; on JSONException the previous count, 0.0 at
				// first, stays and is still shown.
				mCartGoodsNum = dataObject.getDouble("data");
                
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * <b>方法功能：</b>为各控件填充数据<br>
	 */
	public void fillDataToView(int type) {
		if (type == Type_Get_Goods_Describe) {
            // A missing or blank description loads an empty page rather than leaving the view as
            // it was.
            if (mGoodsDescribeData!=null&&!mGoodsDescribeData.trim().equals("")) {

                mGoodsDescribeWv.loadDataWithBaseURL(
                        "http://portal.example", mGoodsDescribeData,
                        "text/html", "utf-8", null);
                Log.i("goodsdescribedata", mGoodsDescribeData);
            } else {
                Log.e("tip", "notgetdescribeinfo");
                mGoodsDescribeWv.loadDataWithBaseURL(
                        "http://portal.example", "",
                        "text/html", "utf-8", null);
                Log.i("goodsdescribedata", "null");
            } 
		}

		if (type == Type_Get_Cart_Num) {
			// intValue truncates, e.g. 2.9 shows "2".
			mCartNumBv.setText("" + mCartGoodsNum.intValue());
			mCartNumBv.show();
		}
	}

	/**
	 * <b>方法功能：</b>获取商品描述信息请求<br>
	 */
	private void getGoodsDescribeData() {
		// Parameters are rebuilt right before the thread starts, since the thread receives these
		// list objects themselves.
		makeParams(Type_Get_Goods_Describe);
		GetInfoThread getGoodsDescribeThread = new GetInfoThread(
				"GetShopDetail",
				"http://203.0.113.10:10018/GetProduct.asmx",
				mGoodsDescribePropertyList, mGoodsDescribeValueList,
				Type_Get_Goods_Describe, commonHandler);
		getGoodsDescribeThread.start();

	}

	/**
	 * <b>方法功能：</b>获取服务小篮中的服务数量<br>
	 */
	private void getCartNum() {
		makeParams(Type_Get_Cart_Num);
		GetInfoThread getCartGoodsNumThread = new GetInfoThread(
				"GetCardCount",
				"http://203.0.113.10:10018/GetYLShop.asmx", GetCartNumPropertyList,
				GetCartNumValueList, Type_Get_Cart_Num, commonHandler);
		getCartGoodsNumThread.start();
	}

	/**
	 * <b>方法功能：</b>加入购物车<br>
	 * 
	 * @param isShowProgressBar
	 *            是否显示进度条
	 */
	private void addToCart(boolean isShowProgressBar) {
		if (NetworkUtils.isNetworkAvailable(NewGoodsDescribeActivity.this, true)) {
			if (!checkHasLogin()) {
				showToast("您还没有登录，请先登录");
				startActivity(new Intent(NewGoodsDescribeActivity.this,
						ActivityLoginNew.class));
			} else {
				// An empty box is rejected here even though the TextWatcher set the quantity to 0;
				// a non-empty box is parsed again so the quantity sent matches what is shown.
				if (mGoodsnumet.getText().length() == 0) {
					showToast("您还没有设置服务数量");
				} else {
					mBuyGoodsNum = Integer.valueOf(mGoodsnumet.getText()
							.toString());
					if (isShowProgressBar) {
						showProgressDialog();
					}
					// The counter is reset so the single reply to this request closes the dialog
					// shown above.
					mNowFinishThreadNum = 0;
					mSameStartThreadNum = 1;
					makeParams(Type_Add_To_Cart);
					GetInfoThread addToCartThread = new GetInfoThread(
							"InsertCard",
							"http://203.0.113.10:10018/GetYLShop.asmx",
							AddToCartPropertyList, AddToCartValueList,
							Type_Add_To_Cart, commonHandler);
					addToCartThread.start();
				}
			}
		}
	}

	/**
	 * <b>方法功能：</b>收藏商品<br>
	 * 
	 * @param isShowProgressBar
	 *            是否显示进度条
	 */
	private void collectGoods(boolean isShowProgressBar) {
		if (NetworkUtils.isNetworkAvailable(NewGoodsDescribeActivity.this, true)) {
			if (!checkHasLogin()) {
				showToast("您还没有登录，请先登录");
				startActivity(new Intent(NewGoodsDescribeActivity.this,
						ActivityLoginNew.class));
			} else {
				if (isShowProgressBar) {
					showProgressDialog();
				}
				// Same counter reset as in addToCart: one reply is expected.
				mNowFinishThreadNum = 0;
				mSameStartThreadNum = 1;
				makeParams(Type_Collect_Goods);
				GetInfoThread collectGoodsThread = new GetInfoThread(
						"InsertFavo",
						"http://203.0.113.10:10018/UserAccountInf.asmx",
						CollectGoodsPropertyList, CollectGoodsValueList,
						Type_Collect_Goods, commonHandler);
				collectGoodsThread.start();
			}
		}
	}

    /**
     * <b>Description:</b><br> 注册监听网络状态改变广播接收者
     * 
     */
    private void registerNetWokrListenReceiver() {
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        mNetStateListenReceiver = new ConnectionChangeReceiver();
        // Registered once in onCreate and removed in onDestroy, so this reference must not be
        // replaced in between.
        registerReceiver(mNetStateListenReceiver, filter);
    }

    /**
     * <b>Description:</b><br> 注销监听网络状态改变广播接收者
     */
    private void unregisterNetWokrListenReceiver() {
        unregisterReceiver(mNetStateListenReceiver);
    }

    /**
     * 监听网络状态的改变
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // Only mobile and Wi-Fi are checked; a device connected only through another network
            // type is treated as offline here.
            final ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            final NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // 设备可能不支持某种网络类型，此时对应的NetworkInfo为null
            boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
            boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
            if (!mobConnected && !wifiConnected) {
                // The tip stays visible while offline; its click listener was set in initView.
                mNetnotconnecttiptv.setVisibility(View.VISIBLE);
                showToast("网络已经关闭");
            } else {
                mNetnotconnecttiptv.setVisibility(View.GONE);
            }
        }

    }
}
