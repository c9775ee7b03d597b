// Stand-in for React Native's JavaOnlyMap, the map Arguments.createMap gives here (React Native is
// the host program; see README).
package com.facebook.react.bridge;

import androidx.annotation.Nullable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
  private final Map<String, Object> values = new LinkedHashMap<>();

  @Override
  public void putInt(String key, int value) {
    values.put(key, value);
  }

  @Override
  public void putDouble(String key, double value) {
    values.put(key, value);
  }

  @Override
  public void putString(String key, @Nullable String value) {
    values.put(key, value);
  }

  @Override
  public void putBoolean(String key, boolean value) {
    values.put(key, value);
  }

  @Override
  public void putArray(String key, @Nullable ReadableArray value) {
    values.put(key, value);
  }

  @Override
  public void putMap(String key, @Nullable ReadableMap value) {
    values.put(key, value);
  }

  @Override
  public HashMap<String, Object> toHashMap() {
    HashMap<String, Object> copy = new HashMap<>();
    values.forEach((k, v) -> copy.put(k, JavaOnlyArray.toJs(v)));
    return copy;
  }

  @Override
  public String toString() {
    return values.toString();
  }
}
