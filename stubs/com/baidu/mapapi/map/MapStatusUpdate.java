// Stand-in for Baidu's map SDK (a renderer, not served): keeps what the app hands it.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
