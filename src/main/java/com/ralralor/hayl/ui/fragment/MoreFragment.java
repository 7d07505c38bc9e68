/*
 * Shows the "more" tab page: it inflates its layout, hides the title bar's back button and sets
 * the title text. Every lifecycle callback writes a log entry under the "MoreFragment" tag and
 * passes through to the base class, so the order in which the tab is created, shown, hidden and
 * destroyed can be followed in the log.
 */
package com.ralralor.hayl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralralor.hayl.ui.base.BaseFragment;
import com.ralralor.haylandroidclient.R;

public class MoreFragment extends BaseFragment{

	private ImageButton mBackBtn;
	private TextView mTitleBarTv;
	
	@Override
	public void onAttach(Activity activity) {
		Log.i("MoreFragment", "onAttach");
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("MoreFragment", "onCreate");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("MoreFragment", "onCreateView");
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		View view = inflater.inflate(R.layout.fragment_more, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.i("MoreFragment", "onViewCreated");
		mBackBtn = (ImageButton) view.findViewById(R.id.titlebarbackbtn);
		// GONE removes the back button and also frees its space in the title bar.
		mBackBtn.setVisibility(View.GONE);
		mTitleBarTv = (TextView) view.findViewById(R.id.titlebartitletv);
		mTitleBarTv.setText(getResources().getString(R.string.more));
		// The base class is called only after the title bar has been set up.
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.i("MoreFragment", "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		Log.i("MoreFragment", "onStart");
		super.onStart();
	}
	
	@Override
	public void onResume() {
		Log.i("MoreFragment", "onResume");
		super.onResume();
	}
	
	@Override
	public void onPause() {
		Log.i("MoreFragment", "onPause");
		super.onPause();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The base state is updated first; a log entry is written only when the page becomes
		// visible, not when it is hidden.
		if (isVisibleToUser) {
			Log.i("MoreFragment", "UserVisible");

		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Fires when a transaction shows or hides this fragment; true logs "onHidden" and false
		// logs "onShow".
		if(hidden){
			Log.i("MoreFragment", "onHidden");
		} else {
			Log.i("MoreFragment", "onShow");
		}
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onStop() {
		Log.i("MoreFragment", "onStop");
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		Log.i("MoreFragment", "onDestroyView");
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		Log.i("MoreFragment", "onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		Log.i("MoreFragment", "onDetach");
		super.onDetach();
	}

	@Override
	public String getFragmentName() {
		// Callers get null rather than a name for this fragment.
		return null;
	}
}
