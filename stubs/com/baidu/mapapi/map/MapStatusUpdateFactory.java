// Stand-in for Baidu's map SDK (a renderer, not served): keeps what the app hands it.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
        return new MapStatusUpdate(mapStatus);
    }
}
