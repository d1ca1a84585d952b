/* Stand-in for React Native (com.facebook.react), which runs only with its native bridge: see README. */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ViewManager<T extends View> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** Creates a view as the UI manager does. */
    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /** Sets a prop by its JS name through its @ReactProp setter; null takes the setter's default. */
    public void updateProperty(T view, String name, Object value) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop == null || !prop.name().equals(name)) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[1];
            // Only int and boolean setters get a default for null here; React Native also fills
            // float and double defaults.
            if (value == null && type == int.class) {
                value = prop.defaultInt();
            } else if (value == null && type == boolean.class) {
                value = prop.defaultBoolean();
            }
            try {
                method.invoke(this, view, value);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        throw new IllegalArgumentException(getName() + " has no prop " + name);
    }

    public void onDropViewInstance(T view) {
    }
}
