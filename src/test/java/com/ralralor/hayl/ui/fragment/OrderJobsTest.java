/*
 * Drives the order screens of user U1001 under Robolectric: the order tabs and order detail,
 * commenting an order with two album photos, the user's comments and the user's points. Each test
 * builds an activity, waits for its list to fill, then reads views or adapter items. When one
 * activity starts another, the test takes the started Intent from the shadow and builds the next
 * activity from it. It hands results back with receiveResult, since Robolectric does not run that
 * chain itself.
 */
package com.ralralor.hayl.ui.fragment;

import static com.ralralor.hayl.TestSupport.rows;
import static com.ralralor.hayl.TestSupport.type;
import static com.ralralor.hayl.TestSupport.text;
import static com.ralralor.hayl.TestSupport.waitForRows;
import static com.ralralor.hayl.ui.fragment.CartJobsTest.data;
import static com.ralralor.hayl.ui.fragment.CartJobsTest.row;
import static com.ralralor.hayl.ui.fragment.CartJobsTest.soap;
import static com.ralralor.hayl.ui.fragment.CartJobsTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.ralralor.hayl.TestSupport;
import com.ralralor.hayl.entity.OrderListItem;
import com.ralralor.haylandroidclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.BackendStandIn;

/** My orders, commenting an order with photos, my comments, my points (seed orders of U1001). */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Runs before each test, so every activity below is built with the backend started and U1001
     * logged in.
     */
    @Before
    public void loggedIn() {
        TestSupport.startBackend();
        TestSupport.logIn("U1001", "zhangsan", "张三");
    }

    /** The four order tabs list by state, each order once when shown again; a row opens its detail, back closes it; a detail that failed to load opens nothing. */
    @Test
    public void ordersByStateAndDetail() {
        Activity manage = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
        // This check reads the row's shown text, while firstState below reads the adapter item's
        // state field, so those expected strings need not match row labels.
        ListView all = waitForList(manage, R.id.allorderlistview, 3);
        assertEquals("待付款", text(row(all, 0), R.id.orderstatetv));
        tab(manage, R.id.finishedorder);
        assertEquals("交易完成", firstState(waitForList(manage, R.id.finishedorderlistview, 1)));
        tab(manage, R.id.sendedorder);
        assertEquals("已发货", firstState(waitForList(manage, R.id.sendedorderlistview, 1)));
        tab(manage, R.id.waitpayorder);
        assertEquals("等待买家付款", firstState(waitForList(manage, R.id.waitpayorderlistview, 1)));
        // each tab shown again still lists each of its orders once
        for (int t : new int[]{R.id.allorder, R.id.finishedorder, R.id.sendedorder, R.id.waitpayorder}) tab(manage, t);
        // This is a fixed one-second wait, with waitUntil polling until the deadline passes. It
        // gives any reload started by showing a tab again time to add rows before they are
        // counted, so three and one rows mean no order was listed twice.
        long end = System.currentTimeMillis() + 1000;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(3, rows((ListView) manage.findViewById(R.id.allorderlistview)));
        for (int lv : new int[]{R.id.finishedorderlistview, R.id.sendedorderlistview, R.id.waitpayorderlistview}) {
            assertEquals(1, rows((ListView) manage.findViewById(lv)));
        }

        // performItemClick positions count any header views of the ListView, and position 3 must
        // open the finished order 2018080110300001 checked below.
        all.performItemClick(null, 3, 0);
        // The detail is built from the Intent the list started, so it gets that Intent's extras.
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        TestSupport.waitUntil(() -> "2018080110300001".equals(text(detail, R.id.ordernumtv)));
        assertEquals("交易完成", text(detail, R.id.orderstatetv));
        assertEquals("张三", text(detail, R.id.receivernametv));
        assertEquals("幸福里社区助餐点", text(detail, R.id.salernametv));
        assertEquals("￥24.0", text(detail, R.id.goodscosttv));
        detail.findViewById(R.id.titlebarbackbtn).performClick();
        assertTrue(detail.isFinishing());

        // an order that failed to load opens no goods
        Activity missing = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("orderid", "O404")).setup().get();
        // O404 is expected to fail to load, shown by this toast, and tapping the goods tip
        // afterwards must start no activity.
        waitForToast("未找到该订单");
        missing.findViewById(R.id.goodsinfotiptv).performClick();
        assertEquals(null, shadowOf(missing).getNextStartedActivity());
    }

    /** Rate and comment a finished order with two album photos. */
    @Test
    public void commentOrderWithPhotos() throws Exception {
        // Two PNG copies in external storage's DCIM folder give the album picker two files to
        // list, and the source path is relative to the working directory.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            Files.copy(Paths.get("stubs/server/placeholder.png"), new File(dir, name).toPath());
        }
        // Opens O1001 with ordercommenttag 0, under which the detail is expected to show its
        // comment button once loaded.
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderid", "O1001").putExtra("ordercommenttag", 0)).setup().get();
        TestSupport.waitUntil(() -> detail.findViewById(R.id.commentorderbtn).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.commentorderbtn).performClick();
        Intent toComment = shadowOf(detail).getNextStartedActivity();
        CommentOrderActivity comment = Robolectric.buildActivity(CommentOrderActivity.class, toComment).setup().get();
        ((RatingBar) comment.findViewById(R.id.salerserviceratingbar)).setRating(3);
        type(comment, R.id.commentcontentet, "师傅很准时");

        // Calls the context menu handler directly with the photos item instead of opening the
        // menu, and this starts the album picker.
        comment.onContextItemSelected(new RoboMenuItem(R.id.fromphotos));
        Intent toAlbum = shadowOf(comment).getNextStartedActivity();
        Activity album = Robolectric.buildActivity(ImgFileListActivity.class, toAlbum).setup().get();
        ListView files = waitForList(album, R.id.cart_imgfilelv, 2);
        files.performItemClick(null, 0, 0);
        files.performItemClick(null, 1, 1);
        album.findViewById(R.id.cart_choosefinishbtn).performClick();
        // Delivers the album's result code and Intent to the comment screen's onActivityResult,
        // which must then show one thumbnail per chosen photo.
        shadowOf(comment).receiveResult(toAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertEquals(2, ((android.view.ViewGroup) comment.findViewById(R.id.commentpicshowlayout)).getChildCount());

        comment.findViewById(R.id.commentsubmitbtn).performClick();
        waitForToast("感谢您的评论");
        // Passes the comment screen's result code back to the detail with no data, and that alone
        // is expected to hide the comment button.
        shadowOf(detail).receiveResult(toComment, shadowOf(comment).getResultCode(), null);
        assertEquals(View.GONE, detail.findViewById(R.id.commentorderbtn).getVisibility());
        String stored = soap("GetEvaluateList", "GetOrder", "ProductId", "p1101", "pageIndex", "1", "pageCount", "1");
        // Score2 must be 3, the rating set on the service bar, and a stored picture name must end
        // in _2.jpg.
        assertTrue(stored.contains("师傅很准时") && stored.contains("\"Score2\":3") && stored.contains("_2.jpg"));
    }

    /** My comments list the comment with its goods, provider and four scores. */
    @Test
    public void myCommentsList() {
        // Inserts the comment straight into the backend with Score1 to Score4 of 5, 4, 5 and 3.
        // The list then shows Score2 as the service score 4 and Score4 as the delivery score 3.
        soap("InsertEvaluate", "GetOrder", "ProductId", "p1101", "OrderId", "O1001", "UserId", "U1001", "Score", "5",
                "Content", "饭菜很好", "UserName", "张三", "UserTel", "zhangsan", "BId", "j1",
                "Score1", "5", "Score2", "4", "Score3", "5", "Score4", "3", "BinaryImg", "");
        Activity mine = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        View r = row(waitForList(mine, R.id.mycommentlv, 1), 0);
        assertEquals("营养午餐(两荤一素)", text(r, R.id.goodsnametv));
        assertEquals("幸福里社区助餐点", text(r, R.id.salernametv));
        assertEquals("饭菜很好", text(r, R.id.commentcontenttv));
        assertEquals("4", text(r, R.id.servicescoretv));
        assertEquals("3", text(r, R.id.deliveryscoretv));
    }

    /** My points show the total and one row per finished order. */
    @Test
    public void myPoints() {
        // Finishing O1002 gives the points list its second row, and the total 44 and the first row
        // are read after the list loads.
        BackendStandIn.setOrderState("O1002", "交易完成");
        Activity score = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        View r = row(waitForList(score, R.id.scorelv, 2), 0);
        assertEquals("44", text(score, R.id.userscoretv));
        assertEquals("上门陪聊(1小时)", text(r, R.id.goodsnametv));
        assertEquals("+20", text(r, R.id.scorenumtv));
        assertEquals("消费积分", text(r, R.id.scoretypetv));
    }

    /** Taps an order tab and ends the pager's scroll as a drawn frame would (the host draws none). */
    private static void tab(Activity manage, int id) {
        manage.findViewById(id).performClick();
        ViewPager pager = (ViewPager) manage.findViewById(R.id.viewpager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After idleFor lets the scroll's duration pass, the first computeScroll moves the pager
        // to the scroller's end. The second finds the scroller finished and completes the scroll,
        // which settles the page, and idle() then runs what that posted.
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView waitForList(final Activity a, final int id, final int rows) {
        // A page's list view may not exist until the pager creates that page, so waitUntil polls
        // for it before the rows are counted.
        TestSupport.waitUntil(() -> a.findViewById(id) != null);
        ListView lv = (ListView) a.findViewById(id);
        waitForRows(lv, rows);
        return lv;
    }

    private static String firstState(ListView lv) {
        return ((OrderListItem) data(lv).getItem(0)).getOrderState();
    }
}
