/*
 * Shows service providers of one category both as red-flag markers on a Baidu map and as a list,
 * with a radio group switching between the two views. Opening the screen or picking a tab calls
 * getOrangeList, whose async success handler clears the shared markerItems, mParkList and map
 * overlays, then refills the list and adds a marker for each provider with positive coordinates.
 * Tapping a marker finds the matching MyItem by exact coordinates and opens an info window whose
 * buttons start the detail screen, a phone call or a route screen; tapping the map hides it. The
 * MapView gets the activity's resume, pause and destroy calls.
 */
package com.ralralor.hayl.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralralor.hayl.adapter.ParkListAdapter;
import com.ralralor.hayl.bean.ParkBean;
import com.ralralor.hayl.http.HttpRequest;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.CommonUtil;
import com.ralralor.haylandroidclient.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnMapLoadedCallback so that onMapLoaded can move the camera once the map has finished
 * loading; the callback is registered in initView.
 */
public class MapActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback {
    private MapView mapView;
    private BaiduMap baiduMap;
    private TabLayout tlParkTypes;
    private RadioGroup rgShowMapOrList;
    private RadioButton rbShowMap;
    private RadioButton rbShowList;
    private ListView lvParkList;

    private ParkListAdapter mAdapter;
    /**
     * Providers that have both coordinates, rebuilt on each successful response. Markers are added
     * with no extra data, so the marker click handler searches this list to get from a Marker back
     * to the provider.
     */
    private List<MyItem> markerItems = new ArrayList<>();
    /**
     * The adapter is built on this instance, so it is cleared and refilled in place rather than
     * reassigned; otherwise the list view would keep showing the old data.
     */
    private List<ParkBean> mParkList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // View lookup and all wiring happen in initView; the BaseActivity findViewById hook below
        // is left empty.
        initView();
    }

    @Override
    protected void getDataFromLastActivity() {
    }

    @Override
    protected void findViewById() {

    }

    @Override
    public void initView() {
        mapView = (MapView) findViewById(R.id.map_view);
        tlParkTypes = (TabLayout) findViewById(R.id.tab_park_type);
        lvParkList = (ListView) findViewById(R.id.lv_list);
        rgShowMapOrList = (RadioGroup) findViewById(R.id.rg_show_map_or_list);
        rbShowMap = (RadioButton) findViewById(R.id.rb_show_map);
        rbShowList = (RadioButton) findViewById(R.id.rb_show_list);

        tlParkTypes.addTab(tlParkTypes.newTab().setText("助餐点"));//新建tab,并添加到TabLayout
        tlParkTypes.addTab(tlParkTypes.newTab().setText("社区服务中心"));
        tlParkTypes.addTab(tlParkTypes.newTab().setText("关爱驿站"));
        tlParkTypes.addTab(tlParkTypes.newTab().setText("爱心小屋"));
        tlParkTypes.addTab(tlParkTypes.newTab().setText("养老机构"));
        // The listener is attached after the tabs are added, so TabLayout's automatic selection of
        // the first added tab fires no request; that first category is loaded explicitly further
        // down.
        tlParkTypes.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each case passes its tab's own label as the request type with page "0"; a label
                // with no case sends nothing. onTabReselected is empty, so tapping the current tab
                // does not reload.
                switch (tab.getText().toString()) {
                    case "助餐点":
                        getOrangeList("助餐点", "0");
                        break;
                    case "社区服务中心":
                        getOrangeList("社区服务中心", "0");
                        break;
                    case "关爱驿站":
                        getOrangeList("关爱驿站", "0");
                        break;
                    case "爱心小屋":
                        getOrangeList("爱心小屋", "0");
                        break;
                    case "养老机构":
                        getOrangeList("养老机构", "0");

                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // This request goes out before baiduMap and mAdapter are assigned below. That works
        // because AsyncHttpResponseHandler delivers onSuccess later on the main thread, after
        // initView has returned; handling the response synchronously here would reach those fields
        // while they are still null.
        getOrangeList("助餐点", "0");

        baiduMap = mapView.getMap();
        baiduMap.setOnMapLoadedCallback(this);
        mAdapter = new ParkListAdapter(this, mParkList);
        lvParkList.setAdapter(mAdapter);
        lvParkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into mParkList, the list the
                // adapter was given.
                String jid = mParkList.get(position).getId();
                startActivity(FreeEatSpotMainActivity.newIntent(MapActivity.this, jid));
            }
        });

        rgShowMapOrList.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_show_list:
                        lvParkList.setVisibility(View.VISIBLE);
                        mapView.setVisibility(View.GONE);
                        break;
                    case R.id.rb_show_map:
                        lvParkList.setVisibility(View.GONE);
                        mapView.setVisibility(View.VISIBLE);
                        // Refreshes the adapter when the map is shown, so the hidden list is
                        // current the next time it is made visible.
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        // Called after the listener is registered so the callback runs and sets the starting
        // state: map visible, list gone.
        rgShowMapOrList.check(R.id.rb_show_map);

        // 添加Marker覆盖物的点击事件
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Matches on exactly equal latitude and longitude. For example, a marker at (33.6,
                // 119.0) opens the first item stored at exactly that point; if two providers share
                // a point, the earlier one in markerItems wins, and with no match no window is
                // shown.
                for (final MyItem item : markerItems) {
                    if (marker.getPosition().longitude == item.getmPosition().longitude
                            && marker.getPosition().latitude == item.getmPosition().latitude) {
                        //创建InfoWindow
                        InfoWindow mInfoWindow = new InfoWindow(getInfoView(item), item.getmPosition(), -70);
                        //显示InfoWindow
                        baiduMap.showInfoWindow(mInfoWindow);
                        break;
                    }
                }
                return false;
            }
        });
        // 添加百度地图点击事件
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // 隐藏InfoWindow
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    /**
     * Builds the info window view for one provider: name, an address line with a fixed prefix, and
     * three buttons that each capture this item. It is inflated with no parent because the view is
     * handed to InfoWindow rather than added to a layout.
     */
    private View getInfoView(MyItem item) {

        ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.map_popup, null);
        final TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        final TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
        final TextView tvGoShop = (TextView) view.findViewById(R.id.tv_go_shop);
        final TextView tvGoTel = (TextView) view.findViewById(R.id.tv_go_call);
        final TextView tvGoGuide = (TextView) view.findViewById(R.id.tv_go_guide);
        tvName.setText(item.getName());
        tvAddress.setText("地址：" + item.getAddress());
        tvGoShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String jid = item.getjId();
                startActivity(FreeEatSpotMainActivity.newIntent(MapActivity.this, jid));
            }
        });
        tvGoTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.toSysCallView(item.getTelephone(), MapActivity.this);
            }
        });
        tvGoGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route screen gets longitude first, then latitude, followed by the name and
                // telephone.
                startActivity(MapGuideActivity.newIntent(MapActivity.this, item.getmPosition().longitude, item.getmPosition().latitude, item.getName(), item.getTelephone()));
            }
        });
        return view;
    }

    /**
     * 定义地图状态
     */
    MapStatus ms;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView needs each lifecycle call forwarded to it; the same applies to onResume and
        // onPause below.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onMapLoaded() {
        // Uses a fixed centre at zoom 12 and animates to it each time map loading completes,
        // whatever markers are present.
        ms = new MapStatus.Builder().target(new LatLng(33.604171, 119.014745))
                .zoom(12).build();// 设定中心点坐标
        // 改变地图状态
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
    }


    /**
     * Loads one page of providers of the given type. The progress dialog is dismissed on both
     * success and failure, so every call shown here ends with it closed. Callers in this class
     * always pass page "0".
     */
    private void getOrangeList(String type, final String pageIndex) {
        showProgressDialog();
        HttpRequest.getMapServiceProviderList(type, pageIndex, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                final String response = new String(responseBody);
                Log.e("getOrangeList", response);
                // Everything is cleared before the status is checked, so a reply whose status is
                // not "Success" leaves an empty map and list. notifyDataSetChanged right after the
                // clear keeps the ListView from reading a stale item count.
                markerItems.clear();
                baiduMap.clear();
                mParkList.clear();
                mAdapter.notifyDataSetChanged();
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                // Uses the key "Statues" as it appears in the server's JSON.
                if (jsonObject.get("Statues").getAsString().equals("Success")) {
                    List<ParkBean> parkBeen = CommonUtil.formatJsonToList(jsonObject, "Data", new TypeToken<List<ParkBean>>() {
                    });
                    mParkList.addAll(parkBeen);
                    mAdapter.notifyDataSetChanged();
                    for (final ParkBean data : parkBeen) {
                        // Providers missing either coordinate stay in the list but get no MyItem,
                        // so they have no marker. A coordinate string that is not numeric makes
                        // Double.parseDouble throw NumberFormatException.
                        if (data.getXCoordinate() != null && data.getYCoordinate() != null) {
                            // Y is read as latitude and X as longitude: X "119.01" and Y "33.60"
                            // give LatLng(33.60, 119.01).
                            MyItem item = new MyItem(data.getId(), new LatLng(Double.parseDouble(data.getYCoordinate()), Double.parseDouble(data.getXCoordinate())), data.getName(), data.getAddress(), data.getTel());
                            markerItems.add(item);
                        }
                    }
                    for (final MyItem item : markerItems) {
                        // Only strictly positive coordinates get a marker. An item parsed from "0"
                        // and "0" stays in markerItems and in the list but is not drawn, and
                        // negative values are skipped as well.
                        if (item.getmPosition().latitude > 0 && item.getmPosition().longitude > 0) {
                            BitmapDescriptor bitmap = BitmapDescriptorFactory
                                    .fromResource(R.mipmap.ic_red_flag);
                            OverlayOptions option = new MarkerOptions()
                                    .position(item.getmPosition())
                                    .icon(bitmap);
                            baiduMap.addOverlay(option);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the status code and any body are logged, and the list and markers
                // from the previous load stay as they were.
                Log.e("getOrangeList", statusCode + (responseBody != null ? new String(responseBody) : ""));
                dismissProgressDialog();
            }
        });
    }

    /**
     * Fixed snapshot of the provider data that the marker popup needs: id for the detail screen,
     * position for matching and routing, plus name, address and telephone.
     */
    public class MyItem {

        private final String jId;
        private final LatLng mPosition;
        private final String name;
        private final String address;
        private final String telephone;

        public MyItem(String jId, LatLng mPosition, String name, String address, String telephone) {
            this.jId = jId;
            this.mPosition = mPosition;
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
