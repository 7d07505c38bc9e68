/*
 * Shows the news-center tab as a grid of image buttons, each opening a news screen. The back
 * button is hidden and the title is set when the view is created. onViewCreated registers nine
 * buttons with this fragment as their click listener. onClick picks a target from the clicked
 * view's id: a news list, a news-type screen, or the map. The lifecycle overrides only log the
 * call and pass it on to the superclass.
 */
package com.ralralor.hayl.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralralor.hayl.activity.MapActivity;
import com.ralralor.hayl.ui.NewsListTestActivity;
import com.ralralor.hayl.ui.NewsTypeActivity;
import com.ralralor.hayl.ui.base.BaseFragment;
import com.ralralor.haylandroidclient.R;

public class NewsCenterFragment extends BaseFragment implements View.OnClickListener {

	private TextView mTitleBarTv;
	private ImageButton mBackBtn;
	
	private ImageButton gglButton,ylfwButton,zcfgButton,lnxwButton,lnyjButton,qybzButton,zthdButton,jgjsButton,wswqButton,ycdgButton,bmfwButton,yqljButton,btnMap;

	@Override
	public void onAttach(Activity activity) {
		Log.i("NewsCenterFragment", "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("NewsCenterFragment", "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("NewsCenterFragment", "onCreateView");
		View view = inflater.inflate(R.layout.fragment_newscenter, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.i("NewsCenterFragment", "onViewCreated");
		mBackBtn = (ImageButton) view.findViewById(R.id.titlebarbackbtn);
		// Hidden because this screen is a top-level tab, not a screen pushed on top of another.
		mBackBtn.setVisibility(View.GONE);
		mTitleBarTv = (TextView) view.findViewById(R.id.titlebartitletv);
		mTitleBarTv.setText(getResources().getString(R.string.newscenter));
		
		// Each registered button sends its clicks to onClick, which tells them apart by view id.
		gglButton = (ImageButton) view.findViewById(R.id.gglbtn);	
		gglButton.setOnClickListener(this);
		ylfwButton = (ImageButton) view.findViewById(R.id.ylfwbtn);	
		ylfwButton.setOnClickListener(this);
		zcfgButton = (ImageButton) view.findViewById(R.id.zcfgbtn);	
		zcfgButton.setOnClickListener(this);
		lnxwButton = (ImageButton) view.findViewById(R.id.lnxwbtn);	
		lnxwButton.setOnClickListener(this);
		lnyjButton = (ImageButton) view.findViewById(R.id.lnyjbtn);	
		lnyjButton.setOnClickListener(this);
		qybzButton = (ImageButton) view.findViewById(R.id.qybzbtn);	
		qybzButton.setOnClickListener(this);
		zthdButton = (ImageButton) view.findViewById(R.id.zthdbtn);	
		zthdButton.setOnClickListener(this);
		ycdgButton = (ImageButton) view.findViewById(R.id.ycdgbtn);	
		ycdgButton.setOnClickListener(this);
		btnMap = (ImageButton)view.findViewById(R.id.btn_map);
		btnMap.setOnClickListener(this);
		
		// The superclass runs only after every view has been looked up and wired.
		super.onViewCreated(view, savedInstanceState);
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.i("NewsCenterFragment", "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		Log.i("NewsCenterFragment", "onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		Log.i("NewsCenterFragment", "onResume");
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			Log.i("NewsCenterFragment", "UserVisible");
		}
	}
	
	@Override
	public void onPause() {
		Log.i("NewsCenterFragment", "onPause");
		super.onPause();
	}
	
	/**
	 * Called when the fragment is shown or hidden by a transaction, not on the normal lifecycle
	 * path, so it is logged separately.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			Log.i("NewsCenterFragment", "onHidden");
		} else {
			Log.i("NewsCenterFragment", "onShow");
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onStop() {
		Log.i("NewsCenterFragment", "onStop");
		super.onStop();
	}
	@Override
	public void onDestroyView() {
		Log.i("NewsCenterFragment", "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Log.i("NewsCenterFragment", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		Log.i("NewsCenterFragment", "onDetach");
		super.onDetach();
	}
	

	@Override
	public String getFragmentName() {
		return null;
	}

	@Override
	public void onClick(View v) {
		// Both intents are built ahead of time, and each case starts at most one of them. The
		// "newskind" extra carries a string resource that tells the target screen which category
		// to load.
		Intent newsListIntent = new Intent(getActivity(),NewsListTestActivity.class);
		Intent newsTypeIntent = new Intent(getActivity(),NewsTypeActivity.class);
		switch (v.getId()) {
		case R.id.gglbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_2));
			startActivity(newsListIntent);
			break;
		case R.id.ylfwbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_3));
			startActivity(newsListIntent);
			break;
		case R.id.zcfgbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_4));
			startActivity(newsListIntent);
			break;
		case R.id.lnxwbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_5));
			startActivity(newsListIntent);
			break;
		// This button and ycdgbtn open NewsTypeActivity; the other news buttons open the news
		// list.
		case R.id.lnyjbtn:
			newsTypeIntent.putExtra("newskind", getResources().getString(R.string.newskind_6));
			startActivity(newsTypeIntent);
			break;
		case R.id.qybzbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_8));
			startActivity(newsListIntent);
			break;
		case R.id.zthdbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_9));
			startActivity(newsListIntent);
			break;
		case R.id.ycdgbtn:
			newsTypeIntent.putExtra("newskind", getResources().getString(R.string.newskind_10));			
			startActivity(newsTypeIntent);
			break;
		// The map opens with no extra.
		case R.id.btn_map:
			startActivity(new Intent(getActivity(),MapActivity.class));
			break;
		case R.id.jgjsbtn:
			newsListIntent.putExtra("newskind", getResources().getString(R.string.newskind_1));
			startActivity(newsListIntent);
			break;
		default:
			break;
		}
	}
}
