/*
 * Shows a map for one of two JSON payloads passed as intent extras. initMap reads "orderSub" and
 * "marketCarOrder" and handles each on its own. The first is parsed into a vehicle position track:
 * the track is drawn as a polyline, the map centres on the latest point, and a tappable order
 * header sits above a status timeline. The second is parsed into a list of vehicles, each drawn as
 * a labelled marker, and the map centres on the last one. Both paths end in setPosition2Center,
 * which adds a centre marker and animates to zoom 18. The activity forwards onResume, onPause and
 * onDestroy to the MapView.
 */
package com.melrofen.feilu.map;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.melrofen.feilu.R;
import com.melrofen.feilu.model.MarketCarPositionVO;
import com.melrofen.feilu.model.OrderSubCarPositionVO;
import com.melrofen.feilu.model.SimpleTransDividerBean;
import com.melrofen.feilu.model.TransBean;
import com.melrofen.feilu.util.BdMapLocationUtils;
import com.melrofen.feilu.util.DensityUtil;
import com.melrofen.feilu.util.GsonUtils;
import com.melrofen.feilu.util.SpaceDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the location callback so it can hand itself to BdMapLocationUtils; the callBack body
 * below leaves any result unused.
 */
public class MapActivity extends Activity implements BdMapLocationUtils.LocationCallBack {
    private TitleBar mTitleBar;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Text shown on the marker that setPosition2Center adds at the centred point.
     */
    private String mAddress;
    private double mLat;
    private double mLon;
    private LinearLayout mLlLogisticsOrderView;
    private TextView mTvCopy;
    private RecyclerView mRvStatus;
    /**
     * Built only in showLogisticsOrderView, so on the car-list path it stays null.
     */
    private BaseQuickAdapter mAdapter;
    /**
     * Track points in log order; cleared before each refill and drawn as a polyline once there are
     * two or more.
     */
    private List<LatLng> mPoints = new ArrayList<>();

    /**
     * Starts this screen from any Context; NEW_TASK is needed when that context is not an
     * Activity. The intent it builds carries no extras, so initMap finds neither payload and shows
     * only the base map.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MapActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mTitleBar = findViewById(R.id.tb_title);
        mapView = findViewById(R.id.bd_map_view);
        mLlLogisticsOrderView = findViewById(R.id.ll_order_title);
        mTvCopy = findViewById(R.id.tv_copy);
        mRvStatus = findViewById(R.id.rv_status);
        // Only the left button acts, closing the screen; title and right clicks do nothing.
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        // Both helper calls pass this activity as the receiver of location results.
        BdMapLocationUtils mapLocationUtils = new BdMapLocationUtils();
        mapLocationUtils.doCallBackMethod(this);
        mapLocationUtils.setCallBack(this);
        // Runs last because it uses the map view and the order views looked up above.
        initMap();
    }

    @Override
    public void callBack(String result) {
    }

    /**
     * Both extras can be present, and order matters: initCarInfoView runs second and hides the
     * order header and status list. So with both extras those views end hidden, while the track
     * and all markers stay on the map.
     */
    public void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setTrafficEnabled(true);
        mapView.showZoomControls(false);
        String orderSubStr = getIntent().getStringExtra("orderSub");
        if (!TextUtils.isEmpty(orderSubStr)) {
            initOrderSubView(orderSubStr);
        }
        String marketCarOrderStr = getIntent().getStringExtra("marketCarOrder");
        if (!TextUtils.isEmpty(marketCarOrderStr)) {
            initCarInfoView(marketCarOrderStr);
        }
    }

    /**
     * Parses the envelope, then parses its content a second time as OrderSubCarPositionVO. An
     * exception inside the try is printed and skips the remaining steps, leaving whatever was
     * already drawn.
     */
    private void initOrderSubView(String s) {
        SimpleTransDividerBean simpleBeans = GsonUtils.gson.fromJson(s, SimpleTransDividerBean.class);
        try {
            OrderSubCarPositionVO orderSubCarPositionVO = GsonUtils.gson.fromJson(simpleBeans.content.toString(), OrderSubCarPositionVO.class);
            if (null != orderSubCarPositionVO) {
                if (null != orderSubCarPositionVO.transportCarPositionLogs && !orderSubCarPositionVO.transportCarPositionLogs.isEmpty()) {
                    // Clearing first keeps points from an earlier call out of this track.
                    mPoints.clear();
                    for (OrderSubCarPositionVO.TransportCarPositionLogBean positionVO :
                            orderSubCarPositionVO.transportCarPositionLogs) {
                        LatLng point = new LatLng(positionVO.lat, positionVO.lng);
                        mPoints.add(point);
                    }
                    // The last log entry is taken as the current position; with logs A, B, C the
                    // map centres on C.
                    OrderSubCarPositionVO.TransportCarPositionLogBean positionVO = orderSubCarPositionVO.transportCarPositionLogs.get(orderSubCarPositionVO.transportCarPositionLogs.size() - 1);
                    setPosition2Center(baiduMap, positionVO.lat, positionVO.lng, true);
                }
            }
            // A polyline needs at least two points, so a single log shows only the centre marker.
            // 0xAAFF0000 is ARGB, a partly transparent red, drawn at width 10.
            if (mPoints.size() >= 2) {
                // 添加路线（轨迹）
                PolylineOptions polylineOptions = new PolylineOptions().width(10)
                        .color(0xAAFF0000).points(mPoints);
                //在地图上绘制折线
                baiduMap.addOverlay(polylineOptions);
            }
            // Without an order, the header and status list are hidden rather than left empty.
            if (null != orderSubCarPositionVO && null != orderSubCarPositionVO.transportOrder) {
                showLogisticsOrderView(orderSubCarPositionVO.transportOrder);
            } else {
                mLlLogisticsOrderView.setVisibility(View.GONE);
                mRvStatus.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the order header and status list first, since this payload has no order. Content must
     * be a JSON array; the TypeToken keeps the element type so Gson builds MarketCarPositionVO
     * items rather than generic maps.
     */
    private void initCarInfoView(String s) {
        mLlLogisticsOrderView.setVisibility(View.GONE);
        mRvStatus.setVisibility(View.GONE);
        SimpleTransDividerBean simpleBeans = GsonUtils.gson.fromJson(s, SimpleTransDividerBean.class);
        try {
            List<MarketCarPositionVO> marketCarPositionVOList = GsonUtils.gson.fromJson(simpleBeans.content.toString(),
                    new TypeToken<ArrayList<MarketCarPositionVO>>() {
                    }.getType());
            // Each car gets its own marker, rendered from an inflated layout and labelled with its
            // addressStr.
            for (MarketCarPositionVO positionVO : marketCarPositionVOList) {
                //自定义文字气泡布局
                View markerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.text_up_img_down, null);
                ((TextView) markerView.findViewById(R.id.baidumap_custom_text)).setText(positionVO.addressStr);
                LatLng point = new LatLng(positionVO.lat, positionVO.lng);
                //构建Marker图标
                BitmapDescriptor bitmapgps = BitmapDescriptorFactory.fromView(markerView);
                OverlayOptions option = new MarkerOptions().position(point).icon(bitmapgps);
                baiduMap.addOverlay(option);
            }
            // The last car in the list is centred. For an empty list, get(size - 1) throws, and
            // the catch leaves the view where it was.
            MarketCarPositionVO positionVO = marketCarPositionVOList.get(marketCarPositionVOList.size() - 1);
            setPosition2Center(baiduMap, positionVO.lat, positionVO.lng, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接到中心，并显示自己
     */
    public void setPosition2Center(BaiduMap map, double lat, double lon, Boolean isShowLoc) {
        // Puts the location layer's data at the point. When isShowLoc is true, it also adds a
        // marker labelled with mAddress and animates to zoom 18 centred there. Both callers pass
        // true, so the centred point also gets this second marker on top of any car marker already
        // there.
        MyLocationData locData = new MyLocationData.Builder().latitude(lat).longitude(lon).build();
        map.setMyLocationData(locData);
        if (isShowLoc) {
            //自定义文字气泡布局
            View markerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.text_up_img_down, null);
            ((TextView) markerView.findViewById(R.id.baidumap_custom_text)).setText(mAddress);
            LatLng point = new LatLng(lat, lon);
            //构建Marker图标
            BitmapDescriptor bitmapgps = BitmapDescriptorFactory.fromView(markerView);
            OverlayOptions option = new MarkerOptions().position(point).icon(bitmapgps);
            map.addOverlay(option);
            LatLng cenpt = new LatLng(lat, lon);
            //定义地图状态
            MapStatus mMapStatus = new MapStatus.Builder()
                    .target(cenpt)
                    .zoom(18)
                    .build();
            //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            //改变地图状态
            map.animateMapStatus(mMapStatusUpdate);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must get the activity's lifecycle calls to pause and release its rendering
        // along with the screen.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Called only when an order is present; it fills the copyable serial number, the header toggle
     * and a seven-row status list.
     */
    private void showLogisticsOrderView(OrderSubCarPositionVO.TransportOrderBean transportOrder) {
        mTvCopy.setText(transportOrder.serialNo);
        // Copies the text currently shown, which is the serial number set just above.
        mTvCopy.setOnClickListener(view -> {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", mTvCopy.getText().toString());
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
        });
        // Tapping the header flips the status list between visible and gone.
        mLlLogisticsOrderView.setOnClickListener(view -> {
            if (mRvStatus.getVisibility() == View.VISIBLE) {
                mRvStatus.setVisibility(View.GONE);
            } else {
                mRvStatus.setVisibility(View.VISIBLE);
            }
        });
        mRvStatus.setLayoutManager(new LinearLayoutManager(this));
        mRvStatus.addItemDecoration(new SpaceDecoration(DensityUtil.dp2px(this, 0)));
        // Position 0 gets the circle background to mark the first row. The last row, position 6
        // for the seven rows below, has its connecting line view changed through setGone.
        mAdapter = new BaseQuickAdapter<TransBean, BaseViewHolder>(R.layout.item_chat) {
            @Override
            protected void convert(BaseViewHolder helper, TransBean item) {
                if (helper.getLayoutPosition() == 0) {
                    helper.setBackgroundRes(R.id.v_point, R.drawable.shape_bg_circle);
                }
                if (helper.getLayoutPosition() == mData.size() - 1) {
                    helper.setGone(R.id.v_line, false);
                }
                helper.setText(R.id.tv_status, item.transDesc);
                helper.setText(R.id.tv_date, item.time);
            }
        };
        mRvStatus.setAdapter(mAdapter);
        // Rows are added in this fixed order, and each empty time shows as "-".
        List<TransBean> transBeans = new ArrayList<>();
        transBeans.add(new TransBean("确认收货时间", TextUtils.isEmpty(transportOrder.confirmTime) ? "-" : transportOrder.confirmTime));
        transBeans.add(new TransBean("送达时间", TextUtils.isEmpty(transportOrder.arrivePointTime) ? "-" : transportOrder.arrivePointTime));
        transBeans.add(new TransBean("开始运送时间", TextUtils.isEmpty(transportOrder.deliveryStartTime) ? "-" : transportOrder.deliveryStartTime));
        transBeans.add(new TransBean("司机装车时间", TextUtils.isEmpty(transportOrder.pickUpTime) ? "-" : transportOrder.pickUpTime));
        transBeans.add(new TransBean("司机接货时间", TextUtils.isEmpty(transportOrder.arriveCenterTime) ? "-" : transportOrder.arriveCenterTime));
        transBeans.add(new TransBean("场内接货时间", TextUtils.isEmpty(transportOrder.receiveTime) ? "-" : transportOrder.receiveTime));
        transBeans.add(new TransBean("配货完成时间", TextUtils.isEmpty(transportOrder.packedTime) ? "-" : transportOrder.packedTime));
        // Replaces the adapter's data with these rows and redraws the list.
        mAdapter.setNewData(transBeans);
    }
}
