package com.braredor.app.client.amap2;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.braredor.app.client.utils.MyLog;

/**
 * Manager for "RCTCustomMap". Children go to CustomMap.addFeature instead of becoming Android
 * child views.
 */
public class CustomMapManager extends ViewGroupManager<CustomMap> {

    @Override
    public String getName() {
        return "RCTCustomMap";
    }

    @Override
    public CustomMap createViewInstance(ThemedReactContext reactContext) {
        return new CustomMap(reactContext);
    }

    @ReactProp(name = "region")
    public void setRegion(CustomMap mapView, ReadableMap region) {
        mapView.setRegion(region);
    }

    @ReactProp(name = "initialRegion")
    public void setInitialRegion(CustomMap mapView, ReadableMap region) {
        mapView.setInitialRegion(region);
    }

    @Override
    public void addView(CustomMap parent, View child, int index) {
        MyLog.log(" ---- addView : " + index);
        parent.addFeature(child, index);
    }
}
