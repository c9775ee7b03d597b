// Stand-in for React Native's ReactContextBaseJavaModule (React Native is the host program; see
// README).
package com.facebook.react.bridge;

import androidx.annotation.Nullable;
import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
  private final ReactApplicationContext reactApplicationContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    this.reactApplicationContext = reactContext;
  }

  public final ReactApplicationContext getReactApplicationContext() {
    return reactApplicationContext;
  }

  /** Constants JS reads once when the module is set up. */
  public @Nullable Map<String, Object> getConstants() {
    return null;
  }
}
