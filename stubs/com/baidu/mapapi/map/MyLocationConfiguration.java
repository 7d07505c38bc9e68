// Stand-in for the Baidu Map SDK's MyLocationConfiguration: how the user's location is shown
// (the icon of the location dot).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        /** The location dot is shown; the map does not follow it. */
        NORMAL
    }

    public final BitmapDescriptor customMarker;

    /** The dot is shown the same in every mode and without direction. */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.customMarker = customMarker;
    }
}
