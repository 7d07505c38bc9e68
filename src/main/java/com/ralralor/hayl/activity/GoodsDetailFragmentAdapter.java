/*
 * Adds no behaviour to HomeFragmentPagerAdapter: the vertical goods-detail pager shows one page
 * per fragment, in the order of the list passed in.
 */
package com.ralralor.hayl.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ralralor.hayl.adapter.HomeFragmentPagerAdapter;

import java.util.List;

/**
 * 商品详情示例页的竖向翻页适配器：按列表顺序一页一个 Fragment
 */
public class GoodsDetailFragmentAdapter extends HomeFragmentPagerAdapter {

    public GoodsDetailFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}
