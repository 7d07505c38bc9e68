/*
 * Shows the logged-in user's shopping cart as a list of seller group header rows, each followed by
 * that seller's goods. It lets the user change quantities, delete checked goods, switch between
 * normal and edit mode, and send goods from one seller to checkout. Each server action follows the
 * same path: a make...Param(s) method replaces propertyList and valueList, a worker thread passes
 * them to SoapUtil.soapToServer, and a Handler updates the views according to the message code it
 * receives. initCart touches views looked up in onViewCreated, so it must run after that. The
 * three CartElement lists are rebuilt here and handed to CartListAdapter when it is constructed.
 */
package com.ralralor.hayl.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralor.hayl.adapter.CartListAdapter;
import com.ralralor.hayl.entity.CartElement;
import com.ralralor.hayl.entity.CartItem;
import com.ralralor.hayl.mvp.login.ActivityLoginNew;
import com.ralralor.hayl.ui.base.BaseFragment;
import com.ralralor.hayl.util.CommonUtil;
import com.ralralor.hayl.util.GsonUtil;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.haylandroidclient.R;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车fragment
 */
public class CartFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Set by the host; onClick calls it when the "go shopping" text is tapped, so it must be set
	 * before that view can be clicked.
	 */
	private JumpToOtherFragmentListener jumpToOtherFragmentListener;
	private ImageButton mBackBtn;
	private TextView mTitleBarTv;
	private ListView mCartGoodsListView; // 购物车显示层
	private LinearLayout mCartEmptyTipLayout; // 购物车为空时的提示窗口
	private TextView tvTowatchGoods;
	private LinearLayout mCostShowLayout; // 费用显示布局
	private TextView mAllGoodsCostTv; // 购物车费用展示
	private Button mCartSubmitBtn; // 购物车提交按钮
	private RelativeLayout mToLoginLayout; // 没有登录时的提示布局
	private Button mToLoginBtn; // 去登录按钮
	private LinearLayout mEditBottomLayout;
	private Button mCartEditBtn;
	private Button mDeleteGoodsFromCartBtn;
	// 购物车Model
	private List<CartElement> mCartLisElements = new ArrayList<CartElement>(); // 加盟商、商品混合
	/**
	 * One header element per distinct seller name, built with type 1 and null product fields.
	 */
	private List<CartElement> mGroupElements = new ArrayList<CartElement>();
	/**
	 * Every goods element (type 2) from the last successful load, minus any deleted since; totals,
	 * checked state and submit selection are all read from here.
	 */
	private List<CartElement> mGoodsCartElements = new ArrayList<CartElement>();
	private CartListAdapter mCartListAdapter;
	private CheckBox mAllGoodsCheckBox;
	/**
	 * Sum of zPrice over mGoodsCartElements; reset to zero and re-summed after a load, on leaving
	 * edit mode and after a delete.
	 */
	private Double mAllGoodsCost = 0.0;

	// 平铺的加盟商集合
	private List<String> mGroupNameList = new ArrayList<String>();
	// 调用webservice时，参数的集合
	private List<Object> propertyList = new ArrayList<Object>();
	/**
	 * Values aligned by index with propertyList; both lists are replaced before each request, so a
	 * worker thread sends whatever request was prepared last.
	 */
	private List<Object> valueList = new ArrayList<Object>();
	private String mUserId;
	/**
	 * Goods that were checked when delete was pressed; the delete success handler removes exactly
	 * these from the local lists.
	 */
	private List<CartElement> mSelectedCartElements = new ArrayList<CartElement>();
	// 删除时的返回提醒信息
	private String mTip;
	// test
	private String cartData = "{'result':'success','data':["
			+ "{'CId':'20141223143722930879510ee0916dd','ProductName':'西红柿蛋汤','MarketPrice':6.00,'Img1':'../Files/ProductImg/2014112614032852381452fdc976c72/2014112614034789792271dcb2e219d_b_1248664132208.jpg','Quantity':3.0,'ZPrice':15.00,'UserName':'测试加盟商'},"
			+ "{'CId':'2014122314373553570169829c9fff8','ProductName':'炒饭','MarketPrice':1212.00,'Img1':'../Files/ProductImg/20141126130009087499239fb366864/201411261300246993921d24443fb7e_2029588_001159204358_2.jpg','Quantity':6.0,'ZPrice':72.00,'UserName':'测试加盟商'},"
			+ "{'CId':'201412240912352236047798ead8324','ProductName':'红烧肉','MarketPrice':16.00,'Img1':'../Files/ProductImg/201411261417489910304ce6c91834c/201411261418027368166c8c2b7acfd_112334.jpg','Quantity':1.0,'ZPrice':15.00,'UserName':'xxxx'}]}";
	/**
	 * Used to turn each element of the response's data array into a CartItem.
	 */
	private Gson gson = GsonUtil.initGson();

	public JumpToOtherFragmentListener getJumpToOtherFragmentListener() {
		return jumpToOtherFragmentListener;
	}

	public void setJumpToOtherFragmentListener(
			JumpToOtherFragmentListener jumpToOtherFragmentListener) {
		this.jumpToOtherFragmentListener = jumpToOtherFragmentListener;
	}

	@Override
	public void onAttach(Activity activity) {
		Log.i("CartFragment", "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("CartFragment", "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("CartFragment", "onCreateView");
		View view = inflater.inflate(R.layout.fragment_cart, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.i("CartFragment", "onViewCreated");
		// The cart is a tab page, so the title bar's back button is hidden.
		mBackBtn = (ImageButton) view.findViewById(R.id.titlebarbackbtn);
		mBackBtn.setVisibility(View.GONE);
		mTitleBarTv = (TextView) view.findViewById(R.id.titlebartitletv);
		mTitleBarTv.setText(getResources().getString(R.string.cart));
		mCartEditBtn = (Button) view.findViewById(R.id.titlebarrighteditbtn);
		mCartEditBtn.setOnClickListener(this);
		mToLoginLayout = (RelativeLayout) view.findViewById(R.id.tologinlayout);
		mToLoginBtn = (Button) view.findViewById(R.id.tologinbtn);
		mToLoginBtn.setOnClickListener(this);
		mCartEmptyTipLayout = (LinearLayout) view
				.findViewById(R.id.cartemptytiplayout);
		tvTowatchGoods = (TextView) view.findViewById(R.id.tv_towatch_goods);
		tvTowatchGoods.setOnClickListener(this);
		mCostShowLayout = (LinearLayout) view
				.findViewById(R.id.costshowlayout);
		mAllGoodsCostTv = (TextView) view.findViewById(R.id.allcosttv);
		mCartSubmitBtn = (Button) view.findViewById(R.id.cartsubmitbtn);
		mCartSubmitBtn.setOnClickListener(this);
		mCartGoodsListView = (ListView) view.findViewById(R.id.goodsbuylv);
		mEditBottomLayout = (LinearLayout) view
				.findViewById(R.id.editbottomlayout);
		mDeleteGoodsFromCartBtn = (Button) view
				.findViewById(R.id.deletegoodsfromcartbtn);
		mDeleteGoodsFromCartBtn.setOnClickListener(this);
		mAllGoodsCheckBox = (CheckBox) view
				.findViewById(R.id.allgoodschoosecb);
		// Forwards the new checked state of the select-all box to the adapter.
		mAllGoodsCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						mCartListAdapter.changeCartListItemToCheckStatus(isChecked);
					}
				});
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.i("CartFragment", "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		Log.i("CartFragment", "onStart");
		super.onStart();
	}

	/**
	 * Without a login, shows the login prompt together with the empty-cart tip and hides the list
	 * and totals. With a login, the stored user id is read first, because
	 * makeGetCartGoodsInfoParam puts mUserId into the request.
	 */
	public void initCart() {
		if (!checkHasLogin()) {
			mToLoginLayout.setVisibility(View.VISIBLE);
			mCartEmptyTipLayout.setVisibility(View.VISIBLE);
			mCostShowLayout.setVisibility(View.GONE);
			mCartGoodsListView.setVisibility(View.GONE);
		} else {
			mToLoginLayout.setVisibility(View.GONE);
			mUserId = getShareValue("userid");
			getCartGoodsInfo();
		}
	}

	@Override
	public void onResume() {
		Log.i("CartFragment", "onResume");
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			Log.i("cartfragment visible", "true");
		}
	}

	@Override
	public void onPause() {
		Log.i("CartFragment", "onPause");
		super.onPause();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			Log.i("CartFragment", "onHidden");
		} else {
			Log.i("CartFragment", "onShow");
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onStop() {
		Log.i("CartFragment", "onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		Log.i("CartFragment", "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Log.i("CartFragment", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		Log.i("CartFragment", "onDetach");
		super.onDetach();
	}

	@Override
	public String getFragmentName() {
		return null;
	}

	/**
	 * Parameters must be built before the thread starts, since the runnable reads propertyList and
	 * valueList when it runs.
	 */
	private void getCartGoodsInfo() {
		showProgressDialog();
		makeGetCartGoodsInfoParam();
		new Thread(getCartGoodsInfoRunnable).start();
	}

	// 消息码：20480 成功，24832 购物车为空，24576 失败
	Handler getCartGoodsInfoHandler = new Handler() {
		// Results that arrive after the fragment has lost its activity are dropped, because the
		// handling below needs getActivity().
		public void handleMessage(android.os.Message msg) {
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 20480:
				dismissProgressDialog();
				// A success with no elements only dismisses the dialog and leaves the views as
				// they were.
				if (mCartLisElements.size() > 0) {
					// The adapter is created on the first non-empty load only; later loads refill
					// the same lists and just notify, so the quantity listener is attached once.
					if (mCartListAdapter == null) {
						mCartListAdapter = new CartListAdapter(
								mCartLisElements, mGroupElements,
								mGoodsCartElements, getActivity(),
								getActivity().getLayoutInflater());
						mCartGoodsListView.setAdapter(mCartListAdapter);
						mCartListAdapter.setOnGoodsNumChangeListener(new OnGoodsNumChangeListenerImpl());
					} else {
						mCartListAdapter.notifyDataSetChanged();
					}
					mCartEmptyTipLayout.setVisibility(View.GONE);
					mCartEditBtn.setVisibility(View.VISIBLE);
					// 按钮显示为编辑
					mCartEditBtn.setText("编辑");
					mCostShowLayout.setVisibility(View.VISIBLE);
					mAllGoodsCostTv.setText("￥" + mAllGoodsCost.toString());
					mCartGoodsListView.setVisibility(View.VISIBLE);
					//隐藏编辑相关按钮
					mEditBottomLayout.setVisibility(View.GONE);
				}
				break;
			// Empties the adapter's rows if it exists, hides the edit button and totals, and shows
			// the empty-cart tip.
			case 24832:
				dismissProgressDialog();
				if (mCartListAdapter != null) {
					mCartListAdapter.clearListView();
				}
				mCartEditBtn.setVisibility(View.INVISIBLE);
				mCartEmptyTipLayout.setVisibility(View.VISIBLE);
				mCostShowLayout.setVisibility(View.GONE);
				break;
			case 24576:
				dismissProgressDialog();
				Toast.makeText(getActivity(), "购物车加载失败", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		};
	};

	Runnable getCartGoodsInfoRunnable = new Runnable() {

		@Override
		public void run() {
			// Only the network call runs on the worker thread. Parsing and list rebuilding are
			// posted to the handler's thread, so the lists the adapter reads are changed on that
			// thread.
			final String result = SoapUtil.soapToServer("GetCardList", "http://203.0.113.10:10018/GetYLShop.asmx",
					propertyList, valueList);
			getCartGoodsInfoHandler.post(new Runnable() {
				@Override
				public void run() {
			// 先清除购物车中金额
			mAllGoodsCost = 0.0;
			Log.i("cartgoodsinfo", result);
			JSONObject responseJSONObject;
			try {
				responseJSONObject = new JSONObject(result);
				// getString throws JSONException when the result key is absent; the catch below
				// turns that into the failure code.
				if (responseJSONObject.getString("result").equals("success")) {
					mCartLisElements.clear();
					mGoodsCartElements.clear();
					mGroupNameList.clear();
					mGroupElements.clear();
					JSONArray cartsListDataArray = responseJSONObject
							.getJSONArray("data");
					// 获取平铺的加盟商集合
					for (int i = 0; i < cartsListDataArray.length(); i++) {
						// FIXME 记得要处理各个参数
						CartItem cartItem = gson.fromJson(
								cartsListDataArray.getString(i), CartItem.class);
						// Every loaded goods element is type 2, unchecked and in normal mode; its
						// seller name (UserName) is the key used for grouping.
						CartElement cartElement = new CartElement(cartItem.getProductName(), cartItem.getCId(), cartItem.getMarketPrice(), cartItem.getSalePrice(), cartItem.getImg1(), cartItem.getQuantity(), cartItem.getZPrice(), cartItem.getUserName(), cartItem.getBId(), 2,false,CartElement.NORMAL_MODE);
						mGroupNameList.add(cartItem.getUserName());
						// 累加金额
						mAllGoodsCost += cartElement.getzPrice();
						mGoodsCartElements.add(cartElement);
					}
					// For example, names A, A, B reduce to two entries, so two header elements are
					// built.
					mGroupNameList = CommonUtil
							.removeListDuplicate(mGroupNameList);
					for (int i = 0; i < mGroupNameList.size(); i++) {
						Log.i("group " + i + " name", mGroupNameList.get(i));
						CartElement groupElement = new CartElement(
								mGroupNameList.get(i), null, null, null,
								null, null, null, null,null,
								1,false,null);

						mGroupElements.add(groupElement);
					}

					// For each header, all goods are scanned and the matching ones are appended.
					// Goods from sellers A, B, A give the order A-header, A1, A2, B-header, B1.
					for (int i = 0; i < mGroupElements.size(); i++) {
						CartElement oneGroupElement = mGroupElements.get(i);
						List<CartElement> oneGroupCartElements = new ArrayList<CartElement>();
						oneGroupCartElements.add(oneGroupElement);
						for (int j = 0; j < mGoodsCartElements.size(); j++) {
							if (mGoodsCartElements.get(j).getSalerName()
									.equals(oneGroupElement.getName())) {
								oneGroupCartElements.add(mGoodsCartElements
										.get(j));
							}
						}
						mCartLisElements.addAll(oneGroupCartElements);
					}

					getCartGoodsInfoHandler
							.sendEmptyMessage(20480);
				} else if (responseJSONObject.getString("result").equals(
						"empty")) {
					getCartGoodsInfoHandler
							.sendEmptyMessage(24832);
				} else if (responseJSONObject.getString("result").equals("fail")) {
					getCartGoodsInfoHandler
							.sendEmptyMessage(24576);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				getCartGoodsInfoHandler.sendEmptyMessage(24576);
			}
				}
			});
		}
	};

	/**
	 * New list objects are created rather than clearing the old ones.
	 */
	private void makeGetCartGoodsInfoParam() {
		propertyList = new ArrayList<Object>();
		valueList = new ArrayList<Object>();
		propertyList.add("UserId");
		valueList.add(mUserId);
	}

	/**
	 * The adapter calls this after a quantity change; the element's current quantity and zPrice
	 * are sent to the server.
	 */
	class OnGoodsNumChangeListenerImpl implements CartListAdapter.OnGoodsNumChangeListener {

		@Override
		public void OnGoodsNumChange(CartElement cartElement) {
			makeGoodsNumChangeParams(cartElement);
			showProgressDialog();
			new Thread(goodsNumChangeRunnable).start();
		}
	}

	/**
	 * 根据真实的数据，重置组、购物车商品Element，以及cartList
	 */
	public void makeCartListItemToGroup() {
		// Rebuilds the display list from the group and goods lists with the same matching rule as
		// the load path. Duplicate headers are removed first; a header with no matching goods is
		// still added on its own.
		mCartLisElements.clear();
		// 去除组相同的element
		mGroupElements = CommonUtil.removeListDuplicate(mGroupElements);
		for (int i = 0; i < mGroupElements.size(); i++) {
			CartElement oneGroupElement = mGroupElements.get(i);
			List<CartElement> oneGroupCartElements = new ArrayList<CartElement>();
			oneGroupCartElements.add(oneGroupElement);
			// FIXME 处理某种情况，当某个组没有商品的时候，在删除的时候，应该删除掉当前的组
			for (int j = 0; j < mGoodsCartElements.size(); j++) {
				if (mGoodsCartElements.get(j).getSalerName()
						.equals(oneGroupElement.getName())) {
					oneGroupCartElements.add(mGoodsCartElements.get(j));
				}
			}
			mCartLisElements.addAll(oneGroupCartElements);
		}
	}

	/**
	 * On success only the list rows are refreshed. The total text is not recomputed here; it
	 * changes when edit mode is left, after a delete or on the next load.
	 */
	Handler goodsNumChangeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 20480:
				dismissProgressDialog();
				mCartListAdapter.notifyDataSetChanged();
				Toast.makeText(getActivity(), "购物车更新成功", Toast.LENGTH_SHORT)
						.show();
				break;
			case 24576:
				dismissProgressDialog();
				Toast.makeText(getActivity(), "购物车更新失败", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		};
	};
	Runnable goodsNumChangeRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs on the worker thread and reports through message codes: success 20480, and
			// failure 24576 for a fail result or unparsable JSON.
			String result = SoapUtil.soapToServer("EditCarQuant",
					"http://203.0.113.10:10018/GetYLShop.asmx", propertyList, valueList);
			Log.i("change goods quantity result", result);
			JSONObject responseJsonObject;
			try {
				responseJsonObject = new JSONObject(result);
				if (responseJsonObject.getString("result").equals("success")) {
					goodsNumChangeHandler
							.sendEmptyMessage(20480);
				} else if (responseJsonObject.getString("result")
						.equals("fail")) {
					goodsNumChangeHandler
							.sendEmptyMessage(24576);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				goodsNumChangeHandler.sendEmptyMessage(24576);
			}
		}
	};

	/**
	 * Three parameters whose order matches the values: CId, Quantity and Zprice, with both numbers
	 * sent as strings.
	 */
	private void makeGoodsNumChangeParams(CartElement cartElement) {
		propertyList = new ArrayList<Object>();
		valueList = new ArrayList<Object>();
		propertyList.add("CId");
		propertyList.add("Quantity");
		propertyList.add("Zprice");

		valueList.add(cartElement.getCid());
		valueList.add(cartElement.getQuantity().toString());
		// FIXME 是否需要传ZPrice
		valueList.add(cartElement.getzPrice().toString());
	}

	@Override
	public void onClick(View v) {
		// The edit button's text holds the mode: "编辑" means the list is in normal mode and a tap
		// enters edit mode.
		switch (v.getId()) {
		case R.id.titlebarrighteditbtn: {
			if (mCartEditBtn.getText().toString().equals("编辑")) {
				changeCartListItemState(CartElement.EDIT_MODE);
				mEditBottomLayout.setVisibility(View.VISIBLE);
				mCostShowLayout.setVisibility(View.GONE);
				mCartEditBtn.setText("完成");
			} else {
				// Leaving edit mode re-sums the total from the remaining goods, because quantities
				// may have changed while editing.
				changeCartListItemState(CartElement.NORMAL_MODE);
				mEditBottomLayout.setVisibility(View.GONE);
				mAllGoodsCost = 0.0;
				for (CartElement goodsElement : mGoodsCartElements) {
					mAllGoodsCost += goodsElement.getzPrice();
				}
				mAllGoodsCostTv.setText("￥" + mAllGoodsCost.toString());
				mCostShowLayout.setVisibility(View.VISIBLE);
				mCartEditBtn.setText("编辑");
			}
			break;
		}
		case R.id.cartsubmitbtn: {
			submitCart();
			break;
		}
		case R.id.deletegoodsfromcartbtn: {
			deleteGoodsFromCart();
			break;
		}
		case R.id.tologinbtn: {
			// 跳转至登录页面
			startActivity(new Intent(getActivity(), ActivityLoginNew.class));
			break;
		}
		case R.id.tv_towatch_goods:
			// Asks the host to switch to the market tab.
			jumpToOtherFragmentListener.onJumpTo(R.id.main_tab_market);
			break;
		default:
			break;
		}
	}

	/**
	 * 提交购物车事件
	 */
	public void submitCart() {
		// Collects the checked goods and each one's seller ID (bID). After deduplication, more
		// than one seller ID blocks checkout with a toast, and exactly one opens
		// OrderCheckActivity with the goods list and that ID. For example, checked goods from
		// sellers X and X go to checkout; goods from X and Y only show the toast.
		List<CartElement> selectedCartElements = new ArrayList<CartElement>();
		List<String> selectedSalerIDs = new ArrayList<String>();
		for (int i = 0; i < mGoodsCartElements.size(); i++) {
			if (mGoodsCartElements.get(i).isChecked()) {
				selectedCartElements.add(mGoodsCartElements.get(i));
				// 获取每个加盟商的ID
				selectedSalerIDs.add(mGoodsCartElements.get(i).getbID());
			}
		}
		// 如果有商品，则处理，没有则不处理
		if (selectedCartElements.size() > 0) {
			selectedSalerIDs = CommonUtil
					.removeListDuplicate(selectedSalerIDs);
			// 如果选中的商品，加盟商ID大于1，则不允许购买
			if (selectedSalerIDs.size() > 1) {
				Toast.makeText(getActivity(), "请选择同一加盟商进行商品结算",
						2000).show();
			} else if (selectedSalerIDs.size() == 1) {
				// 有一个的时候，获取加盟商的ID，并跳转至结算中心界面
				String salerID = selectedSalerIDs.get(0);
				Intent intent = new Intent(getActivity(),
						OrderCheckActivity.class);
				// The selected list is passed as a Serializable extra, so its elements travel with
				// the Intent.
				intent.putExtra("cartgoodstobuy",
						(Serializable) selectedCartElements);
				intent.putExtra("salerid", salerID);
				startActivity(intent);
			}
		} else if (selectedCartElements.size() == 0) {
			Toast.makeText(getActivity(), "您还没有选择要提交的商品",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 改变整个购物车里面的元素状态，是编辑还是完成
	 * 
	 * @param itemMode
	 *            编辑或者完成
	 */
	public void changeCartListItemState(int itemMode) {
		// Delegates to the adapter, which is created by the first non-empty load.
		mCartListAdapter.changeChildItemToEditStatus(itemMode);
	}

	Runnable deleteGoodsFromCartRunnable = new Runnable() {

		@Override
		public void run() {
			// On a fail result the server's tips text is stored in mTip before messaging, so the
			// handler can toast it. A parse error stores a fixed message instead.
			String result = SoapUtil.soapToServer("DelCarList",
					"http://203.0.113.10:10018/GetYLShop.asmx", propertyList, valueList);
			Log.i("delete from cart result", result);
			JSONObject deleteFromCartResponseJsonObject;
			try {
				deleteFromCartResponseJsonObject = new JSONObject(result);
				if (deleteFromCartResponseJsonObject.getString("result")
						.equals("success")) {
					deleteGoodsFromCartHandler
							.sendEmptyMessage(20480);
				} else if (deleteFromCartResponseJsonObject.getString("result")
						.equals("fail")) {
					mTip = deleteFromCartResponseJsonObject.getString("tips");
					deleteGoodsFromCartHandler
							.sendEmptyMessage(24576);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mTip = "物品删除失败";
				deleteGoodsFromCartHandler.sendEmptyMessage(24576);
			}
		}
	};

	Handler deleteGoodsFromCartHandler = new Handler() {
		// Local lists change only after the server confirms the delete; the total is then
		// recomputed from the remaining goods.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 20480:
				deleteElementFromCartListView();
				mAllGoodsCost = 0.0;
				for (CartElement goodsElement : mGoodsCartElements) {
					mAllGoodsCost += goodsElement.getzPrice();
				}
				mAllGoodsCostTv.setText("￥" + mAllGoodsCost.toString());
				Log.i("cartlistsize", mCartLisElements.size() + "");
				// When nothing is left, the empty view is shown with isLogin true, because
				// deleting requires a logged-in cart.
				if (mCartLisElements.size() == 0) {
					// 没有商品的时候，进入空商品视图
					showCartEmptyStatus(true);
				}
				dismissProgressDialog();
				showToast("物品删除成功");
				break;
			case 24576:
				dismissProgressDialog();
				Toast.makeText(getActivity(), mTip, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 删除掉本地内存和ListView中要删除的元素
	 */
	private void deleteElementFromCartListView() {
		// 删除list实体类中的商品元素
		mCartLisElements.removeAll(mSelectedCartElements);
		// Removes the deleted goods from both the display list and the goods list; their group
		// headers are handled by the loop below.
		mGoodsCartElements.removeAll(mSelectedCartElements);

		// A header is dropped when no remaining goods carry its seller name. The inner scan stops
		// at the first match and marks the group only when it reaches the last goods element
		// without one. For example, with groups A and B and only B's goods left, A is removed and
		// i-- makes B, now at index 0, the next group checked; B matches at once and is kept.
		for (int i = 0; i < mGroupElements.size(); i++) {
			String nowGroupElementName = mGroupElements.get(i).getName();
			// 只有一个组的情况，当所有商品都被删除时，应该将商品和组都清空
			if (mGoodsCartElements.size() == 0) {
				mCartLisElements.clear();
				mGroupElements.clear();
			} else if (mGoodsCartElements.size() > 0) {
				List<CartElement> toDeleteGroupCartElements = new ArrayList<CartElement>();
				for (int j = 0; j < mGoodsCartElements.size(); j++) {
					if (!mGoodsCartElements.get(j).getSalerName()
							.equals(nowGroupElementName)) {
						if (j == mGoodsCartElements.size() - 1
								&& !mGoodsCartElements.get(j).getSalerName()
										.equals(nowGroupElementName)) {
							toDeleteGroupCartElements
									.add(mGroupElements.get(i));
							mGroupNameList.remove(mGroupElements.get(i)
									.getName());
						}
					} else {
						break;
					}
				}
				mCartLisElements.removeAll(toDeleteGroupCartElements);
				mGroupElements.removeAll(toDeleteGroupCartElements);
				// 当前组已被移除，下一个组移到了当前位置
				if (!toDeleteGroupCartElements.isEmpty()) {
					i--;
				}
			}
		}
		// The adapter is refreshed once, after all removals are done.
		mCartListAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示购物车为空时的状态布局
	 * 
	 * @param isLogin
	 */
	private void showCartEmptyStatus(boolean isLogin) {
		// Hides the list, totals and edit controls. isLogin only decides whether the login prompt
		// is shown; the empty-cart tip is shown either way.
		mCartEditBtn.setVisibility(View.INVISIBLE);
		mCartGoodsListView.setVisibility(View.GONE);
		mCostShowLayout.setVisibility(View.GONE);
		mEditBottomLayout.setVisibility(View.GONE);
		if (isLogin) {
			mToLoginLayout.setVisibility(View.GONE);

		} else {
			// 显示登录布局
			mToLoginLayout.setVisibility(View.VISIBLE);
		}
		// 虽然隐藏了，但是还是要显示购物车为空的布局
		mCartEmptyTipLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 检查是否选中了要删除的商品
	 * 
	 * @return CID字符串
	 */
	private String checkHasGoodsSelectedToDelete() {
		// Also refills mSelectedCartElements with the checked goods. Checked goods with CIds a and
		// b give 'a','b' after the trailing comma is cut off; nothing checked gives an empty
		// string.
		String CIDStrings = "";
		mSelectedCartElements.clear();
		for (int i = 0; i < mGoodsCartElements.size(); i++) {
			if (mGoodsCartElements.get(i).isChecked()) {
				CIDStrings += "'"
						+ mGoodsCartElements.get(i).getCid().toString() + "',";
				mSelectedCartElements.add(mGoodsCartElements.get(i));
			}
		}

		if (CIDStrings.endsWith(",")) {
			CIDStrings = CIDStrings.substring(0, CIDStrings.length() - 1);
			Log.i("cidString", CIDStrings);
		}
		return CIDStrings;
	}

	/**
	 * 从购物车删除商品事件处理
	 */
	private boolean makeDeleteGoodsFromCartParams() {
		// Returns false and shows a toast when nothing is checked, so no request is sent;
		// otherwise it replaces the request lists with the single CIdstrs parameter.
		String ToDeleteCIDStrings = checkHasGoodsSelectedToDelete();
		Log.i("todeletecidstrings", ToDeleteCIDStrings);
		if (ToDeleteCIDStrings.length() == 0) {
			Toast.makeText(getActivity(), "您还没有选择需要删除的商品",
					1500).show();
			return false;
		} else {
			propertyList = new ArrayList<Object>();
			valueList = new ArrayList<Object>();
			propertyList.add("CIdstrs");
			valueList.add(ToDeleteCIDStrings);
			return true;
		}
	}

	/**
	 * The progress dialog and worker thread start only when there is something to delete.
	 */
	private void deleteGoodsFromCart() {
		// 满足条件，去发送请求
		if (makeDeleteGoodsFromCartParams()) {
			showProgressDialog();
			new Thread(deleteGoodsFromCartRunnable).start();
		}
	}

	/**
	 * 跳转其他碎片
	 */
	public static interface JumpToOtherFragmentListener {
		/**
		 * Receives a view id; onClick passes R.id.main_tab_market to request the market tab.
		 */
		public void onJumpTo(int id);
	}
}
