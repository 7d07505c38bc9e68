package com.ralralor.hayl.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 订单管理中各状态订单页面（Fragment）的适配器
 */
public class OrderManageFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragmentList;

	public OrderManageFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.mFragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragmentList.get(position);
	}

	@Override
	public int getCount() {
		return mFragmentList.size();
	}
}
