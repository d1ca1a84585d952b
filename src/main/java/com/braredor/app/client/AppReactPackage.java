/*
 * Supplies React Native with the app's native modules and view managers. createNativeModules first
 * records its context in MainActivity.gReactContext, then hands that same context to every module,
 * so other code can reach the bridge through MainActivity.getgReactContext(). The view managers
 * are created separately, and only AmapViewManager receives the context.
 */
package com.braredor.app.client;

import com.braredor.app.client.amap.AmapViewManager;
import com.braredor.app.client.amap2.CustomMapManager;
import com.braredor.app.client.amap2.CustomMarkerManager;
import com.braredor.app.client.reactModules.PhotoPagerModule;
import com.braredor.app.client.reactViewManagers.PhotoViewManager;
import com.braredor.app.client.rnModules.MutiImagePicker;
import com.braredor.app.client.rnModules.PushNotificationModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/** Registers the app's own modules and view managers. */
public class AppReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Stored before the modules are built, so the static field already holds this context when
        // any module constructor runs.
        MainActivity.gReactContext = reactContext;
        return Arrays.<NativeModule>asList(
                new PhotoPagerModule(reactContext),
                new MutiImagePicker(reactContext),
                new PushNotificationModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(
                new AmapViewManager(reactContext),
                new PhotoViewManager(),
                new CustomMapManager(),
                new CustomMarkerManager());
    }
}
