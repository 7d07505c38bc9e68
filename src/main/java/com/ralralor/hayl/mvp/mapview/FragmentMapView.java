/*
 * Shows service providers of a chosen kind as markers on a Baidu map and as a list, and lets the
 * user switch between the two views. Once the fragment is visible and its activity exists, it asks
 * the presenter for provider kinds. The success callback fills the tabs, requests location
 * permissions so the location client can start, and loads providers for the first kind. Tab and
 * range-button changes update the shared mChoosedSalerKind and distance and reload the list, while
 * pans and the first location fix change mBaiduLocation for the next ranged request. Each reload
 * refills mSalerBeanList for the adapter and markerItems for the map, and a marker tap looks up
 * its item by exact coordinates to open an info window.
 */
package com.ralralor.hayl.mvp.mapview;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.ralralor.hayl.adapter.SalerMapListAdapter;
import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.bean.SalerAddressAboutBean;
import com.ralralor.hayl.bean.SalerKindBean;
import com.ralralor.hayl.mvp.base.BaseFragment;
import com.ralralor.hayl.mvp.salerdetail.ActivitySalerDetail;
import com.ralralor.hayl.util.CommonUtil;
import com.ralralor.hayl.util.LogUtil;
import com.ralralor.hayl.util.ToastUtil;
import com.ralralor.hayl.util.schedulers.SchedulerProvider;
import com.ralralor.haylandroidclient.R;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view side of MapViewContract; results and error tips arrive through the
 * onGet...Success and onGet...Error methods.
 */
public class FragmentMapView extends BaseFragment implements BaiduMap.OnMapLoadedCallback,
        MapViewContract.View {

    /**
     * Bundle key under which getInstance stores its string argument.
     */
    public static final String ARGUMENT = "argument";
    /**
     * Stays true until onActivityCreated runs; while it is true, setUserVisibleHint loads nothing,
     * so a visibility hint that comes before the views are set up starts no request.
     */
    boolean isFirstUsed = true;
    /**
     * Set once the kinds have loaded, so later visibility changes do not request them again.
     */
    boolean isGetData = false;
    BitmapDescriptor mCurrentMarker;
    private MapView mapView;
    private TabLayout tlParkTypes;
    private BaiduMap baiduMap;
    LocationClient mLocClient;
    private LatLng currentLatLng;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Reset to true in initData; the first fix after that recenters the map and sets
     * mBaiduLocation, and later fixes only update currentLatLng.
     */
    boolean isFirstLoc; // 是否首次定位
    private MyLocationData locData;
    private LinearLayout llListContainer;
    private ListView lvList;
    MapStatus ms;
    /**
     * Set by the first location fix and again at the end of every map pan or zoom.
     */
    private LatLng chooseLatLng;
    private RadioGroup rgShowMapOrList;
    private RadioButton rbShowMap;
    private RadioButton rbShowList;
    private RadioGroup mRgRange;
    private AppCompatRadioButton mRbThree;
    private AppCompatRadioButton mRbFive;
    private AppCompatRadioButton mRbTen;

    SalerKindBean mChoosedSalerKind;

    /**
     * Immutable marker model built only from a provider that has both coordinates; its position is
     * the key used to match a tapped marker back to these details.
     */
    public class MyItem {
        private final String jId;

        public String getjId() {
            return jId;
        }

        private final LatLng mPosition;
        private final String name;
        private final String address;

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

        private final String telephone;

        public MyItem(String jId, LatLng mPosition, String name, String address, String telephone) {
            this.jId = jId;
            this.mPosition = mPosition;
            this.name = name;
            this.address = address;
            this.telephone = telephone;
        }

    }

    /**
     * Rebuilt by addViewToMap on every list load, in the same order the markers are added; the
     * marker click handler searches it.
     */
    private List<MyItem> markerItems = new ArrayList<>();

    /**
     * Puts the argument in the fragment's arguments bundle, which Android keeps when it recreates
     * the fragment.
     */
    public static FragmentMapView getInstance(String argument) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT, argument);
        FragmentMapView fragment = new FragmentMapView();
        fragment.setArguments(bundle);
        return fragment;
    }

    public String mArgument;
    MapViewContract.Presenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default search origin in "longitude,latitude" form, the same point initData centers the
        // map on; the first location fix and every pan replace it.
        mBaiduLocation = "119.030186,33.606513";
        // The presenter is created here, before onViewCreated, so it already exists when any
        // request is made.
        mPresenter = new MapViewPresenter(this, SchedulerProvider.getInstance(), BaseApplication.getInstance().getSecondHttpService());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.activity_map, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView reads mapView set by assignView, and initData uses the baiduMap
        // that initView obtains.
        assignView(view);
        initView();
        initData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the fragment is already visible when its activity exists, clear the flag and replay
        // the hint so the kinds load now; if not, clearing the flag lets the next visible hint
        // load them.
        if (getUserVisibleHint()) {
            if (isFirstUsed) {
                isFirstUsed = false;
                setUserVisibleHint(true);
            }
        } else {
            isFirstUsed = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            //加载
            LogUtil.e("MyShuoShuoVisible");
            // Loads nothing while views are not ready or after a successful load.
            if (isFirstUsed || isGetData) {
                //这里的判断，是第一次是否已经加载了，保证不会重复加载
            } else {
                getServiceProviderKind();
            }

        } else {
            //未加载
            LogUtil.e("faXianFragmentVisible");
        }
    }

    @Override
    public void initData() {
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        isFirstLoc = true;
        UiSettings mUiSettings = baiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);//不显示指南针
        mUiSettings.setRotateGesturesEnabled(false);//禁用旋转手势
        mapView.showScaleControl(false);//隐藏比例尺
        // Limits zoom to levels 10 through 20; the starting zoom of 16 lies inside that range.
        baiduMap.setMaxAndMinZoomLevel(20, 10);
        // Starts on the same point as the default mBaiduLocation, so the map and the search origin
        // agree until a fix or a pan arrives.
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(new LatLng(33.606513, 119.030186))
                .zoom(16)
                .build();
        MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mapstatusupdate);
        baiduMap.setMyLocationEnabled(true);
        // The listener only records the new center in mBaiduLocation and does not reload
        // providers.
        baiduMap.setOnMapStatusChangeListener(listener);
        mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.mipmap.ico_weizhi);
        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
        baiduMap.setMyLocationConfiguration(config);

        // initData runs on each view creation, so a client from an earlier view is stopped before
        // it is replaced.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mLocClient = new LocationClient(getActivity());
        // The client is only configured here; it starts in the permission callback of
        // onGetServiceProviderKindSuccess.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A 2000 ms span makes the client locate again every 2 seconds, and each fix reaches
        // myListener.onReceiveLocation.
        option.setScanSpan(2000);
        mLocClient.setLocOption(option);
    }

    @Override
    public void assignView(View view) {
        rlMapView = (RelativeLayout) view.findViewById(R.id.rl_mapview);
        // When the view is recreated, the old MapView is destroyed before its reference is
        // replaced.
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = (MapView) view.findViewById(R.id.map_view);
        tlParkTypes = (TabLayout) view.findViewById(R.id.tab_park_type);
        llListContainer = (LinearLayout) view.findViewById(R.id.ll_list_container);
        lvList = (ListView) view.findViewById(R.id.lv_list);
        rlEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        rgShowMapOrList = (RadioGroup) view.findViewById(R.id.rg_show_map_or_list);
        rbShowMap = (RadioButton) view.findViewById(R.id.rb_show_map);
        rbShowList = (RadioButton) view.findViewById(R.id.rb_show_list);
        mRgRange = (RadioGroup) view.findViewById(R.id.rg_range);
        mRbThree = (AppCompatRadioButton) view.findViewById(R.id.rb_three);
        mRbFive = (AppCompatRadioButton) view.findViewById(R.id.rb_five);
        mRbTen = (AppCompatRadioButton) view.findViewById(R.id.rb_ten);
    }

    private RelativeLayout rlEmpty;

    @Override
    public void initView() {
        baiduMap = mapView.getMap();
        baiduMap.setOnMapLoadedCallback(this);
        // The adapter holds the mSalerBeanList instance, which is changed in place with clear and
        // addAll, so the field must not be given a new list.
        mSalerMapListAdapter = new SalerMapListAdapter(getActivity(), mSalerBeanList);
        lvList.setAdapter(mSalerMapListAdapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent toSalerDetail = new Intent(getActivity(), ActivitySalerDetail.class);
                // The clicked row position indexes mSalerBeanList directly to get the provider id.
                toSalerDetail.putExtra("saler_id", mSalerBeanList.get(i).getJId());
                getActivity().startActivity(toSalerDetail);
            }
        });
        rgShowMapOrList.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // The list case also notifies the adapter, so rows loaded while the map was shown
                // appear.
                switch (i) {
                    case R.id.rb_show_list:
                        llListContainer.setVisibility(View.VISIBLE);
                        rlMapView.setVisibility(View.GONE);
                        mapView.setVisibility(View.GONE);
                        mSalerMapListAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rb_show_map:
                        llListContainer.setVisibility(View.GONE);
                        rlMapView.setVisibility(View.VISIBLE);
                        mapView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Checking the map button runs the listener above, so the fragment opens on the map with
        // the list hidden.
        rgShowMapOrList.check(R.id.rb_show_map);

        mRgRange.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each choice sets a non-zero distance of 3, 5 or 10 and reloads; from then on
                // requests include mBaiduLocation and that distance.
                switch (i) {
                    case R.id.rb_three:
                        distance = 3.0;
                        getMapServiceProviderList();
                        break;
                    case R.id.rb_five:
                        distance = 5.0;
                        getMapServiceProviderList();
                        break;
                    case R.id.rb_ten:
                        distance = 10.0;
                        getMapServiceProviderList();
                        break;
                }
            }
        });

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                for (final MyItem item : markerItems) {
                    // Exact double comparison works because each marker was created from its
                    // item's own LatLng; if two providers share coordinates, the first item in the
                    // list is shown.
                    if (marker.getPosition().longitude == item.getmPosition().longitude && marker.getPosition().latitude == item.getmPosition().latitude) {
                        // The third argument, -70, is the window's vertical offset from the marker
                        // point.
                        InfoWindow mInfoWindow = new InfoWindow(getInfoView(item), item.getmPosition(), -70);
                        baiduMap.showInfoWindow(mInfoWindow);
                        break;
                    }
                }
                return false;
            }
        });
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             *
             * @param point 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng point) {
                // A tap on empty map closes any open info window.
                baiduMap.hideInfoWindow();
            }

            /**
             * 地图内 Poi 单击事件回调函数
             *
             * @param poi 点击的 poi 信息
             */
            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }
        });
    }

    /**
     * Builds the popup for one marker; every button reads its data from the captured item, so each
     * window acts on its own provider.
     */
    private View getInfoView(final MyItem item) {
        // Inflated without a parent because the InfoWindow, not a layout, hosts this view.
        ViewGroup infoView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.map_popup, null);
        TextView tvName = (TextView) infoView.findViewById(R.id.tv_name);
        TextView tvAddress = (TextView) infoView.findViewById(R.id.tv_address);
        TextView tvGoShop = (TextView) infoView.findViewById(R.id.tv_go_shop);
        TextView tvGoTel = (TextView) infoView.findViewById(R.id.tv_go_call);
        TextView tvGoGuide = (TextView) infoView.findViewById(R.id.tv_go_guide);
        tvName.setText(item.getName());
        tvAddress.setText("地址：" + item.getAddress());
        tvGoShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String jid = item.getjId();
                Intent toSalerDetail = new Intent(getActivity(), ActivitySalerDetail.class);
                toSalerDetail.putExtra("saler_id", jid);
                getActivity().startActivity(toSalerDetail);
            }
        });
        tvGoTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.toSysCallView(item.getTelephone(), getActivity());
            }
        });
        tvGoGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes longitude before latitude, the order MapGuideActivity.newIntent takes
                // here.
                startActivity(MapGuideActivity.newIntent(getActivity(), item.getmPosition().longitude, item.getmPosition().latitude, item.getName(), item.getTelephone()));
            }
        });
        return infoView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops locating and the my-location layer before the MapView is destroyed, then lets the
        // presenter drop its subscriptions.
        mLocClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mPresenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Baidu MapView must get the host's resume and pause calls to manage its rendering.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onMapLoaded() {

    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Every fix moves the my-location dot; only the first after initData also animates the
         * camera and sets the search origin.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Ignores an empty fix and any fix arriving when there is no map view.
            if (location == null || mapView == null) {
                return;
            }
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(0)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                currentLatLng = ll;
                chooseLatLng = ll;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(16);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                // Six decimals: a longitude of 119.0301861 and latitude of 33.6065134 give
                // "119.030186,33.606513".
                DecimalFormat df = new DecimalFormat(".000000");

                mBaiduLocation = df.format(ll.longitude) + "," + df.format(ll.latitude);
                Log.e("位置信息", mBaiduLocation);
            } else {
                // Later fixes leave the camera and mBaiduLocation alone, so the search origin
                // changes only by panning after the first fix.
                currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Registered with the location client in initData.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * 0.0 means no range has been chosen; getMapServiceProviderList then uses the request without
     * location.
     */
    private double distance = 0.0d;

    @Override
    public void getServiceProviderKind() {
        // Asks for page "1" with up to "100" kinds.
        mPresenter.getServiceProviderKind("1", "100");
    }

    List<SalerAddressAboutBean> mSalerBeanList = new ArrayList<>();
    SalerMapListAdapter mSalerMapListAdapter;
    private RelativeLayout rlMapView;
    /**
     * Holds "longitude,latitude" with six decimals once set by a fix or a pan.
     */
    private String mBaiduLocation;

    @Override
    public void onGetServiceProviderKindSuccess(final List<SalerKindBean> salerKindList) {
        isGetData = true;
        tlParkTypes.removeAllTabs();
        for (SalerKindBean salerKindBean : salerKindList) {
            tlParkTypes.addTab(tlParkTypes.newTab().setText(salerKindBean.getMyTexts()));
        }
        mSalerKindList.clear();
        mSalerKindList.addAll(salerKindList);//保存用来选择tab的时候使用
        // Nothing more is done if the server returns no kinds.
        if (salerKindList.isEmpty()) {
            return;
        }
        // The first kind is the default selection until the user picks another tab.
        mChoosedSalerKind = salerKindList.get(0);
        Acp.getInstance(getActivity())
                .request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.ACCESS_COARSE_LOCATION
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        // Location starts only after the grant; on denial the client stays stopped
                        // and mBaiduLocation keeps its last value.
                        mLocClient.start();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {

                    }

                });

        // The tabs are added before this listener is set, so the first tab's selection causes no
        // callback; the explicit load at the end covers it.
        tlParkTypes.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            /**
             * Called when a tab enters the selected state.
             *
             * @param tab The tab that was selected
             */
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtil.e("position:" + tab.getPosition());
                // The tab position indexes mSalerKindList, which matches the tab order built
                // above.
                mChoosedSalerKind = mSalerKindList.get(tab.getPosition());
                getMapServiceProviderList();
            }

            /**
             * Called when a tab exits the selected state.
             *
             * @param tab The tab that was unselected
             */
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            /**
             * Called when a tab which is already selected is chosen again by the user. Some applications
             * may use this action to return to the top level of a category.
             *
             * @param tab The tab that was reselected.
             */
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        getMapServiceProviderList();
    }

    /**
     * Kept in tab order so onTabSelected can map a position to a kind.
     */
    List<SalerKindBean> mSalerKindList = new ArrayList<>();

    @Override
    public void onGetServiceProviderKindError(String tip) {
        ToastUtil.showShort(getActivity(), tip);
    }

    private void getOrangeList(String type, String pageIndex) {

    }

    @Override
    public void getMapServiceProviderList() {
        // Exact comparison is enough because distance is only ever 0.0, 3.0, 5.0 or 10.0.
        if (distance == 0.0) {
            // Both requests ask for page "1" with up to "50" providers.
            mPresenter.getMapServiceProviderList2(mChoosedSalerKind.getMyTexts(), "1", "50");
        } else {
            // mBaiduLocation goes in the xCoordinate1 slot as the search origin.
            mPresenter.getMapServiceProviderList(mChoosedSalerKind.getMyTexts(), "1", "50", mBaiduLocation, distance);
        }
    }

    @Override
    public void onGetMapServiceProviderListSuccess(List<SalerAddressAboutBean> salerList) {
        mSalerBeanList.clear();
        mSalerBeanList.addAll(salerList);
        mSalerMapListAdapter.notifyDataSetChanged();
        // The empty view is attached only when a load returns no providers.
        if (mSalerBeanList.size() == 0) {
            lvList.setEmptyView(rlEmpty);
        }
        addViewToMap(salerList);
    }

    /**
     * Clears all overlays and rebuilds markers from salerList; non-empty coordinate text must
     * parse as a number.
     */
    private void addViewToMap(List<SalerAddressAboutBean> salerList) {
        markerItems.clear();
        baiduMap.clear();
        for (SalerAddressAboutBean salerAddressAboutBean : salerList) {
            if (!TextUtils.isEmpty(salerAddressAboutBean.getXCoordinate1()) && !TextUtils.isEmpty(salerAddressAboutBean.getYCoordinate1())) {
                // Y is used as latitude and X as longitude: X "119.03" with Y "33.60" gives
                // LatLng(33.60, 119.03).
                MyItem item = new MyItem(salerAddressAboutBean.getJId(), new LatLng(Double.parseDouble(salerAddressAboutBean.getYCoordinate1()), Double.parseDouble(salerAddressAboutBean.getXCoordinate1())),
                        salerAddressAboutBean.getUserName(), salerAddressAboutBean.getAddress(), salerAddressAboutBean.getTel());
                markerItems.add(item);
            }
        }
        // Markers are added in markerItems order, so the click handler finds the first item at a
        // tapped position.
        for (MyItem item : markerItems) {
            if (null != item.getmPosition()) {
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ico_saler_map);
                OverlayOptions option = new MarkerOptions()
                        .position(item.getmPosition())
                        .icon(bitmap);
                baiduMap.addOverlay(option);
            }
        }
    }

    @Override
    public void onGetMapServiceProviderListError(String tip) {
        ToastUtil.showShort(getActivity(), tip);
    }

    BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {
        /**
         * 地图状态改变开始时的回调函数
         */
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        /**
         * 地图状态改变开始时的回调函数
         *
         * @param mapStatus 地图状态改变开始时的地图状态
         * @param i         事件引起的地图状态改变
         */
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        }

        /**
         * 地图状态变化中的回调函数
         *
         * @param mapStatus 当前地图状态
         */
        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        /**
         * 地图状态改变结束的回调函数
         *
         * @param mapStatus 结束改变后的地图状态
         */
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // The map center after a pan or zoom becomes the origin for the next ranged request;
            // nothing is reloaded here.
            LatLng mLatLng = mapStatus.target;
            float zoom = mapStatus.zoom;
            chooseLatLng = mLatLng;
            DecimalFormat df = new DecimalFormat(".000000");


            // Longitude comes first, the same layout the first location fix writes.
            mBaiduLocation = df.format(mLatLng.longitude) + "," + df.format(mLatLng.latitude);//经度、纬度
            Log.e("精度", "" + df.format(mLatLng.latitude)); //纬度
            Log.e("维度", "" + df.format(mLatLng.longitude)); //经度
        }
    };

    @Override
    public void setPresenter(MapViewContract.Presenter presenter) {

    }

    @Override
    public void showLoading() {
        // Shows the progress dialog from BaseFragment; dismissLoading closes it.
        showProgressDialog(false, null);
    }

    @Override
    public void dismissLoading() {
        this.dismissProgressDialog();
    }
}
