/*
 * Shows one destination as a marker on a Baidu map, with its name and telephone, and a button that
 * starts a phone call. Callers build the launching Intent with newIntent, which stores longitude,
 * latitude, name and telephone under four extra keys. onCreate reads them back in initData, binds
 * the views in initView and then fills them in assignView; that order matters, because assignView
 * uses both the fields and the views. The MapView is forwarded the activity's resume, pause and
 * destroy callbacks.
 */
package com.ralralor.hayl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralralor.hayl.mvp.base.BaseActivity;
import com.ralralor.hayl.util.CommonUtil;
import com.ralralor.haylandroidclient.R;

/**
 * 路线导航：shows the destination (longitude, latitude) as a marker on the map, with its name and
 * telephone, and a button to call it.
 */
public class MapGuideActivity extends BaseActivity {
    /**
     * These keys are shared by newIntent and initData; changing one side alone makes initData fall
     * back to its defaults.
     */
    private static final String EXTRA_LNG = "lng";
    private static final String EXTRA_LAT = "lat";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_TEL = "tel";

    private ImageButton mIvBack;
    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView tvName;
    private TextView tvTel;
    private TextView tvCall;

    private double mLng;
    private double mLat;
    private String mName;
    private String mTel;

    /**
     * Longitude comes before latitude here, while LatLng in assignView takes latitude first, so
     * callers must keep this argument order.
     */
    public static Intent newIntent(Context context, double lng, double lat, String name, String tel) {
        Intent intent = new Intent(context, MapGuideActivity.class);
        intent.putExtra(EXTRA_LNG, lng);
        intent.putExtra(EXTRA_LAT, lat);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_TEL, tel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity_guide);
        initData();
        initView();
        assignView();
    }

    @Override
    public void initData() {
        // Missing coordinates default to 0, so an Intent not built by newIntent puts the marker at
        // latitude 0, longitude 0; a missing name or telephone stays null.
        mLng = getIntent().getDoubleExtra(EXTRA_LNG, 0);
        mLat = getIntent().getDoubleExtra(EXTRA_LAT, 0);
        mName = getIntent().getStringExtra(EXTRA_NAME);
        mTel = getIntent().getStringExtra(EXTRA_TEL);
    }

    @Override
    public void initView() {
        mIvBack = (ImageButton) findViewById(R.id.iv_back);
        mapView = (MapView) findViewById(R.id.map_view);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        tvCall = (TextView) findViewById(R.id.tv_go_call);
        // baiduMap has to be taken here, because assignView draws on it and runs right after.
        baiduMap = mapView.getMap();
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去拨电话
                CommonUtil.toSysCallView(mTel, MapGuideActivity.this);
            }
        });
    }

    @Override
    public void assignView() {
        tvName.setText(mName);
        // A null telephone shows only the label, so the word null never appears on screen.
        tvTel.setText("电话：" + (mTel == null ? "" : mTel));
        // 终点标注
        LatLng point = new LatLng(mLat, mLng);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ico_saler_map);
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        // Clearing first leaves exactly one marker even if assignView runs again on the same map.
        baiduMap.clear();
        baiduMap.addOverlay(option);
        // Centres the camera on the destination at zoom level 15.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 15.0f));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu MapView needs each activity lifecycle call forwarded to it, so every override
        // here passes the matching call on.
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
}
