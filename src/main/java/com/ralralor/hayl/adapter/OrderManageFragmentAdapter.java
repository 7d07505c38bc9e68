/*
 * Uses HomeFragmentPagerAdapter unchanged for the order-state pages: one fragment per page, in
 * list order.
 */
package com.ralralor.hayl.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 订单管理中各状态订单页面（Fragment）的适配器
 */
public class OrderManageFragmentAdapter extends HomeFragmentPagerAdapter {

	public OrderManageFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm, fragmentList);
	}
}
