// Stand-in for the Baidu walking-navigation SDK's route-guide icon table (an SDK internal, under
// its decompiled name): the icons of a manoeuvre marker, taken from Android's own drawables.
package com.baidu.platform.comapi.walknavi.f.a;

import com.baidu.mapapi.bikenavi.model.RouteGuideKind;

public class c {

    private c() {
    }

    /** {icon shown above, pointer shown below} for a kind of manoeuvre. */
    public static int[] a(RouteGuideKind kind) {
        int up;
        switch (kind) {
            case NE_Maneuver_Kind_Start:
                up = android.R.drawable.ic_menu_mylocation;
                break;
            case NE_Maneuver_Kind_Dest:
                up = android.R.drawable.ic_menu_myplaces;
                break;
            default:
                up = android.R.drawable.ic_menu_directions;
                break;
        }
        return new int[]{up, android.R.drawable.arrow_down_float};
    }
}
