package com.ralralor.hayl.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralralor.hayl.config.Constants;
import com.ralralor.hayl.entity.ReceiveAddress;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务地址编辑：mode为1000时修改传入的receiveaddress，为2000时新增地址。
 * 保存成功后以0x1003返回，地址列表据此刷新。
 */
public class ReceiveAddressEditActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton mBackBtn;
	private TextView mTitleBarTv;
	private EditText mReceiverNameEt;
	private EditText mReceiverTelEt;
	private EditText mCountyEt;
	private EditText mStreetEt;
	private EditText mCommunityEt;
	private EditText mAddrEt;
	private Button mSaveBtn;

	private int mMode;
	private ReceiveAddress mReceiveAddress;
	private String mUserId;
	private String mTip;

	private List<Object> propertyList = new ArrayList<Object>();
	private List<Object> valueList = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart_activity_receive_address_edit);
		getDataFromLastActivity();
		findViewById();
		initView();
	}

	@Override
	protected void getDataFromLastActivity() {
		mUserId = getShareValue("userid");
		mMode = getIntent().getIntExtra("mode", Constants.MODE_TAG_SAVE);
		mReceiveAddress = (ReceiveAddress) getIntent().getSerializableExtra("receiveaddress");
	}

	@Override
	protected void findViewById() {
		mBackBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);
		mTitleBarTv = (TextView) findViewById(R.id.titlebartitletv);
		mReceiverNameEt = (EditText) findViewById(R.id.cart_receivernameet);
		mReceiverTelEt = (EditText) findViewById(R.id.cart_receivertelet);
		mCountyEt = (EditText) findViewById(R.id.cart_countyet);
		mStreetEt = (EditText) findViewById(R.id.cart_streetet);
		mCommunityEt = (EditText) findViewById(R.id.cart_communityet);
		mAddrEt = (EditText) findViewById(R.id.cart_addret);
		mSaveBtn = (Button) findViewById(R.id.cart_saveaddressbtn);
	}

	@Override
	protected void initView() {
		mBackBtn.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
		if (mMode == Constants.MODE_TAG_EDIT && mReceiveAddress != null) {
			mTitleBarTv.setText("修改服务地址");
			mReceiverNameEt.setText(mReceiveAddress.getName());
			mReceiverTelEt.setText(mReceiveAddress.getTel());
			mCountyEt.setText(mReceiveAddress.getCounty());
			mStreetEt.setText(mReceiveAddress.getStreet());
			mCommunityEt.setText(mReceiveAddress.getCommunity());
			mAddrEt.setText(mReceiveAddress.getAddr());
		} else {
			mTitleBarTv.setText("新增服务地址");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarbackbtn:
			finish();
			break;
		case R.id.cart_saveaddressbtn:
			saveReceiveAddress();
			break;
		default:
			break;
		}
	}

	private String textOf(EditText et) {
		return et.getText().toString().trim();
	}

	private void saveReceiveAddress() {
		if (textOf(mReceiverNameEt).length() == 0) {
			showToast("请输入服务对象姓名");
		} else if (textOf(mReceiverTelEt).length() == 0) {
			showToast("请输入联系电话");
		} else if (textOf(mAddrEt).length() == 0) {
			showToast("请输入详细地址");
		} else {
			makeSaveParams();
			showProgressDialog();
			new Thread(saveReceiveAddressRunnable).start();
		}
	}

	// 修改时以AddrId定位地址，新增时以UserId归属用户
	private void makeSaveParams() {
		propertyList.clear();
		valueList.clear();
		if (mMode == Constants.MODE_TAG_EDIT && mReceiveAddress != null) {
			propertyList.add("AddrId");
			valueList.add(mReceiveAddress.getAddrId());
		} else {
			propertyList.add("UserId");
			valueList.add(mUserId);
		}
		propertyList.add("County");
		propertyList.add("Street");
		propertyList.add("Community");
		propertyList.add("Addr");
		propertyList.add("Name");
		propertyList.add("Tel");
		valueList.add(textOf(mCountyEt));
		valueList.add(textOf(mStreetEt));
		valueList.add(textOf(mCommunityEt));
		valueList.add(textOf(mAddrEt));
		valueList.add(textOf(mReceiverNameEt));
		valueList.add(textOf(mReceiverTelEt));
	}

	Runnable saveReceiveAddressRunnable = new Runnable() {
		@Override
		public void run() {
			String method = (mMode == Constants.MODE_TAG_EDIT && mReceiveAddress != null)
					? Constants.UPDATE_RECEIVE_ADDRESS_METHOD : Constants.ADD_RECEIVE_ADDRESS_METHOD;
			String result = SoapUtil.soapToServer(method, Constants.SERVICE_URL_RECEIVE_ADDRESS,
					propertyList, valueList);
			try {
				JSONObject resultJsonObject = new JSONObject(result);
				String resultString = resultJsonObject.getString("result");
				if (resultString.equals("success")) {
					saveReceiveAddressHandler.sendEmptyMessage(Constants.EXECUTE_SUCCESS);
				} else if (resultString.equals("fail")) {
					mTip = resultJsonObject.optString("tips", "服务地址保存失败");
					saveReceiveAddressHandler.sendEmptyMessage(Constants.EXECUTE_FAILED);
				} else if (resultString.equals("timeout")) {
					saveReceiveAddressHandler.sendEmptyMessage(Constants.EXECUTE_TIME_OUT);
				} else {
					saveReceiveAddressHandler.sendEmptyMessage(Constants.EXECUTE_XML_PARSE_ERROR);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				saveReceiveAddressHandler.sendEmptyMessage(Constants.EXECUTE_XML_PARSE_ERROR);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler saveReceiveAddressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case Constants.EXECUTE_SUCCESS:
				showToast("服务地址保存成功");
				setResult(Constants.RESULT_SAVE_RECEIVE_ADDRESS_SUCCESS);
				finish();
				break;
			case Constants.EXECUTE_FAILED:
				showToast(mTip);
				break;
			case Constants.EXECUTE_TIME_OUT:
				showToast(Constants.TIP_WEB_CONNECT_TIME_OUT);
				break;
			default:
				showToast(Constants.TIP_DATA_XML_PARSE_ERROR);
				break;
			}
		}
	};
}
