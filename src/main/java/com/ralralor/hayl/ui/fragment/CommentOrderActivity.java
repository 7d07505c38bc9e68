/*
 * Collects a review for one ordered product, with four star ratings, free text and up to six
 * photos, and submits it to a SOAP web service. The product, order, user and shop identifiers come
 * from a serialized intent extra. Photos arrive either from the system camera or from
 * ImgFileListActivity and are kept as file paths in listfile. On submit, propertyList and
 * valueList are filled in matching order. Each photo is then compressed and Base64-encoded on its
 * own thread under one shared lock, and the last finisher posts to a main-thread handler. That
 * handler appends the image data and starts the SOAP call, and a second handler turns the reply
 * into a toast and finishes the activity on success.
 */
package com.ralralor.hayl.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralor.hayl.adapter.CustomLinearLayoutAdapter;
import com.ralralor.hayl.entity.CommentGoodsItem;
import com.ralralor.hayl.image.ImageLoaderConfig;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.ImgeCompressUtil;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.hayl.widget.CustomLinearLayout;
import com.ralralor.haylandroidclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import it.sauronsoftware.base64.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
*
* 功能：评论订单类
*
*/
@SuppressLint("NewApi")
public class CommentOrderActivity extends BaseActivity implements
		View.OnClickListener, RatingBar.OnRatingBarChangeListener {

	/**
	 * Message code sent by whichever encoding thread completes the final image;
	 * getImgBinaryDataHandler only reacts to this value.
	 */
	private static final int IMG_FILES_BINARY_GET_FINISH = 0x1000;	//获取图片文件二进制数据完成
	private ImageButton mBackBtn;	//返回按钮
	private TextView mTitleBarTv;	//标题栏文字
	/**
	 * Filled from the "comment_goods_info" extra in getDataFromLastActivity; initView and
	 * makeCommentOrderParams dereference it without a null check, so the caller must supply it.
	 */
	CommentGoodsItem mCommentGoodsItem; //保存要评论的商品的实体类
	private ImageView mGoodsIv;	//商品图片
	private TextView mGoodsNameTv;	//商品名
	private TextView mSalerNameTv;	//商品所属商户名
	private RatingBar mDescribeMathRatingBar;	//描述是否相符RatingBar
	private RatingBar mSalerServiceRatingBar;	//商户提供服务RatingBar
	private RatingBar mSalerSendRatingBar;	//商品及时送达RatingBar
	private RatingBar mDeliverRatingBar;	//快递公司RatingBar
	private EditText mCommentContentEt;	//评论内容
	private ImageButton mAddPicBtn;	//添加图片按钮
	private CustomLinearLayout mCommentPicShowLayout;	//图片显示自定义线性布局
	private LinearLayout mCommentPicLayout;	//评论图片布局
	private Button mCommentSubmitBtn;	//提交评论按钮
	private String mTip;	//接收失败信息
	private CustomLinearLayoutAdapter mCommentPicShowLayoutAdapter;	//评论图片自定义线性布局适配器
	/**
	 * Request code for ImgFileListActivity; a returned result only counts when its result code
	 * equals REQUEST_GET_IMG_PATH_SUCCESS rather than the usual RESULT_OK.
	 */
	private static final int	REQUEST_GET_IMG_PATH = 0x0001;//用于获得图片URL
	private static final int	REQUEST_GET_IMG_PATH_SUCCESS = 0x0002;//用于获得图片URL成功回调
	private OnImageViewItemClickListenerImp onImageViewItemClickListener;//点击图片更多事件监听器
	/**
	 * Single source of truth for the chosen photos; every add or remove is followed by building a
	 * new CustomLinearLayoutAdapter over this same list so the preview matches it.
	 */
	ArrayList<String> listfile=new ArrayList<String>(); //保存评论图片文件地址集合
	private StringBuilder imgPoxBuilder = new StringBuilder();	//保存图片文件扩展名的附加字符串对象(多个扩展名以";"分隔)
	/**
	 * Example for two images a.jpg and b.png: "jpg;<base64>,png;<base64>," — the handler later
	 * strips the trailing comma before sending.
	 */
	private StringBuilder imgFileBinaryDataBuilder = new StringBuilder();	//保存图片二进制数据的附加字符串对象(扩展名后接";",每张图片数据后接",")
	/**
	 * Both counters are reset in makeCommentOrderParams before any thread starts; imgFileDoneCount
	 * is only incremented inside the class-level lock, so exactly one thread sees it reach the
	 * total.
	 */
	private int imgFileTotalCount;	//本次提交的图片数量
	private int imgFileDoneCount;	//已处理完的图片数量
	/**
	 * propertyList and valueList are parallel: the value at index i is sent under the name at
	 * index i, so additions must stay in the same order in both.
	 */
	private List<Object> propertyList = new ArrayList<Object>();//保存WebService服务需要参数名集合
	private List<Object> valueList = new ArrayList<Object>();	//保存WebService服务需要参数值集合
	/**
	 * Boxed Floats defaulting to 5 so an untouched RatingBar still yields a full score; they are
	 * overwritten only through onRatingChanged.
	 */
	private Float mGoodsMathRateValue = 5.0f;	//商品描述符合评分,默认为满分
	private Float mSalerServiceRateValue = 5.0f;	//卖家服务评分,默认为满分
	private Float mSalerSendRateValue = 5.0f;	//商品及时送达评分,默认为满分
	private Float mDeliverRateValue = 5.0f;	//物流服务评分,默认为满分
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_goods);
		// Must run before initView, which reads mCommentGoodsItem to fill the header views.
		getDataFromLastActivity(); //接收上一个Activity传递过来的参数
		findViewById();
		initView();
	}

	
	/**
	 * 接收上一个Activity传递过来的参数
	 */
	@Override
	protected void getDataFromLastActivity() {
		Intent intent = getIntent();
		mCommentGoodsItem = (CommentGoodsItem) intent
				.getSerializableExtra("comment_goods_info");
	}

	/**
	 * findViewById()方法声明
	 */
	@Override
	protected void findViewById() {
		mBackBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);
		mTitleBarTv = (TextView) findViewById(R.id.titlebartitletv);
		mGoodsIv = (ImageView) findViewById(R.id.goodsiv);
		mGoodsNameTv = (TextView) findViewById(R.id.goodsnametv);
		mSalerNameTv = (TextView) findViewById(R.id.salernametv);
		mDescribeMathRatingBar = (RatingBar) findViewById(R.id.goodsmathratingbar);
		mSalerServiceRatingBar = (RatingBar) findViewById(R.id.salerserviceratingbar);
		mSalerSendRatingBar = (RatingBar) findViewById(R.id.salersendserviceratingbar);
		mDeliverRatingBar = (RatingBar) findViewById(R.id.deliverratingbar);
		mCommentContentEt = (EditText) findViewById(R.id.commentcontentet);
		mAddPicBtn = (ImageButton) findViewById(R.id.addpicbtn);
		// Registering the add-picture button lets onClick open the photo-source menu with
		// openContextMenu instead of requiring a long press.
		registerForContextMenu(mAddPicBtn);
		mCommentPicShowLayout = (CustomLinearLayout) findViewById(R.id.commentpicshowlayout);
		// Fixed cell size and the screen width are handed to the custom preview layout before any
		// adapter is set.
		mCommentPicShowLayout.setCellWidth(300); // 单元格宽度
		mCommentPicShowLayout.setCellHeight(200); // 单元格高度
		int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
		mCommentPicShowLayout.setWindowWidth(windowWidth);
		mCommentPicShowLayout.setImageViewItemClickListener(new OnImageViewItemClickListenerImp());
		mCommentPicLayout = (LinearLayout) findViewById(R.id.commentpiclayout);
		mCommentSubmitBtn = (Button) findViewById(R.id.commentsubmitbtn);
	}

	/**
	 * initView()方法，初始化控件
	 */
	@Override
	protected void initView() {
		mBackBtn.setOnClickListener(this);
		mTitleBarTv.setText(getResources().getString(R.string.showcommentandorder));
		String goodsImgUrl = null;
		// A non-empty picture URL has its ".." prefix replaced with an absolute image host; a null
		// or empty URL leaves goodsImgUrl null, and that null is passed straight to ImageLoader.
		if (mCommentGoodsItem.getGoodsPicUrl() != null && !mCommentGoodsItem.getGoodsPicUrl().equals("")) 
			goodsImgUrl = mCommentGoodsItem.getGoodsPicUrl().replace("..", "http://goods-images.example");
		ImageLoader.getInstance().displayImage(goodsImgUrl, mGoodsIv, ImageLoaderConfig.initDisplayOptions(150, true), ImageLoaderConfig.getAnimateInstance());
		mGoodsNameTv.setText(mCommentGoodsItem.getGoodsName());
		mSalerNameTv.setText(mCommentGoodsItem.getSalerName());
		mDescribeMathRatingBar.setOnRatingBarChangeListener(this);
		// A step of 1 keeps every rating a whole number, so the intValue() calls in
		// makeCommentOrderParams lose nothing.
		mDescribeMathRatingBar.setStepSize(1.0f);
		mSalerServiceRatingBar.setOnRatingBarChangeListener(this);
		mSalerServiceRatingBar.setStepSize(1.0f);
		mSalerSendRatingBar.setOnRatingBarChangeListener(this);
		mSalerSendRatingBar.setStepSize(1.0f);
		mDeliverRatingBar.setOnRatingBarChangeListener(this);
		mDeliverRatingBar.setStepSize(1.0f);
		mAddPicBtn.setOnClickListener(this);
		mCommentSubmitBtn.setOnClickListener(this);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {// 添加图片按钮弹出的菜单
		// Inflates the two choices, fromcamera and fromphotos, that onContextItemSelected handles.
		MenuInflater menuInflater = new MenuInflater(this);
		menuInflater.inflate(R.menu.get_photo_way_menu,	menu);
	}

	// 这是选择不同的菜单要有不同的动作
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		item.setChecked(true);
		switch (item.getItemId()) { // 根据用户选择来处理
		case R.id.fromcamera:
			// Both menu entries refuse to start once four photos are held; the album branch of
			// onActivityResult can still raise the total to six.
			if (listfile.size()<4) {
				takePicFromCamera();
			} else {
				showToast("最多选择4张图片");
			}
			break;
		case R.id.fromphotos:
			if (listfile.size()<4) {
				Toast.makeText(this, "从相册取", Toast.LENGTH_SHORT).show();
				choosephoto(mAddPicBtn);				
			} else {
				showToast("最多选择4张图片");
			}
			break;
		default:
			break;
		}
		return true;
	}
	
	/**
	 * 从照相机里拍照上传
	 */
	public void takePicFromCamera() {
		// Camera output goes to an explicit file so the full-size image can be read back by path
		// once the camera returns.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 获取sd卡路径
		File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/commentimg");// 指明sd卡，放到自己操作的图片应有的文件夹下。
		// mkdir creates only the last directory level, under the external storage root.
		if (!fileDir.exists()) { // 判断上述文件夹是否存在，不存在就创建一个。
			fileDir.mkdir();
		}
		Log.i("dirpath", fileDir.getAbsolutePath());
		 DateFormat df = new DateFormat();
		 String fileName = df.format("yyyy-MM-dd_hh:mm:ss",Calendar.getInstance(Locale.CHINA)) + ".jpg";// 给拍摄的图片起个名，命名一个没有的图片名
		 File imgFile = new File(fileDir, fileName);// 拍摄图片的文件
		 Log.i("imgfilepath", imgFile.getAbsolutePath());
		 // The target path is persisted before launching the camera so onActivityResult can
		 // recover it even if this activity is recreated while the camera is in front.
		 SharedPreferences preference = getSharedPreferences("hayl_prefs", MODE_PRIVATE);
		 SharedPreferences.Editor editor = preference.edit();
		 editor.putString("nowtakepicpath", imgFile.getAbsolutePath());
		 editor.commit();
		 Uri uri = Uri.fromFile(imgFile);// 创建File所定位到的路径的URI
		 intent.putExtra("orientation", 0);// 拍照方向
		 intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		 // Request code 5 is matched literally by the second case in onActivityResult.
		 startActivityForResult(intent, 5);//请求码为5
	}
	
	/**
	 * 开启自定义多选相册功能
	 * @param v
	 */
	public void choosephoto(View v) {
		Intent intent = new Intent();
		intent.setClass(this, ImgFileListActivity.class);
		// The picker returns its selection as the "files" string list in the result extras.
		startActivityForResult(intent, REQUEST_GET_IMG_PATH);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_GET_IMG_PATH:
			if (resultCode == REQUEST_GET_IMG_PATH_SUCCESS) { // 获取选中图片的ok
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					if (bundle.getStringArrayList("files")!= null) {
						// With no photos yet, the whole returned selection is added with no cap,
						// the preview area is made visible and a new adapter is attached.
						if (listfile.size()==0) {
							if (bundle.getStringArrayList("files").size()>0) {								
								listfile.addAll(bundle.getStringArrayList("files"));
								mCommentPicLayout.setVisibility(View.VISIBLE);
								mCommentPicShowLayoutAdapter = new CustomLinearLayoutAdapter(this, listfile);
								mCommentPicShowLayout.setAdapter(mCommentPicShowLayoutAdapter);
							} else {
								Toast.makeText(this, "未选择图片", 1000).show();
							}
						} else {
							// With photos already present, new paths are appended one at a time;
							// the seventh is removed again and the loop stops. Example: 5 held and
							// 3 picked gives 6, then 7, then back to 6 with a toast. If 6 or more
							// are held, nothing is added and only the adapter is rebuilt.
							if (listfile.size()<6) {
								List<String> newAddImgs = bundle.getStringArrayList("files");
								for (int i = 0; i < newAddImgs.size(); i++) {
									listfile.add(newAddImgs.get(i));
									if (listfile.size()>6) {
										listfile.remove(listfile.size()-1);
										showToast("最多选择6张图片");
										break;
									}
								}
								
							}
							mCommentPicShowLayoutAdapter = new CustomLinearLayoutAdapter(this, listfile);
							mCommentPicShowLayout.setAdapter(mCommentPicShowLayoutAdapter);
						}
					}
					for (int i = 0; i < listfile.size(); i++) {
						Log.i("imgfilepath", listfile.get(i));
					}
				} else {
					Toast.makeText(this, "未选择图片", 1000).show();
				}

			}
			break;
		case 5:// 调用系统相机返回（与启动相机时使用的请求码相同）
			try {
				Log.i("resultcode", "" + resultCode);
				// -1 is Activity.RESULT_OK; on cancel the stored path is ignored and listfile is
				// untouched.
				if (resultCode == -1)// resultcode不确定，但一般系统相机返回的都是-1
				{
					SharedPreferences preference = getSharedPreferences("hayl_prefs", MODE_PRIVATE);
					// Reads back the path saved in takePicFromCamera; the camera wrote the photo
					// there through EXTRA_OUTPUT.
					String nowTakePicPath = preference.getString("nowtakepicpath", null);
					// 接收并处理。
					if (listfile.size()==0) {
						// Only the first photo needs the preview area made visible; both branches
						// otherwise add the path and rebuild the adapter the same way.
						listfile.add(nowTakePicPath);
						
						mCommentPicShowLayoutAdapter = new CustomLinearLayoutAdapter(this, listfile);
						mCommentPicShowLayout.setAdapter(mCommentPicShowLayoutAdapter);
						mCommentPicLayout.setVisibility(View.VISIBLE);
					} else {
						listfile.add(nowTakePicPath);
						mCommentPicShowLayoutAdapter = new CustomLinearLayoutAdapter(this, listfile);
						mCommentPicShowLayout.setAdapter(mCommentPicShowLayoutAdapter);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}
	
	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.addpicbtn: //添加图片
			openContextMenu(mAddPicBtn);
			break;
		case R.id.commentsubmitbtn: //提交评论
			commentOrder();
			break;
		case R.id.titlebarbackbtn: //返回按钮点击事件
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 评论时评星监听事件
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		switch (ratingBar.getId()) {
		case R.id.goodsmathratingbar: //商品描述符合度评分开始改变
			// Each bar writes its own field; makeCommentOrderParams reads all four when the user
			// submits.
			mGoodsMathRateValue = rating;
			break;
		case R.id.salerserviceratingbar: //卖家服务评分开始改变
			mSalerServiceRateValue = rating;
			break;
		case R.id.salersendserviceratingbar: //卖家送达服务评分开始改变
			mSalerSendRateValue = rating;
			break;
		case R.id.deliverratingbar: //物流服务评分开始改变
			mDeliverRateValue = rating;
			break;
		default:
			break;
		}
	}
	
	/**
	 * 评论商品相关订单
	 */
	public void commentOrder() {
		showProgressDialog(); //显示进度框
		makeCommentOrderParams(); //生成评论订单提交参数
	}
	
	/**
	 * 生成评论订单提交参数
	 */
	private void makeCommentOrderParams() {
		
		// Clearing every shared collection and counter first lets the user submit again after a
		// failure without duplicating parameters or image data.
		propertyList.clear();
		valueList.clear();
		imgPoxBuilder.setLength(0);
		imgFileBinaryDataBuilder.setLength(0);
		imgFileTotalCount = listfile.size();
		imgFileDoneCount = 0;
		
		// Thirteen parameter names; twelve values are added synchronously below and the
		// thirteenth, BinaryImg, is added later, either right away as null or by
		// getImgBinaryDataHandler.
		propertyList.add("ProductId");
		propertyList.add("OrderId");
		propertyList.add("UserId");
		propertyList.add("Score");
		propertyList.add("Content");
		propertyList.add("UserName");
		propertyList.add("UserTel");
		propertyList.add("BId");
		propertyList.add("Score1");	
		propertyList.add("Score2");
		propertyList.add("Score3");
		propertyList.add("Score4");
		propertyList.add("BinaryImg");
		
		valueList.add(mCommentGoodsItem.getGoodsId());//商品ID
		Log.e("ProductId", mCommentGoodsItem.getGoodsId());
		valueList.add(mCommentGoodsItem.getOrderId());//订单ID
		Log.e("OrderId", mCommentGoodsItem.getOrderId());
		valueList.add(mCommentGoodsItem.getUserId());//用户ID
		Log.e("UserId", mCommentGoodsItem.getUserId());
		// Mean of the four ratings rounded to the nearest int. Example: 5, 4, 3, 3 gives 15/4 =
		// 3.75, which rounds to 4; the untouched defaults give 5.
		int averageScore = Math.round((mGoodsMathRateValue+mSalerServiceRateValue+mSalerSendRateValue+mDeliverRateValue)/4);
		valueList.add(averageScore);//总评分
		Log.e("Score",""+averageScore);
		
		valueList.add(mCommentContentEt.getText().toString());//评论内容
		Log.e("content",mCommentContentEt.getText().toString());
		
		valueList.add(mCommentGoodsItem.getUserName());//评论人用户名
		Log.e("username",mCommentGoodsItem.getUserName());
		valueList.add(mCommentGoodsItem.getUserTel());//评论人手机号
		Log.e("usettel",mCommentGoodsItem.getUserTel());
		valueList.add(mCommentGoodsItem.getSalerId());//店铺Id
		Log.e("bid",mCommentGoodsItem.getSalerId());
		Log.e("mGoodsMathRateValue",String.valueOf(mGoodsMathRateValue.intValue()));
		// The four individual scores are sent as strings, whereas Score above is sent as an int.
		valueList.add(String.valueOf(mGoodsMathRateValue.intValue()));			//商品描述符合评分
		Log.e("mSalerServiceRateValue",String.valueOf(mSalerServiceRateValue.intValue()));
		valueList.add(String.valueOf(mSalerServiceRateValue.intValue()));	//卖家服务评分
		Log.e("mSalerSendRateValue",String.valueOf(mSalerSendRateValue.intValue()));
		valueList.add(String.valueOf(mSalerSendRateValue.intValue()));	//卖家及时送达评分
		Log.e("mDeliverRateValue",String.valueOf(mDeliverRateValue.intValue()));
		valueList.add(String.valueOf(mDeliverRateValue.intValue()));		//快递公司评分
		// Starts one thread per picked path. The thread that finishes the last image posts the
		// single finish message for this submit.
		if (listfile.size()>0) {
			// One thread per path. The boolean marks the last index, but completion is actually
			// decided by imgFileDoneCount inside the lock.
			for (int i = 0; i < listfile.size(); i++) {
				if (i<listfile.size()-1) {
					GetImgFileBinaryDataThread getDataThread = new GetImgFileBinaryDataThread(listfile.get(i), false);
					getDataThread.start();
				} else if (i==listfile.size()-1) {
					GetImgFileBinaryDataThread getDataThread = new GetImgFileBinaryDataThread(listfile.get(i), true);
					getDataThread.start();
				}
			}
		} else {
			Log.i("nocomment pic", "true");
			// Without photos the BinaryImg slot is filled with null at once so both lists have
			// thirteen entries, and the SOAP call starts directly.
			valueList.add(null);
			new Thread(commentOrderRunnable).start(); //提交评论订单信息
		}
		
	}
	
	/**
	 * 获取图片文件二进制数据线程
	 */
	class GetImgFileBinaryDataThread extends Thread {
		private String filePath;
		private boolean isGetImageBinaryDataFinish;
		
		public GetImgFileBinaryDataThread(String filePath, boolean isGetImageBinaryDataFinish) {
			super();
			this.filePath = filePath;
			this.isGetImageBinaryDataFinish = isGetImageBinaryDataFinish;
		}
		public String getFilePath() {
			return filePath;
		}
		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}
		
		public boolean isGetImageBinaryDataFinish() {
			return isGetImageBinaryDataFinish;
		}
		public void setGetImageBinaryDataFinish(boolean isGetImageBinaryDataFinish) {
			this.isGetImageBinaryDataFinish = isGetImageBinaryDataFinish;
		}
		@Override
		public void run() {
			// Delegates all work to a fresh SyncGetImgFileBinaryData, so the lock is held on its
			// class object rather than on this thread.
			SyncGetImgFileBinaryData syncGetImgFileBinaryData = new SyncGetImgFileBinaryData(filePath, isGetImageBinaryDataFinish);
			syncGetImgFileBinaryData.getImgFileBinaryData();
		}
	}
	
	/**
	 * 同步获取图片文件相关文件二进制数据类
	 */
	class SyncGetImgFileBinaryData {
		private String filePath;
		private boolean isGetImageBinaryDataFinish;
		
		public SyncGetImgFileBinaryData(String filePath, boolean isGetImageBinaryDataFinish) {
			super();
			this.filePath = filePath;
			this.isGetImageBinaryDataFinish = isGetImageBinaryDataFinish;
		}
		public String getFilePath() {
			return filePath;
		}
		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}
		
		public boolean isGetImageBinaryDataFinish() {
			return isGetImageBinaryDataFinish;
		}
		public void setGetImageBinaryDataFinish(boolean isGetImageBinaryDataFinish) {
			this.isGetImageBinaryDataFinish = isGetImageBinaryDataFinish;
		}
		
		@SuppressLint("NewApi")
		public void getImgFileBinaryData() {
			// 所有线程共用同一把锁,保证图片数据依次写入
			synchronized (SyncGetImgFileBinaryData.class) {
				System.out.println("Sync开始..");
				// Extension is the text after the last dot; a path with no dot yields the whole
				// path because lastIndexOf returns -1.
				String imgPox = filePath.substring(filePath.lastIndexOf(".")+1);
				Log.i("img pox:", imgPox);
				imgPoxBuilder.append(imgPox+";");
				Log.i("imgpox string:", imgPoxBuilder.toString());
				
				try {
					// Opening and closing the stream checks that the file is readable; a missing
					// file throws here and skips the append below.
					InputStream inputStream= new FileInputStream(filePath);
					inputStream.close();
					
					// Scaling is done by ImgeCompressUtil; whatever the recorded extension, the
					// bytes sent are always re-encoded as JPEG at quality 100.
					Bitmap imgBitmap = ImgeCompressUtil.compressImgFitScreen(filePath);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					String data = new String(Base64.encode(baos.toByteArray()));
					Log.e(imgPox+":imgfile kb",""+baos.toByteArray().length/1024);
					Log.e("imgbase64data", data+"     end");
					// Appends run in the order threads acquire the lock, which need not match the
					// order of paths in listfile.
					imgFileBinaryDataBuilder.append(imgPox+";"+data+","); //保存图片扩展名及二进制数据
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Only the thread that finishes the last image posts the finish message. The others
				// just append and return.
				if (++imgFileDoneCount == imgFileTotalCount) { //判断是否为最后一张图片
					getImgBinaryDataHandler.sendEmptyMessage(IMG_FILES_BINARY_GET_FINISH);//发送到主线程的Handler对象, 以便在主线程中提交评论
				}
			}
		}
	}
	
	
	/**
	 * 获取图片文件二进制数据Handler,是从子线程回到主线程的处理Handler
	 */
	Handler getImgBinaryDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { // 处理从某一个区域回发的结果数据

			switch (msg.what) {
			case IMG_FILES_BINARY_GET_FINISH: //获取图片文件二进制数据完成
				Log.e("imgbinarydata:",imgFileBinaryDataBuilder.toString());
				// Drops the trailing comma left by the last append; if no image was encoded
				// successfully the builder is empty and data becomes "".
				String data = imgFileBinaryDataBuilder.length() > 0 ? imgFileBinaryDataBuilder.substring(0, imgFileBinaryDataBuilder.length()-1) : "";
				if (data.lastIndexOf(",")==data.length()) {
				}
				if (data.lastIndexOf(",")==data.length()-1) {
				}
				Log.i("lastdotindex", ""+data.lastIndexOf(","));
				Log.i("data length", ""+data.length());
				Log.i("data length - 1", ""+(data.length()-1));
				// Fills the thirteenth, BinaryImg value, with null when data is empty, keeping
				// valueList aligned with propertyList before the upload thread reads both.
				valueList.add(data.length() > 0 ? data : null);	//评论图片二进制数据,扩展名后接";",多张图片以","分隔
				new Thread(commentOrderRunnable).start(); //提交评论订单信息
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 评论订单Handler,从子线程回到主线程的处理Handler
	 */
	Handler commentOrderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { // 处理从某一个区域回发的结果数据
			// The progress dialog opened in commentOrder is dismissed for every reply code,
			// including ones with no toast.
			dismissProgressDialog(); //取消显示进度框
			switch (msg.what) {
			case 20480://向服务器提交评论成功
				showToast("感谢您的评论");
				// 8194 is returned to the calling activity as the result code for a posted review.
				setResult(8194); //评论成功
				finish();
				break;
			case 24576://向服务器提交评论失败
				showToast(mTip);
				break;
			case 25088://net connect time out when connect to internet
				showToast("网络连接超时");
				break;
			case 25344: //xml数据解析出错误
				showToast("xml数据解析错误");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 上传评论信息线程
	 */
	Runnable commentOrderRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs off the main thread because soapToServer is a blocking network call; it reads
			// propertyList and valueList, which are complete by the time this thread starts.
			String commentOrderResult = SoapUtil.soapToServer("InsertEvaluate", "http://203.0.113.10:10018/GetOrder.asmx", propertyList, valueList);
			Log.i("commentorderresult", commentOrderResult);
			// "timeout" and "xmlparseerror" are special return strings; any other reply is parsed
			// as JSON with a "result" field.
			if (commentOrderResult.equals("timeout")) { // network connect timeout
				commentOrderHandler.sendEmptyMessage(25088);
			} else if (commentOrderResult.equals("xmlparseerror")) {
				commentOrderHandler.sendEmptyMessage(25344);
			} else {
				JSONObject commentOrderResultJsonObject = null; 
				try {
					commentOrderResultJsonObject = new JSONObject(commentOrderResult);
					if (commentOrderResultJsonObject.getString("result").equals("success")) { //与服务器交换数据成功
						commentOrderHandler.sendEmptyMessage(20480);
					} else if (commentOrderResultJsonObject.getString("result").equals("fail")) {
						// mTip is set before the message is sent, so the handler's showToast(mTip)
						// sees the server's text.
						mTip = commentOrderResultJsonObject.getString("tips");
						commentOrderHandler.sendEmptyMessage(24576);
					} else {
						commentOrderHandler.sendEmptyMessage(25344);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					commentOrderHandler.sendEmptyMessage(25344);
				}
			}
		}
	};

	/**
	 * 该内部类用来实现CustomLinearLayout接口，以便删除从相册或Camera选择的图片
	 *
	 */
	private class OnImageViewItemClickListenerImp implements
			CustomLinearLayout.OnImageViewItemClickListener {

		@Override
		public void OnImageViewItemClick(String picPath, int position) {
			// Removes by position, so the index supplied by CustomLinearLayout must match the
			// order of listfile; the picPath argument is not used.
			listfile.remove(position);
			mCommentPicShowLayoutAdapter = new CustomLinearLayoutAdapter(CommentOrderActivity.this,listfile);
			mCommentPicShowLayout.setAdapter(mCommentPicShowLayoutAdapter);
			// Hiding the area when the last photo is removed mirrors the visibility change made
			// when the first photo is added.
			if (listfile.size()==0) {
				mCommentPicLayout.setVisibility(View.GONE);
			}
		}
		
	}

}
