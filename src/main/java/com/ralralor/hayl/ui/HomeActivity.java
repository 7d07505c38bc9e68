/*
 * Hosts the app's main screens as tabs of a TabActivity, each tab running its own activity from an
 * intent, and switches tabs from a bottom RadioGroup. The radio listener maps each button id to a
 * tab tag. Checking a button, whether the user does it or onCreate, switchActivity or onNewIntent
 * does, is what changes the visible tab. The back key is caught in dispatchKeyEvent and exits the
 * app only when pressed twice within two seconds.
 */
package com.ralralor.hayl.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.ralralor.hayl.activity.MapActivity;
import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.mvp.news.ActivityNewsHome;
import com.ralralor.haylandroidclient.R;

public class HomeActivity extends TabActivity {

    public static final String TAG = HomeActivity.class.getSimpleName();
    public static final String TAB_SERVICE_MAP = "TAB_SERVICE_MAP";
    public static final String TAB_MARKET = "MARKET_ACTIVITY";
    public static final String TAB_SERVICEKIND = "SERVICEKIND_ACTIVITY";
    public static final String TAB_CART = "CART_ACTIVITY";
    public static final String TAB_PERSONALCENTER = "PERSONALCENTER_ACTIVITY";
    public static final String TAB_MORE = "MORE_ACTIVITY";
    /**
     * Its value matches the literal tag used when the news tab is added, so this constant selects
     * that tab.
     */
    public static final String TAB_NEWSCENTER = "NESCENTER_ACTIVITY";
    private RadioGroup mTabButtonGroup;
    private TabHost mTabHost;

    /**
     * Holds the time of the last back press that showed the exit hint. Because it starts at 0, the
     * first press always shows the hint.
     */
    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_home);
        findViewById();
        initView();
        // Runs after initView has attached the listener, so the tab named by the "hometabid" extra
        // is shown. Without the extra, the news button is checked.
        mTabButtonGroup.check(getIntent().getIntExtra("hometabid", R.id.home_tab_newshome));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void findViewById() {
        mTabButtonGroup = (RadioGroup) findViewById(R.id.home_radio_button_group);
    }


    private void initView() {
        mTabHost = getTabHost();
        Intent i_mapservice = new Intent(this, MapActivity.class);
        Intent i_market = new Intent(this, NewMarketActivity.class);
        Intent i_servicekind = new Intent(this, NewServiceKindActivity.class);
        Intent i_cart = new Intent(this, NewCartActivity.class);
        Intent i_personalcenter = new Intent(this, NewPersonCenterActivity.class);
        Intent i_more = new Intent(this, NewMoreActivity.class);

        Intent i_newsHome = new Intent(this, ActivityNewsHome.class);

        // Tabs are registered by tag, and every setCurrentTabByTag call must use exactly these
        // tags.
        mTabHost.addTab(mTabHost.newTabSpec("NESCENTER_ACTIVITY").setIndicator("NESCENTER_ACTIVITY").setContent(i_newsHome));
        mTabHost.addTab(mTabHost.newTabSpec(TAB_MARKET).setIndicator(TAB_MARKET).setContent(i_market));
        mTabHost.addTab(mTabHost.newTabSpec(TAB_SERVICE_MAP).setIndicator(TAB_SERVICE_MAP).setContent(i_mapservice));
        mTabHost.addTab(mTabHost.newTabSpec(TAB_SERVICEKIND).setIndicator(TAB_SERVICEKIND).setContent(i_servicekind));
        mTabHost.addTab(mTabHost.newTabSpec(TAB_CART).setIndicator(TAB_CART).setContent(i_cart));
        mTabHost.addTab(mTabHost.newTabSpec(TAB_PERSONALCENTER).setIndicator(TAB_PERSONALCENTER).setContent(i_personalcenter));

        //默认展示新闻中心
        mTabHost.setCurrentTabByTag("NESCENTER_ACTIVITY");

        //底部导航
        mTabButtonGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.home_tab_newshome:
                                mTabHost.setCurrentTabByTag(TAB_NEWSCENTER);
                                break;
                            case R.id.home_tab_market:
                                mTabHost.setCurrentTabByTag(TAB_MARKET);
                                break;
                            case R.id.home_tab_servicekind:
                                mTabHost.setCurrentTabByTag(TAB_SERVICEKIND);
                                break;
                            case R.id.home_tab_map:
                                mTabHost.setCurrentTabByTag(TAB_SERVICE_MAP);
                                break;
                            case R.id.home_tab_cart:
                                mTabHost.setCurrentTabByTag(TAB_CART);
                                break;
                            case R.id.home_tab_personalcenter:
                                mTabHost.setCurrentTabByTag(TAB_PERSONALCENTER);
                                break;
                        }// end switch
                    }// end onCheckedChanged
                });
    }

    /**
     * Checking the radio button fires the listener, which switches the tab, so tabid must be one
     * of the radio button ids.
     */
    public void switchActivity(int tabid) {
        mTabButtonGroup.check(tabid);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Uses the same two-second double-press rule as exit(), but this path only finishes
            // this activity.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {   //监控/拦截/屏蔽返回键
            // Only the first down event counts, so neither the up event nor key repeat while the
            // key is held counts as a second press. Returning true for every back event keeps the
            // default back handling from running.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                exit();
            }
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    /**
     * 退出程序
     */
    public void exit() {
        // For example, a press at 10000 ms stores 10000. A press at 11500 ms gives 1500, which is
        // not above 2000, so the whole application exits through BaseApplication. A press at 12500
        // ms would instead show the hint again and restart the window.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            //退出应用
            BaseApplication.getInstance().exit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when this existing instance receives a new intent. The "hometabid" extra picks the
        // tab, and -111 is passed to check when the extra is absent.
        int tabId = intent.getIntExtra("hometabid", -111);
        mTabButtonGroup.check(tabId);
    }
}
