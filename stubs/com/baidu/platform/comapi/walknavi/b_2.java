// Stand-in for the Baidu walking-navigation engine (an SDK internal, under its decompiled name):
// here it only owns the navigation map, a MapView made on first use with the application's
// context, on which the route-guide overlays put their markers.
package com.baidu.platform.comapi.walknavi;

import android.app.ActivityThread;

import com.baidu.mapapi.map.MapView;

public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private final NaviMap naviMap = new NaviMap();

    private b_2() {
    }

    /** The engine. */
    public static b_2 a() {
        return INSTANCE;
    }

    /** The engine's map. */
    public NaviMap B() {
        return naviMap;
    }

    public static final class NaviMap {

        private MapView mapView;

        private NaviMap() {
        }

        /** The map's view. */
        public synchronized MapView a() {
            if (mapView == null) {
                mapView = new MapView(ActivityThread.currentApplication());
            }
            return mapView;
        }
    }
}
