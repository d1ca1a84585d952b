/*
 * Tests the push module against the MiPush test server. Registering emits the registration id the
 * server assigned, a failed registration emits nothing, and a pushed notification reaches
 * JavaScript with its title and content. Each test clears the module's static instance and
 * launches the app anew.
 */
package com.braredor.app.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braredor.app.client.rnModules.PushNotificationModule;
import com.facebook.react.bridge.ReadableMap;
import com.xiaomi.mipush.sdk.PushServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private MainActivity app;
    private PushNotificationModule push;

    @Before
    public void start() throws Exception {
        // A new process: the module of an earlier test's app is gone.
        PushNotificationModule.instance = null;
        app = Launcher.launch();
        push = (PushNotificationModule) app.getNativeModules().get("PushNotification");
    }

    @Test
    public void registrationEmitsTheServersRegistrationId() {
        push.register("2882303761517", "5601751766517");
        // Idling the main looper delivers the receiver's callbacks and the events they emit.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected id is whatever the server recorded for this package, so the test does not
        // fix its value.
        String registrationId = PushServer.registrationId(app.getPackageName());
        assertEquals(Collections.singletonList(registrationId), Launcher.emitted("pushNotificationRegistered"));
    }

    @Test
    public void failedRegistrationEmitsNothing() {
        // An empty first argument makes registration fail.
        push.register("", "5601751766517");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Launcher.emitted("pushNotificationRegistered").size());
    }

    @Test
    public void arrivingNotificationEmitsItsTitleAndContent() {
        push.register("2882303761517", "5601751766517");
        shadowOf(Looper.getMainLooper()).idle();
        // The push goes to the id registered just before; true is required before any arrival is
        // checked.
        assertTrue(PushServer.pushNotification(app, PushServer.registrationId(app.getPackageName()), "Order", "Shipped"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Launcher.emitted("notificationMessageArrived").size());
        ReadableMap notification = (ReadableMap) Launcher.emitted("notificationMessageArrived").get(0);
        assertEquals("Order", notification.getString("title"));
        // Title and content arrive as separate fields of one map.
        assertEquals("Shipped", notification.getString("content"));
    }
}
