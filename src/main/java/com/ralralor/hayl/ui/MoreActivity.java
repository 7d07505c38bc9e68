/*
 * Displays the more-page layout once the base activity's creation has run, overriding the base
 * class's lookup, setup and intent-reading hooks with no added work.
 */
package com.ralralor.hayl.ui;

import android.os.Bundle;

import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.haylandroidclient.R;

public class MoreActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_more);
		
	}
	
	
	@Override
	protected void findViewById() {
		
	}
	
	@Override
	protected void initView() {
		
	}
	
	@Override
	protected void getDataFromLastActivity() {
		
	}
	
}
