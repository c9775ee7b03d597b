// Stand-in for React Native's AppearanceModule (React Native is the host program; see README); its static member stands in for an internal
// step of React Native's own module, and nothing runs behind it here.
package com.facebook.react.modules.appearance;

import androidx.annotation.Nullable;

public class AppearanceModule {
  public static @Nullable Object b(AppearanceModule module) {
    return null;
  }
}
