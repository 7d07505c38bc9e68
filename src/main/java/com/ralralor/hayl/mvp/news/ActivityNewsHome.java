/*
 * Hosts the news home fragment in one container. onCreate sets the layout and then runs the three
 * base-class hooks, and only initView does any work.
 */
package com.ralralor.hayl.mvp.news;

import android.os.Bundle;

import com.ralralor.hayl.mvp.base.BaseActivity;
import com.ralralor.hayl.mvp.news.newshome.FragmentNewsHome;
import com.ralralor.haylandroidclient.R;

/**
 * 新闻首页（页面形式）：显示新闻首页的Fragment
 */
public class ActivityNewsHome extends BaseActivity {

    private FragmentNewsHome mFragmentNewsHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_home);
        initData();
        assignView();
        initView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void assignView() {

    }

    @Override
    public void initView() {
        // Look up the container first, because after the activity is recreated the fragment
        // manager has already restored the old fragment into it.
        mFragmentNewsHome = (FragmentNewsHome) getSupportFragmentManager()
                .findFragmentById(R.id.core_news_home_container);
        // A new instance is added only when none was restored, so recreating the activity never
        // stacks two copies in the container.
        if (mFragmentNewsHome == null) {
            mFragmentNewsHome = FragmentNewsHome.getInstance(null);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.core_news_home_container, mFragmentNewsHome)
                    .commit();
        }
    }
}
