/*
 * Shows one product's detail screen. The product id comes from the launching intent, and a
 * background thread fetches the detail over SOAP. A main-thread Handler fills the views and then
 * starts a second thread that loads the first page of comments. The quantity buttons, add-to-cart
 * and add-to-favourites actions require a login and a loaded detail. Each request builds its
 * parameters into the shared propertyList/valueList, runs the SOAP call on a new thread and
 * reports the outcome as a message code to its own Handler, which shows a toast. onCreate must
 * read the product id and bind the views before initData starts the first request.
 */
package com.ralralor.hayl.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralralor.hayl.adapter.CommentListAdapter;
import com.ralralor.hayl.adapter.ImageAdapter;
import com.ralralor.hayl.entity.CommentItem;
import com.ralralor.hayl.entity.ProductFullItem;
import com.ralralor.hayl.image.SimpleImageDisplayer;
import com.ralralor.hayl.mvp.login.ActivityLoginNew;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.GsonUtil;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.hayl.util.Utility;
import com.ralralor.hayl.widget.SinkingView;
import com.ralralor.hayl.widget.ViewFlow;
import com.ralralor.haylandroidclient.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情界面
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shown by ImageAdapter over mGoodsPicUrls once initView runs.
	 */
	private ViewFlow mGoodsFlow; // 商品图片的flow
	/**
	 * onCreate fills this with four fixed urls before initView hands it to ImageAdapter; MyAdapter
	 * also reads it by page position.
	 */
	private List<String> mGoodsPicUrls = new ArrayList<String>(); // 商品图片的url
	private TextView mGoodsNameTv; // 商品名称的TextView
	private TextView mMonthSaleNumTv; // 月销售量
	private TextView mGuigeNumTv; // 规格个数
	private TextView mGoodsPriceTv; // 商品价格
	private Button mGoodsNumAddBtn; // 商品添加数量的按钮
	private Button mGoodsNumDeleteBtn; // 商品删除数量的按钮
	private EditText mGoodsNumEt; // 商品数量的editText
	private Button mAddToCartBtn; // 加入服务小篮的按钮
	private Button mCollectBtn; // 收藏按钮
	private LinearLayout mCommentBlockLayout; // 评论模块的Layout
	private TextView mCommentNumTv; // 评论数量的textView
	private ListView mCommentExampleListView; // 评论实例的ListView
	/**
	 * MyAdapter.instantiateItem reads a label from here by page position, so it needs at least as
	 * many entries as there are pages.
	 */
	private String[] intros;
	private List<View> viewList;
	private MyAdapter mGoodsPicAdapter;
	private ImageView mGoodsImageView;
	private ImageButton mBackBtn;
	private TextView mTitleBarTv;
	/**
	 * Starts at 1 and the minus button keeps it at 0 or above. The cart request parses the
	 * EditText text instead, so a typed quantity is what gets sent.
	 */
	private Integer mBuyGoodsNum = 1;
	/**
	 * Read from the "productid" intent extra; getStringExtra returns null when the extra is
	 * absent.
	 */
	private String mProductId; // 商品的productid
	/**
	 * Written on a worker thread from the response's "tips" field, then shown by a handler after
	 * the message arrives.
	 */
	private String mTip; // 提示
	/**
	 * Re-read through getShareValue("userid") on every cart or favourite click that passes the
	 * login check.
	 */
	private String mUserId; // 请求加入服务小篮，收藏夹时，需要该用户id

	/**
	 * Built in initImageLoader and installed as the loader's default options.
	 */
	private DisplayImageOptions options;		//	universal-image-loader中展示图片的参数
	private ViewPager fgViewPager;

	private ViewPager mGoodsPicViewPager;

	private LayoutInflater inflater;
	
	
	/**
	 * The worker thread appends parsed comments here. The adapter is given this same list, so
	 * notifyDataSetChanged shows later additions.
	 */
	private List<CommentItem> mCommentDatas = new ArrayList<CommentItem>();		// 评论例表数据
	/**
	 * Total from the response's "allCount" field; it can be larger than the four comments fetched.
	 */
	private Integer mCommentNum = 0;	// 评论数量
	private CommentListAdapter mCommentListAdapter;
	
	

	/**
	 * Parameter names and values paired by index for SoapUtil.soapToServer. Each make*Params
	 * method replaces both lists before starting its thread, so a runnable sends whatever lists
	 * were built last.
	 */
	private List<Object> propertyList = new ArrayList<Object>();	// 存储请求的参数
	private List<Object> valueList = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_goodsdetail);
		viewList = new ArrayList<View>();
		
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels, passed to initImageLoader as the target width for
		// SimpleImageDisplayer.
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		
		initImageLoader(width);

		inflater = LayoutInflater.from(GoodsDetailActivity.this);
		
		mGoodsPicViewPager = (ViewPager) findViewById(R.id.goodspicviewpager);
		
		// 商品图片的url
		mGoodsPicUrls.add("http://203.0.113.20:1201/PDCASERVER/food4.png");
		mGoodsPicUrls.add("http://203.0.113.20:1201/PDCASERVER/food3.png");
		mGoodsPicUrls.add("http://203.0.113.20:1201/PDCASERVER/food2.png");
		mGoodsPicUrls.add("http://203.0.113.20:1201/PDCASERVER/food1.png");
		
		// The product id has to be set before initData starts the request thread that reads it.
		// The views have to be bound before any handler message tries to fill them.
		getDataFromLastActivity();
		findViewById();
		initData();
		initView();
	}
	
	/**
	 * 初始化图片加载框架
	 * 
	 * @param fgWidth
	 *            图片的目标宽度
	 */
	private void initImageLoader(int fgWidth) {
		// UIL
		options = new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.no_pic)
				.showImageOnFail(R.drawable.no_pic)
				.displayer(new SimpleImageDisplayer(fgWidth, null)).build();

		// LIFO processing loads the most recently requested image first; disk cache files are
		// named by an MD5 of the url.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPriority(Thread.NORM_PRIORITY)
				.defaultDisplayImageOptions(options)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		// Both caches are emptied on every creation of this screen, so each visit downloads its
		// images again.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
	}
	
	

	/**
	 * 从上一个页面中获取数据
	 */
	@Override
	protected void getDataFromLastActivity() {
		Intent intent = getIntent();
		mProductId = intent.getStringExtra("productid");
	}

	@Override
	protected void findViewById() {
		mBackBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);
		mBackBtn.setOnClickListener(this);
		mTitleBarTv = (TextView) findViewById(R.id.titlebartitletv);
		mTitleBarTv.setText(getResources().getString(R.string.goodsdetail));
		mGoodsFlow = (ViewFlow) findViewById(R.id.goodsflow);

		mGoodsNameTv = (TextView) findViewById(R.id.goodsnametv);
		mGoodsNameTv.setOnClickListener(this);
		mMonthSaleNumTv = (TextView) findViewById(R.id.monthsalenumtv);
		mGuigeNumTv = (TextView) findViewById(R.id.guigeenumtv);
		mGoodsPriceTv = (TextView) findViewById(R.id.goodspricetv);
		mGoodsNumAddBtn = (Button) findViewById(R.id.goodsnumaddbtn);
		mGoodsNumAddBtn.setOnClickListener(this);
		mGoodsNumDeleteBtn = (Button) findViewById(R.id.goodsnumdeletebtn);
		mGoodsNumDeleteBtn.setOnClickListener(this);
		mGoodsNumEt = (EditText) findViewById(R.id.goodsnumet);
		// Moves the cursor to the end of the field's current text.
		mGoodsNumEt.setSelection(mGoodsNumEt.getText().toString().length()); // 设置光标位置在字符串的最后
		mAddToCartBtn = (Button) findViewById(R.id.addtocartbtn);
		mAddToCartBtn.setOnClickListener(this);
		mCollectBtn = (Button) findViewById(R.id.collectbtn);
		mCollectBtn.setOnClickListener(this);
		
		mCommentBlockLayout = (LinearLayout) findViewById(R.id.commentblocklayout);
		mCommentNumTv = (TextView) findViewById(R.id.commentnumtv);
		mCommentExampleListView = (ListView) findViewById(R.id.commentsexamplelist);
	}

	@Override
	protected void initView() {
		mGoodsFlow.setAdapter(new ImageAdapter(this, mGoodsPicUrls));
		// Shows the starting quantity, 1, in the quantity field.
		mGoodsNumEt.setText(mBuyGoodsNum.toString());

	}

	protected void initData() {
		getProductDetailInfo();
	}

	private ProductFullItem mGoodsDetailData;
	private Gson gson = GsonUtil.initGson();
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views even though the
	 * runnables post from worker threads.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// On success it fills name, sale price and monthly sales, then starts the comment
			// request. The progress dialog stays open until commentHandler dismisses it.
			case 20480:
				mGoodsNameTv.setText(mGoodsDetailData.getProductName());
				mGoodsPriceTv.setText(mGoodsDetailData.getSalePrice().toString());
				mMonthSaleNumTv.setText(mGoodsDetailData.getSaleNum().toString());
				getGoodsCommentExample();
				
				break;

			case 24576:
				dismissProgressDialog();
				showToast(mTip);
				break;

			// Posted both for an "empty" result and for a response that fails to parse.
			case 24832:
				dismissProgressDialog();
				showToast("未获取到商品信息");

				break;

			default:
				break;
			}
		}

	};

	
	private void getProductDetailInfo() {
		// The dialog is shown before the thread starts, so the handler that later dismisses it
		// always finds it showing.
		showProgressDialog();
		
		new Thread(getProductDetailRunnable).start();
	}

	Runnable getProductDetailRunnable = new Runnable() {

		@Override
		public void run() {
			// Builds its own local lists rather than the shared fields, so a parameter build for
			// another request can't change what this call sends.
			List<Object> properties = new ArrayList<Object>();
			properties.add("ProductId");
			List<Object> values = new ArrayList<Object>();
			values.add(mProductId);
			// soapToServer blocks until the reply arrives, which is why this runs on a worker
			// thread.
			String result = SoapUtil.soapToServer("GetShop",
					"http://203.0.113.10:10018/GetProduct.asmx", properties, values);

			Log.i("getproductdetail\t", result);

			JSONObject goodsDetailJSONObject;
			try {
				goodsDetailJSONObject = new JSONObject(result);
				// The reply is expected as JSON with a "result" of "success", "fail" or "empty".
				// Only element 0 of "data" is parsed as the product, and any other result value
				// posts no message.
				if (goodsDetailJSONObject.getString("result").equals("success")) {
					JSONArray goodsDetailJSONArray = goodsDetailJSONObject.getJSONArray("data");
					String goodsDetailData = goodsDetailJSONArray.getString(0);
					// Assigned before the message is sent, so the handler reads the new object.
					mGoodsDetailData = gson.fromJson(goodsDetailData, ProductFullItem.class);
					mHandler.sendEmptyMessage(20480);

				} else if (goodsDetailJSONObject.getString("result").equals(
						"fail")) {
					mTip = goodsDetailJSONObject.getString("tips");
					mHandler.sendEmptyMessage(24576);
				} else if (goodsDetailJSONObject.getString("result").equals(
						"empty")) {
					mHandler.sendEmptyMessage(24832);
				}
			} catch (JSONException e) {
				// Missing keys or malformed JSON are reported the same way as an empty result.
				e.printStackTrace();
				mHandler.sendEmptyMessage(24832);
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarbackbtn:
			finish();
			break;
		case R.id.goodsnametv :
			// Passes the same product id on to the description screen.
			Intent goodsDescribeIntent = new Intent(GoodsDetailActivity.this, GoodsDescribeActivity.class);
			goodsDescribeIntent.putExtra("productid", mProductId);
			startActivity(goodsDescribeIntent);
			break;
			
		case R.id.goodsnumaddbtn:
			mBuyGoodsNum++;
			mGoodsNumEt.setText(mBuyGoodsNum.toString());
			break;

		case R.id.goodsnumdeletebtn:
			// The decrement is clamped at 0; for example 0 goes to -1, is reset to 0, and the
			// field shows "0".
			mBuyGoodsNum--;
			if (mBuyGoodsNum >= 0) {
				mGoodsNumEt.setText(mBuyGoodsNum.toString());
			} else {
				mBuyGoodsNum = 0;
				mGoodsNumEt.setText(mBuyGoodsNum.toString());
			}
			break;

		case R.id.addtocartbtn:
			addGoodsToCart();
			break;

		case R.id.collectbtn:
			addToCollect();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 加入购物车
	 */
	private void addGoodsToCart() {
		// When not logged in, it shows a toast and opens the login screen, and no request is sent.
		if (!checkHasLogin()) {
			showToast("无法获取您的购物车信息，请先登陆");
			startActivity(new Intent(GoodsDetailActivity.this, ActivityLoginNew.class));
		} else {
			mUserId = getShareValue("userid");
			// The price in the loaded detail is needed to compute Zprice, so the request stops
			// here if the detail has not loaded.
			if (mGoodsDetailData == null) {
				showToast("未获取到商品信息");
				return;
			}
			// Empty or non-numeric text in the quantity field, such as "" or "abc", throws here.
			// The toast then asks for a quantity and nothing is sent.
			try {
				makeAddToCartParam();
			} catch (NumberFormatException e) {
				showToast("请输入商品数量");
				return;
			}
			// The dialog appears only after the parameters were built without error.
			showProgressDialog();
			new Thread(addToCartRunnable).start();
		}
	}
	
	/**
	 * 构造加入购物车的请求参数
	 */
	private void makeAddToCartParam() {
		propertyList = new ArrayList<Object>();
		valueList = new ArrayList<Object>();
		propertyList.add("ProductId");
		propertyList.add("UserId");
		propertyList.add("Quantity");
		propertyList.add("Zprice");
		valueList.add(mProductId);
		valueList.add(mUserId);
		String goodsNum = mGoodsNumEt.getText().toString();
		// Total cost is quantity times sale price; for example "3" at 12.5 gives 37.5, sent as
		// "37.5". The quantity itself is sent as the raw text.
		Double goodsCost = Integer.valueOf(goodsNum).intValue() * mGoodsDetailData.getSalePrice().doubleValue();
		valueList.add(goodsNum);
		valueList.add(goodsCost.toString());
	}
	
	Runnable addToCartRunnable = new Runnable() {

		@Override
		public void run() {
			String result = SoapUtil.soapToServer("InsertCard",
					"http://203.0.113.10:10018/GetYLShop.asmx", propertyList, valueList);
			Log.i("addticartresult", result);
			
			try {
				JSONObject addToCartResponseJsonObject = new JSONObject(result);

				// "success" posts 20480 and "fail" posts 24576; any other result value posts
				// nothing.
				if (addToCartResponseJsonObject.getString("result").equals(
						"success")) {
					addToCartHandler.sendEmptyMessage(20480);
				} else if (addToCartResponseJsonObject.getString("result")
						.equals("fail")) {
					addToCartHandler.sendEmptyMessage(24576);
				}
			} catch (Exception e) {
				addToCartHandler.sendEmptyMessage(24576);
			}
		}
	};
	
	/**
	 * 加入购物车的消息处理器
	 */
	Handler addToCartHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Dismissed first, so every code, known or not, closes the dialog.
			dismissProgressDialog();
			switch (msg.what) {
			case 20480:

				showToast("加入服务小篮成功");
				break;

			case 24576:

				showToast("加入服务小篮失败");
				break;

			default:
				break;
			}
		};
	};
	
	
	/**
	 * 加入收藏夹
	 */
	private void addToCollect() {
		if (!checkHasLogin()) {
			showToast("无法加入收藏夹，请先登陆");
			startActivity(new Intent(GoodsDetailActivity.this, ActivityLoginNew.class));
		} else {
			mUserId = getShareValue("userid");
			// The favourite parameters take the product id from the loaded detail, so the detail
			// must be present.
			if (mGoodsDetailData == null) {
				showToast("未获取到商品信息");
				return;
			}
			// Here the dialog is shown before the parameters are built, unlike the cart flow.
			showProgressDialog();
			makeAddToCollectParams();
			new Thread(collectGoodsRunnable).start();
		}
	}
	
	private void makeAddToCollectParams() {
		propertyList = new ArrayList<Object>();
		valueList = new ArrayList<Object>();
		propertyList.add("ProductId");
		propertyList.add("UserId");
		propertyList.add("Tag");
		propertyList.add("Remark");
		propertyList.add("Type");
		// Uses the id stored in the loaded detail rather than the intent's mProductId.
		valueList.add(mGoodsDetailData.getProductId());
		valueList.add(mUserId);
		// Tag, Remark and Type are all sent as null.
		valueList.add(null);
		valueList.add(null);
		valueList.add(null);
	}

	Runnable collectGoodsRunnable = new Runnable() {

		@Override
		public void run() {
			String result = SoapUtil.soapToServer("InsertFavo",
					"http://203.0.113.10:10018/UserAccountInf.asmx", propertyList,
					valueList);
			Log.i("addticartresult", result);
			
			try {
				JSONObject addToCollectResponseJsonObject = new JSONObject(
						result);

				// Besides success and failure, a result of "Exist" posts 28672, which shows the
				// already-favourited toast.
				if (addToCollectResponseJsonObject.getString("result").equals(
						"success")) {
					addToCollectHandler
							.sendEmptyMessage(20480);
				} else if (addToCollectResponseJsonObject.getString("result")
						.equals("fail")) {
					addToCollectHandler.sendEmptyMessage(24576);
				} else if (addToCollectResponseJsonObject.getString("result")
						.equals("Exist")) {
					addToCollectHandler
							.sendEmptyMessage(28672);
				}
			} catch (Exception e) {
				addToCollectHandler.sendEmptyMessage(24576);
			}
		}
	};

	/**
	 * 加入收藏夹的消息处理器
	 */
	Handler addToCollectHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 20480:

				showToast("成功加入收藏夹");
				break;

			case 24576:

				showToast("加入收藏夹失败");
				break;

			case 28672:

				showToast("该商品已经被收藏");
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * 获得商品评论数据，在获取商品详情后直接获取
	 */
	private void getGoodsCommentExample() {
		// Called from mHandler on the main thread, and only after the product detail loaded
		// successfully; it fills the shared lists before the thread reads them.
		makeGetCommentExampleParams();
		new Thread(getCommentExampleRunnable).start();
	}
	
	private void makeGetCommentExampleParams() {
		propertyList = new ArrayList<Object>();
		valueList = new ArrayList<Object>();
		propertyList.add("ProductId");
		propertyList.add("pageIndex");
		propertyList.add("pageCount");
		valueList.add(mProductId);
		// Asks for page 1 with a page size of 4.
		valueList.add("1");
		valueList.add("4"); // 取回前四条评论数据
	}

	Runnable getCommentExampleRunnable = new Runnable() {

		@Override
		public void run() {
			String result = SoapUtil.soapToServer("GetEvaluateList",
					"http://203.0.113.10:10018/GetOrder.asmx", propertyList, valueList);
			Log.i("commentexample", result);
			try {
				JSONObject commentResponseJsonObject = new JSONObject(result);

				if (commentResponseJsonObject.getString("result").equals(
						"success")) {
					
					JSONArray dataArray = commentResponseJsonObject.getJSONArray("data");
					for (int i = 0; i < dataArray.length(); i++) {
						// Each element of "data" is parsed into a CommentItem and appended to
						// mCommentDatas; the list is not cleared first.
						CommentItem commentItem = gson.fromJson(dataArray.getString(i), CommentItem.class);
						Log.i("productitem info", commentItem.toString());
						mCommentDatas.add(commentItem);
					}
					
					// Stored as the overall count shown in mCommentNumTv, separate from how many
					// items were fetched.
					mCommentNum = commentResponseJsonObject.getInt("allCount");
					
					commentHandler.sendEmptyMessage(20480);

				} else if (commentResponseJsonObject.getString("result").equals(
						"fail")) {
					mTip = commentResponseJsonObject.getString("tips");
					commentHandler.sendEmptyMessage(24576);
				} else if (commentResponseJsonObject.getString("result")
						.equals("empty")) {
					commentHandler.sendEmptyMessage(24832);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 获得评论信息的消息处理器
	 */
	Handler commentHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Closes the dialog that getProductDetailInfo opened and mHandler left showing.
			dismissProgressDialog();

			switch (msg.what) {
			case 20480:
				// The first success attaches an adapter over mCommentDatas, sets the count and
				// adjusts the list height. Later successes only notify the adapter, so the count
				// text and height keep their first values.
				if (mCommentListAdapter == null) {
					mCommentListAdapter = new CommentListAdapter(mCommentDatas, GoodsDetailActivity.this, getLayoutInflater());
					mCommentExampleListView.setAdapter(mCommentListAdapter);
					mCommentNumTv.setText(mCommentNum.toString());
					Utility.setListViewHeightBasedOnChildren(mCommentExampleListView);
				} else {
					mCommentListAdapter.notifyDataSetChanged();
				}
				break;

			case 24832:				
				showToast("没有评论信息");
				break;

			case 24576:
				showToast(mTip);
				break;
			default:
				break;
			}
		}
	};

	

	

	/**
	 * viewpager改变的监听器
	 */
	private class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

		}

	}

	/**
	 * ViewPager适配器
	 */
	private class MyAdapter extends PagerAdapter {
		/**
		 * One pre-built page view per position; getCount returns this list's size.
		 */
		private List<View> mList;
		private List<String> fgpicUrls;

		public MyAdapter(List<View> list, List<String> fgpicUrlsList) {
			super();
			this.mList = list;
			this.fgpicUrls = fgpicUrlsList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view instance that instantiateItem added at that position.
			container.removeView(mList.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// A page matches its key by identity, because instantiateItem returns the page view
			// itself as the key.
			return arg0 == arg1;
		}

		/**
		 * 动态加载网络图片
		 * 
		 * @param fgImage
		 *            加载完图片的imageview
		 * @param customSectorView
		 *            显示加载进度的视图
		 * @param fgPicUrl
		 *            网络链接
		 */
		private void displayNetwordImage(final ImageView fgImage,
				final SinkingView customSectorView, String fgPicUrl) {
			// Passing null options makes the loader fall back to the default options set in
			// initImageLoader.
			ImageLoader.getInstance().displayImage(fgPicUrl, fgImage, null,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {

						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							// The progress view is cleared on failure, completion and cancellation
							// alike, so it resets whatever the outcome.
							customSectorView.clear();
						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							customSectorView.clear();

						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
							customSectorView.clear();

						}
					}, new ImageLoadingProgressListener() {

						@Override
						public void onProgressUpdate(String arg0, View arg1,
								int arg2, int arg3) {
							// A total size of -1 means the size is unknown, so no fraction is
							// shown. Otherwise, for example, 512 of 2048 bytes gives 0.25.
							if (arg3 != -1) {
								Log.i("progress:", arg2 * 1.0f / arg3 + "");
								customSectorView.setPercent(arg2 * 1.0f / arg3);
							}

						}
					});
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view is reused from mList rather than inflated here.
			View fgView = mList.get(position);

			SinkingView customSectorView = (SinkingView) fgView
					.findViewById(R.id.sinking);
			Log.i("sinkingview visible",
					(customSectorView.getVisibility() == View.VISIBLE) + "");
			ImageView image = (ImageView) fgView.findViewById(R.id.goodsiv);
			TextView textView = (TextView) fgView
					.findViewById(R.id.goodssortnumtv);
			textView.setText(intros[position]);

			// The image takes the full width and its natural height.
			android.widget.FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			image.setLayoutParams(param);
			// Reads the activity's url list by the same position, so it needs at least getCount
			// entries.
			displayNetwordImage(image, customSectorView,
					mGoodsPicUrls.get(position));

			// Added to the container and returned as the key that isViewFromObject compares.
			container.addView(fgView);
			return fgView;
		}

	}

}
