// Stand-in for react-native-gesture-handler's NativeViewGestureHandler, an npm-only React Native
// library.
package com.swmansion.gesturehandler.core;

public class NativeViewGestureHandler {}
