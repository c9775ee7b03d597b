// Stand-in for React Native's ReactHost (React Native is the host program; see README).
package com.facebook.react;

import android.app.Activity;
import androidx.annotation.Nullable;
import com.facebook.react.bridge.ReactContext;

public interface ReactHost {
  /** Builds the app's ReactApplicationContext and every package's modules, once. */
  void start();

  @Nullable
  ReactContext getCurrentReactContext();

  void onHostResume(@Nullable Activity activity);

  void onHostDestroy(@Nullable Activity activity);
}
