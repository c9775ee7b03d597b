// Stand-in for React Native's ReactInstance (React Native is the host program; see README); its static member stands in for React Native's own
// default event types, which have no counterpart here.
package com.facebook.react.runtime;

import com.facebook.react.bridge.NativeMap;

public class ReactInstance {
  public static NativeMap b() {
    return new NativeMap() {};
  }
}
