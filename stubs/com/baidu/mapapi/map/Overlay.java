// Stand-in for the Baidu Map SDK's Overlay: something shown on the map (here only markers).
package com.baidu.mapapi.map;

public abstract class Overlay {

    abstract void remove();
}
