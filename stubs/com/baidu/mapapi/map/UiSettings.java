// Stand-in for the Baidu Map SDK's UiSettings: switches for the map's compass and gestures. The
// stand-in map draws no compass and has no rotate gesture, so the switches change nothing.
package com.baidu.mapapi.map;

public final class UiSettings {

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
