/*
 * Robolectric tests that drive the provider screens against a backend started before each test:
 * they open activities or fragments, wait for rows or markers that load asynchronously, click
 * views, and check the shown text and the intents the clicks start. Started intents are read back
 * with nextStarted, which takes the oldest unread one from the application shadow, so each click
 * must come before its check. Map markers are counted as children of the MapView. Helpers lay out
 * RecyclerViews that were never drawn, find fragments and popups, and check that the map or the
 * list alone fills the space under the radio row.
 */
package com.ralralor.hayl.mvp.onlinemap;

import static com.ralralor.hayl.TestSupport.text;
import static com.ralralor.hayl.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.walknavi.b_2;
import com.ralralor.hayl.TestSupport;
import com.ralralor.hayl.activity.FreeEatSpotMainActivity;
import com.ralralor.hayl.activity.MapActivity;
import com.ralralor.hayl.activity.MapGuideActivity;
import com.ralralor.hayl.mvp.ActivityHomeNew;
import com.ralralor.hayl.mvp.gooddetail.ActivityGoodDetail;
import com.ralralor.hayl.mvp.login.ActivityLoginNew;
import com.ralralor.hayl.mvp.mapview.ActivityMapView;
import com.ralralor.hayl.mvp.mapview.FragmentMapView;
import com.ralralor.hayl.mvp.salerdetail.ActivitySalerDetail;
import com.ralralor.hayl.ui.HomeActivity;
import com.ralralor.haylandroidclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Providers, their map, the care-type and kind lists, a meal point, route-guide markers. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    /**
     * Set before each test; used to build intents, grant permissions and reach the location
     * service.
     */
    private Application app;

    @Before
    public void setUp() {
        // The backend runs before any screen is built, because the screens below request their
        // data as soon as they are set up.
        TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    /** Home tab 2 lists the first 社区养老 type's providers; the 机构养老 filter lists another type; a row opens the provider. */
    @Test
    public void careTypeFiltersListProviders() {
        // setup() runs create, start and resume, so the views exist when they are looked up.
        ActivityHomeNew home = Robolectric.buildActivity(ActivityHomeNew.class).setup().get();
        home.findViewById(R.id.home_tab_map).performClick();
        // The tab click adds FragmentOnlineMap to the activity; the helper finds it by type, and
        // its view exists only once the fragment has been created.
        View page = fragment(home, FragmentOnlineMap.class).getView();
        final ListView lv = (ListView) page.findViewById(R.id.lv_list);
        // Rows arrive asynchronously, so reading them before waitForRows returns would see an
        // empty list.
        waitForRows(lv, 2);
        assertEquals("和平社区服务中心", rowText(lv, 0, R.id.tv_shop_name));
        assertEquals("邻里互助社会工作站", rowText(lv, 1, R.id.tv_shop_name));

        // The filter opens a PopupWindow, which sits outside the activity's view tree, so its
        // content is reached through the latest popup that the shadow recorded.
        page.findViewById(R.id.ds_jgyl).performClick();
        RecyclerView kinds = (RecyclerView) popup().getContentView().findViewById(R.id.recycleview);
        // Without a layout pass the popup's RecyclerView has no child views, and getChildAt(1)
        // would return null.
        layOut(kinds);
        assertEquals(3, kinds.getAdapter().getItemCount());
        assertEquals("民办养老机构", ((TextView) kinds.getChildAt(1).findViewById(R.id.filternametv)).getText().toString());
        // Picking the second kind reloads the list with one provider and writes the kind's name
        // into the filter label.
        kinds.getChildAt(1).performClick();
        waitForRows(lv, 1);
        assertEquals("松鹤园养老中心", rowText(lv, 0, R.id.tv_shop_name));
        assertEquals("民办养老机构", ((TextView) page.findViewById(R.id.ds_jgyl).findViewById(R.id.difftv)).getText().toString());

        // performItemClick needs a row view; one made by the adapter serves, so the list does not
        // have to be laid out.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent next = nextStarted(ActivitySalerDetail.class);
        // The row passes the provider id and the map flag that the detail screen reads.
        assertEquals("j6", next.getStringExtra("saler_id"));
        assertTrue(next.getBooleanExtra("map", false));
    }

    /** A provider's details and its services; a service opens the goods detail. */
    @Test
    public void providerDetailShowsItsServices() {
        Intent intent = new Intent(app, ActivitySalerDetail.class).putExtra("saler_id", "j1");
        ActivitySalerDetail detail = Robolectric.buildActivity(ActivitySalerDetail.class, intent).setup().get();
        final RecyclerView rv = (RecyclerView) detail.findViewById(R.id.rv);
        final TextView name = (TextView) detail.findViewById(R.id.tv_saler_name);
        // The condition covers both the name and the service list, so neither is read before it is
        // filled.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return name.length() > 0 && rv.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals("幸福里社区助餐点", name.getText().toString());
        assertEquals("简介:为辖区老人提供午餐堂食和送餐上门，每日供餐约二百份。", text(detail, R.id.tv_saler_intro));
        assertEquals("0517-83601001", text(detail, R.id.tv_saler_tel));
        // Without the "map" extra the route link stays hidden; the next test sets that extra and
        // can click it.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_tomap).getVisibility());

        layOut(rv);
        assertEquals("服务人次:326", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_salers_num)).getText().toString());
        rv.getChildAt(0).performClick();
        // The first service row passes its product id to the goods detail.
        assertEquals("p1101", nextStarted(ActivityGoodDetail.class).getStringExtra("productid"));
    }

    /** A provider on the map: its marker's window calls it and opens the route guide, which shows it and calls too. */
    @Test
    public void providerOnMapCallsAndGuides() {
        Intent intent = new Intent(app, ActivitySalerDetail.class).putExtra("saler_id", "j2").putExtra("map", true);
        final ActivitySalerDetail detail = Robolectric.buildActivity(ActivitySalerDetail.class, intent).setup().get();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(detail, R.id.tv_saler_name).length() > 0;
            }
        });
        detail.findViewById(R.id.tv_tomap).performClick();
        // Robolectric records the started activity but does not run it, so the screen is built
        // here from the recorded intent.
        ActivityMapShow show = Robolectric.buildActivity(ActivityMapShow.class, nextStarted(ActivityMapShow.class)).setup().get();
        MapView map = (MapView) show.findViewById(R.id.map_view);
        // One child: the marker of the single provider shown.
        assertEquals(1, map.getChildCount());
        map.getChildAt(0).performClick();
        // After the marker click the info window's views sit inside the MapView, so they are
        // looked up under the map.
        assertEquals("和平社区服务中心", text(map, R.id.tv_name));
        assertEquals("地址：和平路88号", text(map, R.id.tv_address));
        map.findViewById(R.id.tv_go_call).performClick();
        // A dial intent names no component, so null skips the class check and the test checks the
        // tel: URI instead.
        assertEquals("tel:0517-83601002", nextStarted(null).getData().toString());

        map.findViewById(R.id.tv_go_guide).performClick();
        MapGuideActivity guide = Robolectric.buildActivity(MapGuideActivity.class, nextStarted(MapGuideActivity.class)).setup().get();
        assertEquals("和平社区服务中心", text(guide, R.id.tv_name));
        assertEquals(1, ((MapView) guide.findViewById(R.id.map_view)).getChildCount());
        guide.findViewById(R.id.tv_go_call).performClick();
        // The guide's call button is checked by its action, ACTION_DIAL.
        assertEquals(Intent.ACTION_DIAL, nextStarted(null).getAction());
    }

    /** The old home's map tab: kinds as tabs, markers, the marker's window, list mode, a row opens the meal point. */
    @Test
    public void mapTabShowsProvidersByKind() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_map).performClick();
        assertEquals(HomeActivity.TAB_SERVICE_MAP, home.getTabHost().getCurrentTabTag());
        // Robolectric does not run a TabActivity's child activities: start the tab's screen as the tab does
        MapActivity mapScreen = Robolectric.buildActivity(MapActivity.class, new Intent(home, MapActivity.class)).setup().get();
        final MapView map = (MapView) mapScreen.findViewById(R.id.map_view);
        final ListView lv = (ListView) mapScreen.findViewById(R.id.lv_list);
        // The first kind shows two markers; the map is the default mode, so the list is hidden.
        waitForChildren(map, 2);
        assertTrue(((RadioButton) mapScreen.findViewById(R.id.rb_show_map)).isChecked());
        assertEquals(View.GONE, lv.getVisibility());
        assertFillsBelowTheRadioRow(mapScreen, map);
        // 爱心小屋: a provider without coordinates is listed but gets no marker
        ((TabLayout) mapScreen.findViewById(R.id.tab_park_type)).getTabAt(3).select();
        // Both counts are checked in one condition so neither is read while the other is still
        // from the earlier kind.
        TestSupport.waitUntil(() -> lv.getAdapter().getCount() == 2 && map.getChildCount() == 1);
        ((TabLayout) mapScreen.findViewById(R.id.tab_park_type)).getTabAt(4).select();
        // The fifth kind has three providers, each with a marker.
        waitForChildren(map, 3);

        map.getChildAt(0).performClick();
        assertEquals("颐康养老院", text(map, R.id.tv_name));
        map.findViewById(R.id.tv_go_guide).performClick();
        // The guide screen receives the provider's name as the "name" extra.
        assertEquals("颐康养老院", nextStarted(MapGuideActivity.class).getStringExtra("name"));

        // List mode hides the map and shows the three providers of the same kind.
        mapScreen.findViewById(R.id.rb_show_list).performClick();
        assertEquals(View.GONE, map.getVisibility());
        assertFillsBelowTheRadioRow(mapScreen, lv);
        assertEquals(3, lv.getAdapter().getCount());
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        // The second row opens the meal point with the provider's id as "jid".
        assertEquals("j6", nextStarted(FreeEatSpotMainActivity.class).getStringExtra("jid"));
    }

    /** The provider map screen, opened as an intent would: a kind's providers as markers and as a list; a marker's window or a row opens the provider. */
    @Test
    public void providerMapScreenShowsKindsProviders() {
        // A plain intent with no extras, as an outside caller would send.
        ActivityMapView screen = Robolectric.buildActivity(ActivityMapView.class, new Intent(app, ActivityMapView.class)).setup().get();
        final MapView map = (MapView) screen.findViewById(R.id.map_view);
        waitForChildren(map, 2);
        assertFillsBelowTheRadioRow(screen, map);
        ((TabLayout) screen.findViewById(R.id.tab_park_type)).getTabAt(4).select();
        waitForChildren(map, 3);
        map.getChildAt(0).performClick();
        assertEquals("颐康养老院", text(map, R.id.tv_name));
        // The window's shop link opens the meal point of the marker's provider, j5, not the row's.
        map.findViewById(R.id.tv_go_shop).performClick();
        assertEquals("j5", nextStarted(FreeEatSpotMainActivity.class).getStringExtra("jid"));

        screen.findViewById(R.id.rb_show_list).performClick();
        ListView lv = (ListView) screen.findViewById(R.id.lv_list);
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("颐康养老院", rowText(lv, 0, R.id.tv_shop_name));
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        assertEquals("j6", nextStarted(FreeEatSpotMainActivity.class).getStringExtra("jid"));
    }

    /** The provider map with a location fix: a 3 km range lists only the providers near the fix; 10 km lists those within it, nearest first. */
    @Test
    public void providerMapRangeUsesLocationFix() {
        // With these permissions granted the fragment may read the location fix set below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(33.6675);
        fix.setLongitude(118.9923);
        fix.setTime(System.currentTimeMillis());
        // The fix is stored as the GPS provider's last known location, the point from which the
        // ranges are measured.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // A bare AppCompatActivity hosts the fragment, so it is tested without any of the app's
        // screens.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentMapView fragment = FragmentMapView.getInstance(null);
        // commitNow adds the fragment at once, so getView() is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView lv = (ListView) fragment.getView().findViewById(R.id.lv_list);
        // With no range picked both meal points are listed.
        waitForRows(lv, 2);
        assertFillsBelowTheRadioRow(host, fragment.getView().findViewById(R.id.map_view));
        assertEquals("幸福里社区助餐点", rowText(lv, 0, R.id.tv_shop_name));

        // The 3 km range keeps one provider, and the map then holds its marker and the location
        // dot.
        fragment.getView().findViewById(R.id.rb_three).performClick();
        waitForRows(lv, 1);
        assertEquals("望江路银龄助餐点", rowText(lv, 0, R.id.tv_shop_name));
        // its marker and the location dot
        assertEquals(2, ((ViewGroup) fragment.getView().findViewById(R.id.map_view)).getChildCount());

        // 10 km lists both, nearest first
        fragment.getView().findViewById(R.id.rb_ten).performClick();
        waitForRows(lv, 2);
        assertEquals("望江路银龄助餐点", rowText(lv, 0, R.id.tv_shop_name));
    }

    /** A meal point's dishes; adding one to the basket asks for a login first, then succeeds. */
    @Test
    public void mealPointDishGoesToBasket() {
        // newIntent builds the meal point intent for provider j1.
        FreeEatSpotMainActivity spot = Robolectric.buildActivity(FreeEatSpotMainActivity.class,
                FreeEatSpotMainActivity.newIntent(app, "j1")).setup().get();
        ListView lv = (ListView) spot.findViewById(R.id.lv_shop_goods);
        waitForRows(lv, 2);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("营养午餐(两荤一素)", text(row, R.id.tv_food_name));
        assertEquals("￥12", text(row, R.id.tv_food_price));

        // No user is logged in yet, so the basket button starts the login screen instead of adding
        // the dish.
        row.findViewById(R.id.iv_add_shoucang).performClick();
        nextStarted(ActivityLoginNew.class);
        TestSupport.logIn("U1001", "zhangsan", "张三");
        // The same row's button, now with a logged-in user, sends the add request.
        row.findViewById(R.id.iv_add_shoucang).performClick();
        // The reply is asynchronous, so the test waits for the success toast rather than reading
        // it at once.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "加入服务小篮成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The route-guide overlays put their markers on the navigation map and replace them on each call. */
    @Test
    public void routeGuideMarkersLandOnTheMap() {
        // A plain activity serves as the context that the overlay calls take.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView navi = b_2.a().B().a();
        // Counting from the children already there keeps the checks independent of what the map
        // held before.
        int before = navi.getChildCount();
        // Three arrays of two entries each add two children: before + 2.
        com.baidu.platform.comapi.wnplatform.g.a.b().a(activity, new int[]{119, 120}, new int[]{33, 34}, new int[]{11, 12});
        assertEquals(before + 2, navi.getChildCount());
        // The second overlay adds its one marker next to the first overlay's two: before + 3.
        com.baidu.platform.comapi.wnplatform.g.b.b().a(activity, new int[]{119}, new int[]{34}, new int[]{1});
        assertEquals(before + 3, navi.getChildCount());
        // The first overlay is called again with one entry: its two markers are replaced by one,
        // and with the second overlay's marker the count is before + 1 + 1 = before + 2.
        com.baidu.platform.comapi.wnplatform.g.a.b().a(activity, new int[]{121}, new int[]{35}, new int[]{1});
        assertEquals(before + 2, navi.getChildCount());
    }

    /**
     * Returns the first fragment of the given type and fails the test if the activity holds none.
     */
    private static <T extends Fragment> T fragment(ActivityHomeNew home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static PopupWindow popup() {
        // Fails at once if no popup was shown, rather than with a NullPointerException later.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup;
    }

    /** Lays out a RecyclerView that has not been drawn, so its rows exist. */
    private static void layOut(RecyclerView rv) {
        // Width is exactly 480 px and height at most 1600 px; the RecyclerView creates child views
        // only for the rows that fit, which is enough for the first rows the tests read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
    }

    /**
     * Pops the oldest unread started intent; a null class skips the component check for intents
     * that name no component.
     */
    private static Intent nextStarted(Class<?> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        if (screen != null) assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Waits for exactly this many children, so a map that went past the count would keep waiting.
     */
    private static void waitForChildren(final ViewGroup map, final int children) {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return map.getChildCount() == children;
            }
        });
    }

    /** The map or the list, alone on screen, takes all the room under the radio row. */
    private static void assertFillsBelowTheRadioRow(Activity screen, View shown) {
        // Runs pending main-thread work, such as layout passes, before sizes and visibility are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View map = screen.findViewById(R.id.map_view), list = screen.findViewById(R.id.lv_list);
        assertTrue(shown.isShown());
        // Whichever of map and list is not the shown view must be hidden.
        assertFalse((shown == map ? list : map).isShown());
        // The first child of the content frame is the screen's inflated layout, whose height is
        // the room available.
        View root = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The radio row is the radio group's parent, and its bottom edge is where the shown view
        // begins.
        View radioRow = (View) screen.findViewById(R.id.rg_show_map_or_list).getParent();
        assertTrue(shown.getHeight() > 0);
        // For example, a root of 800 px and a row ending at 120 px leave 680 px, which the shown
        // view must take in full.
        assertEquals(root.getHeight() - radioRow.getBottom(), shown.getHeight());
    }

    /**
     * Builds a fresh row view from the adapter, so this works for rows that were never laid out on
     * screen.
     */
    private static String rowText(ListView lv, int row, int id) {
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }
}
