/* Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves: see README. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public abstract class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    /** Asks the push server to register the app; it answers the app's PushMessageReceiver. */
    public static void registerPush(Context context, String appID, String appToken) {
        PushServer.register(context, appID, appToken);
    }
}
