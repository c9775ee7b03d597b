// Stand-in for React Native's UiThreadUtil (React Native is the host program; see README).
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtil {
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  /** Posts the runnable to the main thread, as React Native does. */
  public static void runOnUiThread(Runnable runnable) {
    mainHandler.post(runnable);
  }
}
