// Stand-in for the Baidu walking/cycling-navigation platform's state holder (an SDK internal,
// under its decompiled name): it reports the kind of navigation in progress.
package com.baidu.platform.comapi.wnplatform;

public class a_2 {

    /** The navigation kinds: walking 1, cycling 2. The stand-in engine only guides walking. */
    private static final int WALK_NAVI = 1;

    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    /** The kind of navigation in progress. */
    public int c() {
        return WALK_NAVI;
    }
}
