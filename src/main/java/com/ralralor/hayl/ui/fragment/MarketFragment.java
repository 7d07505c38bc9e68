/*
 * Shows a pull-to-refresh list of service types fetched from a SOAP endpoint, with each parent
 * type followed by its children, and filters that list by a typed keyword. Loading runs
 * serviceTypeRunnable on a worker thread. It parses the JSON reply, groups children under their
 * parent and swaps the new lists into the fields, then posts 20480 on success or 24576 on failure
 * to serviceListHandler, which builds or refreshes the adapter. Searching runs fillListData on
 * another worker thread, which reads the grouped lists and posts the filtered list to
 * searchHandler. shownServiceDatas tracks whichever list the adapter currently shows, so item
 * clicks map back to the right element.
 */
package com.ralralor.hayl.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralor.hayl.adapter.ServiceListAdapter;
import com.ralralor.hayl.entity.ServiceElement;
import com.ralralor.hayl.entity.ServiceItem;
import com.ralralor.hayl.ui.GoodsChooseActivity;
import com.ralralor.hayl.ui.base.BaseFragment;
import com.ralralor.hayl.util.NetworkUtils;
import com.ralralor.hayl.util.PingYinUtil;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.hayl.widget.ViewFlow;
import com.ralralor.haylandroidclient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketFragment extends BaseFragment implements View.OnClickListener {
	private PullToRefreshListView serviceListView;
	private ServiceListAdapter serviceListAdapter;
	/**
	 * One inner list per parent type, with the parent first and then its children; search walks
	 * these groups.
	 */
	private List<List<ServiceElement>> parentAndChildServiceDatas = new ArrayList<List<ServiceElement>>();
	/**
	 * Flat concatenation of every group in order, i.e. the full unfiltered list.
	 */
	private List<ServiceElement> serviceDatas = new ArrayList<ServiceElement>();
	/**
	 * The list last handed to the adapter: it starts as serviceDatas and is later replaced by
	 * search results or by a freshly loaded list. Item clicks index into it.
	 */
	private List<ServiceElement> shownServiceDatas = serviceDatas;
	private List<ServiceElement> parentServiceDatas = new ArrayList<ServiceElement>();
	private List<ServiceElement> childServiceDatas = new ArrayList<ServiceElement>();
	/**
	 * Text of the server's "tips" field from a "fail" reply, shown as a toast when 24576 is
	 * handled.
	 */
	private String tip;
	private ViewFlow adsViewFlow;
	private Button mSearchBtn;
	private EditText mSearchEt;
	private ImageButton mDeleteKeyWordBtn;
	private TextView mTitleBarTv;
	private ImageButton mBackBtn;
	/**
	 * Search text with blanks removed; it is set on the main thread before the search thread
	 * starts reading it.
	 */
	private String mSearchWord;

	@Override
	public void onAttach(Activity activity) {
		Log.i("MarketFragment","onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("MarketFragment","onCreate");
		super.onCreate(savedInstanceState);
	}
	/**
	 * The first onActivityCreated skips loading, and later calls reload with the progress dialog.
	 */
	private boolean firstCreate = true;
	/**
	 * Lets onHiddenChanged load data only the first time the fragment becomes visible.
	 */
	private boolean firstShow = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		Log.i("MarketFragment","onCreateView");
		View view = inflater.inflate(R.layout.fragment_market, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.i("MarketFragment","onViewCreated");
		mDeleteKeyWordBtn = (ImageButton) view.findViewById(R.id.deletekeywordbtn);
		mDeleteKeyWordBtn.setOnClickListener(this);
		mSearchBtn = (Button) view.findViewById(R.id.searchbtn);
		mSearchBtn.setOnClickListener(this);
		mSearchEt = (EditText) view.findViewById(R.id.searchet);
		mSearchEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is shown only while there is text; INVISIBLE keeps its space in
				// the layout.
				if (s.toString().length() > 0) {
					mDeleteKeyWordBtn.setVisibility(View.VISIBLE);
				} else if (s.toString().length() == 0) {
					mDeleteKeyWordBtn.setVisibility(View.INVISIBLE);
				}
			}
		});
		mBackBtn = (ImageButton) view.findViewById(R.id.titlebarbackbtn);
		mBackBtn.setVisibility(View.GONE);
		mTitleBarTv = (TextView) view.findViewById(R.id.titlebartitletv);
		mTitleBarTv.setText(getResources().getString(R.string.webmarket));
		serviceListView = (PullToRefreshListView) view.findViewById(R.id.servicelistview);
		serviceListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(MarketFragment.this.getActivity(),
				        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Passes false so no progress dialog is shown on top of the pull-to-refresh
				// header.
				getData(false);
			}
		});
		serviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i("position", "" + position);
				 // Item positions run one ahead of the shown list here, so the first data row
				 // arrives as position 1.
				 ServiceElement serviceElement = shownServiceDatas.get(position - 1);
				 Log.i("clickelement", serviceElement.toString());
				 Intent intent = new Intent(MarketFragment.this.getActivity(),
				 GoodsChooseActivity.class);
				 intent.putExtra("serviceid", serviceElement.getSid());
				 // Level 1 marks a top-level type and level 2 a child, sent on as "1" or "0"; any
				 // other level adds no isparenttype extra.
				 if (serviceElement.getLevel() == 1) {
					 intent.putExtra("isparenttype", "1");
				 } else if(serviceElement.getLevel()==2) {
					 intent.putExtra("isparenttype", "0");
				}
				 MarketFragment.this.startActivity(intent);
			}
		});
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.i("MarketFragment","onActivityCreated");
		// The first load is left to onHiddenChanged instead.
		if (firstCreate) {
			firstCreate = false;
		} else {
			getData(true);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		Log.i("MarketFragment","onStart");
		super.onStart();
	}

	/**
	 * With a network, it optionally shows the host activity's progress dialog and starts
	 * serviceTypeRunnable on a new thread. Without one, it posts 24576 straight away so the
	 * refresh header is closed.
	 */
	public void getData(boolean isshwoprogressbar) {
		if (NetworkUtils.isNetworkAvailable(getActivity(), true)) {
			if (isshwoprogressbar) {
				((MainActivity) getActivity()).showProgressDialog();
			}
			new Thread(serviceTypeRunnable).start();
		} else {
			serviceListHandler.sendEmptyMessage(24576);
		}
	}

	@Override
	public void onResume() {
		Log.i("MarketFragment","onResume");
		super.onResume();
		if (getUserVisibleHint()) {
			Log.e("marketfragment visible", "true");
		}
	}

	@Override
	public void onPause() {
		Log.i("MarketFragment","onPause");
		super.onPause();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
	  // Only the first un-hiding loads; later show/hide cycles keep the current data until a pull
	  // refresh or view recreation.
	  if (!hidden) {
	    if (firstShow) {
	    	Log.e("get marketdata", "true");
	    	getData(true);
	    	firstShow=false;
		}
	  }
	  super.onHiddenChanged(hidden);
	}
	@Override
	public void onStop() {
		Log.i("MarketFragment","onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		Log.i("MarketFragment","onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Log.i("MarketFragment","onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		Log.i("MarketFragment","onDetach");
		super.onDetach();
	}

	/**
	 * Handles loader results on the looper of the thread that constructs the fragment, so adapter
	 * and view work stays off the loader thread.
	 */
	Handler serviceListHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A null activity means the fragment was detached before the reply arrived; returning
			// avoids casting and touching views with no host.
			if (getActivity() == null) {
				return;
			}
			// 关闭进度条
			((MainActivity) getActivity()).dismissProgressDialog();
			// Both message codes close the dialog and the refresh header before the switch.
			serviceListView.onRefreshComplete();
			switch (msg.what) {
				case 20480: {
					serviceListView.onRefreshComplete();
					// 成功后执行事件
					shownServiceDatas = serviceDatas;
					// The first success creates and attaches the adapter; later ones hand it the
					// new list and notify it.
					if (serviceListAdapter == null) {
						serviceListAdapter = new ServiceListAdapter(getActivity(),
						        serviceDatas, MarketFragment.this.getActivity()
						                .getLayoutInflater());
						serviceListView.setAdapter(serviceListAdapter);
					} else {
						serviceListAdapter.setServiceDatas(serviceDatas);
						serviceListAdapter.notifyDataSetChanged();
						Log.i("service list count", "" + serviceListAdapter.getCount());
					}
					break;
				}
				case 24576: {// 错误提示
					serviceListView.onRefreshComplete();
					if (tip != null && tip.length() > 0) {
						Toast.makeText(getActivity(), tip, 2000).show();
					}
					break;
				}
			}
		}
	};
	/**
	 * Makes a blocking GetServiceType SOAP call with no parameters, then parses the reply on this
	 * same worker thread.
	 */
	Runnable serviceTypeRunnable = new Runnable() {
		public void run() {
			String serviceTypeResponse = SoapUtil.soapToServer("GetServiceType",
			        "http://203.0.113.10:10018/GetYLService.asmx", null, null);
			try {
				JSONObject serviceTypeJSONObject = new JSONObject(serviceTypeResponse);
				// The reply's "result" is compared with "success" and "fail"; any other value
				// posts no message.
				if (serviceTypeJSONObject.get("result").equals("success")) {
					JSONArray serviceTypeDataJSONArray = serviceTypeJSONObject
					        .getJSONArray("data");
					// All four lists are built fresh, so repeated refreshes do not pile up
					// duplicate rows and the lists on screen are left untouched.
					List<List<ServiceElement>> parentAndChildServiceDatas = new ArrayList<List<ServiceElement>>();
					List<ServiceElement> serviceDatas = new ArrayList<ServiceElement>();
					List<ServiceElement> parentServiceDatas = new ArrayList<ServiceElement>();
					List<ServiceElement> childServiceDatas = new ArrayList<ServiceElement>();
					for (int i = 0; i < serviceTypeDataJSONArray.length(); i++) {
						Gson gson = new GsonBuilder().serializeNulls().create();
						ServiceItem serviceItem = gson.fromJson(serviceTypeDataJSONArray
						        .get(i).toString(), ServiceItem.class);
						// A null parentId marks a top-level type (level 1); any other value marks
						// a child (level 2).
						if (serviceItem.getParentId() == null) {
							ServiceElement serviceElement = new ServiceElement(
							        serviceItem.getSId(), serviceItem.getTypeName(),serviceItem.getParentId(),1);
							Log.i("fatherelement", serviceElement.toString());
							parentServiceDatas.add(serviceElement);
						} else if (serviceItem.getParentId() != null) {
							ServiceElement serviceElement = new ServiceElement(
							        serviceItem.getSId(), serviceItem.getTypeName(),serviceItem.getParentId(),2);
							Log.i("childelement", serviceElement.toString());
							childServiceDatas.add(serviceElement);
						}
					}
					// For each parent in server order, this collects the children whose parentId
					// equals the parent's sid. For example, parents A(sid 1) and B(sid 2) with
					// children x(parent 2) and y(parent 1) give groups [A,y] and [B,x], and
					// serviceDatas becomes A,y,B,x. A child whose parent is not in the reply lands
					// in no group.
					for (int i = 0; i < parentServiceDatas.size(); i++) {
						ServiceElement nowFatherServiceElement = parentServiceDatas
						        .get(i);
						List<ServiceElement> oneKindServiceList = new ArrayList<ServiceElement>();
						oneKindServiceList.add(nowFatherServiceElement);
						for (int j = 0; j < childServiceDatas.size(); j++) {
							if (childServiceDatas.get(j).getParentId()
							        .equals(nowFatherServiceElement.getSid())) {
								oneKindServiceList.add(childServiceDatas.get(j));
							}
						}
						parentAndChildServiceDatas.add(oneKindServiceList);
						serviceDatas.addAll(oneKindServiceList);
					}
					// The fields are replaced before the message is posted, so the handler reads
					// the new lists.
					MarketFragment.this.parentAndChildServiceDatas = parentAndChildServiceDatas;
					MarketFragment.this.serviceDatas = serviceDatas;
					MarketFragment.this.parentServiceDatas = parentServiceDatas;
					MarketFragment.this.childServiceDatas = childServiceDatas;
					serviceListHandler.sendEmptyMessage(20480);
					for (int i = 0; i < serviceDatas.size(); i++) {
						Log.i("service " + i, serviceDatas.get(i).toString());
					}
				} else if (serviceTypeJSONObject.get("result").equals("fail")) {
					tip = serviceTypeJSONObject.getString("tips");
					serviceListHandler.sendEmptyMessage(24576);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				serviceListHandler.sendEmptyMessage(24576);
			}
		}
	};

	@Override
	public String getFragmentName() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.deletekeywordbtn:
				mSearchEt.setText("");
				mSearchEt.requestFocus();
				mDeleteKeyWordBtn.setVisibility(View.INVISIBLE);
				break;
			case R.id.searchbtn:
				// Blanks are stripped before both the empty check and the matching.
				mSearchWord = PingYinUtil.replaceBlank(mSearchEt.getText().toString());
				// The dialog is closed by searchHandler once the filtered list is posted.
				showProgressDialog();
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						fillListData();
					}
				}).start();;
				break;
			default:
				break;
		}
	}

	/**
	 * Runs on a worker thread. An empty search word yields the full list. If a group's parent
	 * matches, the whole group is kept. Otherwise the parent is added once, before its first
	 * matching child, and is followed only by the children that match. For example, [Cleaning,
	 * Windows, Carpets] searched with "Carpet" yields [Cleaning, Carpets].
	 */
	private void fillListData() {
		List<ServiceElement> filterElementDatas = new ArrayList<ServiceElement>();
		if (TextUtils.isEmpty(mSearchWord)) {
			filterElementDatas = serviceDatas;
		} else {
			for (int i = 0; i < parentAndChildServiceDatas.size(); i++) {
				List<ServiceElement> oneGroupServiceElements = parentAndChildServiceDatas.get(i);
				if (isTheSearchWordMath(oneGroupServiceElements.get(0), mSearchWord)) {
					filterElementDatas.addAll(oneGroupServiceElements);
				} else {
					boolean isTheGroupHasMath = false;
					for (int j = 0; j < oneGroupServiceElements.size(); j++) {
						if (isTheSearchWordMath(oneGroupServiceElements.get(j), mSearchWord)) {
							if (!isTheGroupHasMath) {
								filterElementDatas.add(oneGroupServiceElements.get(0));
								filterElementDatas.add(oneGroupServiceElements.get(j));
								isTheGroupHasMath=true;
							} else if(isTheGroupHasMath){
								filterElementDatas.add(oneGroupServiceElements.get(j));
							}
						}
					}
				}
			}
		}
		// When nothing matches, the full list is restored and code 100 is sent, which also shows a
		// not-found toast.
		if (filterElementDatas.size()==0) {
			filterElementDatas = serviceDatas;
			searchHandler.sendMessageDelayed(searchHandler.obtainMessage(100, filterElementDatas), 1);
		} else {
			searchHandler.sendMessageDelayed(searchHandler.obtainMessage(1, filterElementDatas), 2);
		}
	}
	/**
	 * Both codes swap the adapter's list and refresh it. If no data has loaded yet, there is no
	 * adapter, so only the dialog is closed.
	 */
	Handler searchHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					dismissProgressDialog();
					if (serviceListAdapter != null) {
						shownServiceDatas = (List<ServiceElement>) msg.obj;
						serviceListAdapter.setServiceDatas(shownServiceDatas);
						serviceListAdapter.updateListView();
					}
					break;
				case 100:
					dismissProgressDialog();
					if (serviceListAdapter != null) {
						shownServiceDatas = (List<ServiceElement>) msg.obj;
						serviceListAdapter.setServiceDatas(shownServiceDatas);
						serviceListAdapter.updateListView();
					}
					Toast.makeText(getActivity(), "未找到符合要求的服务", 2000).show();
					break;
			}
		}
	};
	/**
	 * A search word that PingYinUtil classes as Chinese is tested with hasTheChineseWord against
	 * the type name. Any other word passes if either hasTheEnglishWord or isTheHeadWordMatches
	 * accepts it.
	 */
	private boolean isTheSearchWordMath(ServiceElement serviceElement, String searchWord) {
		// Blanks are stripped again, so callers may pass raw text.
		searchWord = PingYinUtil.replaceBlank(searchWord);
		boolean result = false;
		if (PingYinUtil.isChineseChar(searchWord)) {
			if (PingYinUtil.hasTheChineseWord(serviceElement.getTypeName(), searchWord)) {
				result = true;
			}
		} else {
			if (PingYinUtil.hasTheEnglishWord(serviceElement.getTypeName(), searchWord)) {
				result = true;
			} else if (PingYinUtil.isTheHeadWordMatches(serviceElement.getTypeName(), searchWord)) {
				result = true;
			}
		}
		return result;
	}
}
