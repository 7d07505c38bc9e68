package com.ralralor.hayl.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 与TabLayout配合使用的页面适配器：每页一个Fragment，页标题作为Tab的文字
 */
public class ViewPagerFragmentAdapterWithTab extends FragmentPagerAdapter {

	private List<Fragment> mFragmentList;
	private List<String> mTitleList;
	private Context mContext;

	public ViewPagerFragmentAdapterWithTab(FragmentManager fm, List<Fragment> fragmentList,
			List<String> titleList, Context context) {
		super(fm);
		this.mFragmentList = fragmentList;
		this.mTitleList = titleList;
		this.mContext = context;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragmentList.get(position);
	}

	@Override
	public int getCount() {
		return mFragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitleList.get(position);
	}
}
