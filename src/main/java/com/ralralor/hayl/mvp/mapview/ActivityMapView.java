/*
 * Shows service providers of a chosen kind both as markers on a Baidu map and as a list, with a
 * radio group switching between the two views. On creation it builds a presenter and asks it for
 * provider kinds; the success callback turns each kind into a tab, selects the first kind and
 * requests its providers, and later tab selections repeat that request. The provider callback
 * rebuilds the list data and the marker items together: every provider becomes a list row, but
 * only those with both coordinates become markers. Tapping a marker finds its item by exact
 * coordinates and opens a popup with shop, call and route actions; tapping the map hides it.
 */
package com.ralralor.hayl.mvp.mapview;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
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
import com.ralralor.hayl.activity.FreeEatSpotMainActivity;
import com.ralralor.hayl.activity.MapGuideActivity;
import com.ralralor.hayl.adapter.ParkListAdapter;
import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.bean.ParkBean;
import com.ralralor.hayl.bean.SalerAddressAboutBean;
import com.ralralor.hayl.bean.SalerKindBean;
import com.ralralor.hayl.config.Constants;
import com.ralralor.hayl.mvp.base.BaseActivity;
import com.ralralor.hayl.util.CommonUtil;
import com.ralralor.hayl.util.ToastUtil;
import com.ralralor.hayl.util.schedulers.SchedulerProvider;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 地图浏览服务商界面
 */
public class ActivityMapView extends BaseActivity implements BaiduMap.OnMapLoadedCallback, MapViewContract.View {
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * One entry per marker drawn on the map; it is the only link from a tapped marker back to its
     * provider data, matched by position.
     */
    private List<MyItem> markerItems = new ArrayList<>();
    MapStatus ms;
    private TabLayout tlParkTypes;
    private ListView lvParkList;

    /**
     * Backing data for mAdapter; it is cleared and refilled in place, with notifyDataSetChanged
     * called afterwards.
     */
    private List<ParkBean> mParkList = new ArrayList<>();

    private ParkListAdapter mAdapter;
    private RadioGroup rgShowMapOrList;
    private RadioButton rbShowMap;
    private RadioButton rbShowList;
    MapViewContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initData();
        assignView();
        initView();
        // Created after the views are set up and before getServiceProviderKind, which calls
        // through mPresenter; onDestroy unsubscribes it.
        mPresenter = new MapViewPresenter(this, SchedulerProvider.getInstance(),
                BaseApplication.getInstance().getSecondHttpService());
        getServiceProviderKind();

    }


    @Override
    public void initData() {
    }

    @Override
    public void assignView() {
        mapView = (MapView) findViewById(R.id.map_view);
        tlParkTypes = (TabLayout) findViewById(R.id.tab_park_type);
        lvParkList = (ListView) findViewById(R.id.lv_list);
        rgShowMapOrList = (RadioGroup) findViewById(R.id.rg_show_map_or_list);
        rbShowMap = (RadioButton) findViewById(R.id.rb_show_map);
        rbShowList = (RadioButton) findViewById(R.id.rb_show_list);
    }

    @Override
    public void initView() {
        baiduMap = mapView.getMap();
        baiduMap.setOnMapLoadedCallback(this);



        mAdapter = new ParkListAdapter(this, mParkList);
        lvParkList.setAdapter(mAdapter);
        lvParkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes mParkList directly, the same list the adapter was built
                // from.
                String jid = mParkList.get(position).getId();
                startActivity(FreeEatSpotMainActivity.newIntent(ActivityMapView.this, jid));
            }
        });

        rgShowMapOrList.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_show_list:
                        lvParkList.setVisibility(View.VISIBLE);
                        mapView.setVisibility(View.GONE);
                        break;
                    case R.id.rb_show_map:
                        lvParkList.setVisibility(View.GONE);
                        mapView.setVisibility(View.VISIBLE);
                        // Refreshes the list data when the user switches back to map mode.
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        // Starts in map mode: the list is hidden and the map is visible.
        rgShowMapOrList.check(R.id.rb_show_map);


        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                for (MyItem item : markerItems) {
                    // Matching uses exact double equality on both coordinates and stops at the
                    // first hit, so when two providers share identical coordinates the popup
                    // always shows the one added first.
                    if (marker.getPosition().longitude == item.getmPosition().longitude && marker.getPosition().latitude == item.getmPosition().latitude) {
                        // The third argument is the popup's vertical offset from the marker's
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
            @Override
            public void onMapClick(LatLng latLng) {
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });


    }

    /**
     * Inflates a new popup for each tap and binds the item's name and address; the three click
     * handlers capture the final item, so each acts on the provider that was tapped.
     */
    private View getInfoView(final MyItem item) {

        ViewGroup infoView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.map_popup, null);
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
                startActivity(FreeEatSpotMainActivity.newIntent(ActivityMapView.this, jid));
            }
        });

        tvGoTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.toSysCallView(item.getTelephone(), ActivityMapView.this);
            }
        });

        tvGoGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guide screen receives longitude before latitude, plus the name and telephone
                // number.
                startActivity(MapGuideActivity.newIntent(ActivityMapView.this, item.getmPosition().longitude, item.getmPosition().latitude,item.getName(),item.getTelephone()));
            }
        });

        return infoView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards the activity lifecycle to the MapView, as onResume and onPause do, and
        // unsubscribes the presenter so its callbacks stop once the activity is destroyed.
        mapView.onDestroy();
        mPresenter.unsubscribe();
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


    /**
     * 对地图事件的消息响应
     */
    @Override
    public void onMapLoaded() {
        // Once the map has loaded, it animates to a fixed centre at zoom level 12.
        ms = new MapStatus.Builder()
                .target(new LatLng(33.604171, 119.014745)).zoom(12).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
    }


    @Override
    public void getServiceProviderKind() {
        mPresenter.getServiceProviderKind("1", "100");
    }

    List<SalerKindBean> mSalerKindList = new ArrayList<>();

    @Override
    public void onGetServiceProviderKindSuccess(List<SalerKindBean> salerKindList) {
        // Tabs are added before the selection listener is set, so adding them triggers no fetch;
        // the first fetch comes from the explicit call at the end of this method.
        for (SalerKindBean salerKindBean : salerKindList) {
            tlParkTypes.addTab(tlParkTypes.newTab().setText(salerKindBean.getMyTexts()));
        }
        // Keeps a copy parallel to the tabs, so a tab's position indexes its kind; for example,
        // selecting the third tab (position 2) picks mSalerKindList.get(2).
        mSalerKindList.clear();
        mSalerKindList.addAll(salerKindList);
        // With no kinds, no kind is chosen, no listener is attached and no providers are
        // requested.
        if (salerKindList.isEmpty()) {
            return;
        }
        mChoosedSalerKind = salerKindList.get(0);
        tlParkTypes.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mChoosedSalerKind = mSalerKindList.get(tab.getPosition());
                getMapServiceProviderList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        getMapServiceProviderList();
    }

    /**
     * Set to the first kind when kinds arrive, then updated on each tab selection;
     * getMapServiceProviderList reads it.
     */
    SalerKindBean mChoosedSalerKind;

    @Override
    public void onGetServiceProviderKindError(String tip) {
        ToastUtil.showShort(this, tip);
    }

    @Override
    public void getMapServiceProviderList() {
        // Sends the kind's display text, not an id, along with the fixed string arguments "1" and
        // "50".
        mPresenter.getMapServiceProviderList2(mChoosedSalerKind.getMyTexts(), "1", "50");
    }

    @Override
    public void onGetMapServiceProviderListSuccess(List<SalerAddressAboutBean> salerList) {
        // All three collections are cleared before rebuilding, so switching tabs replaces the
        // previous kind's rows and markers instead of adding to them.
        markerItems.clear();
        baiduMap.clear();
        mParkList.clear();
        for (SalerAddressAboutBean salerAddressAboutBean : salerList) {
            mParkList.add(new ParkBean(salerAddressAboutBean.getJId(), salerAddressAboutBean.getUserName(), salerAddressAboutBean.getAddress(),
                    salerAddressAboutBean.getTel(), salerAddressAboutBean.getXCoordinate1(), salerAddressAboutBean.getYCoordinate1(),
                    salerAddressAboutBean.getCounty(), salerAddressAboutBean.getStreet(), salerAddressAboutBean.getCommunity(),
                    Constants.MARKET_PIC_BASE_URL_WITH_NO_UP + salerAddressAboutBean.getLogo()));
            // Providers without both coordinates still appear in the list but get no marker.
            if (!TextUtils.isEmpty(salerAddressAboutBean.getXCoordinate1()) && !TextUtils.isEmpty(salerAddressAboutBean.getYCoordinate1())) {
                // LatLng takes latitude first, so the Y coordinate is used as latitude and X as
                // longitude; for example, X "120.5" and Y "31.2" give LatLng(31.2, 120.5). A
                // non-numeric value makes parseDouble throw.
                MyItem item = new MyItem(salerAddressAboutBean.getJId(), new LatLng(Double.parseDouble(salerAddressAboutBean.getYCoordinate1()), Double.parseDouble(salerAddressAboutBean.getXCoordinate1())),
                        salerAddressAboutBean.getUserName(), salerAddressAboutBean.getAddress(), salerAddressAboutBean.getTel());
                markerItems.add(item);
            }
        }
        for (MyItem item : markerItems) {
            // A descriptor is built from the same drawable for each marker.
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ico_saler_map);
            OverlayOptions option = new MarkerOptions()
                    .position(item.getmPosition())
                    .icon(bitmap);
            baiduMap.addOverlay(option);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetMapServiceProviderListError(String tip) {
        ToastUtil.showShort(this, tip);
    }

    @Override
    public void setPresenter(MapViewContract.Presenter presenter) {

    }

    @Override
    public void showLoading() {
        showProgressDialog(false, null);
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    private void getOrangeList(String type, String pageIndex) {
    }


    /**
     * Immutable holder that ties a marker's position to the provider id, name, address and
     * telephone number used by the popup and its actions.
     */
    public class MyItem {
        private final LatLng mPosition;
        private  final  String jId;
        private final String name;
        private final String address;
        private final String telephone;

        public MyItem(String jId,LatLng mPosition, String name, String address,String telephone) {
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
