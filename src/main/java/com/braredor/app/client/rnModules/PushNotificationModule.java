/*
 * Connects Mi Push to JavaScript as the "PushNotification" module: register passes the app id and
 * key to MiPushClient, and the public callbacks onCommandResult and onNotificationMessageArrived
 * turn push results into device events. The static instance gives other code a handle to the
 * module that should receive these callbacks.
 */
package com.braredor.app.client.rnModules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

public class PushNotificationModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext reactContext;
    private final String TAG = "PushNotificationModule";

    public static PushNotificationModule instance;

    public PushNotificationModule (ReactApplicationContext context) {
        super(context);
        this.reactContext = context;
        // Only the first module created is kept; later ones leave instance unchanged.
        if (instance == null) instance = this;
    }

    @Override
    public String getName() {
        return "PushNotification";
    }
    @ReactMethod
    public void register (String appId, String appKey) {
        MiPushClient.registerPush(this.reactContext, appId, appKey);
    }

    public void onCommandResult(MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing arguments become null, so a list of size 1 gives cmdArg1 its first entry and
        // cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only a successful register result, code 0, emits pushNotificationRegistered carrying
            // the first command argument; other commands and failures send nothing.
            if (message.getResultCode() == 0L) {
                this.getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("pushNotificationRegistered", cmdArg1);
            }
        }
    }

    public void onNotificationMessageArrived(MiPushMessage message) {
        WritableMap map = Arguments.createMap();
        // The event payload is a map holding the message's content and title.
        map.putString("content", message.getContent());
        map.putString("title", message.getTitle());
        this.getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("notificationMessageArrived", map);
    }
}
