/*
 * Lists the user's receive addresses fetched by a SOAP call, returns a tapped address to the
 * caller, and supports adding, editing and deleting addresses. Each network call fills the shared
 * propertyList and valueList just before starting a plain thread, and the thread sends its outcome
 * as a message to a Handler that updates the views on the UI thread. The edit button's label holds
 * the list mode: the label it shows decides whether a tap switches the adapter into edit or normal
 * mode. Adding and editing open ReceiveAddressEditActivity for a result, and result code 0x1003
 * reloads the whole list.
 */
package com.ralralor.hayl.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralralor.hayl.adapter.ReceiveAddressListAdapter;
import com.ralralor.hayl.entity.ReceiveAddress;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.GsonUtil;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.haylandroidclient.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveAddressManageActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton mBackBtn;
	private Button mAddressEditBtn;
	private ListView mReceiveAddressList;
	private ReceiveAddressListAdapter mReceiveAddressListAdapter;

	private String mUserId;
	private String mTip;
	/**
	 * Set just before a delete request, so the success branch of deleteReceiveAddressHandler knows
	 * which item to remove.
	 */
	private ReceiveAddress mToDeleteReceiveAddress;

	private LinearLayout llAddNewAddress;

	/**
	 * This same list instance is given to the adapter once, so reloads clear and refill it in
	 * place rather than replacing it.
	 */
	private List<ReceiveAddress> mReceiveAddressDatas = new ArrayList<ReceiveAddress>();

	/**
	 * Parallel lists of SOAP parameter names and values, where entry i of one pairs with entry i
	 * of the other. The load and delete requests both reuse them, clearing them each time.
	 */
	private List<Object> propertyList = new ArrayList<Object>();
	private List<Object> valueList = new ArrayList<Object>();
	public Gson gson = GsonUtil.initGson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deliverymanage);
		// mUserId must be read before initView, because initView starts the load that sends it as
		// the UserId parameter.
		mUserId = getShareValue("userid");
		findViewById();
		initView();
	}

	@Override
	protected void getDataFromLastActivity() {

	}

	@Override
	protected void findViewById() {

		mBackBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);
		mBackBtn.setOnClickListener(this);
		mAddressEditBtn = (Button) findViewById(R.id.editaddressbtn);
		mAddressEditBtn.setOnClickListener(this);
		llAddNewAddress = (LinearLayout) findViewById(R.id.ll_add_new_address);
		llAddNewAddress.setOnClickListener(this);
		mReceiveAddressList = (ListView) findViewById(R.id.receiveaddresslist);
		mReceiveAddressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// Tapping a row hands the adapter's item back to the caller under "receiveaddress"
				// with result code 0x500 and closes this screen.
				Intent backReceiveAddressIntent = new Intent();
				backReceiveAddressIntent.putExtra("receiveaddress", (ReceiveAddress) mReceiveAddressListAdapter.getItem(position));
				setResult(0x500, backReceiveAddressIntent);
				finish();
			}
		});
	}

	@Override
	protected void initView() {
		getReceiveAddress();
	}

	private void getReceiveAddress() {
		// The dialog shown here is dismissed first thing in getReceiveAddressHandler, whichever
		// message arrives.
		showProgressDialog();
		makeGetReceiveAddressParam();
		new Thread(getReceiveAddressRunnable).start();
	}

	private void makeGetReceiveAddressParam() {
		propertyList.clear();
		valueList.clear();
		Log.i("userid", mUserId);
		propertyList.add("UserId");
		valueList.add(mUserId);
	}

	Runnable getReceiveAddressRunnable = new Runnable() {

		@Override
		public void run() {
			String result = SoapUtil.soapToServer("GetAcceptAddrList", "http://203.0.113.10:10018/GetAcceptAddr.asmx", propertyList, valueList);

			Log.i("getreceuveaddressinfo", result);

			try {
				JSONObject responseJsonObject = new JSONObject(result);

				// On "success", each element of "data" is parsed with Gson and set to unchecked,
				// normal mode before the new list goes to the handler as 0x5000. For example, a
				// three-element array yields a three-item list. "fail" and a JSON error both send
				// 0x6000, and "empty" sends 0x6100.
				if (responseJsonObject.getString("result").equals("success")) {

					List<ReceiveAddress> receiveAddressDatas = new ArrayList<ReceiveAddress>();

					JSONArray receiveAddressArray = responseJsonObject.getJSONArray("data");

					for (int i = 0; i < receiveAddressArray.length(); i++) {
						// getString(i) turns each array element back into JSON text, which Gson
						// then maps onto ReceiveAddress.
						ReceiveAddress receiveAddress = gson.fromJson(receiveAddressArray.getString(i), ReceiveAddress.class);
						receiveAddress.setChecked(false);
						receiveAddress.setMode(ReceiveAddress.NORMAL_MODE);
						receiveAddressDatas.add(receiveAddress);
					}

					getReceiveAddressHandler.obtainMessage(0x5000, receiveAddressDatas).sendToTarget();

				} else if (responseJsonObject.getString("result").equals("fail")) {
					getReceiveAddressHandler.sendEmptyMessage(0x6000);
				} else if (responseJsonObject.getString("result").equals("empty")) {
					// 还没有服务地址，请先添加
					getReceiveAddressHandler.sendEmptyMessage(0x6100);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				getReceiveAddressHandler.sendEmptyMessage(0x6000);
			}

		}
	};

	@SuppressLint("HandlerLeak")
	Handler getReceiveAddressHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 0x5000:
				mReceiveAddressDatas.clear();
				// The cast matches the list passed to obtainMessage in getReceiveAddressRunnable.
				mReceiveAddressDatas.addAll((List<ReceiveAddress>) msg.obj);
				mAddressEditBtn.setVisibility(View.VISIBLE);
				// The first load creates the adapter, attaches the edit and delete listeners and
				// sets it on the list. Later loads reuse it and go through the "完成" branch, which
				// puts the button back to "编辑" and the adapter into normal mode.
				if (null == mReceiveAddressListAdapter) {
					mReceiveAddressListAdapter = new ReceiveAddressListAdapter(ReceiveAddressManageActivity.this, getLayoutInflater(), mReceiveAddressDatas);
					mReceiveAddressListAdapter.setOnAddressEditListener(new OnAddressEditListenerImpl());
					mReceiveAddressListAdapter.setOnAddressDeleteListener(new OnAddressDeleteListenerImpl());
					mReceiveAddressList.setAdapter(mReceiveAddressListAdapter);
				} else {
					changgeReceiveAddressListStatus("完成");
				}

				break;
			case 0x6000:
				showToast("未获取到服务地址信息");
				break;

			case 0x6100:
				showToast("您还没有服务地址，请先添加");
				// With no addresses the edit button is hidden, while the add-address row stays
				// available.
				mAddressEditBtn.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * "编辑" switches to edit mode and relabels the button "完成", and "完成" does the reverse; any
	 * other string changes nothing. onClick passes the current label, so each tap flips the mode.
	 */
	private void changgeReceiveAddressListStatus(String statusString) {

		if (statusString.equals("编辑")) {
			mAddressEditBtn.setText("完成");
			mReceiveAddressListAdapter.changeListMode(ReceiveAddress.EDIT_MODE);

		} else if (statusString.equals("完成")) {
			mAddressEditBtn.setText("编辑");
			mReceiveAddressListAdapter.changeListMode(ReceiveAddress.NORMAL_MODE);
		}

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.editaddressbtn:
			if (mAddressEditBtn.getText().toString().equals("编辑")) {
				changgeReceiveAddressListStatus("编辑");
			} else if (mAddressEditBtn.getText().toString().equals("完成")) {
				changgeReceiveAddressListStatus("完成");
			}
			break;
		case R.id.ll_add_new_address:
			Intent addReceiveAddressIntent = new Intent(this, ReceiveAddressEditActivity.class);
			// Mode 2000 with request 4098 opens the editor for a new address. Editing an existing
			// one uses mode 1000, request 4097 and the address extra.
			addReceiveAddressIntent.putExtra("mode", 2000);
			startActivityForResult(addReceiveAddressIntent, 4098);
			break;
		case R.id.titlebarbackbtn:
			finish();
			break;
		default:
			break;
		}

	}

	private class OnAddressEditListenerImpl implements ReceiveAddressListAdapter.OnAddressEditListener {

		@Override
		public void onAddressEdit(ReceiveAddress receiveAddress) {
			Intent editReceiveAddressIntent = new Intent(ReceiveAddressManageActivity.this, ReceiveAddressEditActivity.class);
			editReceiveAddressIntent.putExtra("mode", 1000);
			editReceiveAddressIntent.putExtra("receiveaddress", receiveAddress);
			startActivityForResult(editReceiveAddressIntent, 4097);
		}

	}

	private class OnAddressDeleteListenerImpl implements ReceiveAddressListAdapter.OnAddressDeleteListener {

		@Override
		public void onAddressDelete(ReceiveAddress receiveAddress) {
			showProgressDialog();
			// Stored in a field because the delete thread and its handler receive no reference to
			// the item itself.
			mToDeleteReceiveAddress = receiveAddress;
			makeDeleteReceiveAddressParams(receiveAddress.getAddrId());
			new Thread(deleteReceiveAddressRunnable).start();
		}
	}

	private void makeDeleteReceiveAddressParams(String addressId) {
		propertyList.clear();
		valueList.clear();
		propertyList.add("AddrId");
		valueList.add(addressId);
	}

	Runnable deleteReceiveAddressRunnable = new Runnable() {

		@Override
		public void run() {
			String result = SoapUtil.soapToServer("DelAcceptAddr", "http://203.0.113.10:10018/GetAcceptAddr.asmx", propertyList, valueList);

			// SoapUtil's "timeout" and "xmlparseerror" results are checked before any JSON
			// parsing. A JSON error later on gets the same 0x6300 message as an XML parse error.
			if (result.equals("timeout")) {
				deleteReceiveAddressHandler.sendEmptyMessage(0x6200);
			} else if (result.equals("xmlparseerror")) {
				deleteReceiveAddressHandler.sendEmptyMessage(0x6300);
			} else {
				JSONObject resultJsonObject;
				try {
					resultJsonObject = new JSONObject(result);
					if (resultJsonObject.getString("result").equals("success")) {
						deleteReceiveAddressHandler.sendEmptyMessage(0x5000);
					} else if (resultJsonObject.getString("result").equals("fail")) {
						// mTip is written on the worker thread before the message is sent, and the
						// handler reads it for the 0x6000 toast.
						mTip = resultJsonObject.getString("tips");
						deleteReceiveAddressHandler.sendEmptyMessage(0x6000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					deleteReceiveAddressHandler.sendEmptyMessage(0x6300);
				}

			}

		}
	};

	@SuppressLint("HandlerLeak")
	Handler deleteReceiveAddressHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 0x6200:
				showToast("网络访问超时，请检查您的网络");
				break;
			case 0x6300:
				showToast("网络数据解析错误");
				break;
			case 0x5000:
				// Removes the remembered item from the list the adapter shows, then notifies the
				// adapter so the row disappears.
				mReceiveAddressDatas.remove(mToDeleteReceiveAddress);
				mReceiveAddressListAdapter.notifyDataSetChanged();
				showToast("地址删除成功");
				break;
			case 0x6000:
				showToast(mTip);
			default:
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This switches on resultCode, not requestCode, so both the add flow (4098) and the edit
		// flow (4097) reload the list when the editor returns 0x1003.
		switch (resultCode) {
		case 0x1003:
			getReceiveAddress();
			break;

		default:
			break;
		}
	}

}
