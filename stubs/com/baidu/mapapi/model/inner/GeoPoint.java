// Stand-in for the Baidu Map SDK's internal GeoPoint: a point in the SDK's own coordinates. The
// decompiled route-guide code only constructs it, so it keeps nothing.
package com.baidu.mapapi.model.inner;

public class GeoPoint {

    public GeoPoint(double latitude, double longitude) {
    }
}
