/*
 * Robolectric tests for publishing a demand and for the user's demand list, against a backend
 * started and logged in before each test. RxJava's computation scheduler is swapped for a
 * TestScheduler, so the submit throttle lets a tap through only when the test moves the clock on;
 * tearDown restores the default schedulers. The publishing test walks the form's checks in order,
 * picks kinds and an address through tagged list dialogs, returns the address as an activity
 * result, and reads the stored demand back through the service. Another test holds the IO work on
 * its own scheduler to show that a late reply after the screen is destroyed raises no RxJava
 * error.
 */
package com.ralralor.hayl.mvp.publishdemand;

import static com.ralralor.hayl.TestSupport.text;
import static com.ralralor.hayl.TestSupport.type;
import static com.ralralor.hayl.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.ralralor.hayl.TestSupport;
import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.bean.MyDemandBean;
import com.ralralor.hayl.mvp.address.ActivityChooseAddress;
import com.ralralor.hayl.mvp.mydemand.ActivityMyDemand;
import com.ralralor.haylandroidclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import server.BackendStandIn;

/** Publishing a demand (kinds, address dialogs, checks) and my demands by state. */
@RunWith(RobolectricTestRunner.class)
public class DemandJobsTest {

    // The submit button lets one tap through per second: the test moves this clock on instead of waiting.
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        TestSupport.startBackend();
        TestSupport.logIn("U1001", "zhangsan", "张三");
        // Every request for a computation scheduler gets this clock, so the throttle's timer moves
        // only when advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        // Restores the default schedulers and error handler, including those that
        // addressPickerLeftWhileLoading replaces, so they do not leak into later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void publishesADemand() {
        ActivityPublishDemand publish = Robolectric.buildActivity(ActivityPublishDemand.class).setup().get();
        // The contact number is filled in when the screen opens; clearing it triggers the form's
        // first check.
        assertEquals("13912345678", text(publish, R.id.et_contact_tel));
        type(publish, R.id.et_contact_tel, "");
        // The checks come in a fixed order: number, large kind, little kind, address, detail
        // address, demand text; each submit here fails on the next one still missing.
        submitShows(publish, "请输入联系号码");
        type(publish, R.id.et_contact_tel, "13912345678");
        submitShows(publish, "请选择服务大类");
        // The little kind cannot be chosen before a large kind, so the tap gives a toast and no
        // dialog.
        publish.findViewById(R.id.tv_little_kind).performClick();
        assertEquals("请先选择服务大类", ShadowToast.getTextOfLatestToast());

        publish.findViewById(R.id.tv_large_kind).performClick();
        // The large-kind dialog lists four kinds; row 1 is the one chosen.
        assertEquals(4, pick(publish, "DialogFragmentLargeKind", 1));
        assertEquals("医疗保健", text(publish, R.id.tv_large_kind));
        submitShows(publish, "请选择服务小类");
        publish.findViewById(R.id.tv_little_kind).performClick();
        assertEquals(3, pick(publish, "DialogFragmentLittleKind", 1));
        assertEquals("陪同就医", text(publish, R.id.tv_little_kind));
        submitShows(publish, "请选择地址");

        publish.findViewById(R.id.tv_address_choose).performClick();
        // The address picker is started for a result; the same intent is passed back when the
        // result is delivered below.
        Intent toAddress = shadowOf(publish).getNextStartedActivityForResult().intent;
        ActivityChooseAddress choose = Robolectric.buildActivity(ActivityChooseAddress.class, toAddress).setup().get();
        choose.findViewById(R.id.tv_xiangzhen).performClick();
        assertEquals("请先选择区县", ShadowToast.getTextOfLatestToast());
        // 淮阴区 / 王营街道 / 新渡社区, then another 区县 clears the 乡镇 and 街道, another 乡镇 the 街道
        choose.findViewById(R.id.tv_quxian).performClick();
        pick(choose, "DialogFragmentQuxian", 2);
        choose.findViewById(R.id.tv_xiangzhen).performClick();
        pick(choose, "DialogFragmentXiangzhen", 0);
        choose.findViewById(R.id.tv_country).performClick();
        pick(choose, "DialogFragmentJiedao", 1);
        choose.findViewById(R.id.tv_quxian).performClick();
        // A different county, row 1 of five, clears both the town and the community fields.
        assertEquals(5, pick(choose, "DialogFragmentQuxian", 1));
        assertEquals("", text(choose, R.id.tv_xiangzhen) + text(choose, R.id.tv_country));
        choose.findViewById(R.id.bt_submit).performClick();
        // Submitting without a town is refused.
        assertEquals("请先选择乡镇县", ShadowToast.getTextOfLatestToast());
        choose.findViewById(R.id.tv_xiangzhen).performClick();
        assertEquals(2, pick(choose, "DialogFragmentXiangzhen", 0));
        choose.findViewById(R.id.tv_country).performClick();
        assertEquals(2, pick(choose, "DialogFragmentJiedao", 1));
        // Choosing a town again clears the community, so the submit below returns no community id
        // and an empty community name.
        choose.findViewById(R.id.tv_xiangzhen).performClick();
        pick(choose, "DialogFragmentXiangzhen", 0);
        choose.findViewById(R.id.bt_submit).performClick();
        assertNull(shadowOf(choose).getResultIntent().getStringExtra("cid"));
        assertEquals("", shadowOf(choose).getResultIntent().getStringExtra("cname"));
        choose.findViewById(R.id.tv_country).performClick();
        pick(choose, "DialogFragmentJiedao", 1);
        choose.findViewById(R.id.bt_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // Robolectric does not pass the picker's result back by itself, so it is delivered to the
        // publish screen here.
        shadowOf(publish).receiveResult(toAddress, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("淮安区河下街道古镇社区", text(publish, R.id.tv_address_choose));

        submitShows(publish, "请输入详细地址");
        type(publish, R.id.et_address_detail, "古镇路6号");
        submitShows(publish, "请输入您的需求");
        type(publish, R.id.et_demand_desc, "需要有人陪同去医院体检。");
        // Moves the clock so that the final tap passes the throttle.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        publish.findViewById(R.id.tv_submit).performClick();
        // The publish screen finishes itself after a successful submit.
        TestSupport.waitUntil(publish::isFinishing);
        assertEquals("需求发布成功", ShadowToast.getTextOfLatestToast());
        // blockingFirst waits for the service's reply; the first entry in its Data array is the
        // demand just published.
        JsonObject stored = BaseApplication.getInstance().getSecondHttpService()
                .getOldManDemandList("U1001", "0", "0", "1", "10").blockingFirst().getAsJsonArray("Data").get(0).getAsJsonObject();
        assertEquals("需要有人陪同去医院体检。", stored.get("ReuireContent").getAsString());
        // The ids follow the picks: row 1 of each kind dialog and the chosen county, town and
        // community.
        assertEquals("d2/d22 q2/x21/c212 古镇路6号", stored.get("TypeId").getAsString() + "/" + stored.get("TypeId2").getAsString() + " "
                + stored.get("County").getAsString() + "/" + stored.get("Street").getAsString() + "/" + stored.get("Community").getAsString()
                + " " + stored.get("Address").getAsString());
    }

    /** Leaving the address picker while a list is loading: the late reply reaches the closed screen no more. */
    @Test
    public void addressPickerLeftWhileLoading() {
        List<Throwable> crashes = new ArrayList<>();
        // Errors that RxJava cannot deliver to a subscriber go to this global handler and are
        // collected here.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // the request waits on this scheduler until the screen is gone
        TestScheduler io = new TestScheduler();
        // Every IO-scheduler request gets this one, so the address request stays queued until
        // triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        ActivityController<ActivityChooseAddress> choose = Robolectric.buildActivity(ActivityChooseAddress.class).setup();
        choose.get().findViewById(R.id.tv_quxian).performClick();
        // The screen is destroyed while its request is still queued.
        choose.pause().stop().destroy();
        io.triggerActions();
        // Running the request and then the main looper delivers the late reply, which must add
        // nothing to the list of errors.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void listsMyDemandsByState() {
        // Publishing one more demand first gives the unclaimed page two entries.
        BaseApplication.getInstance().getSecondHttpService().publishNewDemand("d1", "d11", "U1001", "13912345678",
                "每天中午需要送一份午餐。", "q1", "x11", "c111", "东长街18号").blockingFirst();
        ActivityMyDemand myDemand = Robolectric.buildActivity(ActivityMyDemand.class).setup().get();
        ViewPager vp = (ViewPager) myDemand.findViewById(R.id.vp);
        assertEquals("未认领", String.valueOf(vp.getAdapter().getPageTitle(0)));

        // The first page holds two unclaimed demands, the second one claimed demand, the third one
        // handled demand.
        ListAdapter unclaimed = demands(myDemand, 0, 2);
        assertEquals("每天中午需要送一份午餐。", ((MyDemandBean) unclaimed.getItem(0)).getReuireContent());
        assertEquals("家里需要每周打扫一次卫生。", ((MyDemandBean) unclaimed.getItem(1)).getReuireContent());
        vp.setCurrentItem(1);
        assertEquals("下周二需要有人陪同去医院复查。", ((MyDemandBean) demands(myDemand, 1, 1).getItem(0)).getReuireContent());
        vp.setCurrentItem(2);
        ListView solved = listView(myDemand, 2);
        assertEquals("已处理", ((TextView) demands(myDemand, 2, 1).getView(0, null, solved).findViewById(R.id.tv_deal_status)).getText());

        // A provider claims the cleaning demand: it moves from 未认领 to 已认领.
        assertTrue(BackendStandIn.setDemandState("Q1001", "1", "0"));
        // After the state change the unclaimed page drops to one demand.
        vp.setCurrentItem(0);
        assertEquals("每天中午需要送一份午餐。", ((MyDemandBean) demands(myDemand, 0, 1).getItem(0)).getReuireContent());
        vp.setCurrentItem(1);
        // The wait for two demands on the claimed page is itself the check.
        demands(myDemand, 1, 2);
    }

    /** Taps submit once the throttle lets a tap through, and checks the refusal. */
    private void submitShows(Activity publish, String toast) {
        // Each tap first moves the clock one second, so the throttle never blocks it.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        publish.findViewById(R.id.tv_submit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the list dialog with this tag, taps row `index` and returns how many rows it showed. */
    private static int pick(FragmentActivity activity, String tag, int index) {
        // The dialog appears asynchronously; after the tap the helper waits until it is gone, so
        // the next step sees the picked value.
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ListView lv = (ListView) dialog.getDialog().findViewById(R.id.lv);
        int count = lv.getAdapter().getCount();
        lv.performItemClick(lv.getAdapter().getView(index, null, lv), index, index);
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
        return count;
    }

    private static ListView listView(ActivityMyDemand activity, int page) {
        ViewPager vp = (ViewPager) activity.findViewById(R.id.vp);
        android.support.v4.app.Fragment fragment = ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(page);
        // The view with id lv contains the ListView under android.R.id.list.
        return (ListView) fragment.getView().findViewById(R.id.lv).findViewById(android.R.id.list);
    }

    /** Waits until the page's list holds `count` demands and returns its adapter. */
    private static ListAdapter demands(ActivityMyDemand activity, int page, int count) {
        ListView lv = listView(activity, page);
        waitForRows(lv, count);
        // The list's adapter is a HeaderViewListAdapter; unwrapping it gives the adapter whose
        // items are MyDemandBean.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }
}
