/*
 * Shows one provider's position on a map screen opened with a SalerDetail in the intent. onCreate
 * runs initData, initView and assignView in that order. It then either centers on a fixed default
 * point or places a single marker for the provider. Tapping the marker opens a popup with the
 * provider's name and address plus call and navigation actions, and tapping the map hides it.
 * Camera changes and location fixes both write the shared chooseLatLng and mBaiduLocation fields,
 * and location fixes also track currentLatLng.
 */
package com.ralralor.hayl.mvp.onlinemap;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.ralralor.hayl.activity.MapGuideActivity;
import com.ralralor.hayl.bean.SalerDetail;
import com.ralralor.hayl.mvp.base.BaseActivity;
import com.ralralor.hayl.util.CommonUtil;
import com.ralralor.haylandroidclient.R;

import java.text.DecimalFormat;

public class ActivityMapShow extends BaseActivity implements BaiduMap.OnMapLoadedCallback {

    private SalerDetail salerDetail;
    private ImageButton mIvBack;
    private BaiduMap baiduMap;
    private MapView mapView;
    BitmapDescriptor mCurrentMarker;
    private MyLocationData locData;
    // 定位相关
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Last chosen point: the map center after a camera move finishes, or the first location fix.
     */
    private LatLng chooseLatLng;
    private LatLng currentLatLng;
    /**
     * Position as text in longitude,latitude order with six decimals; initData seeds it with the
     * same default point used when the provider has no coordinates.
     */
    private String mBaiduLocation;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Set true in assignView so that only the first location fix after it moves the camera.
     */
    boolean isFirstLoc;

    /**
     * Records the map center and its formatted text each time a camera move finishes.
     */
    BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {
        //地图操作的中心点
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            LatLng mLatLng = mapStatus.target;
            float mZoom = mapStatus.zoom;
            chooseLatLng = mLatLng;
            DecimalFormat df = new DecimalFormat(".000000");
            // Longitude comes first, then latitude; e.g. a target of latitude 33.606513 and
            // longitude 119.030186 gives 119.030186,33.606513.
            mBaiduLocation = (df.format(mLatLng.longitude) + "," + df.format(mLatLng.latitude));
            Log.e("精度", "" + df.format(mLatLng.latitude));
            Log.e("维度", "" + df.format(mLatLng.longitude));

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_show);
        // initData must run first because the check below reads salerDetail, and initView must run
        // before assignView because assignView uses the baiduMap that initView obtains.
        initData();
        initView();
        assignView();
        // If either coordinate is empty there is nothing to mark, so the camera only centers on a
        // fixed default point at zoom 16; otherwise the provider gets a marker.
        if (TextUtils.isEmpty(salerDetail.getXCoordinate1()) || TextUtils.isEmpty(salerDetail.getYCoordinate1())) {
            MapStatus mMapStatus = new MapStatus.Builder()
                    .target(new LatLng(33.606513, 119.030186))
                    .zoom(16)
                    .build();
            //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            //改变地图状态
            baiduMap.setMapStatus(mMapStatusUpdate);
        } else
            addViewToMap(salerDetail);


    }

    @Override
    public void initData() {
        mBaiduLocation = "119.030186,33.606513";
        // Read from the intent extra; the rest of the screen reads it without checking for null.
        salerDetail = (SalerDetail) getIntent().getSerializableExtra("salerDetail");

    }

    @SuppressLint("WrongViewCast")
    @Override
    public void initView() {
        mIvBack = (ImageButton) findViewById(R.id.iv_back);
        mapView = (MapView) findViewById(R.id.map_view);
        // Every later map call goes through this map object obtained from the view.
        baiduMap = mapView.getMap();
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // The popup is built from salerDetail rather than from the tapped marker, which
                // matches because addViewToMap places only this provider's marker. The Y
                // coordinate is latitude and X is longitude, so they go to LatLng in that order.
                MyItem myItem = new MyItem(salerDetail.getJId(), new LatLng(
                        Double.parseDouble(salerDetail.getYCoordinate1()), Double.parseDouble(salerDetail.getXCoordinate1())),
                        salerDetail.getUnitName(), salerDetail.getAddress(), salerDetail.getTel());
                // The window is anchored at the provider's point with a y offset of -70.
                InfoWindow mInfoWindow = new InfoWindow(getInfoView(myItem),
                        new LatLng(Double.parseDouble(salerDetail.getYCoordinate1()), Double.parseDouble(salerDetail.getXCoordinate1())), -70);
               //显示InfoWindow
                baiduMap.showInfoWindow(mInfoWindow);

                return false;
            }
        });
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            //点击地图时隐藏InfoWindow
            @Override
            public void onMapClick(LatLng latLng) {
                // Any tap on the map outside a marker closes the open popup.
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    @Override
    public void assignView() {
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // Resets first-fix handling so the next location fix recenters the camera.
        isFirstLoc = true;
        UiSettings mUiSettings = baiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);//指南针
        mUiSettings.setRotateGesturesEnabled(false);
        mapView.showScaleControl(false);
        // Zoom is held between 10 and 20, so the levels 15 and 16 used elsewhere fall inside this
        // range.
        baiduMap.setMaxAndMinZoomLevel(20, 10);//地图放大级别
    }


    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map view together with the screen.
        mapView.onDestroy();
    }

    private void addViewToMap(SalerDetail addressAboutBean) {
        // Clearing first removes earlier overlays, so at most the one provider marker stays on the
        // map.
        baiduMap.clear();
        // The Y coordinate is latitude and X is longitude, the order LatLng expects.
        LatLng point = new LatLng(Double.parseDouble(addressAboutBean.getYCoordinate1()),
                Double.parseDouble(addressAboutBean.getXCoordinate1()));
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ico_saler_map);
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        baiduMap.addOverlay(option);
        float zoomLevel = 15.0f;
        // Moves the camera straight to the marker at zoom 15, one level wider than the default
        // view at 16.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point, zoomLevel);
        baiduMap.setMapStatus(u);

    }

    /**
     * 自定义百度地图提示信息
     */
    private View getInfoView(final MyItem item) {
        // Inflated fresh on each marker tap, so each popup gets its own listeners bound to the
        // given item.
        ViewGroup infoView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.map_popup, null);
        TextView tvName = (TextView) infoView.findViewById(R.id.tv_name);
        TextView tvAddress = (TextView) infoView.findViewById(R.id.tv_address);
        TextView tvGoShop = (TextView) infoView.findViewById(R.id.tv_go_shop);
        TextView tvGoTel = (TextView) infoView.findViewById(R.id.tv_go_call);
        TextView tvGoGuide = (TextView) infoView.findViewById(R.id.tv_go_guide);
        tvName.setText(item.getName());
        tvAddress.setText("地址：" + item.getAddress());


        tvGoTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去拨电话
                CommonUtil.toSysCallView(item.getTelephone(), ActivityMapShow.this);

            }
        });

        tvGoGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //导航
                startActivity(MapGuideActivity.newIntent(ActivityMapShow.this, item.getmPosition().longitude, item.getmPosition().latitude,
                        item.getName(), item.getTelephone()));
            }
        });
        return infoView;
    }

    /**
     * 实现实位回调监听
     */
    public class MyLocationListenner implements BDLocationListener {
        /**
         * Fixes that are null or arrive with no map view are ignored; every other fix updates the
         * location layer with its accuracy radius and a fixed direction of 0.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location == null || mapView == null) {
                return;
            }
            //mapView 销毁后不在处理新接收的位置
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(0).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            // Only the first fix after assignView animates the camera to the user at zoom 16 and
            // overwrites chooseLatLng and mBaiduLocation. Later fixes only track currentLatLng, so
            // they never move the camera away from where the user has placed it.
            if (isFirstLoc) {
                isFirstLoc = false;
                final LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                currentLatLng = ll;
                chooseLatLng = ll;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(16f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                DecimalFormat df = new DecimalFormat(".000000");
                mBaiduLocation = (df.format(ll.longitude) + "," +
                        df.format(ll.latitude));
                Log.e("位置信息", mBaiduLocation);


            } else {
                currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Immutable holder for the details shown in a marker popup; the position is a LatLng in
     * latitude, longitude order.
     */
    public class MyItem {
        private final String jId;
        private final LatLng mPosition;
        private final String name;
        private final String address;
        private final String telephone;

        public MyItem(String jId, LatLng position, String name, String address, String telephone) {
            this.jId = jId;
            mPosition = position;
            this.name = name;
            this.address = address;
            this.telephone = telephone;
        }

        public String getjId() {
            return jId;
        }

        public String getName() {
            return name;
        }

        public LatLng getmPosition() {
            return mPosition;
        }

        public String getAddress() {
            return address;
        }

        public String getTelephone() {
            return telephone;
        }
    }


}
