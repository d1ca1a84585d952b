/*
 * Shows a full-screen photo pager built from the intent's "images" array. It opens at the page
 * given by "initialIndex". Any tap on a photo or outside it finishes the activity. The same tap
 * also emits a PhotoPagerClosed event with an empty string to JavaScript through MainActivity's
 * React context.
 */
package com.braredor.app.client.photoPager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.braredor.app.client.MainActivity;
import com.braredor.app.client.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPagerActivity extends Activity {

    private ViewPager viewPager;

    /**
     * Lets the anonymous tap listener reach the activity.
     */
    private PhotoPagerActivity self;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_pager_layout);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        self = this;
    }

    private void closePhotoPager() {
        self.finish();
        MainActivity.getgReactContext()
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit("PhotoPagerClosed", "");
    }

    /**
     * A fresh adapter is built on every resume, so returning to the activity reopens at the
     * initial page.
     */
    protected void onResume() {
        super.onResume();
        Bundle bundle = this.getIntent().getExtras();
        // Keeps up to five pages loaded on each side of the current one.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(new CusPagerAdapter(this, bundle.getStringArray("images"), new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                self.closePhotoPager();
            }

            @Override
            public void onOutsidePhotoTap() {
                self.closePhotoPager();
            }
        }));
        // Bundle.getInt gives 0 when the key is absent, so the pager then opens at the first
        // image.
        int initIndex = bundle.getInt("initialIndex");
        viewPager.setCurrentItem(initIndex);
    }

}
