/*
 * Robolectric tests that drive the account screens through their views: each test builds an
 * activity, types into fields with TestSupport.type, clicks buttons, then checks the latest toast,
 * the next started intent, the shared preferences or the server's data. Validation toasts are
 * asserted straight after the click, while steps that go to the server are followed by
 * TestSupport.waitUntil on a visible outcome. Tests that need a signed-in user call
 * TestSupport.logIn first. The private helpers at the end read the preferences file, call the
 * login SOAP service directly to confirm what the server now holds, and count no-network tips on
 * the home's pages.
 */
package com.ralralor.hayl.mvp.login;

import static com.ralralor.hayl.TestSupport.text;
import static com.ralralor.hayl.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;

import com.ralralor.hayl.TestSupport;
import com.ralralor.hayl.activity.MapActivity;
import com.ralralor.hayl.config.Constants;
import com.ralralor.hayl.mvp.ActivityHomeNew;
import com.ralralor.hayl.mvp.FragmentCart;
import com.ralralor.hayl.mvp.FragmentMe;
import com.ralralor.hayl.mvp.mydemand.ActivityMyDemand;
import com.ralralor.hayl.mvp.register.ActivityRegisterNew;
import com.ralralor.hayl.ui.NewMoreActivity;
import com.ralralor.hayl.ui.NewPersonCenterActivity;
import com.ralralor.hayl.ui.fragment.LoginActivivity;
import com.ralralor.hayl.ui.fragment.MainActivity;
import com.ralralor.hayl.ui.fragment.ModifyPasswordActivity;
import com.ralralor.hayl.ui.fragment.MyCollectActivity;
import com.ralralor.hayl.ui.fragment.MyCommentActivity;
import com.ralralor.hayl.ui.fragment.MyScoreActivity;
import com.ralralor.hayl.ui.fragment.OrderManageActivity;
import com.ralralor.hayl.ui.fragment.PersonalInfoActivity;
import com.ralralor.hayl.ui.fragment.ReceiveAddressManageActivity;
import com.ralralor.hayl.ui.fragment.RegisterActivity;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.haylandroidclient.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.BackendStandIn;

/** Log in, register, change password, personal centre, settings, no network. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs before every test, so each test starts only after TestSupport.startBackend has been
     * called.
     */
    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /** FragmentMe → 登录; empty name, empty password, wrong password (server tips); success returns 0x5000. */
    @Test
    public void logsInFromThePersonalCentre() {
        ActivityController<ActivityHomeNew> homeController = Robolectric.buildActivity(ActivityHomeNew.class).setup();
        ActivityHomeNew home = homeController.get();
        home.findViewById(R.id.home_tab_personalcenter).performClick();
        home.findViewById(R.id.tv_to_login).performClick();
        // The login screen is started for a result, so the intent is taken from the for-result
        // queue; the same intent is handed back to the home later with receiveResult, because the
        // shadow activity does not deliver the result by itself.
        Intent toLogin = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivityLoginNew login = Robolectric.buildActivity(ActivityLoginNew.class, toLogin).setup().get();

        // The checks run in a fixed order and each click shows only the first failing one: an
        // empty name is reported before an empty password, so the fields are filled one at a time.
        login.findViewById(R.id.tv_submit_login).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_username, "zhangsan");
        login.findViewById(R.id.tv_submit_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pass, "wrong");
        login.findViewById(R.id.tv_submit_login).performClick();
        // This tip comes back from the server, not from local validation, so the test waits for it
        // instead of asserting at once.
        TestSupport.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.et_pass, "123456");
        login.findViewById(R.id.tv_submit_login).performClick();
        // A successful login finishes the screen; the result code and the saved user id and phone
        // are read only after that, when the login flow has written them.
        TestSupport.waitUntil(login::isFinishing);
        assertEquals(0x5000, shadowOf(login).getResultCode());
        assertEquals("U1001", prefs().getString("userid", null));
        assertEquals("13912345678", prefs().getString("phone", null));

        // Feeding the 0x5000 result back to the home makes it refresh its personal page, which
        // then switches from the signed-out layout to the signed-in one with the user's names.
        shadowOf(home).receiveResult(toLogin, 0x5000, null);
        TestSupport.waitUntil(() -> home.findViewById(R.id.hasloginshowlayout).getVisibility() == View.VISIBLE);
        assertEquals("zhangsan", text(home, R.id.usernametv));
        assertEquals("张三", text(home, R.id.userrealnametv));
        assertEquals(View.GONE, home.findViewById(R.id.notloginshowlayout).getVisibility());

        // The old login screen logs in the same way.
        LoginActivivity old = Robolectric.buildActivity(LoginActivivity.class).setup().get();
        type(old, R.id.usernameet, "zhangsan");
        type(old, R.id.passwordet, "123456");
        old.findViewById(R.id.loginbtn).performClick();
        TestSupport.waitUntil(old::isFinishing);
        // 20480 is the same value as 0x5000 in decimal, so both login screens finish with the same
        // result code.
        assertEquals(20480, shadowOf(old).getResultCode());
    }

    /** The agreement box, empty fields, mobile number, ID card, the two passwords, a taken name, then 注册成功. */
    @Test
    public void registersAnAccount() throws Exception {
        ActivityRegisterNew register = Robolectric.buildActivity(ActivityRegisterNew.class).setup().get();
        View submit = register.findViewById(R.id.tv_register);
        // The submit button stays unclickable until the agreement box is checked.
        assertFalse(submit.isClickable());
        ((CheckBox) register.findViewById(R.id.cb_protocol_agree)).setChecked(true);
        assertTrue(submit.isClickable());

        submit.performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_username, "lisi");
        type(register, R.id.et_real_name, "李四");
        // All fields are now filled, but the mobile number has only seven digits and the two
        // passwords differ; the mobile check fires first, so the phone is corrected next, then the
        // ID card (changed only in its last digit), then the repeated password.
        type(register, R.id.et_contact_way, "1381234");
        type(register, R.id.et_id_card_no, "320802195001011234");
        type(register, R.id.et_pass, "abc123");
        type(register, R.id.et_pass_again, "abc124");
        submit.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_contact_way, "13812345678");
        submit.performClick();
        assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_id_card_no, "320802195001011232");
        submit.performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_pass_again, "abc123");
        // A user name that already exists passes every local check and is refused by the server;
        // the progress dialog must be closed again after that failure.
        type(register, R.id.et_username, "zhangsan");
        submit.performClick();
        TestSupport.waitUntil(() -> "注册失败，请检查数据是否有误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(register, R.id.et_username, "lisi");
        submit.performClick();
        // With a free user name the server accepts the account and the screen finishes with the
        // success toast.
        TestSupport.waitUntil(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Logging in through the SOAP helper with the new credentials proves the account exists on
        // the server with the real name that was typed.
        assertEquals("李四", login("lisi", "abc123").getString("Name"));

        // The old register screen sends the same call; a taken user name fails.
        RegisterActivity old = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((CheckBox) old.findViewById(R.id.protocolcheckbox)).setChecked(true);
        type(old, R.id.usernameet, "lisi");
        type(old, R.id.realnameet, "李四");
        type(old, R.id.mobilenumet, "13812345678");
        type(old, R.id.idcardnumet, "320802195001011232");
        type(old, R.id.passwordet, "abc123");
        type(old, R.id.repeatpasswordet, "abc123");
        old.findViewById(R.id.registersubmitbtn).performClick();
        TestSupport.waitUntil(() -> "注册失败，请检查数据是否有误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Empty fields and a differing repeat are refused; the new password then logs in. */
    @Test
    public void changesThePassword() throws Exception {
        TestSupport.logIn("U1001", "zhangsan", "张三");
        // The user is signed in before the screen is built, so it starts with a session.
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        View ensure = modify.findViewById(R.id.passensurebtn);
        // The checks go current password, new password, repeat, then equality, each toast only
        // after the earlier fields are filled.
        ensure.performClick();
        assertEquals("请输入当前密码", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.nowloginpasset, "123456");
        ensure.performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.newloginpasset, "654321");
        ensure.performClick();
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.repeatnewloginpasset, "654322");
        ensure.performClick();
        assertEquals("请输入相同的密码", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.repeatnewloginpasset, "654321");
        ensure.performClick();
        TestSupport.waitUntil(modify::isFinishing);
        assertEquals("密码修改成功，请妥善保管", ShadowToast.getTextOfLatestToast());
        // Logging in through the SOAP helper with the new password returns a success result, so
        // the change reached the server.
        assertEquals("success", login("zhangsan", "654321").getString("result"));
    }

    /** FragmentMe logged out sends entries to login; logged in each entry opens its screen; personal info is read and saved. */
    @Test
    public void personalCentreOpensEveryEntryAndEditsPersonalInfo() {
        ActivityController<ActivityHomeNew> controller = Robolectric.buildActivity(ActivityHomeNew.class).setup();
        ActivityHomeNew home = controller.get();
        home.findViewById(R.id.home_tab_personalcenter).performClick();
        // Signed out, the personal page shows its signed-out layout and its entries lead to the
        // login screen instead of their own screens.
        assertEquals(View.VISIBLE, home.findViewById(R.id.notloginshowlayout).getVisibility());
        home.findViewById(R.id.myscoretv).performClick();
        assertEquals(ActivityLoginNew.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tv_to_register).performClick();
        assertEquals(ActivityRegisterNew.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        TestSupport.logIn("U1001", "zhangsan", "张三");
        // Signing in through TestSupport does not touch the running home, so pause and resume make
        // it read the session again before the names are checked.
        controller.pause().resume();
        assertEquals("张三", text(home, R.id.userrealnametv));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_setting).getVisibility());
        // entries and screens are parallel arrays: the view at index i must start the activity at
        // the same index, so an entry added to one must be added to the other at the same place.
        int[] entries = {R.id.personalinfotv, R.id.myscoretv, R.id.ordermanagetv, R.id.myfavoritetv, R.id.mycommenttv,
                R.id.passwordedittv, R.id.myreceiveaddresstv, R.id.tv_my_demand, R.id.iv_setting};
        Class<?>[] screens = {PersonalInfoActivity.class, MyScoreActivity.class, OrderManageActivity.class, MyCollectActivity.class,
                MyCommentActivity.class, ModifyPasswordActivity.class, ReceiveAddressManageActivity.class, ActivityMyDemand.class,
                NewMoreActivity.class};
        // getNextStartedActivity takes each intent off the queue, so every click is checked
        // against its own intent.
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The personal info screen fills its fields from the server, so the test waits for the
        // real name before checking the ID card and address.
        TestSupport.waitUntil(() -> "张三".equals(text(info, R.id.realnameet)));
        assertEquals("320802195001011234", text(info, R.id.idcardnumtv));
        assertEquals("东长街18号", text(info, R.id.liveaddet));
        type(info, R.id.realnameet, "张三丰");
        type(info, R.id.liveaddet, "东长街20号");
        info.findViewById(R.id.savebtn).performClick();
        TestSupport.waitUntil(info::isFinishing);
        assertEquals("个人信息修改成功", ShadowToast.getTextOfLatestToast());
        // The save is checked in three places: the success toast, the user record in
        // BackendStandIn, and the real name kept in the preferences.
        assertEquals("张三丰", BackendStandIn.user("U1001").get("Name"));
        assertEquals("东长街20号", BackendStandIn.user("U1001").get("LiveAdd"));
        assertEquals("张三丰", prefs().getString("realname", null));

        // The personal centre of the older home shows the same user and leads to settings.
        NewPersonCenterActivity center = Robolectric.buildActivity(NewPersonCenterActivity.class).setup().get();
        // NewPersonCenterActivity is built after the save, so it shows the edited real name.
        assertEquals("张三丰", text(center, R.id.userrealnametv));
        center.findViewById(R.id.titlebarrightbtn).performClick();
        assertEquals(NewMoreActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    /** The update check (newer → dialog, same → 已是最新版) and logging out. */
    @Test
    public void settingsCheckTheVersionAndLogOut() {
        TestSupport.logIn("U1001", "zhangsan", "张三");
        NewMoreActivity more = Robolectric.buildActivity(NewMoreActivity.class).setup().get();
        assertEquals(View.VISIBLE, more.findViewById(R.id.logoutlayout).getVisibility());

        // With the installed versionCode left as the test runner gives it, the version check finds
        // a newer version and opens a dialog whose message lists the new features.
        more.findViewById(R.id.versionupdatetv).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.findViewById(android.R.id.message)).contains("新增服务地图与路线导航"));
        dialog.dismiss();

        // The package info's versionCode is set to 2 before the second check, which then reports
        // that no update is needed.
        shadowOf(more.getPackageManager()).getInternalMutablePackageInfo(more.getPackageName()).versionCode = 2;
        more.findViewById(R.id.versionupdatetv).performClick();
        TestSupport.waitUntil(() -> "已是最新版,不需要更新".equals(ShadowToast.getTextOfLatestToast()));

        // Logging out shows a toast, finishes the settings screen and clears both the login flag
        // and the user id from the preferences.
        more.findViewById(R.id.logoutbtn).performClick();
        assertEquals("您已退出账号", ShadowToast.getTextOfLatestToast());
        assertTrue(more.isFinishing());
        assertFalse(prefs().getBoolean("logintag", false));
        assertNull(prefs().getString("userid", null));
    }

    /** With the network off the tip shows, entries do nothing and the tip opens the network settings. */
    @Test
    public void noNetworkTipOpensTheNetworkSettings() {
        TestSupport.logIn("U1001", "zhangsan", "张三");
        NewPersonCenterActivity center = Robolectric.buildActivity(NewPersonCenterActivity.class).setup().get();
        // Mobile is set to disconnected, Wi-Fi is removed and the disconnected mobile info becomes
        // the active network, so every query the screen may make sees no network.
        ConnectivityManager cm = (ConnectivityManager) center.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo off = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, off);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setActiveNetworkInfo(off);

        // The connectivity broadcast carries a netstate extra of off; both toasts asserted below
        // must have been shown, not only the latest.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("netstate", "off"));
        TestSupport.waitUntil(() -> center.findViewById(R.id.netnotconnecttiptv).getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("网络已经关闭"));
        assertTrue(ShadowToast.showedToast("networkoff"));

        center.findViewById(R.id.myscoretv).performClick();
        // While the network is off a click on an entry starts nothing, so the started-activity
        // queue stays empty.
        assertNull(shadowOf(center).getNextStartedActivity());
        center.findViewById(R.id.netnotconnecttiptv).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(center).getNextStartedActivity().getAction());
    }

    /** On the home: its me and cart pages show the tip while the network is off; the home's end unregisters them. */
    @Test
    public void homePagesShowTheNoNetworkTip() {
        TestSupport.logIn("U1001", "zhangsan", "张三");
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Receivers for connectivity changes are counted before the home exists, so after it is
        // destroyed the count must be back to this number.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).size();
        ActivityController<ActivityHomeNew> controller = Robolectric.buildActivity(ActivityHomeNew.class).setup();
        ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and Wi-Fi are set to disconnected before the first broadcast, so each
        // tip-showing page turns its tip on.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
                    true, NetworkInfo.State.DISCONNECTED));
        }
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        // Two tips are expected, one on the me page and one on the cart page.
        assertEquals(2, noNetworkTips(controller.get()));
        // Bringing Wi-Fi back alone is enough for the next broadcast to hide both tips.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        assertEquals(0, noNetworkTips(controller.get()));
        // Destroying the home must unregister every receiver its pages added.
        controller.destroy();
        assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).size());
    }

    /** The old tab host's news centre opens the map; its personal centre and settings tabs show their pages. */
    @Test
    public void oldHubScreensOpen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The news centre tab is chosen first, so its map button is in the view tree.
        main.findViewById(R.id.main_tab_newscenter).performClick();
        main.findViewById(R.id.btn_map).performClick();
        assertEquals(MapActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.main_tab_personalcenter).performClick();
        // The tab's page is filled in later, so the test waits until one of its views can be
        // found.
        TestSupport.waitUntil(() -> main.findViewById(R.id.notloginshowlayout) != null);
        main.findViewById(R.id.main_tab_more).performClick();
        TestSupport.waitUntil(() -> main.findViewById(R.id.versionupdatetv) != null);
    }

    /** How many of the home's me and cart pages show the no-network tip. */
    private static int noNetworkTips(ActivityHomeNew home) {
        // Broadcast handling may post view changes to the main looper, so the looper is run until
        // idle before any visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        int tips = 0;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only FragmentMe and FragmentCart pages are counted; other fragments on the home are
            // skipped.
            if (f instanceof FragmentMe || f instanceof FragmentCart) {
                tips += f.getView().findViewById(R.id.netnotconnecttiptv).getVisibility() == View.VISIBLE ? 1 : 0;
            }
        }
        return tips;
    }

    /**
     * Opens the preferences file the assertions read the session from, in private mode.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("hayl_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Calls the userLogin SOAP method on the user service with parallel lists of parameter names
     * and values, in the same order, and parses the reply as JSON; a reply that is not a JSON
     * object throws.
     */
    private static JSONObject login(String name, String pwd) throws Exception {
        return new JSONObject(SoapUtil.soapToServer("userLogin", Constants.USE_URL + "/userService.asmx",
                Arrays.<Object>asList("userName", "pwd"), Arrays.<Object>asList(name, pwd)));
    }
}
