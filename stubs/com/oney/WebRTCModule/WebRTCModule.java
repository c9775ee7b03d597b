// Stand-in for react-native-webrtc's WebRTCModule, an npm-only React Native library; its static
// members stand in for the module's internal steps, and nothing runs behind them here.
package com.oney.WebRTCModule;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

public class WebRTCModule {
  public static void b(WebRTCModule module, int id, Promise promise) {}

  public static void w(WebRTCModule module, int id, ReadableMap constraints) {}
}
