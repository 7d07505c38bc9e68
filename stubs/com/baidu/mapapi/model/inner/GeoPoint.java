// Stand-in for the Baidu Map SDK's internal GeoPoint: a point in the SDK's own coordinates
// (here simply latitude and longitude in degrees).
package com.baidu.mapapi.model.inner;

public class GeoPoint {

    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
