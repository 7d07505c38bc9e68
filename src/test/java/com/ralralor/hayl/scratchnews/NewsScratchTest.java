package com.ralralor.hayl.scratchnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.ralralor.hayl.TestSupport;
import com.ralralor.hayl.mvp.news.ActivityNewsHome;
import com.ralralor.hayl.mvp.news.newskindchoose.ActivityNewsKindChoose;
import com.ralralor.hayl.ui.HomeActivity;
import com.ralralor.hayl.ui.NewNewsCenterActivity;
import com.ralralor.hayl.ui.NewsListActivity;
import com.ralralor.hayl.ui.NewsListTestActivity;
import com.ralralor.hayl.ui.fragment.NewsCenterFragment;
import com.ralralor.haylandroidclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NewsScratchTest {
    @Test
    public void others() {
        TestSupport.startBackend();
        final ActivityNewsKindChoose k = Robolectric.buildActivity(ActivityNewsKindChoose.class).setup().get();
        final GridView gv = (GridView) k.findViewById(R.id.gv_news_kind);
        TestSupport.waitUntil(new Callable<Boolean>() { public Boolean call() { return gv.getAdapter().getCount() == 8; } });
        gv.performItemClick(null, 0, 0);
        System.out.println("SCRATCH kindchoose finishing=" + k.isFinishing());

        NewNewsCenterActivity c = Robolectric.buildActivity(NewNewsCenterActivity.class).setup().get();
        c.findViewById(R.id.gglbtn).performClick();
        Intent i = shadowOf(c).getNextStartedActivity();
        System.out.println("SCRATCH newnewscenter -> " + i);
        final NewsListTestActivity lt = Robolectric.buildActivity(NewsListTestActivity.class, i).setup().get();
        final ListView l = (ListView) lt.findViewById(R.id.newslist_view);
        TestSupport.waitUntil(new Callable<Boolean>() { public Boolean call() { return l.getAdapter() != null && l.getAdapter().getCount() == 3; } });

        final NewsListActivity nl = Robolectric.buildActivity(NewsListActivity.class, new Intent().putExtra("newskind", "老年新闻")).setup().get();
        final ListView l2 = (ListView) nl.findViewById(R.id.news_list);
        for (int n = 0; n < 50; n++) { shadowOf(android.os.Looper.getMainLooper()).idle(); try { Thread.sleep(20);} catch (Exception e) {} }
        System.out.println("SCRATCH newslist adapter=" + l2.getAdapter());

        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        System.out.println("SCRATCH home ok " + h);
        ActivityNewsHome nh = Robolectric.buildActivity(ActivityNewsHome.class).setup().get();
        final android.support.design.widget.TabLayout tl = (android.support.design.widget.TabLayout) nh.findViewById(R.id.tablayout);
        TestSupport.waitUntil(new Callable<Boolean>() { public Boolean call() { return tl.getTabCount() == 8; } });

        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        System.out.println("SCRATCH done");
    }
}
