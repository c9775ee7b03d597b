// Stand-in for React Native's ViewManager (React Native is the host program; see README). JS
// creates views with createView and sets props with updateProperties, which reaches each
// @ReactProp setter by its prop name.
package com.facebook.react.uimanager;

import android.view.View;
import androidx.annotation.Nullable;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View, C> {
  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  public T createView(int reactTag, ThemedReactContext reactContext) {
    T view = createViewInstance(reactContext);
    view.setId(reactTag);
    return view;
  }

  public void updateProperties(T view, ReadableMap props) {
    for (Map.Entry<String, Object> prop : props.toHashMap().entrySet()) {
      Method setter = findSetter(prop.getKey());
      if (setter == null) continue;
      try {
        setter.invoke(this, view, convert(setter, prop.getValue()));
      } catch (IllegalAccessException | InvocationTargetException e) {
        throw new RuntimeException("Error while updating prop " + prop.getKey(), e);
      }
    }
  }

  private @Nullable Method findSetter(String name) {
    for (Method method : getClass().getMethods()) {
      ReactProp prop = method.getAnnotation(ReactProp.class);
      if (prop != null && prop.name().equals(name)) return method;
    }
    return null;
  }

  private static @Nullable Object convert(Method setter, @Nullable Object value) {
    ReactProp prop = setter.getAnnotation(ReactProp.class);
    Class<?> type = setter.getParameterTypes()[1];
    // Only boolean and float props get defaults here; React Native also defaults int and double
    // props.
    if (type == boolean.class) return value == null ? prop.defaultBoolean() : value;
    if (type == float.class) return value == null ? prop.defaultFloat() : ((Number) value).floatValue();
    return value;
  }

  /** Event names this view sends, mapped to the JS props that receive them. */
  public @Nullable Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    return null;
  }
}
