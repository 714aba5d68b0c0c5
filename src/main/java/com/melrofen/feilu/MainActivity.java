/*
 * Launcher screen that, with isNativeDebug false, forwards straight to FlutterMainActivity and
 * closes itself. With the flag set, it shows a native test layout instead, with buttons that run
 * location, open MapActivity and start a WeChat payment. Location follows a check, request and
 * resume pattern. It shows the returned location string in a toast.
 */
package com.melrofen.feilu;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melrofen.feilu.map.MapActivity;
import com.melrofen.feilu.model.WxPrepay;
import com.melrofen.feilu.util.BdMapLocationUtils;
import com.melrofen.feilu.util.PaymentUtil;

public class MainActivity extends AppCompatActivity {
    /**
     * Assigned only in the native debug branch of onCreate.
     */
    Button but_location, but_map, but_zf, but_ts, but_wx;
    /**
     * Matched against requestCode in onRequestPermissionsResult.
     */
    private static final int OPEN_SET_REQUEST_CODE = 100;
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    };

    /**
     * With the flag false as set here, every launch takes the forwarding branch.
     */
    private boolean isNativeDebug=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!isNativeDebug){
            // finish removes this screen from the back stack, so leaving the Flutter screen does
            // not return here.
            startActivity(new Intent(this,FlutterMainActivity.class));
            finish();
        }else{
            setContentView(R.layout.activity_main);
            but_location = findViewById(R.id.but_location);
            but_map = findViewById(R.id.but_map);
            but_zf = findViewById(R.id.but_zf);
            but_ts = findViewById(R.id.but_ts);
            but_wx = findViewById(R.id.but_wx);
            but_location.setOnClickListener(view -> {
                // If any permission is missing, location is requested and continues in
                // onRequestPermissionsResult; otherwise it starts at once and toasts the result.
                if (lacksPermission(permissions)) {
                    ActivityCompat.requestPermissions(MainActivity.this, permissions, OPEN_SET_REQUEST_CODE);
                } else {
                    BdMapLocationUtils bdMapLocationUtils = new BdMapLocationUtils();
                    bdMapLocationUtils.doCallBackMethod(this);
                    bdMapLocationUtils.setCallBack(new BdMapLocationUtils.LocationCallBack() {
                        @Override
                        public void callBack(String result) {
                            Toast.makeText(MainActivity.this, result, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            but_ts.setOnClickListener(view -> {
            });
            but_map.setOnClickListener(view -> MapActivity.start(MainActivity.this));
            but_zf.setOnClickListener(view -> {

            });
            but_wx.setOnClickListener(view -> PaymentUtil.payWeChat(MainActivity.this, new WxPrepay()));
        }
    }

    /**
     * 是否缺少所给权限中的任一项
     */
    public boolean lacksPermission(String[] permissions) {
        // Stops at the first permission not granted; an empty array yields false.
        for (String str : permissions) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, str) !=
                    PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case OPEN_SET_REQUEST_CODE:
                // Here an empty grantResults array is treated as a denial and shows the toast too.
                // Any single denial also toasts and returns. Location runs only when all
                // permissions are granted.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(this, "未拥有相应权限", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    BdMapLocationUtils bdMapLocationUtils = new BdMapLocationUtils();
                    bdMapLocationUtils.doCallBackMethod(this);
                    bdMapLocationUtils.setCallBack(new BdMapLocationUtils.LocationCallBack() {
                        @Override
                        public void callBack(String result) {
                            Toast.makeText(MainActivity.this, result, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(this, "未拥有相应权限", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
}
