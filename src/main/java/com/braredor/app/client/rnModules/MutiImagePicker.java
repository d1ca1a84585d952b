/*
 * Bridges a photo picker library to JavaScript as the "MultiImagePicker" module: pickImages opens
 * a picker activity, and when it returns with RESULT_OK under the pick request code the chosen
 * paths are emitted as an "imagesPicked" event. showImages opens a pager activity over a list of
 * paths at a given index. Results reach the module because the constructor registers it as an
 * activity event listener and stores it in a static field that onActivityResult routes through.
 */
package com.braredor.app.client.rnModules;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.braredor.app.client.MainActivity;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;

public class MutiImagePicker extends ReactContextBaseJavaModule implements ActivityEventListener {

    private static String TAG = "MutiImagePicker";
    ReactContext mContext;

    public MutiImagePicker(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        mContext = reactApplicationContext;
        reactApplicationContext.addActivityEventListener(this);
        // Each construction replaces the static instance, so getInstanse returns the most recently
        // created module.
        instance = this;
    }

    private static MutiImagePicker instance;


    public static MutiImagePicker getInstanse() {
        return instance;
    }
    public static final int PICK_IMAGE_REQUEST_CODE = 1;
    public static final int SHOW_IMAGE_REQUEST_CODE = 1;

    public void submitImages (Intent data) {
        if (data != null) {
            // The picker returns the chosen paths as a string list under "SELECTED_PHOTOS"; they
            // are copied in order into a JS array and sent as a map holding them under "images".
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            WritableMap map = Arguments.createMap();
            WritableArray array = new WritableNativeArray();
            for (String pic: photos) {
                array.pushString(pic);
            }
            map.putArray("images", array);
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("imagesPicked", map);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so no event is sent for them.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_IMAGE_REQUEST_CODE:
                    getInstanse().submitImages(data);
                    break;
            }
        }
    }

    @Override
    public String getName() {
        return "MultiImagePicker";
    }

    @ReactMethod
    public void pickImages () {
        PhotoPickerIntent intent = new PhotoPickerIntent(MainActivity.getMainActivity());
        // Caps the selection at nine photos, with the camera tile and GIFs hidden.
        intent.setPhotoCount(9);
        intent.setShowCamera(false);
        intent.setShowGif(false);
        mContext.startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE, null);
    }

    @ReactMethod
    public void showImages (ReadableArray images, int currentIndex) {
        // The ReadableArray is copied into an ArrayList so it can be put into the intent as an
        // extra.
        ArrayList<String> photoPaths = new ArrayList<>();
        for (int i = 0; i  < images.size(); i++) {
            photoPaths.add(images.getString(i));
        }
        Intent intent = new Intent(mContext, PhotoPagerActivity.class);
        // current_item is the index the pager opens at, so 2 shows the third path first;
        // show_delete false hides deletion.
        intent.putExtra("current_item", currentIndex);
        intent.putExtra("photos", photoPaths);
        intent.putExtra("show_delete", false);
        mContext.startActivityForResult(intent, SHOW_IMAGE_REQUEST_CODE, null);
    }
}
