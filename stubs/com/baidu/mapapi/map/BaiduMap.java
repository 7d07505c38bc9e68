// Stand-in for the Baidu Map SDK's BaiduMap: the controller of a MapView. It draws no base map:
// it keeps the map status (centre, zoom), shows markers, the user's location dot and an info
// window as child views of the MapView, placed by a linear projection around the centre, and
// calls the app's listeners (marker and map clicks, status changes, map loaded).
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** The SDK's reason code for a status change made by the app's code. */
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();

    // The SDK's default view: central Beijing at zoom 12, zoom limited to 3..21.
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private float minZoom = 3f;
    private float maxZoom = 21f;

    private OnMapLoadedCallback loadedCallback;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private boolean loaded;

    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private ImageView myLocationView;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        status = new MapStatus(status.target, clampZoom(status.zoom));
        view.requestLayout();
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    /** There is no animation: the new status is applied once the main looper runs. */
    public void animateMapStatus(final MapStatusUpdate update) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                changeStatus(update);
            }
        });
    }

    private void changeStatus(MapStatusUpdate update) {
        MapStatus next = update.applyTo(status);
        status = new MapStatus(next.target, clampZoom(next.zoom));
        view.requestLayout();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
            statusChangeListener.onMapStatusChangeStart(status, REASON_DEVELOPER_ANIMATION);
            statusChangeListener.onMapStatusChange(status);
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    private float clampZoom(float zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    public Overlay addOverlay(OverlayOptions options) {
        return options.createOverlay(this);
    }

    /**
     * Each marker is a child ImageView of the MapView that takes its own clicks, while the SDK
     * draws markers on its map surface, not as Android views.
     */
    Marker addMarker(LatLng position, BitmapDescriptor icon) {
        ImageView markerView = new ImageView(view.getContext());
        icon.showIn(markerView);
        final Marker marker = new Marker(this, position, markerView);
        markerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        markers.add(marker);
        view.addView(markerView, wrapContent());
        // The location dot and the info window stay above the markers.
        if (myLocationView != null) {
            myLocationView.bringToFront();
        }
        if (infoWindow != null) {
            infoWindow.view.bringToFront();
        }
        return marker;
    }

    void removeMarker(Marker marker) {
        if (markers.remove(marker)) {
            view.removeView(marker.view);
        }
    }

    /** Removes every marker and the info window. */
    public void clear() {
        for (Marker marker : new ArrayList<Marker>(markers)) {
            removeMarker(marker);
        }
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (window.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.view.getParent()).removeView(window.view);
        }
        view.addView(window.view, wrapContent());
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateMyLocation();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        if (myLocationView != null) {
            view.removeView(myLocationView);
            myLocationView = null;
        }
        updateMyLocation();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        updateMyLocation();
    }

    /**
     * Only the location's position is used here, while the SDK also draws an accuracy circle and
     * the heading from the location data.
     */
    private void updateMyLocation() {
        if (myLocationEnabled && myLocationData != null) {
            if (myLocationView == null) {
                myLocationView = new ImageView(view.getContext());
                if (myLocationConfiguration != null && myLocationConfiguration.customMarker != null) {
                    myLocationConfiguration.customMarker.showIn(myLocationView);
                } else {
                    myLocationView.setImageResource(android.R.drawable.presence_online);
                }
                view.addView(myLocationView, wrapContent());
                if (infoWindow != null) {
                    infoWindow.view.bringToFront();
                }
            }
            view.requestLayout();
        } else if (myLocationView != null) {
            view.removeView(myLocationView);
            myLocationView = null;
        }
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded) {
            postMapLoaded();
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /** Called by the MapView after each layout: places the overlays, and reports the first one. */
    void onLaidOut() {
        for (Marker marker : markers) {
            place(marker.view, marker.getPosition(), 0.5f, 1f, 0);
        }
        if (myLocationView != null) {
            place(myLocationView, new LatLng(myLocationData.latitude, myLocationData.longitude), 0.5f, 0.5f, 0);
        }
        if (infoWindow != null) {
            place(infoWindow.view, infoWindow.position, 0.5f, 1f, infoWindow.yOffset);
        }
        // Here the map counts as loaded after its first layout with a nonzero size, while the SDK
        // calls onMapLoaded once its map has been rendered.
        if (!loaded && view.getWidth() > 0 && view.getHeight() > 0) {
            loaded = true;
            postMapLoaded();
        }
    }

    private void postMapLoaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadedCallback != null) {
                    loadedCallback.onMapLoaded();
                }
            }
        });
    }

    /** A tap on the map itself (not on a marker). */
    void onMapTapped(float x, float y) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    /** Lays a child out with its anchor point (fractions of its size) on the given map point. */
    private void place(View child, LatLng point, float anchorX, float anchorY, int yOffset) {
        // Latitude maps linearly to pixels here, while the SDK uses a Mercator projection, so
        // points far from the centre are placed differently from the SDK.
        double ppd = pixelsPerDegree();
        int x = (int) Math.round(view.getWidth() / 2.0 + (point.longitude - status.target.longitude) * ppd);
        int y = (int) Math.round(view.getHeight() / 2.0 - (point.latitude - status.target.latitude) * ppd) + yOffset;
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        int left = x - Math.round(w * anchorX);
        int top = y - Math.round(h * anchorY);
        child.layout(left, top, left + w, top + h);
    }

    private LatLng fromScreen(float x, float y) {
        double ppd = pixelsPerDegree();
        return new LatLng(status.target.latitude - (y - view.getHeight() / 2.0) / ppd,
                status.target.longitude + (x - view.getWidth() / 2.0) / ppd);
    }

    /** 256 pixels show the whole world at zoom 0, twice as many at each level up. */
    private double pixelsPerDegree() {
        return 256.0 * Math.pow(2, status.zoom) / 360.0;
    }

    private static FrameLayout.LayoutParams wrapContent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
