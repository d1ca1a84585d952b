/*
 * Registers the RCTCustomMap view type, which creates one CustomMap per React view. The region and
 * initialRegion props pass straight through to the map. Adding, counting, fetching and removing
 * children all go to the map's feature list, so the indices React uses are positions in that list.
 */
package com.braredor.app.client.amap2;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.braredor.app.client.utils.MyLog;

/**
 * Manager for "RCTCustomMap". Children go to CustomMap.addFeature instead of becoming Android
 * child views, and React counts, finds and removes them there.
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

    /** A dropped map releases its native resources. */
    @Override
    public void onDropViewInstance(CustomMap mapView) {
        mapView.onDestroy();
    }

    /**
     * Moves the camera every time the prop changes.
     */
    @ReactProp(name = "region")
    public void setRegion(CustomMap mapView, ReadableMap region) {
        mapView.setRegion(region);
    }

    /**
     * Only the first non-null value moves the camera; CustomMap ignores later ones.
     */
    @ReactProp(name = "initialRegion")
    public void setInitialRegion(CustomMap mapView, ReadableMap region) {
        mapView.setInitialRegion(region);
    }

    @Override
    public void addView(CustomMap parent, View child, int index) {
        // Logs the index of each child that React inserts.
        MyLog.log(" ---- addView : " + index);
        parent.addFeature(child, index);
    }

    @Override
    public int getChildCount(CustomMap parent) {
        return parent.getFeatureCount();
    }

    @Override
    public View getChildAt(CustomMap parent, int index) {
        return parent.getFeatureAt(index);
    }

    @Override
    public void removeViewAt(CustomMap parent, int index) {
        parent.removeFeatureAt(index);
    }
}
