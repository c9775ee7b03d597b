// Stand-in for React Native's JavaOnlyArray, the array Arguments.createArray gives here (React
// Native is the host program; see README).
package com.facebook.react.bridge;

import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements WritableArray {
  private final List<Object> values = new ArrayList<>();

  @Override
  public void pushString(@Nullable String value) {
    values.add(value);
  }

  @Override
  public ArrayList<Object> toArrayList() {
    ArrayList<Object> copy = new ArrayList<>();
    for (Object value : values) copy.add(toJs(value));
    return copy;
  }

  static @Nullable Object toJs(@Nullable Object value) {
    if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
    if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
    return value;
  }

  @Override
  public String toString() {
    return values.toString();
  }
}
