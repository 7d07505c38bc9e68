/*
 * Shows the user's point-detail list one page at a time, along with the current point total. Each
 * request rebuilds the SOAP parameter lists from the user id, the current page index and the
 * page-size constant, then runs the call on a new thread. The worker parses the reply into the
 * shared new-page list and the total, then sends a message type to the handler, which merges the
 * page, updates the adapter and turns load-more on or off. Pull-to-refresh goes back to page 1 and
 * sets a flag so the handler clears the old rows before adding the new ones.
 */
package com.ralralor.hayl.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralralor.hayl.adapter.ScoreListAdapter;
import com.ralralor.hayl.config.Constants;
import com.ralralor.hayl.entity.ScoreListItem;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.hayl.widget.XListView;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyScoreActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener{

	//积分明细获取结果的消息类型
	private static final int MSG_GET_SCORE_SUCCESS=20480;
	private static final int MSG_GET_SCORE_FAIL=24576;
	private static final int MSG_GET_SCORE_LASTPAGE=24832;

	private XListView mScoreListView;
	private TextView mTitlebarTv;
	private TextView mUserScoreTv;
	private ImageButton mBackBtn;
	
	private ScoreListAdapter mScoreListAdapter;
	
	private List<ScoreListItem> mScoreListDatas=new ArrayList<ScoreListItem>();
	//存储当页即新添加的积分数据
	private List<ScoreListItem> mNewAddScoreListDatas=new ArrayList<ScoreListItem>();
	/**
	 * These two lists run in parallel: entry i of propertyList names the SOAP parameter whose
	 * value is entry i of valueList, and both are rebuilt before every request.
	 */
	private List<Object> propertyList=new ArrayList<Object>();
	private List<Object> valueList=new ArrayList<Object>();
	private String mUserId;
	/**
	 * This is the page number sent to the server, starting at 1. Refresh resets it to 1, load-more
	 * raises it, and a failure steps it back.
	 */
	private Integer mPageIndex=1;
	private String mNowAllScore;
	private String mTip;
	private boolean isRefresh=false;//取消刷新状态
	//当页数据满一页时才可以继续分页加载
	private boolean isAddedPage=false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myscore);
		
		// The user id must be read before initData sends the first request, because
		// makeGetScoreParams puts it into the parameters.
		getDataFromLastActivity();
		
		findViewById();
		
		initView();
		
		initData();
	}

	@Override
	protected void getDataFromLastActivity() {
		mUserId=getShareValue("userid");
	}

	@Override
	protected void findViewById() {
		mTitlebarTv=(TextView)findViewById(R.id.titlebartitletv);
		mBackBtn=(ImageButton)findViewById(R.id.titlebarbackbtn);
		mScoreListView=(XListView)findViewById(R.id.scorelv);
		mUserScoreTv=(TextView)findViewById(R.id.userscoretv);
	}

	@Override
	protected void initView() {
		
		mBackBtn.setOnClickListener(this);
		mTitlebarTv.setText(getResources().getString(R.string.myscore));

		//设置下拉刷新可用
		mScoreListView.setPullRefreshEnable(true);
		//设置底部加载更多可用
		mScoreListView.setPullLoadEnable(true);
		mScoreListView.setXListViewListener(this);
	}

	protected void initData() {
		getUserScore();
	}

	//listviwe 刷新监听实现
	@Override
	public void onRefresh() {
		isRefresh=true;
		mPageIndex=1;
		getUserScore();
	}

	//listview 更多信息监听实现
	@Override
	public void onLoadMore() {
		// This guard stops load-more from asking for pages past the end; isAddedPage is set only
		// after a full page arrives.
		if(isAddedPage){
			mPageIndex++;
			getUserScore();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//titlebar返回键点击事件
		case R.id.titlebarbackbtn:
			finish();
			break;

		default:
			break;
		}
	}
	
	Handler userScoreHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();//隐藏对话款
			mScoreListView.stopRefresh();//停止listview刷新状态
			mScoreListView.stopLoadMore();//停止listview加载更多状态
			switch (msg.what) {
			case MSG_GET_SCORE_FAIL:
				// This undoes the increment from onLoadMore so the same page is requested again
				// next time, and page 1 never drops to 0.
				if(mPageIndex>1){
					mPageIndex--;
				}
				showToast(mTip);
				break;
			case MSG_GET_SCORE_SUCCESS:
				if(isRefresh){
					//如果是刷新状态 清空下存储的数据
					mScoreListDatas.clear();
				}
				//表示已经刷新过更多，恢复未操作状态
				isRefresh=false;
				// A page shorter than COMMON_PAGE_COUNT is treated as the last one. For example, 7
				// rows with a page size of 10 disables load-more, while exactly 10 keeps it on.
				if(mNewAddScoreListDatas.size()<Constants.COMMON_PAGE_COUNT.intValue()){
					hasLoadAllData();
				}else {
					//表明有可能还有数据，继续分页加载
					isAddedPage=true;
					//设置加载更多可用
					mScoreListView.setPullLoadEnable(true);
				}
				//将新获取的积分数据添加到已有的总积分数据集合中
				mScoreListDatas.addAll(mNewAddScoreListDatas);
				// The first success builds the adapter over mScoreListDatas itself. Later pages
				// change that same list, so notifyDataSetChanged is enough.
				if(mScoreListAdapter==null) {
					mScoreListAdapter=new ScoreListAdapter(mScoreListDatas, MyScoreActivity.this, getLayoutInflater());
					mScoreListView.setAdapter(mScoreListAdapter);
				}else {
					//数据更新后通知适配器刷新消息
					mScoreListAdapter.notifyDataSetChanged();
				}
				mUserScoreTv.setText(mNowAllScore);
				break;
			// The server has no rows for this page, so the existing rows stay and only load-more
			// is switched off.
			case MSG_GET_SCORE_LASTPAGE:
				hasLoadAllData();
				break;
			default:
				break;
			}
		}
	};

	Runnable getMyScoreRunnable= new Runnable() {
		@Override
		public void run() {
			String response=SoapUtil.soapToServer("GetPointDetailList", "http://203.0.113.1:10018/UserAccountInf.asmx", propertyList, valueList);
			try {
				JSONObject scoreResponseJsonObject=new JSONObject(response);
				if(scoreResponseJsonObject.getString("result").equals("success")){
					//清空存储当页新数据的集合
					mNewAddScoreListDatas.clear();
					JSONArray scoreDataArray=scoreResponseJsonObject.getJSONArray("data");
					for(int i=0;i<scoreDataArray.length();i++){
						ScoreListItem scoreListItem=gson.fromJson(scoreDataArray.getString(i), ScoreListItem.class);
						mNewAddScoreListDatas.add(scoreListItem);
					}
					mNowAllScore=scoreResponseJsonObject.getString("NowPoints");
					userScoreHandler.sendEmptyMessage(MSG_GET_SCORE_SUCCESS);
				}else if(scoreResponseJsonObject.getString("result").equals("empty")) {
					userScoreHandler.sendEmptyMessage(MSG_GET_SCORE_LASTPAGE);
				}else if(scoreResponseJsonObject.getString("result").equals("fail")) {
					mTip=scoreResponseJsonObject.getString("tips");
					userScoreHandler.sendEmptyMessage(MSG_GET_SCORE_FAIL);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				userScoreHandler.sendEmptyMessage(MSG_GET_SCORE_FAIL);
			}
		}
	};
	
	private void getUserScore() {
		showProgressDialog();
		// The parameters must be built before the thread starts, because the runnable reads
		// propertyList and valueList.
		makeGetScoreParams();
		new Thread(getMyScoreRunnable).start();
	}

	private void makeGetScoreParams() {
		propertyList.clear();
		valueList.clear();
		propertyList.add("UserId");
		propertyList.add("pageIndex");
		propertyList.add("pageCount");
		
		valueList.add(mUserId);
		valueList.add(mPageIndex);
		valueList.add(Constants.COMMON_PAGE_COUNT);
	}
	
	private void hasLoadAllData(){
		// Both a short page and an empty reply end here.
		showToast("已经加载全部数据");
		isAddedPage=false;
		mScoreListView.setPullLoadEnable(false);
	}
}
