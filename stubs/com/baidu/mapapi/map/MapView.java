// Stand-in for Baidu's map SDK (a renderer, not served): keeps what the app hands it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Draws no map: a plain grey area holding one BaiduMap. */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE0E0E0);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    /**
     * These lifecycle calls are empty here, unlike the real MapView, where they drive map drawing.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
