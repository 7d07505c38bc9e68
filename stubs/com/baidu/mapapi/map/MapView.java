// Stand-in for the Baidu Map SDK's MapView: a plain FrameLayout with no base map. Its BaiduMap
// shows markers, the location dot and the info window as its children; a tap on the view itself
// is a map click.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in draws no scale bar. */
    public void showScaleControl(boolean show) {
    }

    /** Nothing is rendered in the background, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing is rendered in the background, so there is nothing to pause. */
    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.onLaidOut();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.onMapTapped(event.getX(), event.getY());
            performClick();
        }
        return true;
    }
}
