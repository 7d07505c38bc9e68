// Stand-in for the Baidu Map SDK's MapPoi: a point of interest of the base map. The stand-in map
// draws no base map, so none is ever clicked.
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
