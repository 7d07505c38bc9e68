/*
 * Hosts the five main pages in a NoScrollViewPager and keeps the page in step with a bottom
 * RadioGroup of tabs. onCreate runs initData, assignView and initView in that order, so the views
 * are bound before initView builds the fragment list, the adapter and the tab listener.
 * onNewIntent lets another screen pick a page by index through the home_show_pos extra and checks
 * the matching tab. The Back key goes through exitApp, which needs a second press within two
 * seconds to finish the activity.
 */
package com.ralralor.hayl.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ralralor.hayl.adapter.HomeFragmentPagerAdapter;
import com.ralralor.hayl.mvp.base.BaseActivity;
import com.ralralor.hayl.mvp.marketview.FragmentMarket;
import com.ralralor.hayl.mvp.news.newshome.FragmentNewsHome;
import com.ralralor.hayl.mvp.onlinemap.FragmentOnlineMap;
import com.ralralor.hayl.widget.NoScrollViewPager;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityHomeNew extends BaseActivity {
    private RadioGroup homeRadioButtonGroup;
    private RadioButton homeTabNewshome;
    private RadioButton homeTabMarket;
    private RadioButton homeTabMap;
    private RadioButton homeTabServicekind;
    private RadioButton homeTabCart;
    private RadioButton homeTabPersonalcenter;
    /**
     * Static and volatile because exitApp sets it on the main thread while the Timer thread clears
     * it; being static, the two-press window is shared by every instance of this activity.
     */
    private static volatile Boolean isExit = false;//退出APP
    private NoScrollViewPager vp;

    HomeFragmentPagerAdapter mHomeFragmentPagerAdapter;
    /**
     * The order of pages here is the index order used by the tab listener and by onNewIntent:
     * news, market, map, cart, me.
     */
    List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        initData();
        assignView();
        initView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void assignView() {
        homeRadioButtonGroup = (RadioGroup)findViewById(R.id.home_radio_button_group);
        homeTabNewshome = (RadioButton)findViewById(R.id.home_tab_newshome);
        homeTabMarket = (RadioButton)findViewById(R.id.home_tab_market);
        homeTabMap = (RadioButton)findViewById(R.id.home_tab_map);
        homeTabServicekind = (RadioButton)findViewById(R.id.home_tab_servicekind);
        homeTabCart = (RadioButton)findViewById(R.id.home_tab_cart);
        homeTabPersonalcenter = (RadioButton)findViewById(R.id.home_tab_personalcenter);
        vp = (NoScrollViewPager)findViewById(R.id.vp);
    }

    @Override
    public void initView() {
        mFragmentList.add(FragmentNewsHome.getInstance(null));
        mFragmentList.add(FragmentMarket.getInstance(null));
        mFragmentList.add(FragmentOnlineMap.getInstance(null));
        mFragmentList.add(FragmentCart.getInstance(null));
        mFragmentList.add(FragmentMe.getInstance(null));

        vp.setAdapter(new HomeFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        // With five pages, keeping 4 on each side of the current one means every page stays
        // created; a lower limit would let far pages be destroyed and their views rebuilt.
        vp.setOffscreenPageLimit(4);//缓存5个页面
        vp.setCurrentItem(0);

        homeRadioButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Maps each tab id to its page index; home_tab_servicekind has no case, so
                // checking it leaves the current page in place.
                switch (checkedId){
                    case R.id.home_tab_newshome:
                        vp.setCurrentItem(0);

                        break;
                    case R.id.home_tab_market:
                        vp.setCurrentItem(1);

                        break;
                    case R.id.home_tab_map:
                        vp.setCurrentItem(2);

                        break;
                    case R.id.home_tab_cart:
                        vp.setCurrentItem(3);

                        break;
                    case R.id.home_tab_personalcenter:
                        vp.setCurrentItem(4);

                        break;
                }
            }
        });

    }

    //接收由之前页面传递过来的值
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Falls back to page 0 when the extra is absent.
        int fragPos = intent.getIntExtra("home_show_pos", 0);
        vp.setCurrentItem(fragPos, false);
        // The array follows the page order, so fragPos must be 0 to 4, or the indexing throws;
        // checking the button also fires the group listener, which selects the same page again.
        new RadioButton[]{homeTabNewshome, homeTabMarket, homeTabMap, homeTabCart, homeTabPersonalcenter}[fragPos].setChecked(true);
    }

    /**
     * 连按两次退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to exitApp instead of super.onKeyDown, and false is returned for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
        }
        return false;
    }

    /**
     * 连按退出程序
     */
    public void exitApp() {
        // Trace: Back at 0 ms sets isExit and schedules the reset; Back again at 1500 ms finishes;
        // a press at 2500 ms finds isExit cleared and opens a new window.
        if (!isExit) {
            isExit = true;
            Toast.makeText(ActivityHomeNew.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 2秒后取消退出状态
        } else {
            finish();
        }
    }
}
