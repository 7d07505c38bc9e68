// Stand-in for the Baidu Map SDK's ItemizedOverlay: a group of markers on one MapView that can
// be removed together.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay {

    private final MapView mapView;
    private final List<Overlay> items = new ArrayList<Overlay>();

    /** defaultMarker is unused: every item brings its own icon. */
    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.mapView = mapView;
    }

    public void addItem(OverlayOptions item) {
        items.add(mapView.getMap().addOverlay(item));
    }

    public void removeAll() {
        for (Overlay item : items) {
            item.remove();
        }
        items.clear();
    }
}
