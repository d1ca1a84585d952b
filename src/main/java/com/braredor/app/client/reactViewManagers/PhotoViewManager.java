/*
 * Exposes RNPhotoView to JavaScript as the native component "RCTPhotoView", creating one view per
 * instance and passing its src prop straight to that view.
 */
package com.braredor.app.client.reactViewManagers;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.braredor.app.client.views.RNPhotoView;

public class PhotoViewManager extends SimpleViewManager<RNPhotoView> {

    private ReactContext gReactContext;

    public static final String REACT_CLASS = "RCTPhotoView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public RNPhotoView createViewInstance(ThemedReactContext context) {
        // Overwritten on each creation, so it holds the context of the most recently created view.
        gReactContext = context;
        return new RNPhotoView(context);
    }

    @ReactProp (name = "src")
    public void setSrc(RNPhotoView view, @Nullable String src) {
        // A null src, as when the prop is removed, is handed to setSource unchanged.
        view.setSource(src);
    }
}
