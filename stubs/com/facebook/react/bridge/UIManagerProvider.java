// Stand-in for React Native's UIManagerProvider (React Native is the host program; see README).
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

public interface UIManagerProvider {
  @Nullable
  UIManager createUIManager(ReactApplicationContext context);
}
