// Stand-in for Baidu's map SDK (a renderer, not served): keeps what the app hands it.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    public final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }
}
