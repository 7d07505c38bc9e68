package com.ralralor.hayl.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 商品详情示例页的竖向翻页适配器：按列表顺序一页一个 Fragment
 */
public class GoodsDetailFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public GoodsDetailFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
