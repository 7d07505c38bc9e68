/*
 * Robolectric tests for the news pages: the news tab of ActivityHomeNew with one list fragment per
 * kind, the kind choosers, news search, the article screens, and the chain of NewsCenterActivity,
 * NewsTypeActivity, NewsListTestActivity and NewsDetailActivity. The setup builds the home, keeps
 * its FragmentNewsHome and waits until all eight kind tabs exist, so the tests can move the pager
 * and find each kind's list fragment by its kind id. Each screen is built from the intent the
 * previous one started, taken with next. One test swaps the RxJava io scheduler for a
 * TestScheduler and resets the plugins afterwards, so the other tests use the normal schedulers.
 */
package com.ralralor.hayl.mvp.news;

import static com.ralralor.hayl.TestSupport.type;
import static com.ralralor.hayl.TestSupport.text;
import static com.ralralor.hayl.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralralor.hayl.TestSupport;
import com.ralralor.hayl.mvp.ActivityHomeNew;
import com.ralralor.hayl.mvp.news.newschildkindview.ActivityNewsChildKindView;
import com.ralralor.hayl.mvp.news.newsdetail.ActivityNewsDetail;
import com.ralralor.hayl.mvp.news.newshome.FragmentNewsHome;
import com.ralralor.hayl.mvp.news.newskindchoose.ActivityNewsKindChoose;
import com.ralralor.hayl.mvp.news.newskindchoosenew.ActivityNewsKindChooseNew;
import com.ralralor.hayl.mvp.news.newslist.FragmentNewsList;
import com.ralralor.hayl.mvp.news.newssearch.ActivityNewsSearch;
import com.ralralor.hayl.ui.NewsCenterActivity;
import com.ralralor.hayl.ui.NewsDetailActivity;
import com.ralralor.hayl.ui.NewsListTestActivity;
import com.ralralor.hayl.ui.NewsTypeActivity;
import com.ralralor.haylandroidclient.R;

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
import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** News by kind with paging, choosing a kind, searching, reading an article. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * The home built for each test; its shadow gives the intents that the news pages start.
     */
    private ActivityHomeNew home;
    /**
     * The news page found among the home's fragments; pager and kindList read its views and child
     * fragments.
     */
    private FragmentNewsHome newsHome;

    @Before
    public void startOnNewsTab() {
        TestSupport.startBackend();
        home = Robolectric.buildActivity(ActivityHomeNew.class).setup().get();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentNewsHome) newsHome = (FragmentNewsHome) f;
        }
        final TabLayout tabs = (TabLayout) newsHome.getView().findViewById(R.id.tablayout);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The kind tabs come from the server, so the setup waits until all eight are
                // added.
                return tabs.getTabCount() == 8;
            }
        });
    }

    /** A kind's tab lists its news ten at a time; pulling up loads the rest. */
    @Test
    public void browsesKindTabAndPages() {
        // The tab at index 3 is the list for kind id 4, which is why kindList is asked for "4"
        // after the pager moves to 3.
        assertEquals("老年新闻", ((TabLayout) newsHome.getView().findViewById(R.id.tablayout)).getTabAt(3).getText());
        pager().setCurrentItem(3);
        final PullToRefreshListView lv = (PullToRefreshListView) kindList("4").getView().findViewById(R.id.lv);
        // The first page holds ten rows; pulling up loads the next page, which brings the list to
        // fourteen.
        waitForRows((ListView) lv.findViewById(android.R.id.list), 10);
        pullUp(lv);
        waitForRows((ListView) lv.findViewById(android.R.id.list), 14);
    }

    /** On the old screens: news centre → kind's sub-types → list → article. */
    @Test
    public void oldNewsCentreLeadsToAnArticle() {
        NewsCenterActivity centre = Robolectric.buildActivity(NewsCenterActivity.class).setup().get();
        centre.findViewById(R.id.lnyjbtn).performClick();
        NewsTypeActivity types = Robolectric.buildActivity(NewsTypeActivity.class, next(centre)).setup().get();
        final ListView typeList = (ListView) types.findViewById(R.id.newstypelist_view);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The chosen kind has two sub-types; clicking the first opens the news list with
                // that sub-type's title.
                return typeList.getAdapter() != null && typeList.getAdapter().getCount() == 2;
            }
        });
        typeList.performItemClick(null, 0, 0);
        NewsListTestActivity list = Robolectric.buildActivity(NewsListTestActivity.class, next(types)).setup().get();
        assertEquals("保健养生", text(list, R.id.newslisttitletv));
        final ListView newsList = (ListView) list.findViewById(R.id.newslist_view);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return newsList.getAdapter() != null && newsList.getAdapter().getCount() >= 2;
            }
        });
        newsList.performItemClick(null, 0, 0);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, next(list)).setup().get();
        assertTrue(((TextView) detail.findViewById(R.id.newstitletv)).getText().length() > 0);
        android.webkit.WebView content = (android.webkit.WebView) detail.findViewById(R.id.newscontentwebview);
        // The article body is loaded into the web view as HTML data and must contain a paragraph
        // tag.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<p>"));
        // a link in the article opens its page in the same view
        shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "http://portal.example/news/2.html");
        assertEquals("http://portal.example/news/2.html", shadowOf(content).getLastLoadedUrl());
    }

    /** Leaving the news page while its kinds load: the late reply reaches the closed page no more. */
    @Test
    public void newsHomeLeftWhileKindsLoad() {
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver go to this list instead of crashing, so the test can assert
        // that none occurred.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // the request waits on this scheduler until the page is gone
        TestScheduler io = new TestScheduler();
        // Every io scheduler is replaced by the TestScheduler, so the kinds request does not run
        // until triggerActions is called.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
            FragmentNewsHome page = FragmentNewsHome.getInstance(null);
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            TabLayout tabs = (TabLayout) page.getView().findViewById(R.id.tablayout);
            // The host is destroyed before the request runs, so the reply arrives only after the
            // page has gone.
            host.pause().stop().destroy();
            io.triggerActions();
            // Any delivery posted to the main thread runs here; an empty error list and zero tabs
            // show the reply was dropped.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.emptyList(), crashes);
            assertEquals(0, tabs.getTabCount());
        } finally {
            // The RxJava hooks are global, so they are reset even when an assertion fails.
            RxJavaPlugins.reset();
        }
    }

    /** A parent kind switches the news tab; a child kind opens its own list. */
    @Test
    public void choosesParentOrChildKind() {
        newsHome.getView().findViewById(R.id.iv_choose_newskind).performClick();
        ActivityNewsKindChooseNew chooser = Robolectric.buildActivity(ActivityNewsKindChooseNew.class, next(home)).setup().get();
        final ListView kinds = (ListView) chooser.findViewById(R.id.lv);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return kinds.getAdapter().getCount() == 8;
            }
        });
        // The first parent row is built through the adapter; item 0 of its child grid opens the
        // child kind's own news list.
        View row = kinds.getAdapter().getView(0, null, kinds);
        ((GridView) row.findViewById(R.id.gv_child_kind)).performItemClick(null, 0, 0);
        ActivityNewsChildKindView child = Robolectric.buildActivity(ActivityNewsChildKindView.class, next(chooser)).setup().get();
        assertEquals("通知公告", text(child, R.id.titlebartitletv));
        waitForRows((ListView) child.findViewById(R.id.lv).findViewById(android.R.id.list), 2);

        // Clicking the parent name of row 5 closes the chooser and moves the home's news pager to
        // page 5.
        kinds.getAdapter().getView(5, null, kinds).findViewById(R.id.tv_parentkind_name).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(5, pager().getCurrentItem());
    }

    /** The kind chooser's grid, opened as an intent would, moves the home's news tab to the chosen kind. */
    @Test
    public void kindGridMovesNewsTab() {
        // The chooser is built with an explicit intent from the home, the same way the news page
        // would start it.
        ActivityNewsKindChoose chooser = Robolectric.buildActivity(ActivityNewsKindChoose.class,
                new Intent(home, ActivityNewsKindChoose.class)).setup().get();
        final GridView kinds = (GridView) chooser.findViewById(R.id.gv_news_kind);
        TestSupport.waitUntil(() -> kinds.getAdapter().getCount() == 8);
        // Grid position 5 moves the pager to page 5, the same page as the fifth parent kind in the
        // other chooser.
        kinds.performItemClick(null, 5, 0);
        assertTrue(chooser.isFinishing());
        assertEquals(5, pager().getCurrentItem());
    }

    /** An empty keyword is refused; a keyword lists matching news; back leaves the search. */
    @Test
    public void searchesNews() {
        newsHome.getView().findViewById(R.id.tv_search_tip).performClick();
        ActivityNewsSearch search = Robolectric.buildActivity(ActivityNewsSearch.class, next(home)).setup().get();
        // An empty keyword gives the toast and starts no search.
        search.findViewById(R.id.tv_submit_search).performClick();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        type(search, R.id.et_keyword, "养老");
        search.findViewById(R.id.tv_submit_search).performClick();
        ListView lv = (ListView) search.findViewById(R.id.lv).findViewById(android.R.id.list);
        // The keyword search waits for eight rows before an item is clicked.
        waitForRows(lv, 8);
        lv.performItemClick(null, 1, 0);
        assertEquals(ActivityNewsDetail.class.getName(), next(search).getComponent().getClassName());
        search.findViewById(R.id.iv_back).performClick();
        assertTrue(search.isFinishing());
    }

    /** A row of the first tab opens the article, whose content fills the web view. */
    @Test
    public void readsAnArticle() {
        ListView lv = (ListView) kindList("1").getView().findViewById(R.id.lv).findViewById(android.R.id.list);
        waitForRows(lv, 3);
        lv.performItemClick(null, 1, 0);
        // The detail screen is built from the intent the row click started, so it gets that row's
        // article.
        final ActivityNewsDetail detail = Robolectric.buildActivity(ActivityNewsDetail.class, next(home)).setup().get();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The article is loaded from the server, so the test waits until the web view has
                // received HTML data.
                return shadowOf((android.webkit.WebView) detail.findViewById(R.id.wv)).getLastLoadDataWithBaseURL() != null;
            }
        });
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.wv))
                .getLastLoadDataWithBaseURL().data.contains("来源"));
    }

    private ViewPager pager() {
        return (ViewPager) newsHome.getView().findViewById(R.id.vp);
    }

    /**
     * Finds the list fragment whose arguments hold the given kind id under NEWS_KIND_ID; when no
     * fragment matches, the test fails with an AssertionError.
     */
    private Fragment kindList(String kindId) {
        for (Fragment f : newsHome.getChildFragmentManager().getFragments()) {
            if (kindId.equals(f.getArguments().getString(FragmentNewsList.NEWS_KIND_ID))) return f;
        }
        throw new AssertionError("no list for kind " + kindId);
    }

    /**
     * Returns the next intent the activity started and removes it from the shadow's queue, or null
     * when none is left.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Scrolls to the end and drags the list up past the pull distance. */
    private static void pullUp(PullToRefreshListView lv) {
        ListView list = (ListView) lv.findViewById(android.R.id.list);
        // Selecting the second-to-last row scrolls the list to its end, and idling the main looper
        // lets that layout run, so the pull counts as pulling up from the bottom.
        list.setSelection(list.getCount() - 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The drag starts 10 pixels above the bottom edge in the middle of the width and moves 200
        // pixels up before it is released.
        float x = lv.getWidth() / 2f, y = lv.getHeight() - 10;
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x, y - 200, 0));
    }
}
