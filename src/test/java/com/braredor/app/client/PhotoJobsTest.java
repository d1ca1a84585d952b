/*
 * Tests the photo features against real image files: PhotoPagerModule opening PhotoPagerActivity,
 * RCTPhotoView loading its src, and the MultiImagePicker module picking photos and showing them in
 * the picker library's pager. Files are written into the device's pictures folder, where the
 * loaders and the picker can find them. Activities the app starts are captured from its shadow and
 * built from the captured intent. Their results are fed back as an activity result would be.
 */
package com.braredor.app.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.braredor.app.client.photoPager.PhotoPagerActivity;
import com.braredor.app.client.reactModules.PhotoPagerModule;
import com.braredor.app.client.reactViewManagers.PhotoViewManager;
import com.braredor.app.client.rnModules.MutiImagePicker;
import com.braredor.app.client.views.RNPhotoView;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPickerActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {

    private MainActivity app;
    private File pictures;

    @Before
    public void start() throws Exception {
        app = Launcher.launch();
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Created because image() writes straight into this folder.
        pictures.mkdirs();
    }

    /** A small image file of the given size in the device's pictures folder. */
    private String image(String name, int width, int height) throws Exception {
        File file = new File(pictures, name);
        // The format is the text after the first dot, so "a.png" writes PNG and "b.jpg" JPEG; a
        // name without a dot gives the whole name as the format.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB),
                name.substring(name.indexOf('.') + 1), file);
        return file.getPath();
    }

    private static WritableNativeArray array(String... values) {
        WritableNativeArray array = new WritableNativeArray();
        for (String value : values) {
            array.pushString(value);
        }
        return array;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void photoPagerShowsTheImagesAndAnyTapClosesIt() throws Exception {
        String[] images = {"file://" + image("a.png", 40, 20), "file://" + image("b.png", 40, 20),
                "file://" + image("c.png", 40, 20)};
        ((PhotoPagerModule) app.getNativeModules().get("PhotoPagerModule")).showImages(array(images), 1);
        // Captured once; each loop pass builds a fresh pager from the same intent and closes it a
        // different way.
        Intent intent = shadowOf(app).getNextStartedActivity();

        for (int tap = 0; tap < 3; tap++) {
            PhotoPagerActivity pager = Robolectric.buildActivity(PhotoPagerActivity.class, intent).setup().get();
            ViewPager viewPager = pager.findViewById(R.id.viewPager);
            assertEquals(3, viewPager.getAdapter().getCount());
            assertEquals(1, viewPager.getCurrentItem());
            // Opened at index 1, the ViewPager's default offscreen limit of one keeps pages 0, 1
            // and 2 attached, so all three must be children with a loaded drawable.
            assertTrue(Launcher.runUntil(() -> viewPager.getChildCount() == 3 && Arrays.stream(new int[] {0, 1, 2})
                    .allMatch(i -> ((ImageView) viewPager.getChildAt(i).findViewById(R.id.photoView)).getDrawable() != null)));

            View page = viewPager.getChildAt(0);
            View photo = page.findViewById(R.id.photoView);
            // Three ways to close: a tap at the photo's centre, a tap near its top edge and a
            // click on the loadingImage view.
            if (tap == 0) {
                tap(photo, photo.getWidth() / 2f, photo.getHeight() / 2f);
            } else if (tap == 1) {
                tap(photo, photo.getWidth() / 2f, 5);
            } else {
                page.findViewById(R.id.loadingImage).performClick();
            }
            assertTrue(pager.isFinishing());
            // Emitted events accumulate across passes: pass 0 leaves 1 PhotoPagerClosed event and
            // pass 2 leaves 3.
            assertEquals(tap + 1, Launcher.emitted("PhotoPagerClosed").size());
        }
    }

    @Test
    public void rctPhotoViewShowsItsSource() throws Exception {
        PhotoViewManager manager = (PhotoViewManager) app.getViewManagers().get("RCTPhotoView");
        RNPhotoView view = Launcher.show(app, manager);
        manager.updateProperty(view, "src", "file://" + image("a.png", 40, 20));
        // Loading is asynchronous, so the test waits for the drawable.
        assertTrue(Launcher.runUntil(() -> view.getDrawable() != null));

        RNPhotoView empty = Launcher.show(app, manager);
        manager.updateProperty(empty, "src", null);
        // A null src leaves no drawable, checked at once.
        assertNull(empty.getDrawable());
    }

    /**
     * started is a one-element out parameter that hands the captured request back to the caller.
     */
    private PhotoPickerActivity openPicker(ShadowActivity.IntentForResult[] started) {
        ((MutiImagePicker) app.getNativeModules().get("MultiImagePicker")).pickImages();
        started[0] = shadowOf(app).getNextStartedActivityForResult();
        return Robolectric.buildActivity(PhotoPickerActivity.class, started[0].intent).setup().get();
    }

    private void returnResult(ShadowActivity.IntentForResult started, Activity picker) {
        // Delivers the picker's result code and data to the app as its activity result.
        shadowOf(app).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void pickImagesEmitsTheChosenImagesButNoGif() throws Exception {
        String first = image("a.png", 40, 20);
        image("b.jpg", 40, 20);
        String third = image("c.png", 40, 20);
        // The GIF is written but must not be listed, so the list holds a, b and c.
        image("d.gif", 40, 20);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        PhotoPickerActivity picker = openPicker(started);
        assertEquals(9, started[0].intent.getIntExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, 0));
        assertFalse(started[0].intent.getBooleanExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, true));
        // The picker is asked for up to 9 photos, without camera or GIF entries. The defaults
        // passed here are the opposite values, so absent extras would fail.
        assertFalse(started[0].intent.getBooleanExtra(PhotoPickerActivity.EXTRA_SHOW_GIF, true));

        ListView list = picker.findViewById(android.R.id.list);
        assertEquals(3, list.getCount());
        list.performItemClick(null, 0, 0);
        // Items 0 and 2 are a.png and c.png, so the event lists the first and third paths, in that
        // order.
        list.performItemClick(null, 2, 2);
        // button1 confirms the selection.
        picker.findViewById(android.R.id.button1).performClick();
        returnResult(started[0], picker);

        assertEquals(1, Launcher.emitted("imagesPicked").size());
        ReadableMap picked = (ReadableMap) Launcher.emitted("imagesPicked").get(0);
        assertEquals(2, picked.getArray("images").size());
        assertEquals(first, picked.getArray("images").getString(0));
        assertEquals(third, picked.getArray("images").getString(1));
    }

    @Test
    public void cancelledPickEmitsNothing() throws Exception {
        image("a.png", 40, 20);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        PhotoPickerActivity picker = openPicker(started);
        // Back cancels the picker; the result returned then must emit nothing.
        picker.onBackPressed();
        returnResult(started[0], picker);
        assertEquals(0, Launcher.emitted("imagesPicked").size());
    }

    @Test
    public void showImagesOpensThePickersPagerAtTheGivenPhoto() throws Exception {
        ((MutiImagePicker) app.getNativeModules().get("MultiImagePicker"))
                .showImages(array(image("a.png", 40, 20), image("b.png", 30, 60)), 1);
        Intent intent = shadowOf(app).getNextStartedActivityForResult().intent;
        Activity pager = Robolectric.buildActivity(me.iwf.photopicker.PhotoPagerActivity.class, intent).setup().get();
        ViewPager viewPager = pager.findViewById(android.R.id.list);
        // Opens at the given index 1, the second image.
        assertEquals(1, viewPager.getCurrentItem());
        ArrayList<View> shown = new ArrayList<>();
        viewPager.findViewsWithText(shown, "b.png", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // A height of 60 can only come from b.png (30×60), not a.png (40×20), so the page shows
        // the right file.
        assertEquals(60, ((ImageView) shown.get(0)).getDrawable().getIntrinsicHeight());
    }
}
