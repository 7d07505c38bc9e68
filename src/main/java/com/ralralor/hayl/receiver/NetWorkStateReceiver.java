/*
 * Reacts to broadcasts that carry a "netstate" extra by showing an on or off toast. It can also
 * add a view as a system alert overlay pinned to the top centre of the screen, and remove it
 * again.
 */
package com.ralralor.hayl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

public class NetWorkStateReceiver extends BroadcastReceiver {
    private TextView changeNetWorkStateTv;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the exact values "on" and "off" produce a toast; a missing extra or any other value
        // is ignored.
        if ("on".equals(intent.getStringExtra("netstate"))) {
            Toast.makeText(context, "networkon", 1000).show();
        } else if ("off".equals(intent.getStringExtra("netstate"))) {
            Log.i("networkoff", "off");
            Toast.makeText(context, "networkoff", 1000).show();
        }
    }

    public void removeCheckNetWorkStateView(Context context, View view, WindowManager windowManager) {
        windowManager.removeView(view);
    }

    // 在屏幕顶部以系统悬浮窗显示网络状态视图
    public void showCheckNetWorkStateView(Context context, View view, WindowManager windowManager) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so the overlay spans the full width and is
        // only as tall as its content.
        layoutParams.height = -2;
        layoutParams.width = -1;
        layoutParams.format = 1;
        // TYPE_SYSTEM_ALERT draws the view above other apps, which needs the system alert window
        // permission when the view is added.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        WindowManager windowManager1 = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        windowManager1.addView(view, layoutParams);
    }

}
