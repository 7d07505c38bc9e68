/*
 * Robolectric tests for the market tab of ActivityHomeNew and for NewMarketActivity, the goods
 * list, the sort popup and the search screen. The setup opens the market tab, keeps the market
 * fragment's view in a field and waits until the kind grid has loaded, so every test starts from a
 * loaded market page. Each test clicks views, takes the next started intent from the shadow
 * activity and builds the target activity from that intent, waiting on list row counts for data
 * that comes from the server. ascendingByPrice checks the order of a goods list after sorting.
 */
package com.ralralor.hayl.mvp.marketview;

import static com.ralralor.hayl.TestSupport.text;
import static com.ralralor.hayl.TestSupport.rows;
import static com.ralralor.hayl.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ralralor.hayl.TestSupport;
import com.ralralor.hayl.activity.NewGoodsDetailActivity;
import com.ralralor.hayl.entity.ProductItem;
import com.ralralor.hayl.mvp.ActivityHomeNew;
import com.ralralor.hayl.mvp.login.ActivityLoginNew;
import com.ralralor.hayl.mvp.salerdetail.ActivitySalerDetail;
import com.ralralor.hayl.ui.NewGoodsChooseActivity;
import com.ralralor.hayl.ui.NewMarketActivity;
import com.ralralor.hayl.ui.NewServiceKindActivity;
import com.ralralor.hayl.ui.SearchActivity;
import com.ralralor.hayl.ui.fragment.SysAnnounceDetailActivity;
import com.ralralor.hayl.widget.XListView;
import com.ralralor.haylandroidclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The market tab of the home (and the old market screen of ui.HomeActivity): banner, kinds, goods, search. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {

    /**
     * The home activity built for the current test; tests read their started intents from its
     * shadow.
     */
    private ActivityHomeNew home;
    /**
     * Root view of the market fragment, found in the setup; the tests look up their views inside
     * it.
     */
    private View market;

    @Before
    public void openMarketTab() {
        TestSupport.startBackend();
        home = Robolectric.buildActivity(ActivityHomeNew.class).setup().get();
        home.findViewById(R.id.home_tab_market).performClick();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // If no FragmentMarket is attached, market stays null and the next lookup fails at
            // once.
            if (f instanceof FragmentMarket) market = f.getView();
        }
        final AdapterView<?> kinds = (AdapterView<?>) market.findViewById(R.id.servicekindgv);
        // The kinds come from the server, so the setup waits until at least two are in the grid's
        // adapter.
        waitUntil(() -> kinds.getAdapter().getCount() >= 2);
    }

    /** Banner, kinds, hot-news ticker, recommended, volunteer and social organisations; favourites need a login. */
    @Test
    public void marketHomeShowsItsSections() {
        final ListView recommended = (ListView) market.findViewById(R.id.recommendsalerlv);
        final ListView zyz = (ListView) market.findViewById(R.id.lv_zyz);
        final ListView shzz = (ListView) market.findViewById(R.id.lv_shzz);
        final TextSwitcher ticker = (TextSwitcher) market.findViewById(R.id.sysannouncets);
        // Each section loads on its own, so the test waits until all three lists have at least two
        // rows and the ticker shows text.
        waitUntil(() -> recommended.getAdapter().getCount() >= 2 && zyz.getAdapter() != null && zyz.getAdapter().getCount() >= 2
                && shzz.getAdapter() != null && shzz.getAdapter().getCount() >= 2
                && ((TextView) ticker.getCurrentView()).getText().length() > 0);
        // The banner view holds its ViewPager as its first child; the pager has three pages.
        ViewPager bannerPages = (ViewPager) ((ViewGroup) market.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, bannerPages.getAdapter().getCount());

        // Clicking the item at position 1 of the volunteer list opens the provider detail with a
        // non-empty saler_id extra.
        zyz.performItemClick(null, 1, 1);
        Intent saler = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivitySalerDetail.class.getName(), saler.getComponent().getClassName());
        assertFalse(saler.getStringExtra("saler_id").isEmpty());

        // No user is signed in here, so the favourites button shows a toast and starts the login
        // screen instead.
        market.findViewById(R.id.mycollectbtn).performClick();
        assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityLoginNew.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** 服务分类 opens the service kinds; 服务小篮 turns the home to its cart page. */
    @Test
    public void serviceKindAndCartButtons() {
        market.findViewById(R.id.servicekindbtn).performClick();
        assertEquals(NewServiceKindActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        market.findViewById(R.id.mycartbtn).performClick();
        // The cart button starts the home again; the shadow does not deliver that intent, so the
        // test hands it to onNewIntent itself, after which the pager shows page 3, the cart, and
        // the cart tab is checked.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, shadowOf(home).getNextStartedActivity());
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vp)).getCurrentItem());
        assertTrue(((RadioButton) home.findViewById(R.id.home_tab_cart)).isChecked());
    }

    /** The old market screen's announcement ticker opens the announcement. */
    @Test
    public void announcementTickerOpensTheAnnouncement() {
        NewMarketActivity old = Robolectric.buildActivity(NewMarketActivity.class).setup().get();
        final TextSwitcher ticker = (TextSwitcher) old.findViewById(R.id.sysannouncets);
        final AdapterView<?> kinds = (AdapterView<?>) old.findViewById(R.id.servicekindgv);
        // NewMarketActivity loads on its own, so the test waits for both its kind grid and its
        // ticker text before reading the title.
        waitUntil(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() >= 2
                && ((TextView) ticker.getCurrentView()).getText().length() > 0);
        String title = ((TextView) ticker.getCurrentView()).getText().toString();

        ticker.performClick();
        Intent intent = shadowOf(old).getNextStartedActivity();
        final SysAnnounceDetailActivity detail = Robolectric.buildActivity(SysAnnounceDetailActivity.class, intent).setup().get();
        // The detail screen loads the announcement from the server, so the test waits for the same
        // title the ticker showed.
        waitUntil(() -> title.equals(text(detail, R.id.announcetitletv)));
        assertTrue(text(detail, R.id.announcetimetv).startsWith("2018-"));
    }

    /** The old market screen's banner and recommended providers. */
    @Test
    public void oldMarketShowsBannerAndRecommended() {
        NewMarketActivity old = Robolectric.buildActivity(NewMarketActivity.class).setup().get();
        final ListView recommended = (ListView) old.findViewById(R.id.recommendsalerlv);
        final ViewPager bannerPages = (ViewPager) ((ViewGroup) old.findViewById(R.id.banner)).getChildAt(0);
        // The test waits until the recommended list and the banner each have exactly three
        // entries; the first provider row is then built through the adapter to read its name.
        waitUntil(() -> recommended.getAdapter() != null && recommended.getAdapter().getCount() == 3
                && bannerPages.getAdapter() != null && bannerPages.getAdapter().getCount() == 3);
        assertEquals("幸福里社区助餐点", text(recommended.getAdapter().getView(0, null, recommended), R.id.salernametv));
    }

    /** A kind of the grid lists its goods; sorting by price ascending reorders them. */
    @Test
    public void kindGoodsSortByPrice() {
        ((AdapterView<?>) market.findViewById(R.id.servicekindgv)).performItemClick(null, 0, 0);
        // The goods screen is built from the intent the kind click started, so it gets the chosen
        // kind.
        NewGoodsChooseActivity goods = Robolectric.buildActivity(NewGoodsChooseActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final XListView list = (XListView) goods.findViewById(R.id.goodslistview);
        waitUntil(() -> rows(list) >= 2);

        goods.findViewById(R.id.sorttv).performClick();
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView sortChoices = (ListView) sort.getContentView().findViewById(R.id.kindchooselv);
        // Entry 3 of the sort popup is price ascending; choosing it reloads the list, so the test
        // waits for the new order.
        assertEquals("按价格递增", sortChoices.getAdapter().getItem(3));
        sortChoices.performItemClick(null, 3, 3);
        waitUntil(() -> rows(list) >= 2 && ascendingByPrice(list));
    }

    /** Hot keywords fill the box; an empty keyword is refused; a search lists goods that open and go to the cart. */
    @Test
    public void searchGoodsByHotKeyword() {
        // A signed-in user is needed for adding goods to the cart later on.
        TestSupport.logIn("U1001", "zhangsan", "张三");
        market.findViewById(R.id.tv_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        final ViewGroup tags = (ViewGroup) search.findViewById(R.id.taglayout);
        waitUntil(() -> tags.getChildCount() >= 2);
        // The tags must have a height after the first layout, not only be added as children.
        assertTrue("the hot keywords show on the first layout", tags.getHeight() > 0);

        search.findViewById(R.id.searchensurebtn).performClick();
        assertEquals("请输入查询的关键字", ShadowToast.getTextOfLatestToast());

        // The first hot keyword tag fills the search box with its keyword.
        tags.getChildAt(0).performClick();
        assertEquals("助餐", text(search, R.id.searchet));
        search.findViewById(R.id.searchensurebtn).performClick();
        final XListView list = (XListView) search.findViewById(R.id.goodslv);
        waitUntil(() -> rows(list) >= 2);

        // XListView puts header rows before the goods, so the first goods row is at the header
        // count, not at 0.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.addtocartbtn).performClick();
        waitUntil(() -> "加入服务小篮成功".equals(ShadowToast.getTextOfLatestToast()));

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(NewGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((ProductItem) list.getAdapter().getItem(list.getHeaderViewsCount())).getProductId(),
                detail.getStringExtra("productid"));
    }

    /**
     * Walks the goods rows in order, skipping the header rows, and returns false at the first
     * price lower than the one before; equal prices pass. last starts at -1, so a first price of 0
     * or more is always accepted: prices 5, 8, 8 give true, while 5 then 3 give false.
     */
    private static boolean ascendingByPrice(ListView list) {
        double last = -1;
        for (int i = 0; i < rows(list); i++) {
            double price = ((ProductItem) list.getAdapter().getItem(i + list.getHeaderViewsCount())).getSalePrice();
            if (price < last) return false;
            last = price;
        }
        return true;
    }
}
