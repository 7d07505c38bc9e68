// Stand-in for the Baidu walking/cycling-navigation platform's logger (an SDK internal, under its
// decompiled name): writes to Android's debug log.
package com.baidu.platform.comapi.wnplatform.c;

import android.util.Log;

public class a {

    private a() {
    }

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
