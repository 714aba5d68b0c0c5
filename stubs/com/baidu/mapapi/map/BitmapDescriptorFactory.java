// Stand-in for Baidu's map SDK (a renderer, not served): keeps what the app hands it.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {
    /**
     * Keeps the view as it is, unlike the real SDK, which draws it into a bitmap.
     */
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view);
    }
}
