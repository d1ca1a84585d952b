/* Stand-in for React Native (com.facebook.react), which runs only with its native bridge: see README. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's context holds the state; a ThemedReactContext hands everything to it.
 */
public class ReactContext extends ContextWrapper {

    private final ReactContext app;
    /** Every event emitted on RCTDeviceEventEmitter, in order: {name, payload}. */
    private final List<Object[]> emittedEvents = new ArrayList<>();
    private final List<ActivityEventListener> activityEventListeners = new ArrayList<>();
    private Activity currentActivity;

    protected ReactContext(Context base, ReactContext app) {
        super(base);
        this.app = app == null ? this : app;
    }

    /**
     * Only RCTDeviceEventEmitter works here: any other interface fails the cast, and emitted
     * events are only recorded, never sent to JavaScript as in React Native.
     */
    public <T> T getJSModule(Class<T> jsInterface) {
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
                (eventName, data) -> app.emittedEvents.add(new Object[] {eventName, data});
        return jsInterface.cast(emitter);
    }

    public List<Object[]> getEmittedEvents() {
        return app.emittedEvents;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        app.activityEventListeners.add(listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : new ArrayList<>(app.activityEventListeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onResume(Activity activity) {
        app.currentActivity = activity;
    }

    public boolean startActivityForResult(Intent intent, int code, Bundle bundle) {
        app.currentActivity.startActivityForResult(intent, code, bundle);
        return true;
    }
}
