/*
 * Exposes a React Native bridge call that opens the photo pager screen. JavaScript passes a list
 * of image strings and a starting index. These are copied into a String array, stored in a Bundle
 * under "images" and "initialIndex", and PhotoPagerActivity is started from MainActivity's
 * activity.
 */
package com.braredor.app.client.reactModules;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.braredor.app.client.MainActivity;
import com.braredor.app.client.photoPager.PhotoPagerActivity;

public class PhotoPagerModule extends ReactContextBaseJavaModule {
  ReactApplicationContext mContext;

  public PhotoPagerModule(ReactApplicationContext reactContext) {
    super(reactContext);
    mContext = reactContext;
  }

  /**
   * Copies each entry in order with getString, so an empty list yields a zero-length array.
   */
  private String[] getImages(ReadableArray images) {
    int len = images.size();
    String[] imageArray = new String[len];
    for (int i = 0; i < len; i++) {
      imageArray[i] = images.getString(i);
    }
    return imageArray;
  }

  @Override
  public String getName() {
    // JavaScript finds this module on the native modules object under this name.
    return "PhotoPagerModule";
  }

  @ReactMethod
  public void showImages(ReadableArray images, int initialIndex) {
    Intent intent = new Intent(MainActivity.getMainActivity(), PhotoPagerActivity.class);
    Bundle bundle = new Bundle();
    bundle.putStringArray("images", getImages(images));
    // The index is passed as given and is not range-checked against the image count here.
    bundle.putInt("initialIndex", initialIndex);
    intent.putExtras(bundle);
    MainActivity.getMainActivity().startActivity(intent);
  }
}
