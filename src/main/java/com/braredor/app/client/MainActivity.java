/*
 * Hosts the React Native app and keeps static handles to itself and to the bridge context, so code
 * without a reference can reach them. onCreate records the activity and initialises the image
 * loader before React starts. getPackages supplies AppReactPackage, whose module creation fills
 * gReactContext.
 */
package com.braredor.app.client;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends ReactActivity {

    private static MainActivity mainActivity;

    /** The context that the app's modules got; AppReactPackage sets it. */
    static ReactApplicationContext gReactContext;

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    /**
     * Null until AppReactPackage.createNativeModules has run.
     */
    public static ReactApplicationContext getgReactContext() {
        return gReactContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mainActivity = this;
        // Universal Image Loader must be ready before any photo is shown.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return Arrays.<ReactPackage>asList(new AppReactPackage());
    }
}
