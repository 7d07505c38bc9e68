/*
 * Robolectric tests of the cart, check-out and service-address screens, run as user U1001 against
 * the test backend. Before each test the login is stored and three cart lines are inserted
 * straight through SOAP, so every screen starts with two provider groups and three lines. Tests
 * then open screens, click their buttons and wait on toasts, rows or reload dialogs, and some read
 * the server back through soap to confirm a change was saved. The static helpers unwrap header
 * adapters, so row positions count from the first data row, and several are package-visible for
 * use by other tests.
 */
package com.ralralor.hayl.ui.fragment;

import static com.ralralor.hayl.TestSupport.text;
import static com.ralralor.hayl.TestSupport.type;
import static com.ralralor.hayl.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralralor.hayl.TestSupport;
import com.ralralor.hayl.config.Constants;
import com.ralralor.hayl.activity.NewCartFullActivity;
import com.ralralor.hayl.entity.CartElement;
import com.ralralor.hayl.mvp.ActivityHomeNew;
import com.ralralor.hayl.mvp.FragmentCart;
import com.ralralor.hayl.ui.CartActivity;
import com.ralralor.hayl.ui.NewCartActivity;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.haylandroidclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Cart, check out, addresses. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    @Before
    public void loggedInWithCart() {
        // The backend must be running before the login and inserts below can reach it.
        TestSupport.startBackend();
        TestSupport.logIn("U1001", "zhangsan", "张三");
        // two lines of 幸福里社区助餐点 (j1), one of 和平社区服务中心 (j2)
        addToCart("p1101", 2);
        addToCart("p1103", 1);
        addToCart("p1201", 1);
    }

    /** The cart tab groups lines by provider; quantity, select, select all, delete, total. */
    @Test
    public void cartTabGroupsChangesSelectsAndDeletes() throws InterruptedException {
        // The cart is a fragment of the home screen, found among the support fragments after its
        // tab is clicked.
        FragmentActivity home = Robolectric.buildActivity(ActivityHomeNew.class).setup().get();
        home.findViewById(R.id.home_tab_cart).performClick();
        FragmentCart cartPage = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof FragmentCart) cartPage = (FragmentCart) f;
        View cart = cartPage.getView();
        ListView lv = (ListView) cart.findViewById(R.id.goodsbuylv);
        // Five rows are two provider headers and three lines.
        waitForRows(lv, 5);
        // The main looper is idled so layout finishes before the header height is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the pull-to-refresh header takes no room at rest", 0, lv.getChildAt(0).getHeight());
        assertEquals(Arrays.asList("幸福里社区助餐点", "营养午餐(两荤一素)", "送餐上门", "和平社区服务中心", "上门助浴"), names(lv));
        // ￥89.0 is 2 × 12 for p1101, 5 for p1103 and 60 for p1201.
        assertEquals("￥89.0", text(cart, R.id.allcosttv));
        // two pulls whose replies both arrive before the first is shown still count each line once
        cartPage.onRefresh();
        cartPage.onRefresh();
        // The real sleep lets both background replies come in before the main looper runs their
        // results.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("￥89.0", text(cart, R.id.allcosttv));

        cart.findViewById(R.id.cartsubmitbtn).performClick();
        assertEquals("您还没有选择要提交的服务", ShadowToast.getTextOfLatestToast());
        // Select all takes lines of both providers, so the submit is refused; the second click
        // clears the selection again.
        cart.findViewById(R.id.allgoodschoosecb).performClick();
        cart.findViewById(R.id.cartsubmitbtn).performClick();
        assertEquals("请选择同一加盟商进行服务结算", ShadowToast.getTextOfLatestToast());
        cart.findViewById(R.id.allgoodschoosecb).performClick();

        // The title bar button enters edit mode, where the delete button appears.
        cart.findViewById(R.id.titlebarrighteditbtn).performClick();
        cart.findViewById(R.id.deletegoodsfromcartbtn).performClick();
        assertEquals("您还没有选择需要删除的商品", ShadowToast.getTextOfLatestToast());
        // Raising row 1, p1101, from 2 to 3 is saved to the server, which the update toast
        // reports.
        row(lv, 1).findViewById(R.id.goodsnumaddbtn).performClick();
        waitForToast("购物车更新成功");
        // Row 3 is the 和平社区服务中心 header; its checkbox selects that provider's only line for
        // deletion.
        row(lv, 3).findViewById(R.id.groupcheckbox).performClick();
        cart.findViewById(R.id.deletegoodsfromcartbtn).performClick();
        waitForToast("物品删除成功");
        assertEquals(Arrays.asList("幸福里社区助餐点", "营养午餐(两荤一素)", "送餐上门"), names(lv));
        cart.findViewById(R.id.titlebarrighteditbtn).performClick();
        // ￥41.0 is the 36 of three p1101 plus 5 for p1103 after the p1201 line is gone.
        assertEquals("￥41.0", text(cart, R.id.allcosttv));
        assertEquals("￥36.0", text(row(lv, 1), R.id.goodscosttv));
        // The cart read back from the server must show the new quantity 3.
        assertTrue(soap("GetCardList", "GetYLShop", "UserId", "U1001").contains("\"Quantity\":3"));
    }

    /** The other cart screens the app reaches open and list the same lines; the old tab host's cart edits. */
    @Test
    public void otherCartScreensListTheLines() {
        // Each screen must show the same five rows loaded from the server.
        waitForRows(list(Robolectric.buildActivity(NewCartFullActivity.class).setup().get()), 5);
        waitForRows(list(Robolectric.buildActivity(CartActivity.class).setup().get()), 5);
        // HomeActivity's cart tab runs NewCartActivity as its content
        waitForRows(list(Robolectric.buildActivity(NewCartActivity.class).setup().get()), 5);

        // the old tab host's cart page, once loaded, goes into editing from its title bar
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_cart).performClick();
        CartFragment oldCart = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof CartFragment) oldCart = (CartFragment) f;
        View page = oldCart.getView();
        // Before initCart the old cart page hides its edit button; the test calls initCart itself
        // to load it.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.titlebarrighteditbtn).getVisibility());
        oldCart.initCart();
        waitForRows((ListView) page.findViewById(R.id.goodsbuylv), 5);
        page.findViewById(R.id.titlebarrighteditbtn).performClick();
        // Entering edit mode shows the edit bottom bar and renames the title button 完成.
        assertEquals(View.VISIBLE, page.findViewById(R.id.editbottomlayout).getVisibility());
        assertEquals("完成", text(page, R.id.titlebarrighteditbtn));
    }

    /** Check out one provider's lines: address picker, pay type and voucher, order placed. */
    @Test
    public void checkOutWithAddressAndPayType() {
        // A fourth line, p1203 from the second provider, is added for this test only, so the list
        // has six rows.
        addToCart("p1203", 1);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        ListView lv = list(cart);
        waitForRows(lv, 6);
        // Row 3 is again the 和平社区服务中心 header, so its two lines (p1201 at 60, p1203 at 30) are
        // checked out, ￥90.0 in all.
        row(lv, 3).findViewById(R.id.groupcheckbox).performClick();
        cart.findViewById(R.id.cartsubmitbtn).performClick();
        Intent toCheck = shadowOf(cart).getNextStartedActivity();
        OrderCheckActivity check = Robolectric.buildActivity(OrderCheckActivity.class, toCheck).setup().get();
        assertEquals("￥90.0", text(check, R.id.ordercosttv));

        check.findViewById(R.id.ordersubmitbtn).performClick();
        // Submitting is refused until an address is picked, and later until a pay type is picked.
        assertEquals("请选择服务地址", ShadowToast.getTextOfLatestToast());
        check.findViewById(R.id.receiveaddresslayout).performClick();
        Intent toAddress = shadowOf(check).getNextStartedActivity();
        ReceiveAddressManageActivity picker = Robolectric.buildActivity(ReceiveAddressManageActivity.class, toAddress).setup().get();
        ListView addresses = (ListView) picker.findViewById(R.id.receiveaddresslist);
        waitForRows(addresses, 1);
        // Clicking an address finishes the picker with a result, forwarded to the check screen by
        // receiveResult.
        addresses.performItemClick(null, 0, 0);
        shadowOf(check).receiveResult(toAddress, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("张三", text(check, R.id.receivernametv));

        check.findViewById(R.id.ordersubmitbtn).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        check.findViewById(R.id.paytypechooseshowlayout).performClick();
        Intent toPayType = shadowOf(check).getNextStartedActivity();
        final PayTypeChooseActivity payType = Robolectric.buildActivity(PayTypeChooseActivity.class, toPayType).setup().get();
        final ListView types = (ListView) payType.findViewById(R.id.paytypelv);
        // The wait covers both the pay-type list and the voucher balance of 50元 being loaded.
        TestSupport.waitUntil(() -> types.getAdapter() != null && "50元".equals(text(payType, R.id.daibijuannumtv)));
        types.performItemClick(null, 1, 1);
        // Choosing vouchers, position 1, warns that 50 does not cover the 90 order, yet still
        // returns 代金券 to the check screen.
        assertEquals("您的代币卷不够支付，送货人员会收取不足的金额", ShadowToast.getTextOfLatestToast());
        assertTrue(payType.isFinishing());
        shadowOf(check).receiveResult(toPayType, shadowOf(payType).getResultCode(), shadowOf(payType).getResultIntent());
        assertEquals("代金券", text(check, R.id.paytypetv));

        check.findViewById(R.id.ordersubmitbtn).performClick();
        // Placing the order finishes the check screen and starts the finish screen, built from
        // that Intent.
        TestSupport.waitUntil(() -> check.isFinishing());
        Activity finish = Robolectric.buildActivity(OrderFinishActivity.class, shadowOf(check).getNextStartedActivity()).setup().get();
        assertEquals("张三", text(finish, R.id.receivernametv));
        assertEquals("13912345678", text(finish, R.id.receiverphonenumtv));
        assertEquals("90.0", text(finish, R.id.costnumtv));
        // The order number field must hold exactly two comma-separated entries.
        assertEquals(2, text(finish, R.id.ordernumstv).split(",").length);
    }

    /** A failed lookup on the pay-type screen shows the server's tip. */
    @Test
    public void payTypeScreenShowsTipOnFail() {
        // U9999 replaces U1001 as the stored login so the pay-type lookup fails and its server tip
        // is shown.
        TestSupport.logIn("U9999", "nobody", "无名");
        Robolectric.buildActivity(PayTypeChooseActivity.class, new Intent().putExtra("salerid", "j2")).setup();
        waitForToast("用户不存在");
    }

    /** List, add, edit and delete service addresses. */
    @Test
    public void addEditAndDeleteAddresses() {
        ReceiveAddressManageActivity manage = Robolectric.buildActivity(ReceiveAddressManageActivity.class).setup().get();
        ListView lv = (ListView) manage.findViewById(R.id.receiveaddresslist);
        // U1001 starts with one address.
        waitForRows(lv, 1);

        manage.findViewById(R.id.ll_add_new_address).performClick();
        Intent toAdd = shadowOf(manage).getNextStartedActivity();
        // The add button starts the edit screen with a mode extra of 2000.
        assertEquals(2000, toAdd.getIntExtra("mode", 0));
        ReceiveAddressEditActivity add = Robolectric.buildActivity(ReceiveAddressEditActivity.class, toAdd).setup().get();
        add.findViewById(R.id.cart_saveaddressbtn).performClick();
        // Saving with no name is refused with a toast before any request.
        assertEquals("请输入服务对象姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.cart_receivernameet, "李四");
        type(add, R.id.cart_receivertelet, "13800001111");
        type(add, R.id.cart_countyet, "淮安区");
        type(add, R.id.cart_addret, "河下古镇1号");
        // Saving finishes the edit screen; its result makes the manage screen reload, now with two
        // rows.
        saveAndReturn(manage, add, toAdd);
        waitForReload(lv, 2);

        manage.findViewById(R.id.editaddressbtn).performClick();
        // Row 1 is the address just added; its edit button is reachable only in edit mode.
        row(lv, 1).findViewById(R.id.editreceiveraddressbtn).performClick();
        Intent toEdit = shadowOf(manage).getNextStartedActivity();
        ReceiveAddressEditActivity edit = Robolectric.buildActivity(ReceiveAddressEditActivity.class, toEdit).setup().get();
        assertEquals("李四", text(edit, R.id.cart_receivernameet));
        type(edit, R.id.cart_receivertelet, "13800002222");
        saveAndReturn(manage, edit, toEdit);
        waitForReload(lv, 2);
        // The reloaded row 1 must show the changed phone number.
        assertEquals("13800002222", text(row(lv, 1), R.id.receiverphonenumtv));

        manage.findViewById(R.id.editaddressbtn).performClick();
        row(lv, 0).findViewById(R.id.deletereceiveadressbtn).performClick();
        waitForToast("地址删除成功");
        // Deleting row 0 leaves one address, and the server still holding 河下古镇1号 shows that the
        // original one went.
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(soap("GetAcceptAddrList", "GetAcceptAddr", "UserId", "U1001").contains("河下古镇1号"));
    }

    /**
     * Waits for the edit screen to finish, since saving runs a request first, then hands its
     * result to the manage screen.
     */
    private static void saveAndReturn(Activity manage, Activity edit, Intent request) {
        edit.findViewById(R.id.cart_saveaddressbtn).performClick();
        TestSupport.waitUntil(() -> edit.isFinishing());
        shadowOf(manage).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    // the list is refilled on the loading thread; the reload is over when its progress dialog is gone
    private static void waitForReload(final ListView lv, final int rows) {
        // The row count is read from the wrapped adapter, so any header or footer is not counted.
        TestSupport.waitUntil(() -> data(lv).getCount() == rows && !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * kv holds alternating parameter names and values; an odd length overruns the array at kv[i +
     * 1]. For example, soap("GetCardList", "GetYLShop", "UserId", "U1001") calls GetCardList at
     * USE_URL/GetYLShop.asmx with one parameter.
     */
    static String soap(String method, String service, String... kv) {
        List<Object> names = new java.util.ArrayList<Object>(), values = new java.util.ArrayList<Object>();
        for (int i = 0; i < kv.length; i += 2) {
            names.add(kv[i]);
            values.add(kv[i + 1]);
        }
        return SoapUtil.soapToServer(method, Constants.USE_URL + "/" + service + ".asmx", names, values);
    }

    private static void addToCart(String productId, int quantity) {
        // The quantity is sent as a string and Zprice as empty; the reply must contain success or
        // the test fails with the reply as its message.
        String r = soap("InsertCard", "GetYLShop", "ProductId", productId, "UserId", "U1001", "Quantity", "" + quantity, "Zprice", "");
        assertTrue(r, r.contains("success"));
    }

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.goodsbuylv);
    }

    static ListAdapter data(ListView lv) {
        ListAdapter a = lv.getAdapter();
        // Lists with header or footer views wrap their adapter, and the wrapped one is returned so
        // positions start at the first data row.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static void waitForToast(final String text) {
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static View row(ListView lv, int position) {
        // A new row view is built from the data adapter with no recycled view; clicks on it act
        // through whatever listeners getView sets on it.
        return data(lv).getView(position, null, lv);
    }

    private static List<String> names(ListView lv) {
        List<String> l = new java.util.ArrayList<String>();
        // Provider headers and lines are both read as CartElement, so the names list mixes
        // provider names and goods names in row order.
        for (int i = 0; i < data(lv).getCount(); i++) l.add(((CartElement) data(lv).getItem(i)).getName());
        return l;
    }
}
