/*
 * Hosts three FragmentMyDemand pages in a ViewPager tied to a TabLayout, one page per demand
 * status: unclaimed, claimed and solved. onCreate sets the layout and title, then runs initData,
 * assignView and initView in that order, because initView uses the views that assignView looks up.
 * Each page gets its status code as an argument, and the page reads that code to choose its
 * request filters.
 */
package com.ralralor.hayl.mvp.mydemand;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ralralor.hayl.adapter.ViewPagerFragmentAdapterWithTab;
import com.ralralor.hayl.mvp.base.BaseActivity;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyDemand extends BaseActivity{
    /**
     * Status codes passed to each page; FragmentMyDemand compares against these constants, so
     * changing a value here changes which filters that page sends.
     */
    public static final String DEMAND_STATUS_WRL = "0";
    public static final String DEMAND_STATUS_YRL = "1";
    public static final String DEMAND_STATUS_YJJ = "2";
    private TabLayout tablayout;
    private ViewPager vp;
    private ViewPagerFragmentAdapterWithTab mTabFragmentAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_demand);
        initTitle(null,null,"我的需求",true,null);
        initData();
        assignView();
        initView();
    }

    @Override
    public void initData() {
    }

    @Override
    public void assignView() {
        tablayout = findViewById(R.id.tablayout);
        vp = findViewById(R.id.vp);
    }

    @Override
    public void initView() {
        // The title list, the fragment list and the added tabs must stay in the same order,
        // because tab index, page index and status are matched by position.
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> tabTitleList = new ArrayList<>();
        tabTitleList.add("未认领");
        tabTitleList.add("已认领");
        tabTitleList.add("已解决");

        fragmentList.add(FragmentMyDemand.getInstance(DEMAND_STATUS_WRL));
        fragmentList.add(FragmentMyDemand.getInstance(DEMAND_STATUS_YRL));
        fragmentList.add(FragmentMyDemand.getInstance(DEMAND_STATUS_YJJ));
        tablayout.addTab(tablayout.newTab().setText("未认领"));
        tablayout.addTab(tablayout.newTab().setText("已认领"));
        tablayout.addTab(tablayout.newTab().setText("已解决"));
        //创建适配器
        mTabFragmentAdapter = new ViewPagerFragmentAdapterWithTab(getSupportFragmentManager(),fragmentList,tabTitleList,this);
        //给ViewPager设置适配器
        vp.setAdapter(mTabFragmentAdapter);

        /**
         * 此方法让viewpager的页面不显示null,加上这句话不管在哪一页刷新viewpager,前面加载了的数据都不会消失
         * 就是加载了之前的页面，如果数据没有加载需要不好之前的页面显示提示（加载中/空数据）；有点耗内存;
         * 当前viewpager的子页面（viewpager包含的页面）基本都是listview或其他，数据少，不用担心内存问题。
         */
        vp.setCurrentItem(0);
        // The limit equals the page count, which is 3 here, so the pager keeps every page alive
        // and already-loaded lists are not rebuilt when switching tabs.
        vp.setOffscreenPageLimit(tabTitleList.size());
        //将TabLayout和ViewPager关联起来。
        tablayout.setupWithViewPager(vp);

        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab's index, which relies on tabs and fragments
                // sharing the same order.
                vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
