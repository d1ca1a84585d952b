package com.braredor.app.client.reactViewManagers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

/**
 * React view manager that exposes the AMap 2D MapView to JavaScript as "RCTAmap". One location
 * client per manager serves every map view it creates; each view has its own user marker.
 */
public class AmapViewManager extends SimpleViewManager<MapView> implements LocationSource, AMapLocationListener {
    public static final String RCT_CLASS = "RCTAmap";

    /**
     * 定位用的类，定位用的
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    public static final String TAG = "RCTAmap";
    private Activity mActivity;
    private ReactContext gReactContext;
    private Map<MapView, Marker> myMarkers = new WeakHashMap<>();
    // The markers that the markers prop put on each view, removed by its next value.
    private Map<MapView, List<Marker>> propMarkers = new WeakHashMap<>();
    // Dropped views, whose polling tasks end. The timer thread reads it.
    private Set<MapView> droppedViews =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<MapView, Boolean>()));
    private LatLng userCurrentLatLng;
    private MarkerOptions myMarkerOptions = new MarkerOptions();
    /**
     * Static, so every manager shares this single timer thread for the location polling tasks.
     */
    private static final Timer initLocationTimer = new Timer();
    MessageHandler messageHandler;

    public AmapViewManager (Activity activity) {
        super();
        mActivity = activity;
        // Location updates start as soon as the manager is built, before any map view exists, so a
        // fix may already be known when a view asks for it.
        mLocationClient = new AMapLocationClient(activity);
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // use address in AmapLocation
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(true);
        // With setOnceLocation(false), fixes repeat every 10000 ms (10 s).
        mLocationOption.setInterval(10000L);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
        // Bound to the main looper, so markers requested from the timer thread are added on the UI
        // thread.
        messageHandler = new MessageHandler(Looper.getMainLooper());
    }

    @Override
    public String getName() {
        return RCT_CLASS;
    }

    @Override
    protected MapView createViewInstance(ThemedReactContext reactContext) {
        // Dropping a view stops location for the manager, so each new view starts it again.
        mLocationClient.startLocation();
        // Every event goes through the context of the most recently created view. sendEvent must
        // not run before the first createViewInstance, because this field is still null until
        // then.
        this.gReactContext = reactContext; // 全局变量, 用于接下来发送 events
        MapView mapView = new MapView(reactContext);
        mapView.onCreate(null);
        mapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                WritableMap params = Arguments.createMap();
                ReadableMap markerObject = (ReadableMap) marker.getObject();
                // Only markers whose attached object is a map with shouldAddClickListener true
                // emit an event: setMarkers attaches each marker's entry. Returning true marks
                // every marker click as handled.
                if (markerObject != null && markerObject.hasKey("shouldAddClickListener")
                        && markerObject.getBoolean("shouldAddClickListener")) {
                    params.putString("markerKey", markerObject.getString("markerKey"));
                    params.putDouble("mapKey", markerObject.getDouble("mapKey"));
                    sendEvent("onMarkerClick", params);
                }
                return true;
            }
        });
        return mapView;
    }

    @ReactProp(name = "mapType", defaultInt = AMap.MAP_TYPE_NORMAL)
    public void setMode(MapView mapView, int type) {
        mapView.getMap().setMapType(type);
    }

    @ReactProp(name = "showsUserLocation", defaultBoolean = true)
    public void setShowUserLocation(MapView mapView, boolean showsUserLocation) {
        if (showsUserLocation) setUserMarker(mapView);
    }

    @ReactProp(name = "region")
    public void setRegion(MapView mapView, ReadableMap region) {
        if (mapView != null) {
            // A latitude or longitude of exactly 0 counts as "no region" and falls back to the
            // last user fix. With neither, the camera stays put and no event is sent.
            if (region != null && region.getDouble("latitude") != 0 && region.getDouble("longitude") != 0) {
                LatLng latLng = new LatLng(region.getDouble("latitude"), region.getDouble("longitude"));
                moveCamera(mapView, latLng);
                sendEvent("onRegionChange", null);
            } else if (this.userCurrentLatLng != null) {
                moveCamera(mapView, this.userCurrentLatLng);
                sendEvent("onRegionChange", null);
            }
        }
    }

    @ReactProp(name = "markers")
    public void setMarkers(MapView mapView, ReadableArray markers) {
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        // Each call first removes the markers of the previous one; null leaves none.
        List<Marker> added = new ArrayList<>();
        List<Marker> previous = propMarkers.put(mapView, added);
        if (previous != null) {
            for (Marker old : previous) old.remove();
        }
        if (markers == null) return;
        for (int i=0; i<markers.size(); i++) {
            MarkerOptions mk = new MarkerOptions();
            LatLng latLng = new LatLng(markers.getMap(i).getDouble("latitude"), markers.getMap(i).getDouble("longitude"));
            boundsBuilder.include(latLng);
            mk.position(latLng);
            Marker marker = mapView.getMap().addMarker(mk);
            marker.setObject(markers.getMap(i));
            added.add(marker);
        }

        // Fits the camera to all markers with 60 px padding. An empty array leaves the camera
        // unchanged.
        if (mapView != null && markers.size() > 0) {
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 60));
        }
    }

    class MessageHandler extends Handler {
        public MessageHandler() {
        }
        public MessageHandler(Looper L) {
            super(L);
        }

        // 在主线程设置用户位置标记
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The map view arrives in msg.obj. The position is read when the message is handled,
            // so it is the newest fix.
            setMyMarker((MapView) msg.obj, AmapViewManager.this.userCurrentLatLng);
        }
    }

    // 定位是异步的, 所以每秒检查一次, 直到有 userCurrentLatLng 存在.
    private void checkCurrentLatLngAndSetUserMarker (final MapView mapView) {
        // Each task reschedules itself 1000 ms later until the first fix arrives, then hands the
        // view to the main-thread handler. A dropped view's task ends.
        initLocationTimer.schedule(new TimerTask(){
            public void run(){
                if (AmapViewManager.this.userCurrentLatLng != null) {
                    Message msg = AmapViewManager.this.messageHandler.obtainMessage(0, mapView);
                    msg.sendToTarget();
                } else if (!droppedViews.contains(mapView)) {
                    checkCurrentLatLngAndSetUserMarker(mapView); // 递归调用.
                }
            }
        },1000);
    }

    /**
     * Uses a known fix at once, otherwise waits for one by polling.
     */
    private void setUserMarker (MapView mapView) {
        if (mapView != null) {
            if (this.userCurrentLatLng != null) {
                setMyMarker(mapView, this.userCurrentLatLng);
            } else {
                this.checkCurrentLatLngAndSetUserMarker(mapView);
            }
        }
    }

    /**
     * Keeps one user marker per view: the first call adds it, later calls only move it.
     */
    private void setMyMarker (MapView mapView, LatLng latLng) {
        if (mapView != null && latLng != null) {
            Marker myMarker = this.myMarkers.get(mapView);
            if (myMarker == null) {
                myMarkerOptions.position(latLng);
                this.myMarkers.put(mapView, mapView.getMap().addMarker(myMarkerOptions));
            } else {
                myMarker.setPosition(latLng);
            }
        }
    }

    private void moveCamera(MapView mapView, LatLng latLng) {
        if (mapView != null && latLng != null) {
            // Zoom 16, tilt 3, bearing 0.
            mapView.getMap().animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 3, 0)));
        }
    }

    private void sendEvent(String eventName, WritableMap params) {
        this.gReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Only a successful fix updates the position; a failed fix keeps the previous one.
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                this.userCurrentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            }
        }
    }

    @Override
    public void onDropViewInstance(MapView view) {
        // Stops the client shared by all views until createViewInstance starts it again, and
        // releases the view's map.
        mLocationClient.stopLocation();
        droppedViews.add(view);
        view.onDestroy();
    }
}
