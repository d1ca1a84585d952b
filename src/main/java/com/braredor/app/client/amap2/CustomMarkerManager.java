/*
 * Registers the RCTCustomMarker view type, which creates one CustomMarker per React view and hands
 * the coordinate prop unchanged to that marker's setCoordinate.
 */
package com.braredor.app.client.amap2;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class CustomMarkerManager extends ViewGroupManager<CustomMarker> {

    @Override
    public String getName() {
        return "RCTCustomMarker";
    }

    @Override
    public CustomMarker createViewInstance(ThemedReactContext reactContext) {
        return new CustomMarker(reactContext);
    }

    /**
     * The marker reaches a map only when CustomMap adds it as a child.
     */
    @ReactProp(name = "coordinate")
    public void setCoordinate(CustomMarker mapMarker, ReadableMap coordinate) {
        mapMarker.setCoordinate(coordinate);
    }
}
