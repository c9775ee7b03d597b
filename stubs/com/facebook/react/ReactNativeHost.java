// Stand-in for React Native's ReactNativeHost (React Native is the host program; see README); its static member stands in for React Native's
// own UIManager factory, which has no counterpart here.
package com.facebook.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UIManager;

public class ReactNativeHost {
  public static UIManager a(ReactApplicationContext context) {
    return new UIManager() {};
  }
}
