/*
 * A MapView subclass that calls its own onCreate and moves its camera to fit a region given as a
 * center point plus latitude and longitude spans. It also keeps its React children in an ordered
 * list. CustomMarker children are handed the map through addToMap when added and get removeFromMap
 * when removed; other children are only kept in the list. The initialRegion value is applied once,
 * while region is applied on every call.
 */
package com.braredor.app.client.amap2;

import android.content.Context;
import android.view.View;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

public class CustomMap extends MapView {

    private MapView mapView;

    /**
     * Set by the first non-null initial region, so later initial regions are ignored.
     */
    private boolean initialRegionSet;

    /** The React children, in React's order; they are not Android child views. */
    private final List<View> features = new ArrayList<>();

    public CustomMap(Context context) {
        super(context);
        mapView = this;
        // The MapView draws nothing, markers included, until onCreate.
        onCreate(null);
    }

    public void setRegion(ReadableMap region) {
        if (region != null) {
            Double longitude = region.getDouble("longitude");
            Double latitude = region.getDouble("latitude");
            Double longitudeDelta = region.getDouble("longitudeDelta");
            Double latitudeDelta = region.getDouble("latitudeDelta");
            // Half of each delta goes on each side of the center: latitude 30 with latitudeDelta
            // 0.2 and longitude 120 with longitudeDelta 0.4 give corners (29.9, 119.8) and (30.1,
            // 120.2), fitted with no padding.
            LatLngBounds bounds = LatLngBounds.builder()
                    .include(new LatLng(latitude - latitudeDelta / 2, longitude - longitudeDelta / 2))
                    .include(new LatLng(latitude + latitudeDelta / 2, longitude + longitudeDelta / 2))
                    .build();
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
        }
    }

    public void setInitialRegion(ReadableMap region) {
        if (!initialRegionSet && region != null) {
            initialRegionSet = true;
            setRegion(region);
        }
    }

    /**
     * Every child keeps its index; only CustomMarker children go on the map.
     */
    public void addFeature(View child, int index) {
        // The index must lie between zero and the list size; later children shift up one place.
        features.add(index, child);
        if (child instanceof CustomMarker) {
            CustomMarker marker = (CustomMarker) child;
            marker.addToMap(mapView.getMap());
        }
    }

    public int getFeatureCount() {
        return features.size();
    }

    public View getFeatureAt(int index) {
        return features.get(index);
    }

    public void removeFeatureAt(int index) {
        // Later children shift down one place, so indices stay in step with React's.
        View child = features.remove(index);
        if (child instanceof CustomMarker) {
            ((CustomMarker) child).removeFromMap();
        }
    }
}
