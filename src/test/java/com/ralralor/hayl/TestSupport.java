package com.ralralor.hayl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

import server.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the backend stand-in, waiting for background work, a logged-in start, views' texts and list rows. */
public final class TestSupport {

    /** Starts the backend stand-in once per JVM (proxy setting included) and resets its data. */
    public static void startBackend() {
        BackendStandIn.ensureStarted();
        BackendStandIn.reset();
        // the host starts the providers of the manifest with the app; Robolectric only on first use
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.nanoTime() > end) throw new AssertionError("condition not met within 10 s");
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Writes the hayl_prefs keys the login screens write (LoginActivivity, ActivityLoginNew); phone and
     * address come from the backend's record of that user when it has one.
     */
    public static void logIn(String userId, String userName, String realName) {
        Map<String, String> u = BackendStandIn.user(userId);
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("hayl_prefs", Context.MODE_PRIVATE).edit();
        editor.putString("userid", userId);
        editor.putString("realname", realName);
        editor.putString("username", userName);
        editor.putBoolean("logintag", true);
        editor.putString("phone", value(u, "Tel"));
        editor.putString("country", value(u, "County"));
        editor.putString("street", value(u, "Street"));
        editor.putString("community", value(u, "Community"));
        editor.putString("liveadd", value(u, "LiveAdd"));
        editor.commit();
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    public static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    public static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** The list's rows without its header and footer rows (the pull-to-refresh lists have both). */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    public static void waitForRows(final ListView list, final int rows) {
        waitUntil(() -> list.getAdapter() != null && rows(list) == rows);
    }

    private static String value(Map<String, String> m, String key) {
        String v = m.get(key);
        return v == null ? "" : v;
    }

    private TestSupport() {
    }
}
