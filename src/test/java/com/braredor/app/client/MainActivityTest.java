/*
 * Checks that launching the app registers exactly the expected native modules and view managers
 * under their JavaScript names, and that every module holds the one context MainActivity exposes.
 */
package com.braredor.app.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.facebook.react.bridge.ReactContextBaseJavaModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRegistersEveryModuleAndViewManagerWithTheSharedContext() throws Exception {
        MainActivity app = Launcher.launch();

        assertSame(app, MainActivity.getMainActivity());
        // The MutiImagePicker module is expected under the name MultiImagePicker.
        assertEquals(new HashSet<>(Arrays.asList("PhotoPagerModule", "MultiImagePicker", "PushNotification")),
                app.getNativeModules().keySet());
        assertEquals(new HashSet<>(Arrays.asList("RCTAmap", "RCTPhotoView", "RCTCustomMap", "RCTCustomMarker")),
                app.getViewManagers().keySet());
        // getReactApplicationContext is protected, so reflection reads it; assertSame requires the
        // identical object, not an equal one.
        Method context = ReactContextBaseJavaModule.class.getDeclaredMethod("getReactApplicationContext");
        context.setAccessible(true);
        for (Object module : app.getNativeModules().values()) {
            assertSame(MainActivity.getgReactContext(), context.invoke(module));
        }
    }
}
