// Stand-in for React Native's DeviceEventManagerModule (React Native is the host program; see
// README). Whoever plays JS registers its RCTDeviceEventEmitter with the ReactContext.
package com.facebook.react.modules.core;

import androidx.annotation.Nullable;
import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
  public interface RCTDeviceEventEmitter extends JavaScriptModule {
    void emit(String eventName, @Nullable Object data);
  }
}
