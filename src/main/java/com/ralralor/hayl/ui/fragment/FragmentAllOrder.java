/*
 * Shows the user's orders, with an empty OrderState filter, in a pull-to-refresh paged list inside
 * OrderManageActivity, and opens OrderDetailActivity for a tapped order. The first load starts
 * only once the fragment is visible and onActivityCreated has run; refresh and load-more also go
 * through getAllOrderList. That method refills propertyList and valueList, then starts
 * getUserOrderRunnable on a new thread, which sends the SOAP request, parses the JSON reply and
 * posts a coded Message to mOrderListHandler. The handler merges the page into mOrderListDatas,
 * sets a new adapter and resets the flags, so the page index and flags are state shared between
 * the list callbacks and the handler.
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

public class FragmentAllOrder extends BaseFragment implements XListView.IXListViewListener {
    private XListView mAllOrderListView;
    /**
     * Orders shown so far, accumulated across pages and cleared when a refresh result arrives.
     */
    private List<OrderListItem> mOrderListDatas = new ArrayList<OrderListItem>();
    private OrderListAdapter mOrderListAdapter;
    private String mUserId;
    private List<OrderListItem> mNewAddedListDatas= new ArrayList<OrderListItem>();
    /**
     * Page number sent as pageIndex; onRefresh resets it to 1, and onLoadMore increments it only
     * while isAddedPage is true.
     */
    private Integer mPageIndex=1;
    /**
     * Set by onRefresh so the next successful page replaces the list instead of being appended,
     * and so the refresh header is stopped; cleared again on success.
     */
    private boolean isRefreshData=false;
    private boolean isLoadData=false;
    /**
     * True when the last page held at least 10 orders, so another page may exist; onLoadMore
     * requests nothing while it is false.
     */
    private boolean isAddedPage=false;
    /**
     * SOAP parameter names and values, rebuilt by makeGetOrderParams before each request and read
     * on the worker thread; names and values pair up by index.
     */
    private List<Object> propertyList = new ArrayList<Object>();
    private List<Object> valueList = new ArrayList<Object>();
    /**
     * isFirstUsed stays true until onActivityCreated runs, so visibility hints that arrive earlier
     * do not load; isGetData turns true after the first successful page, so later visibility does
     * not reload.
     */
    boolean isFirstUsed=true;
    boolean isGetData=false;
    private Gson gson= GsonUtil.initGson();

    @Override
    public String getFragmentName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_order, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAllOrderListView= (XListView) view.findViewById(R.id.allorderlistview);
        mAllOrderListView.setPullLoadEnable(true);
        mAllOrderListView.setPullRefreshEnable(true);
        mAllOrderListView.setXListViewListener(this);
        mAllOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting one maps the list row to the adapter's data index, so row 1 opens
                // the first order; the adapter exists only after a successful page.
                OrderListItem orderListItem= (OrderListItem) mOrderListAdapter.getItem(position-1);
                Intent toOrderDetailIntent=new Intent(getActivity(), OrderDetailActivity.class);
                //传递评论标识
                toOrderDetailIntent.putExtra("ordercommenttag",orderListItem.getRevCount());
                //传递订单编号
                toOrderDetailIntent.putExtra("orderid",orderListItem.getOrderId());
                startActivity(toOrderDetailIntent);
                Log.i("click item",position+" "+ orderListItem.toString());

            }
        });
        // The user id is in place before any request, because loads start only after
        // onActivityCreated clears isFirstUsed, and that runs after this method.
        mUserId=getShareValue("userid");
        mPageIndex=1;

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 确保Fragment第一次可见时也会触发setUserVisibleHint中的加载
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the fragment is already visible, clearing isFirstUsed and replaying
        // setUserVisibleHint(true) starts the first load now; if it is hidden, clearing the flag
        // lets a later visible hint start the load.
        if (getUserVisibleHint()) {
            if (isFirstUsed) {
                isFirstUsed = false;
                setUserVisibleHint(true);
            }
        } else {
            isFirstUsed = false;
        }
    }
    /**
     * 监听Fragment的隐藏或显示
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            LogUtil.e("MyShuoShuoVisible");
            // Loads only after onActivityCreated has run and only until one page has succeeded, so
            // returning to this tab does not fetch again.
            if (!isFirstUsed && !isGetData) {
                getAllOrderList(true);

            }
        } else {
            LogUtil.e("faXianFragmentVisible");
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    private boolean isFirstVisibleToUser=false;
    /**
     * Parameters are rebuilt from the current mUserId and mPageIndex, so each request uses
     * whatever page index the caller set just before.
     */
    private void getAllOrderList(boolean isShowProgress){
        makeGetOrderParams();
        new Thread(getUserOrderRunnable).start();
    }

    private void makeGetOrderParams(){
        propertyList = new ArrayList<Object>();
        valueList = new ArrayList<Object>();
        propertyList.add("UserId");
        propertyList.add("OrderState");
        propertyList.add("pageIndex");

        Log.i("userid is ",mUserId);
        Log.i("pageindex is",mPageIndex.toString());
        // Values must follow the order of the names above, since the two lists pair by index.
        valueList.add(mUserId);
        valueList.add("");//全部订单状态为空
        valueList.add(mPageIndex.toString());



    }
    Runnable getUserOrderRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs off the main thread; the reply is read as JSON whose result field is success,
            // empty or fail, and any other value posts no message.
            String result = SoapUtil.soapToServer("GetOrderList", "http://203.0.113.10:10018/GetOrder.asmx", propertyList, valueList);
            Log.i("order list result",result);
            try {
                JSONObject resultJsonObject=new JSONObject(result);
                // On success each element of the data array becomes an OrderListItem through Gson,
                // and the whole page is posted under code 20480.
                if(resultJsonObject.getString("result").equals("success")) {
                    List<OrderListItem> newGetListDatas = new ArrayList<OrderListItem>();
                    JSONArray dataArray=resultJsonObject.getJSONArray("data");
                    for (int i = 0; i <dataArray.length() ; i++) {
                        OrderListItem orderListItem=gson.fromJson(dataArray.getString(i), OrderListItem.class);
                        newGetListDatas.add(orderListItem);
                    }
                    Message msg=new Message();
                    msg.what=20480;
                    msg.obj=newGetListDatas;
                    mOrderListHandler.sendMessage(msg);
                }
                else if(resultJsonObject.getString("result").equals("empty"))
                    mOrderListHandler.sendEmptyMessage(24832);
                else if(resultJsonObject.getString("result").equals("fail"))
                    mOrderListHandler.sendEmptyMessage(24576);

            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not the expected JSON is reported with the same code as a fail
                // result.
                mOrderListHandler.sendEmptyMessage(24576);
            }

        }
    };
    @SuppressLint("HandlerLeak")
    Handler mOrderListHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The header and footer are stopped before the activity check, so their spinners end
            // even after the fragment is detached.
            if (isRefreshData)
                mAllOrderListView.stopRefresh();
            mAllOrderListView.stopLoadMore();
            if (getActivity() == null)
                return;
            switch (msg.what) {
                //数据加载成功
                case 20480:
                    List<OrderListItem> newGetListDatas = (List<OrderListItem>) msg.obj;

                    //如果为第一次加载或者刷新，则先清空原有数据
                    if (isFirstVisibleToUser||isRefreshData) {
                        mOrderListDatas.clear();
                    }
                    // A page shorter than 10 is treated as the last one: a page of 3 shows the
                    // all-loaded toast and disables pull-up, while a page of 10 keeps pull-up on
                    // and sets isAddedPage so onLoadMore asks for the next page.
                    if (newGetListDatas.size()<10) {
                        if(newGetListDatas.size()==0)
                            ((OrderManageActivity) getActivity()).showToast("没有相关订单信息");
                        else if(newGetListDatas.size()>0)
                            ((OrderManageActivity) getActivity()).showToast("已经加载全部数据");
                        mAllOrderListView.setPullLoadEnable(false);
                        isAddedPage = false;
                    } else {
                        mAllOrderListView.setPullLoadEnable(true);
                        isAddedPage = true;
                    }
                    mOrderListDatas.addAll(newGetListDatas);
                    // A fresh adapter over the accumulated list is set on every success, so the
                    // whole list is redrawn from mOrderListDatas.
                    mOrderListAdapter = new OrderListAdapter(mOrderListDatas, getActivity(),  getActivity().getLayoutInflater());
                    mAllOrderListView.setAdapter(mOrderListAdapter);
                    isFirstVisibleToUser=false;
                    // isGetData stops further automatic loads from setUserVisibleHint; clearing
                    // the refresh flag makes the next page append.
                    isGetData=true;
                    isLoadData = false;

                    isRefreshData = false;
                    break;

                //无订单数据
                case 24832:
                    ((OrderManageActivity) getActivity()).dismissProgressDialog();
                    // Pull-up stays disabled after an empty or failed reply until a refresh brings
                    // back a full page.
                    mAllOrderListView.setPullLoadEnable(false);
                    ((OrderManageActivity)getActivity()).showToast("没有相关订单信息");
                    break;
                //获取失败
                case 24576:
                    ((OrderManageActivity) getActivity()).dismissProgressDialog();
                    mAllOrderListView.setPullLoadEnable(false);
                    ((OrderManageActivity)getActivity()).showToast("获取数据失败");
                    break;

            }
        }
    };
    @Override
    public void onRefresh() {
        // Refresh restarts from page 1 and sets isRefreshData, so the result replaces the list.
        mPageIndex=1;
        isRefreshData=true;
        getAllOrderList(false);

    }

    @Override
    public void onLoadMore() {
        isLoadData=true;
        // Only a full previous page advances the index: after page 2 returned 10 orders, this
        // requests page 3.
        if(isAddedPage) {
            mPageIndex ++;
            getAllOrderList(false);
        }

    }
}
