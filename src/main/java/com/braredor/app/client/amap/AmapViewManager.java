package com.braredor.app.client.amap;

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
 * React Native manager for "RCTAmap" map views. One manager owns one location client and one
 * last known position, shared by every map view it creates; each view has its own user marker.
 */
public class AmapViewManager extends SimpleViewManager<MapView> implements LocationSource, AMapLocationListener {

    public static final String TAG = "RCTAmap" ;
    public static final String RCT_CLASS = "RCTAmap" ;

    /**
     * This static timer is shared by all instances. Its single background thread runs every
     * position-polling task.
     */
    private static final Timer initLocationTimer = new Timer();

    //声明AMapLocationClient类对象, 用来定位
    public AMapLocationClient mLocationClient = null;

    //声明 AMapLocationClientOption对象, 用来定位参数
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Only onLocationChanged writes this. The timer thread and the main thread read it, and null
     * means no successful fix yet.
     */
    private LatLng userCurrentLatLng;

    /**
     * The user marker of each map view. setMyMarker adds a view's marker on the first call and
     * moves it on later calls.
     */
    private final Map<MapView, Marker> myMarkers = new WeakHashMap<>();

    /** The markers that the markers prop put on each map view, removed by its next value. */
    private final Map<MapView, List<Marker>> propMarkers = new WeakHashMap<>();

    /** Dropped views, whose position-polling tasks end. The timer thread reads it. */
    private final Set<MapView> droppedViews =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<MapView, Boolean>()));

    private MarkerOptions myMarkerOptions = new MarkerOptions();

    private ReactContext gReactContext;

    public AmapViewManager(ReactContext reactContext) {
        gReactContext = reactContext;

        //初始化定位
        mLocationClient = new AMapLocationClient(reactContext);
        //设置定位回调监听
        mLocationClient.setLocationListener(this);

        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置定位参数
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);//设置是否只定位一次
        mLocationOption.setWifiActiveScan(true);//设置是否强制刷新WIFI
        //设置允许模拟位置
        mLocationOption.setMockEnable(true);
        // Because once-location is false, updates keep arriving every 10000 ms until stopLocation
        // is called.
        mLocationOption.setInterval(10000);//设置定位间隔,单位毫秒


        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //启动定位
        mLocationClient.startLocation();
        // The handler is bound to the main looper so the timer thread can hand marker updates to
        // the UI thread.
        messageHandler = new MessageHandler(Looper.getMainLooper());
    }

    @Override
    public String getName() {
        return RCT_CLASS;
    }

    @Override
    protected MapView createViewInstance(final ThemedReactContext context) {

        // Dropping a view stops location for the manager, so each new view starts it again.
        mLocationClient.startLocation();

        final MapView mapView = new MapView(context);

        // The MapView needs onCreate before it draws. Null means there is no saved state to
        // restore.
        mapView.onCreate(null);

        AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
            // marker 对象被点击时回调的接口
            // 返回 true 则表示接口已响应事件，否则返回false
            public boolean onMarkerClick(Marker marker) {
                WritableMap writableMap = Arguments.createMap();
                // Only a marker whose markers entry has shouldAddClickListener true sends an
                // event. setMarkers attaches the entry; setMyMarker attaches none.
                ReadableMap readableMap = (ReadableMap)marker.getObject();
                if (readableMap != null && readableMap.hasKey("shouldAddClickListener")
                        && readableMap.getBoolean("shouldAddClickListener")) {
                    writableMap.putString("markerKey", readableMap.getString("markerKey"));
                    writableMap.putDouble("mapKey", readableMap.getDouble("mapKey"));
                    sendEvent("onMarkerClick", writableMap);
                }
                // Returning true consumes every marker click, including ignored ones, so the map's
                // default click handling never runs.
                return true;
            }
        };

        mapView.getMap().setOnMarkerClickListener(markerClickListener);

        return mapView;

    }

    @ReactProp(name = "mapType", defaultInt = AMap.MAP_TYPE_NORMAL)
    public void setMode(MapView mapView, int value) {
        mapView.getMap().setMapType(value);
    }

    @ReactProp(name = "showsUserLocation", defaultBoolean = true)
    public void setShowUserLocation(MapView mapView, boolean showUserLocation) {
        if (showUserLocation) {
            setUserMarker(mapView);
        }
    }

    @ReactProp(name = "region")
    public void setRegion(MapView mapView, ReadableMap region) {
        if (mapView != null) {
            // A latitude or longitude of exactly 0 counts as no region. In that case the camera
            // falls back to the last known user position, if there is one.
            if (region != null && region.getDouble("latitude") != 0 && region.getDouble("longitude") != 0) {
                LatLng target = new LatLng(region.getDouble("latitude"),
                        region.getDouble("longitude"));
                moveCamera(mapView, target);
                sendEvent("onRegionChange", null);
            } else if (userCurrentLatLng != null) {
                moveCamera(mapView, userCurrentLatLng);
                sendEvent("onRegionChange", null);
            }
        }
    }

    @ReactProp(name = "markers")
    public void setMarkers(MapView mapView, ReadableArray markers) {
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        // The markers of the previous value go first; a null value leaves none.
        List<Marker> added = new ArrayList<>();
        List<Marker> previous = propMarkers.put(mapView, added);
        if (previous != null) {
            for (Marker old : previous) {
                old.remove();
            }
        }
        if (markers == null) {
            return;
        }
        // Entries without both coordinates are skipped.
        for (int i = 0; i < markers.size(); i++) {
            ReadableMap marker = markers.getMap(i);
            MarkerOptions markerOptions = new MarkerOptions();
            if (marker.hasKey("latitude") && marker.hasKey("longitude")) {
                LatLng latLng = new LatLng(marker.getDouble("latitude"), marker.getDouble("longitude"));
                boundsBuilder.include(latLng);
                markerOptions.position(latLng);
                Marker mapMarker = mapView.getMap().addMarker(markerOptions);
                mapMarker.setObject(marker);
                added.add(mapMarker);
            }
        }

        if (mapView != null && markers.size() > 0) {
            // Frames all included points with 60 px of padding.
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 60));
        }
    }

    class MessageHandler extends Handler {
        public MessageHandler() {
            super();
        }

        public MessageHandler(Looper mainLooper) {
            super(mainLooper);
        }

        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Uses the position current when the message is handled, not when it was sent.
            setMyMarker((MapView)message.obj, userCurrentLatLng);
        }
    }

    MessageHandler messageHandler;

    private void checkCurrentLatLngAndSetUserMarker(final MapView mapView) {
        // While no fix exists, the task reschedules itself every 1000 ms until its view is dropped.
        initLocationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (userCurrentLatLng != null) {
                    Message msg = messageHandler.obtainMessage(0, mapView);
                    msg.sendToTarget();
                } else if (!droppedViews.contains(mapView)) {
                    checkCurrentLatLngAndSetUserMarker(mapView);
                }
            }
        }, 1000);
    }

    private void setUserMarker(MapView mapView) {
        if (mapView != null) {
            if (userCurrentLatLng != null) {
                setMyMarker(mapView, userCurrentLatLng);
            } else {
                checkCurrentLatLngAndSetUserMarker(mapView);
            }
        }
    }


    private void setMyMarker(MapView mapView, LatLng latLng) {
        if (mapView != null && latLng != null) {
            Marker myMarker = myMarkers.get(mapView);
            if (myMarker == null) {
                myMarkerOptions.position(latLng);
                myMarkers.put(mapView, mapView.getMap().addMarker(myMarkerOptions));
            } else {
                myMarker.setPosition(latLng);
            }
        }
    }

    private void moveCamera(MapView mapView, LatLng latLng) {
        if (mapView != null && latLng != null) {
            // Zoom 16, tilt 3, bearing 0, animated.
            mapView.getMap().animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 3, 0)));
        }
    }

    /**
     * Emits on the global device emitter, so JS listeners cannot tell which map view sent the
     * event.
     */
    private void sendEvent(String eventName, WritableMap params) {
        gReactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Failed fixes leave the previous position in place.
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                userCurrentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            }
        }
    }

    @Override
    public void deactivate() {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
    }

    @Override
    public void onDropViewInstance(MapView mapView) {
        // Dropping any one view stops location updates for every view of this manager, until
        // createViewInstance starts them again. The view's map is released.
        mLocationClient.stopLocation();
        droppedViews.add(mapView);
        mapView.onDestroy();
    }

}
