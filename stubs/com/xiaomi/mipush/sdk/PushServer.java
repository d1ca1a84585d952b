/* Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves: see README. */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The push server's side: gives each registered app a registration id and reaches the app by a
 * broadcast to its receiver.
 */
public final class PushServer {

    static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_COMMAND = "command";
    static final String EXTRA_MESSAGE = "message";
    /** Result code for a registration with no app id or key. */
    public static final long ERROR_INVALID_APP = 1L;

    /** Package name to registration id. */
    private static final Map<String, String> registrationIds = new HashMap<>();

    private PushServer() {
    }

    static synchronized void register(Context context, String appId, String appKey) {
        String packageName = context.getPackageName();
        MiPushCommandMessage result;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            result = new MiPushCommandMessage(MiPushClient.COMMAND_REGISTER, ERROR_INVALID_APP, Collections.emptyList());
        } else {
            String registrationId = registrationIds.computeIfAbsent(packageName,
                    name -> UUID.randomUUID().toString().replace("-", ""));
            result = new MiPushCommandMessage(MiPushClient.COMMAND_REGISTER, 0L,
                    Collections.singletonList(registrationId));
        }
        send(context, packageName, EXTRA_COMMAND, result);
    }

    public static synchronized String registrationId(String packageName) {
        return registrationIds.get(packageName);
    }

    /** Pushes a notification to the app registered under registrationId; false if there is none. */
    public static synchronized boolean pushNotification(Context context, String registrationId, String title, String content) {
        for (Map.Entry<String, String> app : registrationIds.entrySet()) {
            if (app.getValue().equals(registrationId)) {
                send(context, app.getKey(), EXTRA_MESSAGE, new MiPushMessage(title, content));
                return true;
            }
        }
        return false;
    }

    private static void send(Context context, String packageName, String key, Serializable payload) {
        context.sendBroadcast(new Intent(ACTION).setPackage(packageName).putExtra(key, payload));
    }
}
