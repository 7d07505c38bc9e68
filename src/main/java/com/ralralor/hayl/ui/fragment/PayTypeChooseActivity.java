/*
 * Lets the user pick a pay type for an order and hands the choice back to the calling activity.
 * onCreate reads the user id from shared values and the saler id and total cost from the intent.
 * It then starts two GetInfoThread requests whose replies both come to commonHandler. The handler
 * counts replies and closes the progress dialog once both have arrived. A success reply fills
 * either the pay-type list or the balance text, and a failure reply shows a tip as a toast.
 * Tapping a list item returns it with setResult and finishes, but the pay type matched by the
 * literal name is first checked against the fetched balance.
 */
package com.ralralor.hayl.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralralor.hayl.adapter.PayTypeListAdapter;
import com.ralralor.hayl.entity.PayTypeItem;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.GetInfoThread;
import com.ralralor.hayl.util.LogUtil;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeChooseActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request ids passed to GetInfoThread and returned in msg.arg1, so commonHandler can tell the
	 * two replies apart.
	 */
	private static final int TYPE_GET_PAYTYPE = 0;
	private static final int TYPE_GET_DAIBIJUAN = 1;
	private ImageButton mBackBtn;
	private TextView mTitleBarTv;

	private ListView mPaytypelv;
	private LinearLayout mDaibijuaninfolayout;
	private TextView mDaibijuannumtv;

	private String mUserId;
	private String mSalerId;
	private Double mAllCost;
	private String mDaiBiJuanNum;
	private String mTip;
	private PayTypeListAdapter mPayTypeListAdapter;
	private PayTypeItem mChoosePayTypeItem;
	private List<PayTypeItem> mPayTypeItems = new ArrayList<PayTypeItem>();
	private List<Object> getDaiBiJuanPropertyList = new ArrayList<Object>();
	private List<Object> getDaiBiJuanValueList = new ArrayList<Object>();
	private List<Object> getPayTypePropertyList = new ArrayList<Object>();
	private List<Object> getPayTypeValueList = new ArrayList<Object>();

	/**
	 * Number of requests started together, and number of replies handled so far. commonHandler
	 * compares them to know when every request has answered.
	 */
	private int mSameStartThread = 0;
	private int mNowFinishThread = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paytype_choose);

		getDataFromLastActivity();
		findViewById();
		initView();
		initData();
	}

	@Override
	protected void getDataFromLastActivity() {
		mUserId = getShareValue("userid");
		mSalerId = getIntent().getStringExtra("salerid");
		// Falls back to 0.0 when the extra is absent. Any non-zero balance then passes the cost
		// check in the item click.
		mAllCost = getIntent().getDoubleExtra("allcost", 0.0);
	}

	@Override
	protected void findViewById() {
		mBackBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);
		mTitleBarTv = (TextView) findViewById(R.id.titlebartitletv);
		mDaibijuaninfolayout = (LinearLayout) findViewById(R.id.daibijuaninfolayout);
		mDaibijuannumtv = (TextView) findViewById(R.id.daibijuannumtv);
		mPaytypelv = (ListView) findViewById(R.id.paytypelv);
	}

	@Override
	protected void initView() {
		mBackBtn.setOnClickListener(this);

		mTitleBarTv.setText(getResources().getString(R.string.paytypewithnodot));

		mPaytypelv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mChoosePayTypeItem = (PayTypeItem) mPayTypeListAdapter
						.getItem(position);
				// A null or "0" balance blocks the choice and keeps the screen open. A null
				// balance means the balance reply has not been parsed. "0.0" does not equal "0",
				// so it goes on to the numeric comparison.
				if (mChoosePayTypeItem.getPayType().equals("代金券")) {
					if (mDaiBiJuanNum == null || mDaiBiJuanNum.equals("0")) {
						showToast("您没有代币卷，不能选择代币卷付款");
					} else if (Double.valueOf(mDaiBiJuanNum) < mAllCost) {
						showToast("您的代币卷不够支付，送货人员会收取不足的金额");
						Intent backPayTypeIntent = new Intent();
						backPayTypeIntent.putExtra("paytypeinfo",
								mChoosePayTypeItem);
						setResult(2048, backPayTypeIntent);
						finish();
					} else {
						Intent backPayTypeIntent = new Intent();
						backPayTypeIntent.putExtra("paytypeinfo",
								mChoosePayTypeItem);
						setResult(2048, backPayTypeIntent);
						finish();
					}

				} else {
					Intent backPayTypeIntent = new Intent();
					backPayTypeIntent.putExtra("paytypeinfo",
							mChoosePayTypeItem);
					setResult(2048, backPayTypeIntent);
					finish();
				}
			}
		});
	}

	private void initData() {
		// Set to the two requests started just below, before either can reply.
		mSameStartThread = 2;
		mNowFinishThread = 0;
		showProgressDialog();
		getPayType();
		getDaiBiJuan();
	}

	/**
	 * Clears, then adds one pair. Property and value lists are matched by index, so each request
	 * sends exactly one parameter.
	 */
	private void makeParams(int type) {
		if (type == TYPE_GET_PAYTYPE) {
			getPayTypePropertyList.clear();
			getPayTypeValueList.clear();

			getPayTypePropertyList.add("BId");
			getPayTypeValueList.add(mSalerId);
		}
		if (type == TYPE_GET_DAIBIJUAN) {
			getDaiBiJuanPropertyList.clear();
			getDaiBiJuanValueList.clear();

			getDaiBiJuanPropertyList.add("userId");
			getDaiBiJuanValueList.add(mUserId);
		}

	}

	private void buildWebData(int type, JSONObject dataObject) {
		if (type == TYPE_GET_PAYTYPE) {
			try {
				JSONArray payTypeJsonArray = dataObject.getJSONArray("data");
				LogUtil.e("payTypeJsonArray:" + payTypeJsonArray.toString());
				if (payTypeJsonArray.length() > 0) {
					// gson converts each array element's string into a PayTypeItem. Items are
					// appended to mPayTypeItems and never cleared.
					for (int i = 0; i < payTypeJsonArray.length(); i++) {
						PayTypeItem payTypeItem = gson.fromJson(
								payTypeJsonArray.getString(i),
								PayTypeItem.class);
						mPayTypeItems.add(payTypeItem);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (type == TYPE_GET_DAIBIJUAN) {
			try {
				// Kept as the raw string, so the item click can compare it with "0" and parse it
				// with Double.valueOf.
				mDaiBiJuanNum = dataObject.getString("TokenCoil");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void fillDataToView(int type) {
		if (type == TYPE_GET_PAYTYPE) {
			// The adapter is created and attached only the first time the list is filled.
			if (mPayTypeListAdapter == null) {
				mPayTypeListAdapter = new PayTypeListAdapter(mPayTypeItems,
						PayTypeChooseActivity.this, getLayoutInflater());
				mPaytypelv.setAdapter(mPayTypeListAdapter);
			}
		}
		if (type == TYPE_GET_DAIBIJUAN) {
			mDaibijuannumtv.setText(mDaiBiJuanNum + "元");
		}
	}

	public void getPayType() {
		makeParams(TYPE_GET_PAYTYPE);
		GetInfoThread getPayTypeThread = new GetInfoThread("GetPayTypeList",
				"http://203.0.113.10:10018/GetYLShop.asmx",
				getPayTypePropertyList, getPayTypeValueList, TYPE_GET_PAYTYPE,
				commonHandler);
		getPayTypeThread.start();
	}

	public void getDaiBiJuan() {
		makeParams(TYPE_GET_DAIBIJUAN);
		GetInfoThread getDaiBiJuanThread = new GetInfoThread("getTokencoil",
				"http://203.0.113.10:10018/GetYLShop.asmx",
				getDaiBiJuanPropertyList, getDaiBiJuanValueList,
				TYPE_GET_DAIBIJUAN, commonHandler);
		getDaiBiJuanThread.start();
	}

	/**
	 * Created on the activity's thread during construction, so these callbacks run on the UI
	 * thread and may touch views.
	 */
	Handler commonHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply counts, whether it succeeds or fails. The dialog closes on the second
			// reply, whichever request it belongs to.
			mNowFinishThread++;
			if (mNowFinishThread == mSameStartThread) {
				dismissProgressDialog();
			}
			switch (msg.what) {
			// This branch treats msg.obj as a JSONObject to parse for either request.
			case 20480:
				if (msg.arg1 == TYPE_GET_PAYTYPE) {
					JSONObject dataObject = (JSONObject) msg.obj;
					buildWebData(TYPE_GET_PAYTYPE, dataObject);
					fillDataToView(TYPE_GET_PAYTYPE);
				}
				if (msg.arg1 == TYPE_GET_DAIBIJUAN) {
					JSONObject dataObject = (JSONObject) msg.obj;
					buildWebData(TYPE_GET_DAIBIJUAN, dataObject);
					fillDataToView(TYPE_GET_DAIBIJUAN);
				}
				break;
			// In this branch msg.obj differs by request: a plain String for pay types, and a
			// JSONObject with a "tips" field for the balance.
			case 24576:
				if (msg.arg1 == TYPE_GET_PAYTYPE) {
					mTip = (String) msg.obj;
					showToast(mTip);
				}
				if (msg.arg1 == TYPE_GET_DAIBIJUAN) {
					JSONObject dataObject = (JSONObject) msg.obj;
					try {
						mTip = dataObject.getString("tips");
						showToast(mTip);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarbackbtn:
			finish();
			break;
		default:
			break;
		}

	}
}
