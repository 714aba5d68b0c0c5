// Stand-in for Baidu's map SDK (a renderer, not served): keeps what the app hands it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
    public int width;
    public int color;
    public List<LatLng> points;

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }
}
