/*
 * Turns a React child view into a marker on an AMap 2D map. The coordinate prop is kept in
 * position, and addToMap creates the marker there. After that, setCoordinate moves the live
 * marker, and removeFromMap deletes it and forgets it, so the same view can be added again later.
 */
package com.braredor.app.client.amap2;

import android.content.Context;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.facebook.react.bridge.ReadableMap;

/**
 * The view behind "RCTCustomMarker". It draws nothing itself: its parent CustomMap shows it as a
 * map marker at its coordinate.
 */
public class CustomMarker extends ViewGroup {

    private LatLng position;

    private Marker marker;

    public CustomMarker(Context context) {
        super(context);
    }

    public void setCoordinate(ReadableMap coordinate) {
        position = new LatLng(coordinate.getDouble("latitude"), coordinate.getDouble("longitude"));
        if (marker != null) {
            marker.setPosition(position);
        }
    }

    public void addToMap(AMap map) {
        marker = map.addMarker(new MarkerOptions().position(position));
    }

    /**
     * Call only after addToMap, since marker is dereferenced without a check.
     */
    public void removeFromMap() {
        marker.remove();
        marker = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
