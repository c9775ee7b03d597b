// Stand-in for react-native-gesture-handler's GestureHandlerOrchestrator, an npm-only React Native
// library; its static member stands in for an internal step, and nothing runs behind it here.
package com.swmansion.gesturehandler.core;

public class GestureHandlerOrchestrator {
  public static Object a(NativeViewGestureHandler handler) {
    return null;
  }
}
