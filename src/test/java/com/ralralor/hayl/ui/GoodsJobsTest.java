/*
 * Robolectric tests that drive the goods screens against the test backend: kinds, goods lists,
 * attribute filter, old and new detail screens, description pages, cart adding and favourites.
 * Each test builds its first screen, then follows each screen hop by taking the shadow's next
 * started Intent and building the target activity from it. Data loads finish asynchronously, so
 * the tests wait on a condition rather than asserting at once. Screens that return a result are
 * finished by the test, which hands their result code and Intent back to the caller with
 * receiveResult. openKind and openGoodDetail give several tests the same 助餐服务 list and p1101
 * detail.
 */
package com.ralralor.hayl.ui;

import static com.ralralor.hayl.TestSupport.type;
import static com.ralralor.hayl.TestSupport.text;
import static com.ralralor.hayl.TestSupport.rows;
import static com.ralralor.hayl.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.ralralor.hayl.TestSupport;
import com.ralralor.hayl.config.Constants;
import com.ralralor.hayl.activity.NewGoodsDescribeActivity;
import com.ralralor.hayl.activity.NewGoodsDetailActivity;
import com.ralralor.hayl.bean.MarketServiceKindBean;
import com.ralralor.hayl.entity.ProductItem;
import com.ralralor.hayl.mvp.gooddetail.ActivityGoodDetail;
import com.ralralor.hayl.mvp.login.ActivityLoginNew;
import com.ralralor.hayl.ui.fragment.GoodsDescribeActivity;
import com.ralralor.hayl.ui.fragment.GoodsDetailActivity;
import com.ralralor.hayl.ui.fragment.LoginActivivity;
import com.ralralor.hayl.ui.fragment.MyCollectActivity;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.haylandroidclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Kinds screen, attribute filter and old goods list; goods detail, cart, favourites. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

    @Before
    public void backend() {
        // Runs before every test, so each screen's requests have a backend to answer them.
        TestSupport.startBackend();
    }

    /** A child kind of the kinds screen opens its goods, which filter by an attribute value. */
    @Test
    public void childKindGoodsFilterByAttribute() {
        // setup() takes the activity through create, start and resume, so its loading has begun
        // when it returns.
        NewServiceKindActivity kinds = Robolectric.buildActivity(NewServiceKindActivity.class).setup().get();
        final ListView children = (ListView) kinds.findViewById(R.id.servicechildlv);
        // The test needs at least two child kinds to be loaded before it clicks one; a null
        // adapter means the list is not filled yet.
        waitUntil(() -> children.getAdapter() != null && children.getAdapter().getCount() >= 2);
        children.performItemClick(null, 0, 0);
        // Robolectric does not start the next activity itself; the Intent recorded by the kinds
        // screen is built into the goods screen here.
        NewGoodsChooseActivity goods = Robolectric.buildActivity(NewGoodsChooseActivity.class,
                shadowOf(kinds).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) goods.findViewById(R.id.goodslistview);
        final View attrTab = goods.findViewById(R.id.attrtv);
        // The filter tab is waited on as well as the rows, because clicking it while still hidden
        // would not open the filter.
        waitUntil(() -> rows(list) == 3 && attrTab.getVisibility() == View.VISIBLE);

        attrTab.performClick();
        // The filter is a popup, so it is taken from the application shadow's latest popup rather
        // than from the goods screen's views.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) filter.getContentView().findViewById(R.id.parentattrlv)).performItemClick(null, 1, 1);
        // Choosing a parent attribute starts the value picker, whose Intent is kept so the same
        // request can be answered later.
        Intent pick = shadowOf(goods).getNextStartedActivity();
        ChildAttrChooseActivity values = Robolectric.buildActivity(ChildAttrChooseActivity.class, pick).setup().get();
        ((ListView) values.findViewById(R.id.childattrlv)).performItemClick(null, 2, 2);
        // Picking a value must finish the picker with a result; receiveResult below is what
        // delivers it to the goods screen.
        assertTrue(values.isFinishing());
        shadowOf(goods).receiveResult(pick, shadowOf(values).getResultCode(), shadowOf(values).getResultIntent());
        // The filter applies only on the confirm button; the list shrinks from 3 rows to 2 after
        // that.
        filter.getContentView().findViewById(R.id.attrchooseensurebtn).performClick();
        waitUntil(() -> rows(list) == 2);
        // id counts from the first goods row, past any header, so these are the first two goods
        // after filtering.
        assertEquals(Arrays.asList("p1102", "p1103"), Arrays.asList(id(list, 0), id(list, 1)));
    }

    /** After a second page of 生活照料, the attribute filter lists its goods from page 1. */
    @Test
    public void filterAfterSecondPageStartsFromPageOne() {
        // The kind list is passed as a serializable ArrayList in the Intent, with k1 as the chosen
        // kind and position 0 in that list.
        List<MarketServiceKindBean> kinds = Arrays.asList(new MarketServiceKindBean("k1", "生活照料"), new MarketServiceKindBean("k2", "医疗护理"));
        Intent kind = new Intent(RuntimeEnvironment.getApplication(), NewGoodsChooseActivity.class)
                .putExtra("onekindserviceelement", (Serializable) new ArrayList<>(kinds)).putExtra("nowchooseservicekindid", "k1")
                .putExtra("isparenttype", "1").putExtra("serviceposition", 0);
        NewGoodsChooseActivity goods = Robolectric.buildActivity(NewGoodsChooseActivity.class, kind).setup().get();
        final ListView list = (ListView) goods.findViewById(R.id.goodslistview);
        final View attrTab = goods.findViewById(R.id.attrtv);
        // Ten rows are the first page of this kind.
        waitUntil(() -> rows(list) == 10 && attrTab.getVisibility() == View.VISIBLE);
        // The last adapter position is clicked to ask for the next page; the toast below says no
        // further data is left.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitUntil(() -> "已经加载全部数据".equals(ShadowToast.getTextOfLatestToast()));

        attrTab.performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) filter.getContentView().findViewById(R.id.parentattrlv)).performItemClick(null, 2, 2);
        Intent pick = shadowOf(goods).getNextStartedActivity();
        ChildAttrChooseActivity values = Robolectric.buildActivity(ChildAttrChooseActivity.class, pick).setup().get();
        ((ListView) values.findViewById(R.id.childattrlv)).performItemClick(null, 2, 2);
        shadowOf(goods).receiveResult(pick, shadowOf(values).getResultCode(), shadowOf(values).getResultIntent());
        filter.getContentView().findViewById(R.id.attrchooseensurebtn).performClick();
        // Six rows, not ten plus more, show that the filtered load replaced the paged list instead
        // of adding to it.
        waitUntil(() -> rows(list) == 6);
    }

    /** On the old screens: the old goods list opens the old detail, which opens the description. */
    @Test
    public void oldGoodsListDetailAndDescription() {
        // The old list takes the kind under serviceid instead of the new screen's kind list
        // extras.
        Intent kind = new Intent(RuntimeEnvironment.getApplication(), GoodsChooseActivity.class)
                .putExtra("serviceid", "k1").putExtra("isparenttype", "1");
        GoodsChooseActivity old = Robolectric.buildActivity(GoodsChooseActivity.class, kind).setup().get();
        final ListView list = (ListView) old.findViewById(R.id.goodslistview);
        waitUntil(() -> rows(list) >= 2);
        old.findViewById(R.id.pricesortbtn).performClick();
        // After the price sort the first row must be p1103, the goods whose detail then shows 5.0.
        waitUntil(() -> rows(list) >= 2 && "p1103".equals(id(list, 0)));

        // Position 1 with id 0 opens the first row after the sort, so the detail opened is p1103.
        list.performItemClick(null, 1, 0);
        final GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(old).getNextStartedActivity()).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.goodsnametv);
        // The name field fills only when the detail load ends, and the price is read only after
        // that.
        waitUntil(() -> "送餐上门".equals(name.getText().toString()));
        assertEquals("5.0", text(detail, R.id.goodspricetv));

        name.performClick();
        GoodsDescribeActivity describe = Robolectric.buildActivity(GoodsDescribeActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        final WebView page = (WebView) describe.findViewById(R.id.goodsdetailwv);
        // The description page is written into the WebView with loadDataWithBaseURL; a non-null
        // last call means the content has arrived.
        waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("送餐上门"));
    }

    /** A goods of a kind opens its detail; the search's detail screen opens the description. */
    @Test
    public void goodsDetailAndDescription() {
        final ActivityGoodDetail detail = openGoodDetail(openKind());
        // p1101's detail shows ￥15 and a sale count of 326 from the backend.
        assertEquals("￥15", text(detail, R.id.tv_price));
        assertEquals("326", text(detail, R.id.tv_saleNum));

        // This Intent is built by hand with only productid, as a search result would start the new
        // detail.
        Intent fromSearch = new Intent(RuntimeEnvironment.getApplication(), NewGoodsDetailActivity.class).putExtra("productid", "p1202");
        NewGoodsDetailActivity newDetail = Robolectric.buildActivity(NewGoodsDetailActivity.class, fromSearch).setup().get();
        final TextView name = (TextView) newDetail.findViewById(R.id.goodsnametv);
        waitUntil(() -> "助浴中心洗浴".equals(name.getText().toString()));
        assertEquals("￥40.0", text(newDetail, R.id.goodspricetv));
        // p1202 has one picture: one banner page
        assertEquals(1, ((ViewPager) ((ViewGroup) newDetail.findViewById(R.id.mBanner)).getChildAt(0)).getAdapter().getCount());
        // The word info area opens the description screen, whose HTML must contain the goods name.
        newDetail.findViewById(R.id.goodswordinfolayout).performClick();
        Intent toDescribe = shadowOf(newDetail).getNextStartedActivity();
        NewGoodsDescribeActivity describe = Robolectric.buildActivity(NewGoodsDescribeActivity.class, toDescribe).setup().get();
        final WebView page = (WebView) describe.findViewById(R.id.goodsdescribewv);
        waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("助浴中心洗浴"));
    }

    /** Not logged in, adding leads to login; logged in, the list adds one and the detail, opened before, three at 3 × sale price. */
    @Test
    public void addToCartNeedsLoginAndKeepsTheSubtotal() {
        NewGoodsChooseActivity goods = openKind();
        ActivityGoodDetail detail = openGoodDetail(goods);
        // The detail was opened before any login, so adding to the cart starts the new login
        // screen rather than adding.
        detail.findViewById(R.id.tv_addCart).performClick();
        assertEquals(ActivityLoginNew.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        ListView list = (ListView) goods.findViewById(R.id.goodslistview);
        // The row view is built once from the adapter at the first position past the headers and
        // reused after login, so its button must still work.
        View firstRow = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        firstRow.findViewById(R.id.addtocartbtn).performClick();
        Intent login = shadowOf(goods).getNextStartedActivity();
        // The list's add button leads to the old login screen, unlike the detail's.
        assertEquals(LoginActivivity.class.getName(), login.getComponent().getClassName());
        TestSupport.logIn("U1001", "zhangsan", "张三");
        // TestSupport.logIn stores the login; the result is then handed back to the goods list as
        // if that login screen had returned.
        shadowOf(goods).receiveResult(login, 20480, null);
        firstRow.findViewById(R.id.addtocartbtn).performClick();
        waitUntil(() -> "加入服务小篮成功".equals(ShadowToast.getTextOfLatestToast()));

        ViewGroup quantity = (ViewGroup) detail.findViewById(R.id.add_sub);
        // The third child of the quantity control is clicked twice, so the detail adds three of
        // the goods at once.
        quantity.getChildAt(2).performClick();
        quantity.getChildAt(2).performClick();
        // Both adds raise the same toast text, so the toast is cleared to make this wait see only
        // the second one.
        ShadowToast.reset();
        detail.findViewById(R.id.tv_addCart).performClick();
        waitUntil(() -> "加入服务小篮成功".equals(ShadowToast.getTextOfLatestToast()));

        detail.findViewById(R.id.iv_cart).performClick();
        Activity cart = Robolectric.buildActivity(CartActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        final TextView total = (TextView) cart.findViewById(R.id.allcosttv);
        // ￥48.0 is four units at 12 each: one from the list and three from the detail, all of
        // p1101.
        waitUntil(() -> "￥48.0".equals(total.getText().toString()));
    }

    /** A goods goes to the favourites once (after the login it asks for); the second time it is already there. */
    @Test
    public void addToFavouritesOnce() {
        ActivityGoodDetail detail = openGoodDetail(openKind());
        // The first favourite click with no login starts the login screen and adds nothing.
        detail.findViewById(R.id.tv_collect).performClick();
        assertEquals(ActivityLoginNew.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The login is set directly instead of through the login screen, so the next click on the
        // same detail sees it.
        TestSupport.logIn("U1001", "zhangsan", "张三");
        detail.findViewById(R.id.tv_collect).performClick();
        waitUntil(() -> "成功加入收藏夹".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.tv_collect).performClick();
        // The third click finds p1101 already saved and raises a different toast.
        waitUntil(() -> "该商品已经收藏".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** My favourites list, search (an empty keyword is refused), open and delete. */
    @Test
    public void myFavouritesSearchOpenDelete() {
        TestSupport.logIn("U1001", "zhangsan", "张三");
        for (String productId : new String[] {"p1101", "p2102", "p2103"}) {
            // Three favourites are stored straight through the SOAP service for U1001, with Tag,
            // Remark and Type left null, before any screen opens.
            SoapUtil.soapToServer("InsertFavo", Constants.USE_URL + "/UserAccountInf.asmx",
                    new ArrayList<Object>(Arrays.asList("ProductId", "UserId", "Tag", "Remark", "Type")),
                    new ArrayList<Object>(Arrays.asList(productId, "U1001", null, null, null)));
        }
        NewMarketActivity market = Robolectric.buildActivity(NewMarketActivity.class).setup().get();
        market.findViewById(R.id.mycollectbtn).performClick();
        MyCollectActivity favourites = Robolectric.buildActivity(MyCollectActivity.class,
                shadowOf(market).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) favourites.findViewById(R.id.collectlistview);
        // All three stored favourites must appear before searching.
        waitUntil(() -> rows(list) == 3);

        favourites.findViewById(R.id.collectsearchbtn).performClick();
        // The search is refused while the keyword field is empty, and this toast is raised at once
        // without a request.
        assertEquals("请输入查询的关键字", ShadowToast.getTextOfLatestToast());
        type(favourites, R.id.collectsearchet, "护理");
        favourites.findViewById(R.id.collectsearchbtn).performClick();
        // The second check waits for laid-out rows, since getChildAt below needs a real row view
        // past the headers.
        waitUntil(() -> rows(list) == 2 && list.getChildCount() > list.getHeaderViewsCount());

        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(favourites).getNextStartedActivity();
        assertEquals(NewGoodsDetailActivity.class.getName(), open.getComponent().getClassName());
        // Position 1 must open the new detail screen with p2103 as its productid extra.
        assertEquals("p2103", open.getStringExtra("productid"));

        SwipeLayout row = (SwipeLayout) list.getChildAt(list.getHeaderViewsCount());
        // The row is swiped open first so its delete area is shown before it is clicked.
        row.open(false, true);
        row.findViewById(R.id.deletelayout).performClick();
        // Deleting one of the two search results leaves one row.
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rows(list) == 1);
    }

    /** The goods list of 助餐服务, as the market's kind grid opens it. */
    private static NewGoodsChooseActivity openKind() {
        // Two kinds are listed, and k11 at position 0 is the chosen one; isparenttype is 0 here, 1
        // in the other new-list test.
        List<MarketServiceKindBean> kinds = Arrays.asList(new MarketServiceKindBean("k11", "助餐服务"), new MarketServiceKindBean("k12", "助浴服务"));
        Intent kind = new Intent(RuntimeEnvironment.getApplication(), NewGoodsChooseActivity.class)
                .putExtra("onekindserviceelement", (Serializable) new ArrayList<>(kinds)).putExtra("nowchooseservicekindid", "k11")
                .putExtra("isparenttype", "0").putExtra("serviceposition", 0);
        NewGoodsChooseActivity goods = Robolectric.buildActivity(NewGoodsChooseActivity.class, kind).setup().get();
        final ListView list = (ListView) goods.findViewById(R.id.goodslistview);
        // At least two goods must be loaded before callers click or build rows.
        waitUntil(() -> rows(list) >= 2);
        return goods;
    }

    /** The detail of the list's first goods (p1101). */
    private static ActivityGoodDetail openGoodDetail(NewGoodsChooseActivity goods) {
        ((ListView) goods.findViewById(R.id.goodslistview)).performItemClick(null, 1, 0);
        // Position 1 with id 0 is the first goods row past the list's header, whose detail screen
        // is built from the started Intent.
        final ActivityGoodDetail detail = Robolectric.buildActivity(ActivityGoodDetail.class,
                shadowOf(goods).getNextStartedActivity()).setup().get();
        // The wait ends only when the name of p1101 is shown, so callers get a loaded detail.
        waitUntil(() -> "营养午餐(两荤一素)".equals(text(detail, R.id.tv_goodName)));
        return detail;
    }

    /**
     * Row numbers count from the first goods, past the header views; each item must be a
     * ProductItem or the cast fails.
     */
    private static String id(ListView list, int row) {
        return ((ProductItem) list.getAdapter().getItem(row + list.getHeaderViewsCount())).getProductId();
    }
}
