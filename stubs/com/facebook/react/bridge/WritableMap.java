// Stand-in for React Native's WritableMap (React Native is the host program; see README).
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

public interface WritableMap extends ReadableMap {
  void putInt(String key, int value);

  void putDouble(String key, double value);

  void putString(String key, @Nullable String value);

  void putBoolean(String key, boolean value);

  void putMap(String key, @Nullable ReadableMap value);

  void putArray(String key, @Nullable ReadableArray value);
}
