// Stand-in for React Native's WritableArray (React Native is the host program; see README).
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

public interface WritableArray extends ReadableArray {
  void pushString(@Nullable String value);
}
