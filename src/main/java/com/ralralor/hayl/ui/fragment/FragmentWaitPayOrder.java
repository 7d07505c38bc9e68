/*
 * Lists the signed-in user's orders that are waiting for the buyer's payment, page by page, in a
 * pull-to-refresh list fed by a SOAP call on a worker thread. Becoming visible, pulling down or
 * pulling up calls getOrderList, which rebuilds the request parameters and starts
 * getUserOrderRunnable. The runnable turns the JSON reply into a message for mOrderListHandler,
 * and the handler updates mOrderListDatas and the list. Paging state lives in mPageIndex and
 * isAddedPage, and the first fetch waits for onActivityCreated through isFirstUsed and isGetData.
 */
package com.ralralor.hayl.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralralor.hayl.adapter.OrderListAdapter;
import com.ralralor.hayl.entity.OrderListItem;
import com.ralralor.hayl.ui.base.BaseFragment;
import com.ralralor.hayl.util.GsonUtil;
import com.ralralor.hayl.util.LogUtil;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.hayl.widget.XListView;
import com.ralralor.haylandroidclient.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentWaitPayOrder extends BaseFragment implements XListView.IXListViewListener
{
	private XListView mOrderListView;
	private OrderListAdapter mOrderListAdapter;
	/**
	 * Holds every loaded order in page order; refresh empties it and each successful reply appends
	 * one page.
	 */
	private List<OrderListItem> mOrderListDatas = new ArrayList<>();
	private List<OrderListItem> mNewAddedListDatas = new ArrayList<>();
	private String mUserId;
	/**
	 * Page number sent as pageIndex: reset to 1 on refresh and advanced only when the previous
	 * page was full.
	 */
	private Integer mPageIndex = 1;
	/**
	 * Tell the handler which XListView animation to stop for the current request; the success
	 * branch clears both.
	 */
	private boolean isRefreshData = false;
	private boolean isLoadData = false;
	/**
	 * True after a page of 10 or more items, which lets onLoadMore request the next page.
	 */
	private boolean isAddedPage = false;

	/**
	 * Parameter names and values for the SOAP call, kept in matching order and replaced by
	 * makeGetOrderParams before each request.
	 */
	private List<Object> propertyList = new ArrayList<>();
	private List<Object> valueList = new ArrayList<>();
	private Gson gson = GsonUtil.initGson();
	// 处理开始时加载页面的变量
	boolean isFirstUsed = true;
	/**
	 * Becomes true after the first successful page, so showing the page again does not fetch;
	 * empty or failed replies leave it false.
	 */
	boolean isGetData = false;
	// 处理第一次切换到当前页面的刷新
	private boolean isFirstVisibleToUser = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_waitpay_order, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		mOrderListView = (XListView) view.findViewById(R.id.waitpayorderlistview);
		mOrderListView.setPullLoadEnable(true);
		mOrderListView.setPullRefreshEnable(true);
		mOrderListView.setXListViewListener(FragmentWaitPayOrder.this);
		mUserId = getShareValue("userid");

		mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// Subtracts one from the clicked position before looking up the adapter item, so
				// position 1 maps to item 0.
				OrderListItem orderListItem = (OrderListItem) mOrderListAdapter.getItem(position-1);
				Intent toOrderDetailIntent = new Intent(getActivity(), OrderDetailActivity.class);
				toOrderDetailIntent.putExtra("ordercommenttag", orderListItem.getRevCount());
				toOrderDetailIntent.putExtra("orderid", orderListItem.getOrderId());
				startActivity(toOrderDetailIntent);
			}
		});
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment, so replies posted from the
	 * worker thread are handled there.
	 */
	@SuppressLint("HandlerLeak")
	Handler mOrderListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			// Ignores replies that arrive after the fragment is detached, since the branches below
			// cast getActivity() to OrderManageActivity.
			if (getActivity() == null)
			{
				return;
			}
			((OrderManageActivity) getActivity()).dismissProgressDialog();
			if (isRefreshData)
			{
				mOrderListView.stopRefresh();
			}
			if (isLoadData)
			{
				mOrderListView.stopLoadMore();
			}
			switch (msg.what)
			{
			case 20480:
				@SuppressWarnings("unchecked")
				List<OrderListItem> newGetListDatas = (List<OrderListItem>) msg.obj;
				// Only a refresh empties the list, so load-more replies are appended after the
				// pages already shown.
				if (isRefreshData)
				{
					mOrderListDatas.clear();
				}
				// A page under 10 items is treated as the last: 4 items disables pull-to-load and
				// clears isAddedPage, while 10 items keeps it enabled.
				if (newGetListDatas.size() < 10)
				{
					if(newGetListDatas.size() == 0 )
						((OrderManageActivity) getActivity()).showToast("没有相关订单信息");
					else if(newGetListDatas.size() > 0 )
						((OrderManageActivity) getActivity()).showToast("已经加载全部数据");					
					mOrderListView.setPullLoadEnable(false);
					isAddedPage = false;
				}
				else
				{
					mOrderListView.setPullLoadEnable(true);
					isAddedPage = true;
				}
				mOrderListDatas.addAll(newGetListDatas);
				// A new adapter over mOrderListDatas is built and set on every successful page, so
				// the list shows the whole accumulated data.
				mOrderListAdapter = new OrderListAdapter(mOrderListDatas, getActivity(),
						getActivity().getLayoutInflater());
				mOrderListView.setAdapter(mOrderListAdapter);
				isGetData = true;
				isLoadData = false;
				isRefreshData = false;
				break;
			// Sent for a fail reply or a JSON parse error; load-more is disabled, so another
			// attempt comes from pull-to-refresh.
			case 24576:
				((OrderManageActivity) getActivity()).dismissProgressDialog();
				mOrderListView.stopLoadMore();
				mOrderListView.stopRefresh();
				mOrderListView.setPullLoadEnable(false);
				((OrderManageActivity) getActivity()).showToast("获取数据失败");
				break;
			// Sent when the server reports empty; the toast differs depending on whether some
			// orders are already listed.
			case 24832:
				((OrderManageActivity) getActivity()).dismissProgressDialog();
				mOrderListView.stopLoadMore();
				mOrderListView.stopRefresh();
				mOrderListView.setPullLoadEnable(false);
				if(mOrderListDatas.size() > 0 )
					((OrderManageActivity) getActivity()).showToast("已加载所有订单信息");
				else
					((OrderManageActivity) getActivity()).showToast("没有相关订单信息");				
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// If this page is visible at creation, clearing isFirstUsed and calling
		// setUserVisibleHint(true) starts the first fetch; otherwise clearing the flag lets the
		// first later visibility do it.
		if (getUserVisibleHint())
		{
			if (isFirstUsed)
			{
				isFirstUsed = false;
				setUserVisibleHint(true);
			}
		}
		else
		{
			isFirstUsed = false;
		}		
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint())
		{
			LogUtil.e("MyShuoShuoVisible");
			// Loads only after onActivityCreated has cleared isFirstUsed, and only until one page
			// has loaded successfully.
			if (!isFirstUsed && !isGetData)
			{
				getOrderList(true);
			}
		}
		else
		{
			LogUtil.e("faXianFragmentVisible");
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	

	Runnable getUserOrderRunnable = new Runnable() {
		@Override
		public void run()
		{
			final String GET_ORDERLIST = "GetOrderList";
			// Runs off the main thread; the result field of the reply selects the success, empty
			// or fail message, and a JSON error is reported as fail.
			String result = SoapUtil.soapToServer(GET_ORDERLIST,
					"http://203.0.113.10:10018/GetOrder.asmx", propertyList, valueList);
			Log.i("order list result", result);
			try
			{
				JSONObject resultJsonObject = new JSONObject(result);
				if (resultJsonObject.getString("result").equals("success"))
				{
					JSONArray dataArray = resultJsonObject.getJSONArray("data");
					List<OrderListItem> newGetOrderItems = new ArrayList<>();
					for (int i = 0; i < dataArray.length(); i++)
					{
						// Each element of the data array is taken as a JSON string and converted
						// to an OrderListItem with the shared Gson instance.
						OrderListItem orderListItem = gson.fromJson(dataArray.getString(i),
								OrderListItem.class);
						newGetOrderItems.add(orderListItem);
					}
					Message msg = new Message();
					msg.what = 20480;
					msg.obj = newGetOrderItems;
					mOrderListHandler.sendMessage(msg);
				}
				else if ((resultJsonObject.getString("result").equals("empty")))
				{
					mOrderListHandler.sendEmptyMessage(24832);
				}
				else if ((resultJsonObject.getString("result").equals("fail")))
				{
					mOrderListHandler.sendEmptyMessage(24576);
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
				mOrderListHandler.sendEmptyMessage(24576);
			}
		}
	};

	private void getOrderList(boolean isShowProgress)
	{
		if (isShowProgress)
		{
			((OrderManageActivity) getActivity()).showProgressDialog();
		}
		// Rebuilds the request fields before the thread starts, since the runnable reads them when
		// it runs.
		makeGetOrderParams();
		new Thread(getUserOrderRunnable).start();
	}

	// UserId,OrderState,pageIndex
	private void makeGetOrderParams()
	{

		propertyList = new ArrayList<>();
		valueList = new ArrayList<>();
		propertyList.add("UserId");
		propertyList.add("OrderState");
		propertyList.add("pageIndex");
		Log.i("userid is ", mUserId);
		Log.i("pageindex is", mPageIndex.toString());
		// Values follow the order of the names: the user id, the waiting-for-payment state, and
		// the page as a string.
		valueList.add(mUserId);
		valueList.add("等待买家付款");
		valueList.add(mPageIndex.toString());
	}

	@Override
	public void onRefresh()
	{
		// Starting over at page 1 with the refresh flag set makes the handler replace the list and
		// stop the refresh animation, without a progress dialog.
		mPageIndex = 1;
		isRefreshData = true;
		getOrderList(false);
	}

	@Override
	public void onLoadMore()
	{
		isLoadData = true;
		// A new page is requested only when the last reply was full; after a short page the page
		// number stays unchanged.
		if(isAddedPage)
		{
			mPageIndex++;
			getOrderList(false);
		}
	}

	@Override
	public String getFragmentName()
	{
		return null;
	}
}
