/*
 * Gets one location fix from the platform LocationManager and hands it to a callback as JSON.
 * doCallBackMethod subscribes this listener to every enabled provider on the main looper. The
 * first fix to arrive unsubscribes from all of them and nulls the manager, so later fixes do
 * nothing. setCallBack must be called before a fix can arrive.
 */
package com.melrofen.feilu.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 单次定位：取系统 LocationManager 的一次定位，在主线程回调 JSON（lat、lng）。没有定位权限时不回调。
 */
public class BdMapLocationUtils implements LocationListener {
    private LocationManager locationManager;
    private LocationCallBack callBack;

    public interface LocationCallBack {
        void callBack(String result);
    }

    public void setCallBack(LocationCallBack callBack) {
        this.callBack = callBack;
    }

    public void doCallBackMethod(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(true) lists only enabled providers. If none is enabled, no update is
            // requested and the callback never runs.
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            //未获得定位权限
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        //只取第一次定位
        if (locationManager == null) {
            // A fix already taken leaves the manager null, so queued deliveries from other
            // providers are dropped here.
            return;
        }
        locationManager.removeUpdates(this);
        locationManager = null;
        Map<String, Double> result = new LinkedHashMap<>();
        result.put("lat", location.getLatitude());
        result.put("lng", location.getLongitude());
        callBack.callBack(GsonUtils.gson.toJson(result));
    }
}
