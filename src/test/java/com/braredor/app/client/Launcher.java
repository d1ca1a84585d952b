/*
 * Test helpers that start the app from its real launcher intent under Robolectric, show views as
 * React would, advance the main looper while background threads run, and read back the events the
 * app emitted to JavaScript. The helpers work through the static context from
 * MainActivity.getgReactContext(), so launch must come first.
 */
package com.braredor.app.client;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: launches the app as Android does and prints what it registered for JavaScript. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /** Starts the activity of the package's launcher intent, which the manifest names. */
    public static MainActivity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException unless the manifest's launcher activity is
        // MainActivity or a subclass of it.
        Class<? extends MainActivity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(MainActivity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /**
     * Lets the app work, its main looper in steps of 100 ms of virtual time and its own threads in
     * real time, until done holds or two minutes of virtual time have passed; returns done.
     */
    public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        // At most 1200 steps: 1200 × 100 ms gives the two minutes, while the 20 ms sleeps add up
        // to at most 24 s of real time.
        for (int step = 0; step < 1200 && !done.getAsBoolean(); step++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Checked once more, so a condition that became true in the last step still counts.
        return done.getAsBoolean();
    }

    /** Creates a view through its manager, as the UI manager does, and shows it laid out. */
    public static <T extends View> T show(MainActivity app, ViewManager<T> manager) throws InterruptedException {
        T view = manager.createView(new ThemedReactContext(MainActivity.getgReactContext(), app));
        app.setContentView(view);
        // The result is ignored: a view that never gets a width is returned after the full wait.
        runUntil(() -> view.getWidth() > 0);
        return view;
    }

    /** The payloads of the events named eventName that the running app emitted, in order. */
    public static List<Object> emitted(String eventName) {
        List<Object> payloads = new ArrayList<>();
        // Each entry is read as a name at index 0 and a payload at index 1; the list accumulates
        // over the whole run, so earlier emissions count too.
        for (Object[] event : MainActivity.getgReactContext().getEmittedEvents()) {
            if (eventName.equals(event[0])) {
                payloads.add(event[1]);
            }
        }
        return payloads;
    }

    @Test
    public void start() throws Exception {
        MainActivity app = launch();
        System.out.println("Modules: " + app.getNativeModules().keySet());
        System.out.println("View managers: " + app.getViewManagers().keySet());
    }
}
