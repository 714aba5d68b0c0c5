/*
 * Checks MapActivity for its two extras. An "orderSub" track draws a marker at the last position,
 * a polyline through all points and a collapsible seven-row status timeline with a copyable serial
 * number. A "marketCarOrder" list puts one labelled marker per car and hides the order panel. The
 * map is inspected through BaiduMap's overlays, mapStatus, mapType and trafficEnabled fields.
 */
package com.melrofen.feilu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.melrofen.feilu.map.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    private static MapActivity open(String extra, String content) {
        // Wraps content as a JSON string in a type-1 envelope, escaping its quotes only: {"a":1}
        // becomes {"type":1,"content":"{\"a\":1}"}. The type is always 1 here, so only the extra
        // name tells the two views apart.
        String json = "{\"type\":1,\"content\":\"" + content.replace("\"", "\\\"") + "\"}";
        return Robolectric.buildActivity(MapActivity.class, new Intent().putExtra(extra, json)).setup().get();
    }

    private static BaiduMap map(MapActivity activity) {
        return ((MapView) activity.findViewById(R.id.bd_map_view)).getMap();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void orderSubDrawsTheTrackAndItsTimeline() {
        MapActivity activity = open("orderSub", "{\"transportOrder\":{\"serialNo\":\"YD001\",\"confirmTime\":\"2026-12-01 10:00\"},"
                + "\"transportCarPositionLogs\":[{\"lat\":30.1,\"lng\":114.1},{\"lat\":30.2,\"lng\":114.2},{\"lat\":30.3,\"lng\":114.3}]}");
        BaiduMap map = map(activity);
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.mapType);
        assertTrue(map.trafficEnabled);
        // Overlay order matters: the marker for the last log comes first, then the polyline
        // through all logs.
        MarkerOptions marker = (MarkerOptions) map.overlays.get(0);
        assertEquals(30.3, marker.position.latitude, 0);
        PolylineOptions line = (PolylineOptions) map.overlays.get(1);
        assertEquals(0xAAFF0000, line.color);
        assertEquals(3, line.points.size());
        assertEquals(114.1, line.points.get(0).longitude, 0);
        // The camera centres on the last position at zoom 18.
        assertEquals(30.3, map.mapStatus.target.latitude, 0);
        assertEquals(18, map.mapStatus.zoom, 0);

        activity.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("YD001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        RecyclerView rows = activity.findViewById(R.id.rv_status);
        activity.findViewById(R.id.ll_order_title).performClick();
        // The list is measured and laid out by hand so that its rows exist to inspect; 2000 px of
        // height fits all seven.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        assertEquals(View.VISIBLE, rows.getVisibility());
        // The first row shows confirmTime, and a row without a time shows "-". The seventh row's
        // status text is checked.
        assertEquals(7, rows.getChildCount());
        assertEquals("2026-12-01 10:00", text(rows.getChildAt(0), R.id.tv_date));
        assertEquals("-", text(rows.getChildAt(1), R.id.tv_date));
        assertEquals("配货完成时间", text(rows.getChildAt(6), R.id.tv_status));
        // The first row's dot differs in colour from the others, and the connecting line is hidden
        // only on the last row.
        int first = ((GradientDrawable) rows.getChildAt(0).findViewById(R.id.v_point).getBackground()).getColor().getDefaultColor();
        int other = ((GradientDrawable) rows.getChildAt(1).findViewById(R.id.v_point).getBackground()).getColor().getDefaultColor();
        assertTrue(first != other);
        assertEquals(View.VISIBLE, rows.getChildAt(5).findViewById(R.id.v_line).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(6).findViewById(R.id.v_line).getVisibility());
        // A second click on the title collapses the list again.
        activity.findViewById(R.id.ll_order_title).performClick();
        assertEquals(View.GONE, rows.getVisibility());

        ((ViewGroup) activity.findViewById(R.id.tb_title)).getChildAt(0).performClick();
        // The toolbar's first child acts as back and finishes the activity.
        assertTrue(activity.isFinishing());

        // With one log and no transportOrder, only the marker is drawn; one point gets no
        // polyline.
        map = map(open("orderSub", "{\"transportCarPositionLogs\":[{\"lat\":30.1,\"lng\":114.1}]}"));
        assertEquals(1, map.overlays.size());
        assertTrue(map.overlays.get(0) instanceof MarkerOptions);
    }

    @Test
    public void marketCarOrderPutsOneMarkerPerCar() {
        MapActivity activity = open("marketCarOrder", "[{\"lat\":30.1,\"lng\":114.1,\"addressStr\":\"武汉\"},"
                + "{\"lat\":39.9,\"lng\":116.4,\"addressStr\":\"北京\"}]");
        BaiduMap map = map(activity);
        // Each marker icon wraps a view whose text is the car's addressStr, in input order.
        assertEquals("武汉", text(((MarkerOptions) map.overlays.get(0)).icon.view, R.id.baidumap_custom_text));
        assertEquals("北京", text(((MarkerOptions) map.overlays.get(1)).icon.view, R.id.baidumap_custom_text));
        // The camera follows the last car.
        assertEquals(39.9, map.mapStatus.target.latitude, 0);
        // Order title and timeline stay hidden for car markers.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_order_title).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_status).getVisibility());
    }
}
