/*
 * Lets the user confirm an order for a single seller's cart items: it shows the goods and their
 * summed cost, collects a receive address and a payment type, then submits the order to a SOAP
 * service. Cart items, the seller id and user data come in from the intent and shared values. The
 * address and pay type come back through onActivityResult or the pay-type dialog. Each server call
 * runs on a worker thread and reports back through a Handler using the codes 20480 and 24576. Both
 * calls share propertyList and valueList, which must be rebuilt right before each thread starts.
 */
package com.ralralor.hayl.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralor.hayl.adapter.OrderGoodsListAdapter;
import com.ralralor.hayl.adapter.PayTypeLayoutAdapter;
import com.ralralor.hayl.entity.CartElement;
import com.ralralor.hayl.entity.PayTypeItem;
import com.ralralor.hayl.entity.ReceiveAddress;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.GsonUtil;
import com.ralralor.hayl.util.SerializableMap;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.hayl.util.Utility;
import com.ralralor.hayl.widget.PayTypeChooseLayout;
import com.ralralor.haylandroidclient.R;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCheckActivity extends BaseActivity implements View.OnClickListener {

	private TextView mReceiverNameTv;
	private TextView mReceiverPhoneNumTv;
	private TextView mReceiveAddressTv;
	private TextView mPayTypeChooseTipTv;
	private TextView mPayTypeTipTv;
	private TextView mPayTypeTv;

	private TextView mTitleBarTv;
	private ImageButton mBackBtn;

	private RelativeLayout mReceiveAddressLayout;
	private RelativeLayout mPayTypeChooseShowLayout;
	private RelativeLayout mReceiveAddressChooseTipLayout;
	private LinearLayout mReceiveAddressShowLayout;
	private PayTypeChooseLayout mPayTypeChooseLayout;
	private ListView mOrderGoodsListView;
	private EditText mMessageToSalerEt;
	private TextView mOrderCostTv;
	private Button mOrderSubmitBtn;
	private Dialog mPayTypeChooseDialog;
	private OrderGoodsListAdapter mOrderGoodsListAdapter;
	private PayTypeLayoutAdapter mPayTypeLayoutAdapter;
	private List<PayTypeItem> mPayTypeItems = new ArrayList<PayTypeItem>();

	/**
	 * Stays null until the user picks a payment type; validateSubmitOrderParam blocks submission
	 * while it is null.
	 */
	private PayTypeItem mChoosePayTypeItem = null;
	/**
	 * Stays null until an address comes back from ReceiveAddressManageActivity; submission is
	 * refused while null.
	 */
	private ReceiveAddress mChooseReceiveAddress = null;

	private String mUserID;
	private String mRealName;
	private String mSalerID;
	private String mProductIDs;
	private String mOrderNumStrings;
	private String mMessageToSaler;

	/**
	 * Cart ids joined with a trailing "|" after each id, for example ids 12 and 15 give "12|15|";
	 * sent as idStr when the order is submitted.
	 */
	private String mCIDS = "";
	/**
	 * Total of the items' getzPrice values, shown on screen, sent to PayTypeChooseActivity and
	 * passed on to OrderFinishActivity.
	 */
	private Double mOrderGoodsCost = 0.0;

	private List<CartElement> mCartGoodsToBuyElements = new ArrayList<CartElement>();

	/**
	 * Parallel SOAP parameter lists: the name at index i in propertyList pairs with the value at
	 * index i in valueList. Both requests reuse them, so they are cleared and refilled before each
	 * call.
	 */
	private List<Object> propertyList = new ArrayList<Object>();
	private List<Object> valueList = new ArrayList<Object>();

	private Gson gson = GsonUtil.initGson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsordercheck);

		// Order matters: initView builds the adapter and the total from the intent data, and it
		// uses views that findViewById binds.
		getDataFromLastActivity();
		findViewById();
		initView();
	}

	@Override
	protected void getDataFromLastActivity() {
		mRealName = getShareValue("realname");
		mUserID = getShareValue("userid");
		mSalerID = getIntent().getStringExtra("salerid");
		Log.i("salerid", mSalerID);
		// Unchecked cast of the serialized extra; the loop below calls size() on it, so the intent
		// must carry "cartgoodstobuy".
		mCartGoodsToBuyElements = (List<CartElement>) getIntent()
														.getSerializableExtra("cartgoodstobuy");
		for (int i = 0; i < mCartGoodsToBuyElements.size(); i++) {
			Log.i("tobuygoodselement " + i + " ",
					mCartGoodsToBuyElements.get(i).toString());
			mCIDS += mCartGoodsToBuyElements.get(i).getCid() + "|";
		}
		Log.i("CIDS", mCIDS);
	}

	@Override
	protected void findViewById() {
		mBackBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);
		mTitleBarTv = (TextView) findViewById(R.id.titlebartitletv);
		mTitleBarTv.setText(getResources().getString(R.string.checkorder));

		mReceiveAddressLayout = (RelativeLayout) findViewById(R.id.receiveaddresslayout);
		mReceiveAddressLayout.setOnClickListener(this);
		mReceiveAddressChooseTipLayout = (RelativeLayout) findViewById(R.id.receiveaddresschoosetiplayout);
		mReceiveAddressShowLayout = (LinearLayout) findViewById(R.id.receiveaddressshowlayout);
		mReceiverNameTv = (TextView) findViewById(R.id.receivernametv);
		mReceiverPhoneNumTv = (TextView) findViewById(R.id.receiverphonenumtv);
		mReceiveAddressTv = (TextView) findViewById(R.id.receiveaddresstv);

		mPayTypeChooseShowLayout = (RelativeLayout) findViewById(R.id.paytypechooseshowlayout);
		mPayTypeChooseShowLayout.setOnClickListener(this);
		mPayTypeChooseTipTv = (TextView) findViewById(R.id.paytypechoosetiptv);
		mPayTypeTipTv = (TextView) findViewById(R.id.paytypetiptv);
		mPayTypeTv = (TextView) findViewById(R.id.paytypetv);

		mOrderGoodsListView = (ListView) findViewById(R.id.ordergoodslist);
		mMessageToSalerEt = (EditText) findViewById(R.id.messagetosaleret);
		mOrderCostTv = (TextView) findViewById(R.id.ordercosttv);
		mOrderSubmitBtn = (Button) findViewById(R.id.ordersubmitbtn);
		mOrderSubmitBtn.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		mBackBtn.setOnClickListener(this);
		mOrderGoodsListAdapter = new OrderGoodsListAdapter(mCartGoodsToBuyElements,
											getApplicationContext(),
											getLayoutInflater());
		mOrderGoodsListView.setAdapter(mOrderGoodsListAdapter);
		Utility.setListViewHeightBasedOnChildren(mOrderGoodsListView);
		// Summing in BigDecimal built from each price's string form avoids binary rounding drift,
		// for example 0.1 + 0.2 gives 0.3 rather than 0.30000000000000004. The sum starts from the
		// current field value, which is 0.0 on the first run.
		BigDecimal orderGoodsCost = BigDecimal.valueOf(mOrderGoodsCost);
		for (int i = 0; i < mCartGoodsToBuyElements.size(); i++) {
			orderGoodsCost = orderGoodsCost.add(new BigDecimal(String.valueOf(mCartGoodsToBuyElements.get(i).getzPrice())));
		}
		mOrderGoodsCost = orderGoodsCost.doubleValue();
		mOrderCostTv.setText("￥" + mOrderGoodsCost.toString());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebarbackbtn:
			finish();
			break;

		case R.id.receiveaddresslayout:
			Intent toReceiveAddressIntent = new Intent(OrderCheckActivity.this,
																				ReceiveAddressManageActivity.class);
			// The result for request code 1024 is handled in onActivityResult, which accepts only
			// result code 1280.
			startActivityForResult(toReceiveAddressIntent, 1024);
			break;

		case R.id.paytypechooseshowlayout:
			Intent getPayTypeIntent = new Intent(OrderCheckActivity.this, PayTypeChooseActivity.class);
			getPayTypeIntent.putExtra("salerid", mSalerID);
			// The total is passed so the chooser screen can use it. Its choice comes back under
			// request code 1792 with result code 2048.
			getPayTypeIntent.putExtra("allcost", mOrderGoodsCost);
			startActivityForResult(getPayTypeIntent, 1792);
			break;

		case R.id.ordersubmitbtn:
			submitOrder();
			break;

		default:
			break;
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**************************************************************************************************
	 *
	 * 获取支付方式
	 *
	 **************************************************************************************************/

	Handler getPayTypeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 20480 means the list was loaded and opens the chooser dialog. 24576 means the server
			// answered "fail" and shows a toast.
			switch (msg.what) {
			case 20480:

				dismissProgressDialog();
				showChoosePayTypeDialog();

				break;

			case 24576:

				dismissProgressDialog();
				showToast("未获取到支付方式信息");

			default:
				break;
			}
		}
	};

	/**
	 * Fills the shared parameter lists before starting the worker, so the runnable reads the
	 * seller id under "BId".
	 */
	public void getPayType() {

		makeGetPayTypeParams();

		showProgressDialog();
		new Thread(getPayTypeRunnable).start();
	}

	Runnable getPayTypeRunnable = new Runnable() {
		@Override
		public void run() {

			// Blocking network call, which is why this runs off the main thread; the result is
			// parsed as JSON with a "result" field.
			String result = SoapUtil
																			.soapToServer("GetPayTypeList",
																						"http://203.0.113.1:10018/GetYLShop.asmx",
																						propertyList, valueList);

			Log.i("paytypeinfo", result);

			try {
				JSONObject getPayTypeResponseJSONObject = new JSONObject(result);
				if (getPayTypeResponseJSONObject.getString("result").equals("success")) {

					// Clearing first keeps a repeated load from duplicating entries in the list
					// the dialog adapter shows.
					mPayTypeItems.clear();
					JSONArray payTypeDataArray = getPayTypeResponseJSONObject.getJSONArray("data");
					for (int i = 0; i < payTypeDataArray.length(); i++) {
						PayTypeItem payTypeItem = gson
																	.fromJson(payTypeDataArray.getString(i),
																						PayTypeItem.class);
						// Items whose pay type equals this fixed label are left out of the
						// choices.
						if (!payTypeItem.getPayType().equals("支付宝")) {
							mPayTypeItems.add(payTypeItem);
						}
					}
					// Only the message code crosses threads; the handler reads the filled
					// mPayTypeItems. If "result" is neither "success" nor "fail", or parsing
					// fails, no message is sent and the progress dialog stays up.
					getPayTypeHandler
														.sendEmptyMessage(20480);

				} else if (getPayTypeResponseJSONObject.getString("result").equals("fail")) {
					getPayTypeHandler
														.sendEmptyMessage(24576);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	public void makeGetPayTypeParams() {
		propertyList.clear();
		valueList.clear();

		propertyList.add("BId");

		valueList.add(mSalerID);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**************************************************************************************************
	 *
	 * 显示选择支付方式对话框
	 *
	 **************************************************************************************************/

	public void showChoosePayTypeDialog() {
		// A new Dialog and adapter are built on each call from the current mPayTypeItems.
		View view = getLayoutInflater().inflate(R.layout.dialog_paychoose, null);
		mPayTypeChooseDialog = new Dialog(OrderCheckActivity.this,
																	R.style.transparentFrameWindowStyle);
		mPayTypeChooseDialog.setContentView(view,
																				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
																												ViewGroup.LayoutParams.WRAP_CONTENT));

		mPayTypeLayoutAdapter = new PayTypeLayoutAdapter(OrderCheckActivity.this,
																									getLayoutInflater(),
																									mPayTypeItems);

		mPayTypeChooseLayout = (PayTypeChooseLayout) mPayTypeChooseDialog
																															.findViewById(R.id.paytypechooselayout);
		mPayTypeChooseLayout.setAdapter(mPayTypeLayoutAdapter);
		mPayTypeChooseLayout.setOnPayTypeItemClickListener(new OnPayTypeItemClickListenerImpl());

		// Anchors the dialog to the bottom at full screen width. The attributes take effect
		// through onWindowAttributesChanged.
		Window window = mPayTypeChooseDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams wl = window.getAttributes();

		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		mPayTypeChooseDialog.onWindowAttributesChanged(wl);
		mPayTypeChooseDialog.setCanceledOnTouchOutside(true);
		mPayTypeChooseDialog.show();
	}

	/**
	 * Receives the dialog's item tap: it records the choice, closes the dialog and shows the
	 * pay-type label in place of the prompt.
	 */
	private class OnPayTypeItemClickListenerImpl implements
																								PayTypeChooseLayout.OnPayTypeItemClickListener {

		@Override
		public void onPayTypeItemClick(PayTypeItem payTypeItem) {
			// Makes the same state change as the 1792 branch of onActivityResult, so either path
			// satisfies validation.
			mChoosePayTypeItem = payTypeItem;
			mPayTypeChooseDialog.dismiss();

			Log.i("choosepaytypeitem", mChoosePayTypeItem.toString());

			mPayTypeChooseTipTv.setVisibility(View.GONE);
			mPayTypeTipTv.setVisibility(View.VISIBLE);
			mPayTypeTv.setVisibility(View.VISIBLE);
			mPayTypeTv.setText(mChoosePayTypeItem.getPayType());
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1792:
			// Any other result code, for example a back press, leaves the previous choice
			// untouched.
			if (resultCode == 2048) {
				mChoosePayTypeItem = (PayTypeItem) data.getSerializableExtra("paytypeinfo");

				mPayTypeChooseTipTv.setVisibility(View.GONE);
				mPayTypeTipTv.setVisibility(View.VISIBLE);
				mPayTypeTv.setVisibility(View.VISIBLE);
				mPayTypeTv.setText(mChoosePayTypeItem.getPayType());
			}
			break;

		// Only result code 1280 carries a "receiveaddress" extra; the view is refilled from it.
		case 1024:
			if (resultCode == 1280) {
				mChooseReceiveAddress = (ReceiveAddress) data.getSerializableExtra("receiveaddress");
				Log.i("choosepayetype", mChooseReceiveAddress.toString());
				fillDataToReceiveAddressView();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Swaps the "choose an address" prompt for the filled address block.
	 */
	private void fillDataToReceiveAddressView() {
		mReceiveAddressChooseTipLayout.setVisibility(View.GONE);
		mReceiveAddressShowLayout.setVisibility(View.VISIBLE);

		mReceiverNameTv.setText(mChooseReceiveAddress.getName());
		mReceiverPhoneNumTv.setText(mChooseReceiveAddress.getTel());
		// The address line joins county, street, community and addr with no separators.
		mReceiveAddressTv.setText(mChooseReceiveAddress.getCounty()
													+ mChooseReceiveAddress.getStreet()
													+ mChooseReceiveAddress.getCommunity()
													+ mChooseReceiveAddress.getAddr());
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**************************************************************************************************
	 *
	 * 提交订单
	 *
	 **************************************************************************************************/

	Handler submitOrderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Handler created on the main thread, so UI work and starting the next activity happen
			// there.
			switch (msg.what) {
			case 20480:

				dismissProgressDialog();

				// The chosen address, pay type, order numbers and total are wrapped in a
				// SerializableMap so they fit in a single Bundle extra for OrderFinishActivity.
				HashMap<String, Object> orderSubmitResultMap = new HashMap<String, Object>();
				orderSubmitResultMap.put("receiverinfo", mChooseReceiveAddress);
				orderSubmitResultMap.put("paytypeinfo", mChoosePayTypeItem);
				orderSubmitResultMap.put("ordernuminfo", mOrderNumStrings);
				orderSubmitResultMap.put("costinfo", mOrderGoodsCost);

				SerializableMap orderSubmitInfo = new SerializableMap();
				orderSubmitInfo.setMap(orderSubmitResultMap);

				Bundle bundle = new Bundle();
				bundle.putSerializable("ordersubmitinfo", orderSubmitInfo);

				Intent orderFinishIntent = new Intent(OrderCheckActivity.this,
																					OrderFinishActivity.class);
				orderFinishIntent.putExtras(bundle);
				startActivity(orderFinishIntent);
				// Finishing removes this screen from the back stack once the order exists, so Back
				// cannot resubmit from it.
				finish();

				break;

			case 24576:

				dismissProgressDialog();
				showToast("订单提交失败，请重试");

				break;

			default:
				break;
			}
		};
	};

	/**
	 * Sends the order built by makeSubmitOrderParams. A "success" result stores the order numbers
	 * and posts 20480; any other result or a JSON error posts 24576.
	 */
	Runnable sunmitOrderRunnable = new Runnable() {

		@Override
		public void run() {

			String result = SoapUtil
																			.soapToServer("InsertOrder",
																						"http://203.0.113.1:10018/GetOrder.asmx",
																						propertyList, valueList);

			Log.i("insertorder result", result);

			try {
				JSONObject resultJsonObject = new JSONObject(result);

				if (resultJsonObject.getString("result").equals("success")) {
					// Assigned before the message is sent, so the handler sees the value when it
					// builds the result map.
					mOrderNumStrings = resultJsonObject.getString("OrderNumbs:");
					submitOrderHandler
														.sendEmptyMessage(20480);
				} else {
					submitOrderHandler.sendEmptyMessage(24576);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				submitOrderHandler.sendEmptyMessage(24576);
			}

			dismissProgressDialog();
		}
	};

	private void submitOrder() {
		// Validation runs before the parameters are built, because makeSubmitOrderParams
		// dereferences the chosen pay type and address.
		if (validateSubmitOrderParam()) {
			showProgressDialog();
			makeSubmitOrderParams();
			new Thread(sunmitOrderRunnable).start();
		}
	}

	private boolean validateSubmitOrderParam() {
		boolean validBoolean = false;

		// The address is checked first, so with both missing only the address prompt appears.
		if (mChooseReceiveAddress == null) {
			showToast("请选择服务地址");
		} else if (mChoosePayTypeItem == null) {
			showToast("请选择支付方式");
		} else {
			validBoolean = true;
		}

		return validBoolean;
	}

	private void makeSubmitOrderParams() {
		propertyList.clear();
		valueList.clear();

		// The names must stay in the same order as the values added below, since the two lists
		// pair by index.
		propertyList.add("idStr");
		propertyList.add("UserId");
		propertyList.add("RealName");
		propertyList.add("PayTypeId");
		propertyList.add("PayType");
		propertyList.add("Remark");
		propertyList.add("AddrID");

		Log.i("cids", mCIDS);
		Log.i("userid", mUserID);
		Log.i("realname", mRealName);
		Log.i("paytypeid", mChoosePayTypeItem.getTypeId().toString());
		Log.i("PayType", mChoosePayTypeItem.getPayType());
		Log.i("Remark", mMessageToSalerEt.getText().toString());
		Log.i("AddrID", mChooseReceiveAddress.getAddrId());

		// Remark is read from the text field at submit time, so edits made after the page opened
		// are included.
		valueList.add(mCIDS.toString());
		valueList.add(mUserID.toString());
		valueList.add(mRealName);
		valueList.add(mChoosePayTypeItem.getTypeId().toString());
		valueList.add(mChoosePayTypeItem.getPayType());
		valueList.add(mMessageToSalerEt.getText().toString());
		valueList.add(mChooseReceiveAddress.getAddrId());

	}

}
