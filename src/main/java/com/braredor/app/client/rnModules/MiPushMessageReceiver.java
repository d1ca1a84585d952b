/*
 * Forwards MiPush command results and arriving notification messages to the app's push module.
 * Both callbacks go through the static PushNotificationModule.instance, so they reach whichever
 * module object that field holds at delivery; the Context argument is unused.
 */
package com.braredor.app.client.rnModules;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/** Declared in the manifest: hands what MiPush delivers to the PushNotification module. */
public class MiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        PushNotificationModule.instance.onCommandResult(message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        PushNotificationModule.instance.onNotificationMessageArrived(message);
    }
}
