/*
 * Hosts a vertical pager with two fragments, goods detail followed by goods description. onCreate
 * binds the pager first, then builds the fragment list and the adapter over it.
 */
package com.ralralor.hayl.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ralralor.haylandroidclient.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailSampleActivity extends FragmentActivity {
	VerticalViewPager mGoodsDeatilPager;
	GoodsDetailFragmentAdapter mDetailAdapter;
	List<Fragment> mDetailFragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsdetail_sample);

		// findById must run before initData, which sets the adapter on the pager that findById
		// binds.
		findById();
		initView();
		initData();
	}
	
	private void findById() {
		mGoodsDeatilPager = (VerticalViewPager)findViewById(R.id.goodsdetailpager);
	}

	private void initView() {

	}
	
	private void initData() {
		Fragment mGoodsDetailFragment = new GoodsDetailFragment();
		Fragment mGoodsDescribeFragment = new GoodsDescribeFragment();

		// The list order is the order handed to the adapter: detail first, description second.
		mDetailFragments.add(mGoodsDetailFragment);
		mDetailFragments.add(mGoodsDescribeFragment);

		mDetailAdapter = new GoodsDetailFragmentAdapter(getSupportFragmentManager(), mDetailFragments);

		mGoodsDeatilPager.setAdapter(mDetailAdapter);
	}

}
