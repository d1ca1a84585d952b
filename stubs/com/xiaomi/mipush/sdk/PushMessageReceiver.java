/* Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves: see README. */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The app declares a subclass in its manifest; the push server's broadcasts arrive here. */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(PushServer.EXTRA_COMMAND)) {
            onCommandResult(context, (MiPushCommandMessage) intent.getSerializableExtra(PushServer.EXTRA_COMMAND));
        } else if (intent.hasExtra(PushServer.EXTRA_MESSAGE)) {
            onNotificationMessageArrived(context, (MiPushMessage) intent.getSerializableExtra(PushServer.EXTRA_MESSAGE));
        }
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }
}
