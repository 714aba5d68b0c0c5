// Stand-in for Baidu's map SDK (a renderer, not served): keeps what the app hands it.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public int mapType;
    public boolean trafficEnabled;
    public final List<OverlayOptions> overlays = new ArrayList<>();
    public MyLocationData locationData;
    public MapStatus mapStatus;

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setTrafficEnabled(boolean trafficEnabled) {
        this.trafficEnabled = trafficEnabled;
    }

    /**
     * Returns nothing here, unlike the real addOverlay, which returns the drawn Overlay.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void setMyLocationData(MyLocationData locationData) {
        this.locationData = locationData;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.mapStatus;
    }
}
