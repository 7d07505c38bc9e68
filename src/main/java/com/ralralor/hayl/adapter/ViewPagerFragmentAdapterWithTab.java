/*
 * Adds page titles to the shared fragment pager adapter; TabLayout reads getPageTitle for each
 * tab's text, so the title list needs at least as many entries as the fragment list.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 与TabLayout配合使用的页面适配器：每页一个Fragment，页标题作为Tab的文字
 */
public class ViewPagerFragmentAdapterWithTab extends HomeFragmentPagerAdapter {

	private List<String> mTitleList;

	public ViewPagerFragmentAdapterWithTab(FragmentManager fm, List<Fragment> fragmentList,
			List<String> titleList, Context context) {
		super(fm, fragmentList);
		this.mTitleList = titleList;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitleList.get(position);
	}
}
