/*
 * Robolectric tests for the map views: RCTAmap, an older AmapViewManager built directly, and
 * RCTCustomMap with RCTCustomMarker children. Each test grants location permission, launches the
 * app, creates maps through Launcher.show and drives them with updateProperty as the bridge would.
 * It then checks the markers, camera, location requests and emitted events. Two helpers hold
 * checks that both AmapViewManager classes must pass, so they are held to the same marker and drop
 * behaviour.
 */
package com.braredor.app.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.braredor.app.client.amap.AmapViewManager;
import com.braredor.app.client.amap2.CustomMap;
import com.braredor.app.client.amap2.CustomMapManager;
import com.braredor.app.client.amap2.CustomMarker;
import com.braredor.app.client.amap2.CustomMarkerManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MapViewManagersTest {

    private MainActivity app;

    @Before
    public void start() throws Exception {
        // Granted before launch, so the location requests the map managers make are allowed from
        // the first map on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        app = Launcher.launch();
    }

    /**
     * Builds the latitude/longitude map used here for coordinates, regions and markers alike.
     */
    private static WritableMap place(double latitude, double longitude) {
        WritableMap map = Arguments.createMap();
        map.putDouble("latitude", latitude);
        map.putDouble("longitude", longitude);
        return map;
    }

    /**
     * The tests treat error code 0 as a usable fix and a nonzero code as one to ignore.
     */
    private static AMapLocation fix(double latitude, double longitude, int errorCode) {
        AMapLocation location = new AMapLocation(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setErrorCode(errorCode);
        return location;
    }

    /**
     * Returns the first on-screen marker within tolerance degrees on both axes, or null. Exact
     * placements use 1e-6, while the user marker uses 0.01 because its position is shifted.
     */
    private static Marker markerNear(MapView map, double latitude, double longitude, double tolerance) {
        for (Marker marker : map.getMap().getMapScreenMarkers()) {
            if (Math.abs(marker.getPosition().latitude - latitude) < tolerance
                    && Math.abs(marker.getPosition().longitude - longitude) < tolerance) {
                return marker;
            }
        }
        return null;
    }

    private static void tap(MapView map, Marker marker) {
        Point point = map.getMap().getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart form a tap; the point is 10 px above the
        // marker's projected position.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y - 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y - 10, 0));
        // One second of main-looper time lets the click handling run before the test reads events.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** markers holds 39.91/116.41 with a click map, 39.95/116.45 without, and maybe an incomplete entry. */
    private static void showsClickableMarkersAndReplacesThem(
            ViewManager<MapView> manager, MapView map, WritableNativeArray markers) throws Exception {
        WritableMap clickable = place(39.91, 116.41);
        clickable.putBoolean("shouldAddClickListener", true);
        clickable.putString("markerKey", "shop");
        clickable.putDouble("mapKey", 7);
        markers.pushMap(clickable);
        markers.pushMap(place(39.95, 116.45));
        manager.updateProperty(map, "markers", markers);
        // The camera centres between the two markers: (39.91 + 39.95) / 2 = 39.93 and (116.41 +
        // 116.45) / 2 = 116.43. An incomplete entry adds no marker, so exactly two show.
        assertTrue(Launcher.runUntil(() -> cameraAt(map, 39.93, 116.43)));
        assertEquals(2, map.getMap().getMapScreenMarkers().size());

        // Clicks are consumed (no info window); only the marker with a click map emits.
        Marker plain = markerNear(map, 39.95, 116.45, 1e-6);
        // A title gives the marker something to show, so a missing info window proves the click
        // was consumed.
        plain.setTitle("plain");
        tap(map, plain);
        assertFalse(plain.isInfoWindowShown());
        tap(map, markerNear(map, 39.91, 116.41, 1e-6));
        List<Object> clicks = Launcher.emitted("onMarkerClick");
        // Two taps but one event: the plain marker emits nothing.
        assertEquals(1, clicks.size());
        assertEquals("shop", ((WritableMap) clicks.get(0)).getString("markerKey"));
        // mapKey was put as a double and must come back unchanged, hence the zero tolerance.
        assertEquals(7, ((WritableMap) clicks.get(0)).getDouble("mapKey"), 0);

        WritableNativeArray moved = new WritableNativeArray();
        moved.pushMap(place(39.91, 116.45));
        moved.pushMap(place(39.95, 116.41));
        manager.updateProperty(map, "markers", moved);
        assertEquals(2, map.getMap().getMapScreenMarkers().size());
        // The new list swaps the longitudes, so the count stays 2 while no marker remains at the
        // old 39.91/116.41. This shows the old markers were removed rather than kept.
        assertTrue(markerNear(map, 39.91, 116.41, 1e-6) == null);
    }

    /** Dropping map releases it and stops location; a new view starts it again; null markers are none. */
    private static void dropStopsLocationUntilANewView(ViewManager<MapView> manager, MapView map, MainActivity app)
            throws Exception {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        manager.onDropViewInstance(map);
        // Dropping clears the markers at once, while the GPS request list may take some looper
        // steps to empty.
        assertEquals(0, map.getMap().getMapScreenMarkers().size());
        assertTrue(Launcher.runUntil(() -> shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()));
        MapView next = Launcher.show(app, manager);
        // Location restarts for a new view after the previous one was dropped.
        assertTrue(Launcher.runUntil(() -> !shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()));
        // A null markers value must not throw; the helper ends here, so passing means it was
        // accepted.
        manager.updateProperty(next, "markers", null);
    }

    private static boolean cameraAt(MapView map, double latitude, double longitude) {
        LatLng target = map.getMap().getCameraPosition().target;
        // 1e-4 degrees is about 11 m of latitude.
        return Math.abs(target.latitude - latitude) < 1e-4 && Math.abs(target.longitude - longitude) < 1e-4;
    }

    @Test
    public void rctAmapShowsTypeUserRegionAndMarkersAndStopsLocationWhenDropped() throws Exception {
        AmapViewManager manager = (AmapViewManager) app.getViewManagers().get("RCTAmap");
        MapView map = Launcher.show(app, manager);

        manager.updateProperty(map, "mapType", 2);
        // The map type is passed through unchanged: prop 2 becomes map type 2.
        assertEquals(2, map.getMap().getMapType());

        // The user marker follows the first fix of the real location client (shifted to GCJ-02).
        manager.updateProperty(map, "showsUserLocation", true);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(39.98);
        gps.setLongitude(116.30);
        gps.setAccuracy(5);
        // Each step stamps the fix with the current wall and elapsed time, so the location client
        // receives a fresh fix instead of an old one; 0.01 absorbs the coordinate shift.
        assertTrue(Launcher.runUntil(() -> {
            gps.setTime(System.currentTimeMillis());
            gps.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(gps);
            return markerNear(map, 39.98, 116.30, 0.01) != null;
        }));

        manager.updateProperty(map, "region", place(39.9, 116.4));
        assertTrue(Launcher.runUntil(() -> cameraAt(map, 39.9, 116.4)));
        // A region without deltas moves the camera to zoom 16 and emits exactly one
        // onRegionChange.
        assertEquals(16, map.getMap().getCameraPosition().zoom, 0);
        assertEquals(1, Launcher.emitted("onRegionChange").size());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the camera's animation ends

        WritableNativeArray markers = new WritableNativeArray();
        // Has a latitude but no longitude: the incomplete entry the helper expects.
        WritableMap noLongitude = Arguments.createMap();
        noLongitude.putDouble("latitude", 39.93);
        markers.pushMap(noLongitude);
        showsClickableMarkersAndReplacesThem(manager, map, markers);

        MapView second = Launcher.show(app, manager);
        manager.updateProperty(second, "showsUserLocation", true);
        // No new fix is simulated: the second view shows the user marker at once, so the last fix
        // outlives the first view.
        assertTrue(markerNear(second, 39.98, 116.30, 0.01) != null);

        dropStopsLocationUntilANewView(manager, map, app);
    }

    @Test
    public void olderRctAmapShowsClickableMarkersAndStopsLocationUntilANewView() throws Exception {
        // The registered manager's location stops, so the GPS requests are this manager's alone.
        AmapViewManager registered = (AmapViewManager) app.getViewManagers().get("RCTAmap");
        registered.onDropViewInstance(Launcher.show(app, registered));
        // The older manager is not registered, so it is built here with the activity as its
        // context.
        com.braredor.app.client.reactViewManagers.AmapViewManager manager =
                new com.braredor.app.client.reactViewManagers.AmapViewManager(app);
        MapView map = Launcher.show(app, manager);
        showsClickableMarkersAndReplacesThem(manager, map, new WritableNativeArray());
        dropStopsLocationUntilANewView(manager, map, app);
    }

    @Test
    public void rctAmapRegionWithZeroCoordinateFallsBackToLastGoodFix() throws Exception {
        AmapViewManager manager = (AmapViewManager) app.getViewManagers().get("RCTAmap");
        MapView map = Launcher.show(app, manager);
        LatLng start = map.getMap().getCameraPosition().target;

        // A zero latitude is ignored: the camera stays where it started and no onRegionChange is
        // emitted.
        manager.updateProperty(map, "region", place(0, 116.4));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(cameraAt(map, start.latitude, start.longitude));
        assertEquals(0, Launcher.emitted("onRegionChange").size());

        manager.onLocationChanged(fix(31.23, 121.47, 0));
        // The fix with error code 12 comes last but is ignored, so 31.23/121.47 stays the last
        // good fix.
        manager.onLocationChanged(fix(22.54, 114.06, 12));
        // A zero longitude falls back to that fix, and this time one event is emitted.
        manager.updateProperty(map, "region", place(39.9, 0));
        assertTrue(Launcher.runUntil(() -> cameraAt(map, 31.23, 121.47)));
        assertEquals(1, Launcher.emitted("onRegionChange").size());
    }

    @Test
    public void rctCustomMapShowsItsMarkerChildrenAndRegions() throws Exception {
        CustomMapManager mapManager = (CustomMapManager) app.getViewManagers().get("RCTCustomMap");
        CustomMarkerManager markerManager = (CustomMarkerManager) app.getViewManagers().get("RCTCustomMarker");
        ThemedReactContext context = new ThemedReactContext(MainActivity.getgReactContext(), app);
        CustomMap map = Launcher.show(app, mapManager);
        CustomMarker first = markerManager.createView(context);
        markerManager.updateProperty(first, "coordinate", place(39.95, 116.35));
        CustomMarker second = markerManager.createView(context);
        markerManager.updateProperty(second, "coordinate", place(39.85, 116.45));
        // Adding marker children puts them on the map; the plain View at index 2 adds no marker,
        // so two appear.
        mapManager.addView(map, first, 0);
        mapManager.addView(map, second, 1);
        mapManager.addView(map, new View(app), 2);
        assertEquals(2, map.getMap().getMapScreenMarkers().size());
        assertTrue(markerNear(map, 39.85, 116.45, 1e-6) != null);

        // A new coordinate moves the existing marker, so the old position is empty afterwards.
        markerManager.updateProperty(first, "coordinate", place(39.97, 116.33));
        assertTrue(markerNear(map, 39.97, 116.33, 1e-6) != null);
        assertTrue(markerNear(map, 39.95, 116.35, 1e-6) == null);

        // React counts and removes its children here, not among the map's own views.
        int mapViews = map.getChildCount();
        assertEquals(3, mapManager.getChildCount(map));
        assertTrue(mapManager.getChildAt(map, 1) == second);
        // Removing child 0 takes its marker off the map, leaves the map's own view count unchanged
        // and moves the second marker to index 0.
        mapManager.removeViewAt(map, 0);
        assertEquals(mapViews, map.getChildCount());
        assertTrue(markerNear(map, 39.97, 116.33, 1e-6) == null);
        assertTrue(mapManager.getChildAt(map, 0) == second);

        WritableMap region = place(31.2, 121.5);
        region.putDouble("latitudeDelta", 0.2);
        region.putDouble("longitudeDelta", 0.4);
        // The deltas are full spans, 31.2 ± 0.1 and 121.5 ± 0.2, so the visible area must reach
        // the points 31.11/121.31 and 31.29/121.69 just inside those corners.
        mapManager.updateProperty(map, "region", region);
        assertTrue(Launcher.runUntil(() -> cameraAt(map, 31.2, 121.5)));
        LatLngBounds visible = map.getMap().getProjection().getVisibleRegion().latLngBounds;
        assertTrue(visible.contains(new LatLng(31.11, 121.31)) && visible.contains(new LatLng(31.29, 121.69)));

        CustomMap other = Launcher.show(app, mapManager);
        mapManager.updateProperty(other, "initialRegion", region);
        // A second initialRegion, 0/0, does not replace the first: the camera still ends at
        // 31.2/121.5.
        mapManager.updateProperty(other, "initialRegion", place(0, 0));
        assertTrue(Launcher.runUntil(() -> cameraAt(other, 31.2, 121.5)));

        mapManager.onDropViewInstance(other);
        assertTrue(other.getMap().getCameraPosition() == null); // its map is released
    }
}
