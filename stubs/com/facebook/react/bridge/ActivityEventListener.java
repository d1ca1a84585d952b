/* Stand-in for React Native (com.facebook.react), which runs only with its native bridge: see README. */
package com.facebook.react.bridge;

import android.content.Intent;

public interface ActivityEventListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
