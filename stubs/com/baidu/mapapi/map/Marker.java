// Stand-in for the Baidu Map SDK's Marker: a marker on the map, shown as an ImageView child of
// the MapView; a click on it reaches BaiduMap's OnMarkerClickListener.
package com.baidu.mapapi.map;

import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final BaiduMap map;
    private final LatLng position;
    final ImageView view;

    Marker(BaiduMap map, LatLng position, ImageView view) {
        this.map = map;
        this.position = position;
        this.view = view;
    }

    public LatLng getPosition() {
        return position;
    }

    @Override
    void remove() {
        map.removeMarker(this);
    }
}
