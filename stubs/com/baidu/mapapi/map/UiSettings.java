// Stand-in for the Baidu Map SDK's UiSettings: switches for the map's compass and gestures. The
// stand-in map draws no compass and has no rotate gesture, so it only keeps the settings.
package com.baidu.mapapi.map;

public final class UiSettings {

    private boolean compassEnabled = true;
    private boolean rotateGesturesEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
