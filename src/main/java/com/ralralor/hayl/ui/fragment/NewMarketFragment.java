/*
 * Shows service types in two linked lists: parent types on the left and the selected parent's
 * children on the right. getData starts a thread that fetches every type over SOAP, then posts the
 * parsing back to serviceHandler. There the flat array is split into parent and child elements,
 * which are regrouped so each group starts with its parent followed by that parent's children, and
 * a success message is sent. On success the handler builds or refreshes both adapters, shows group
 * 0's children by default, and wires parent clicks to switch the child list. A keyword matcher
 * checks a type name against Chinese text, full pinyin or pinyin initials.
 */
package com.ralralor.hayl.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralralor.hayl.adapter.ServiceChildListAdapter;
import com.ralralor.hayl.adapter.ServiceFatherListAdapter;
import com.ralralor.hayl.entity.ServiceElement;
import com.ralralor.hayl.entity.ServiceItem;
import com.ralralor.hayl.ui.base.BaseFragment;
import com.ralralor.hayl.util.NetworkUtils;
import com.ralralor.hayl.util.PingYinUtil;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.haylandroidclient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新市场界面
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class 
NewMarketFragment extends BaseFragment implements View.OnClickListener{

	//服务类型获取结果的消息类型
	private static final int MSG_GET_SERVICETYPE_SUCCESS=20480;
	private static final int MSG_GET_SERVICETYPE_FAIL=24576;

	private RelativeLayout mSearchlayout;
	private ImageButton mDeletekeywordbtn;
	
	private EditText mSearchet;
	private Button mSearchbtn;
	private ServiceFatherListAdapter mFatherServiceListAdapter;
	private ServiceChildListAdapter mChildServiceListAdapter;
	
	private ListView mServicefatherlv;
	private ListView mServicechildlv;
	
	private ImageView mSearchiv;

	private String mSearchWord;
	private String mTip;

	//存储按父类型分组的所有服务类型
	private List<List<ServiceElement>> parentAndChildServiceDatas=new ArrayList<List<ServiceElement>>();
	//用来存储显示用的childserviceData，去掉了相应位置父serviceDatas
	private List<ServiceElement> ShowchildServiceDatas=new ArrayList<ServiceElement>();
	//存储某个父类型下所有的服务类型
	private List<ServiceElement> oneKindServiceData=new ArrayList<ServiceElement>();
	//存储所有的服务类型
	private List<ServiceElement> serviceDatas=new ArrayList<ServiceElement>();
	//存储所有服务类型中的父服务类型
	private List<ServiceElement> parentServiceDatas=new ArrayList<ServiceElement>();
	//存储所有服务类型中的子服务类型
	private List<ServiceElement> childServiceDatas=new ArrayList<ServiceElement>();
	
	private boolean firstCreate=true;
	/**
	 * This flag makes onHiddenChanged fetch only the first time the fragment becomes visible;
	 * onResume fetches regardless of it.
	 */
	private boolean firstShow = true ;
	//序列化时保留空值字段
	Gson gson=new GsonBuilder().serializeNulls().create();
	
	@Override
	public void onAttach(Activity activity) {
		Log.i("MarketFragment", "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("MarketFragment", "onCreate");
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("MarketFragment", "onCreateView");
		View view=inflater.inflate(R.layout.fragment_market_new, container,false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.i("MarketFragment", "onViewCreated");
		mServicefatherlv=(ListView)view.findViewById(R.id.servicefatherlv);
		mServicechildlv=(ListView)view.findViewById(R.id.servicechildlv);

		// This handler logs every name in the current group, including the parent at index 0, not
		// just the clicked row.
		mServicechildlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//打印当前父类型下所有服务类型的名称
				for(int i=0;i<oneKindServiceData.size();i++){
					Log.i("selected childs:"+i, oneKindServiceData.get(i).getTypeName());
				}
			}
		});
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		Log.i("MarketFragment", "onStart");
		super.onStart();
	}

	/**
	 * The fetch starts only when NetworkUtils reports a network. The progress dialog belongs to
	 * the host, which this cast requires to be a MainActivity.
	 */
	public void getData(boolean isshwoprogressbar) {
		if(NetworkUtils.isNetworkAvailable(getActivity(), true)){
			if (isshwoprogressbar) {
				((MainActivity)getActivity()).showProgressDialog();
			}
			new Thread(serviceTypeRunnable).start();
		}
	}
	
	@Override
	public void onResume() {
		Log.i("MarketFragment", "onResume");
		super.onResume();
		// Every resume fetches again. The lists are cleared at parse time, so repeated fetches
		// replace the data instead of appending to it.
		getData(true);
	}

	@Override
	public void onPause() {
		Log.i("MarketFragment", "onPause");
		super.onPause();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			if (firstShow) {
				Log.e("get marketdata","true");
				getData(true);
				firstShow = false ;
			}
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onStop() {
		Log.i("MarketFragment", "onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		Log.i("MarketFragment", "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Log.i("MarketFragment", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		Log.i("MarketFragment", "onDetach");
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public String getFragmentName() {
		return null;
	}
	
	/**
	 * 判断搜索关键词是否与服务项目名称相匹配，可以用汉字、拼音或拼音首字母搜索
	 * 判定逻辑为：首先判定输入的关键词是否为汉字，汉字的判定与拼音的判定和首字母的判定互斥
	 * @param serviceElement 目标服务项目
	 * @param searchWord 搜索用关键词
	 * @return 是否匹配
	 */
	private boolean isTheSearchWordMath(ServiceElement serviceElement,String searchWord) {
		//去掉中间的空格
		String searchWordNoBlank=PingYinUtil.replaceBlank(searchWord);
		//判断是否存在汉字
		if(PingYinUtil.isChineseChar(searchWordNoBlank)){
			// A keyword that contains Chinese is tested only against Chinese text; the pinyin and
			// initial checks run only for other keywords.
			if(PingYinUtil.hasTheChineseWord(serviceElement.getTypeName(), searchWordNoBlank)){
				return true;
			}
		}else {
			//判断是否存在拼音
			if(PingYinUtil.hasTheEnglishWord(serviceElement.getTypeName(), searchWordNoBlank)){
				return true;
			}
			//判断是否是首字母
			else if(PingYinUtil.isTheHeadWordMatches(serviceElement.getTypeName(), searchWordNoBlank)){
				return true;
			}
		}
		return false;
	}
	
	
	Handler serviceHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			// A reply can arrive after the fragment has detached. Without an activity, the
			// MainActivity cast and the adapters' inflater cannot be obtained.
			if (getActivity() == null) {
				return;
			}
			((MainActivity)getActivity()).dismissProgressDialog();
			switch (msg.what) {

			case MSG_GET_SERVICETYPE_SUCCESS:

				// The parent adapter and its click listener are created once over
				// parentServiceDatas. Later fetches refill that same list in place, so a notify is
				// enough.
				if(mFatherServiceListAdapter==null){
					mFatherServiceListAdapter=new ServiceFatherListAdapter(parentServiceDatas, getActivity(), getActivity().getLayoutInflater());
					mServicefatherlv.setAdapter(mFatherServiceListAdapter);
					
					mServicefatherlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

							mFatherServiceListAdapter.changeSelected(position);
							
							// This scrolls the tapped parent to the top over 100 ms.
							mServicefatherlv.smoothScrollToPositionFromTop(position, 0, 100);

							// Group i belongs to parent row i because the groups are built in
							// parentServiceDatas order.
							oneKindServiceData=parentAndChildServiceDatas.get(position);
							
							//去掉第0项的父类型，只显示子类型
							ShowchildServiceDatas.clear();
							// Index 0 of each group is the parent. For example, the group [P, C1,
							// C2] shows only C1 and C2.
							for(int i=0;i<oneKindServiceData.size();i++){
								if(i!=0){
									ShowchildServiceDatas.add(oneKindServiceData.get(i));
								}
							}
							// Each tap makes a new child adapter over the shared
							// ShowchildServiceDatas list and replaces mChildServiceListAdapter, so
							// later notify calls reach the adapter currently shown.
							mChildServiceListAdapter=new ServiceChildListAdapter(ShowchildServiceDatas, getActivity(), getActivity().getLayoutInflater());
							mServicechildlv.setAdapter(mChildServiceListAdapter);
						}
					});
				}else{
					mFatherServiceListAdapter.notifyDataSetChanged();
				}
				// Every fetch resets the child list to group 0. An empty result yields an empty
				// group instead of calling get(0) on an empty list.
				oneKindServiceData=parentAndChildServiceDatas.isEmpty()?new ArrayList<ServiceElement>():parentAndChildServiceDatas.get(0);
				//去掉第0项的父类型，只显示子类型
				ShowchildServiceDatas.clear();
				for(int i=0;i<oneKindServiceData.size();i++){
					if(i!=0){
						ShowchildServiceDatas.add(oneKindServiceData.get(i));
					}
				}
				
				if(mChildServiceListAdapter==null){
					mChildServiceListAdapter=new ServiceChildListAdapter(ShowchildServiceDatas, getActivity(), getActivity().getLayoutInflater());
					mServicechildlv.setAdapter(mChildServiceListAdapter);
				}else{
					mChildServiceListAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
	};


	Runnable serviceTypeRunnable=new Runnable() {

		@Override
		public void run() {
			// Only the network call runs on the worker thread; everything that touches the lists
			// is posted to serviceHandler.
			final String serviceTypeResponse=SoapUtil.soapToServer("GetServiceType", "http://203.0.113.1:10018/GetYLService.asmx", null, null);
			//在主线程中解析并刷新数据，避免与列表显示同时修改集合
			serviceHandler.post(new Runnable() {
			@Override
			public void run() {
			try {
				JSONObject serviceTypeJSONObject=new JSONObject(serviceTypeResponse);
				if(serviceTypeJSONObject.get("result").equals("success")){
					
					JSONArray serviceTypeDataJSONArray=serviceTypeJSONObject.getJSONArray("data");
					//清空各集合以便刷新数据
					parentAndChildServiceDatas.clear();
					serviceDatas.clear();
					parentServiceDatas.clear();
					childServiceDatas.clear();
					//解析所有的类型，并将父和子分开
					for(int i=0;i<serviceTypeDataJSONArray.length();i++){

						ServiceItem serviceItem=gson.fromJson(serviceTypeDataJSONArray.get(i).toString(), ServiceItem.class);
						//父类型
						if(serviceItem.getParentId()==null){
							ServiceElement serviceElement=new ServiceElement(serviceItem.getSId(), serviceItem.getTypeName(), serviceItem.getParentId(), 1);
							Log.i("fatherelement", serviceElement.toString());
							parentServiceDatas.add(serviceElement);
						}else if(serviceItem.getParentId()!=null){
							//子类型
							ServiceElement serviceElement=new ServiceElement(serviceItem.getSId(),serviceItem.getTypeName(), serviceItem.getParentId(), 2);
							Log.i("childelement", serviceElement.toString());
							childServiceDatas.add(serviceElement);
						}
					}
					//将服务类型的父子结构梳理为ArrayList嵌套的结构
					//开始按照父类型循环，父类型表明列表的第几项
					for(int i=0;i<parentServiceDatas.size();i++){
						//获取当前的父服务类型ServiceElement
						ServiceElement nowFatherServiceElement=parentServiceDatas.get(i);
						//oneKindServiceList存储同一父类型下所有服务类型的list
						List<ServiceElement> oneKindServiceList=new ArrayList<ServiceElement>();
						//先将父服务类型的放入oneKindServiceList
						oneKindServiceList.add(nowFatherServiceElement);
						//从存储所有子类型的集合中找出属于当前父类型的子服务类型
						for(int j=0;j<childServiceDatas.size();j++){
							//判断第j项子服务类型是否属于当前循环的父服务类型
							if(childServiceDatas.get(j).getParentId().equals(nowFatherServiceElement.getSid())){
								oneKindServiceList.add(childServiceDatas.get(j));
							}
						}
						//将父和其下子服务类型的集合放入分组集合中
						parentAndChildServiceDatas.add(oneKindServiceList);
						// serviceDatas ends up as the flat concatenation of all groups, in group
						// order.
						serviceDatas.addAll(oneKindServiceList);
					}
					// This message is handled on the same thread, after the posted runnable
					// returns, so the grouped lists are complete when the adapters read them.
					serviceHandler.sendEmptyMessage(MSG_GET_SERVICETYPE_SUCCESS);
				}else if(serviceTypeJSONObject.get("result").equals("fail")){
					mTip=serviceTypeJSONObject.getString("tips");
					serviceHandler.sendEmptyMessage(MSG_GET_SERVICETYPE_FAIL);
				}

			} catch (JSONException e) {
				// A malformed reply leaves the lists in whatever state parsing had reached, then
				// sends the failure code.
				e.printStackTrace();
				serviceHandler.sendEmptyMessage(MSG_GET_SERVICETYPE_FAIL);
			}
			}
			});
		}
	};

}
