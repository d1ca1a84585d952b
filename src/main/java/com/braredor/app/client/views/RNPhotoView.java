/*
 * Zoomable image view whose source string is loaded by Universal Image Loader's shared instance.
 */
package com.braredor.app.client.views;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

/**
 * The view behind "RCTPhotoView". Universal Image Loader loads the source; null shows no image.
 */
public class RNPhotoView extends PhotoView {

    public RNPhotoView(Context context) {
        super(context);
    }

    public void setSource(String source) {
        // Needs the loader initialised first, which MainActivity.onCreate does.
        ImageLoader.getInstance().displayImage(source, this);
    }
}
