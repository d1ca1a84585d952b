/* Stand-in for React Native (com.facebook.react), which runs only with its native bridge: see README. */
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }
}
