/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.braredor.app.client.utils;

import android.util.Log;

public class MyLog {

    private static final String TAG = "braredor";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
