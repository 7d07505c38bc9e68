/*
 * Robolectric tests of the two home screens: the five-page pager home driven by its bottom bar,
 * new intents and the Back key, and the tab-based home opened plainly, from the search screen's
 * cart button, or with a tab extra.
 */
package com.ralralor.hayl.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.ralralor.hayl.TestSupport;
import com.ralralor.hayl.ui.HomeActivity;
import com.ralralor.hayl.ui.SearchActivity;
import com.ralralor.haylandroidclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home (ActivityHomeNew) shows its five pages by the bottom bar, moves by home_show_pos (the bar follows), and Back twice exits. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeNewTest {

    @Test
    public void switchesPagesAndExitsOnDoubleBack() {
        TestSupport.startBackend();
        ActivityController<ActivityHomeNew> controller = Robolectric.buildActivity(ActivityHomeNew.class).setup();
        ActivityHomeNew home = controller.get();
        ViewPager vp = (ViewPager) home.findViewById(R.id.vp);
        // The pager starts on the first of its five pages.
        assertEquals(5, vp.getAdapter().getCount());
        assertEquals(0, vp.getCurrentItem());

        // Per these assertions the cart tab shows page 3 and the personal-centre tab page 4.
        home.findViewById(R.id.home_tab_cart).performClick();
        assertEquals(3, vp.getCurrentItem());
        home.findViewById(R.id.home_tab_personalcenter).performClick();
        assertEquals(4, vp.getCurrentItem());

        // newIntent delivers the intent to the running activity, which reads the page from the
        // home_show_pos extra.
        controller.newIntent(new Intent(home, ActivityHomeNew.class).putExtra("home_show_pos", 1));
        assertEquals(1, vp.getCurrentItem());
        // The bar follows the page: page 1 checks the market tab.
        assertTrue(((RadioButton) home.findViewById(R.id.home_tab_market)).isChecked());
        home.findViewById(R.id.home_tab_personalcenter).performClick();
        assertEquals(4, vp.getCurrentItem());

        // The first Back only shows a toast asking for a second press; the immediate second press
        // finishes the activity.
        pressBack(home);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    /** The older home (a TabActivity, reached from the "go home" buttons) opens with its tabs, or with the tab its caller asks for. */
    @Test
    public void oldHomeOpensWithItsTabs() {
        TestSupport.startBackend();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.shopping_img_cart).performClick();
        // The intent the cart button started is replayed into a new HomeActivity, which must open
        // on the cart tab.
        HomeActivity toCart = Robolectric.buildActivity(HomeActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals(HomeActivity.TAB_CART, toCart.getTabHost().getCurrentTabTag());

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        TabHost tabHost = home.getTabHost();
        // Without extras the old home opens on the news-centre tab.
        assertEquals(HomeActivity.TAB_NEWSCENTER, tabHost.getCurrentTabTag());

        home.findViewById(R.id.home_tab_cart).performClick();
        assertEquals(HomeActivity.TAB_CART, tabHost.getCurrentTabTag());

        // The hometabid extra carries a button id, and the tab host switches to that button's tab.
        controller.newIntent(new Intent(home, HomeActivity.class).putExtra("hometabid", R.id.home_tab_market));
        assertEquals(HomeActivity.TAB_MARKET, tabHost.getCurrentTabTag());
    }

    /**
     * Sends a full key press, down then up, so a handler on either action is reached.
     */
    private static void pressBack(ActivityHomeNew home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
