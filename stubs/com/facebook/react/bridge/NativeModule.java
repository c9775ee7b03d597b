// Stand-in for React Native's NativeModule (React Native is the host program; see README).
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();

  default void invalidate() {}
}
