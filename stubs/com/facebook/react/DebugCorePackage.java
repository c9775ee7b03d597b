// Stand-in for React Native's DebugCorePackage (React Native is the host program; see README); its static member stands in for an internal
// provider of React Native's debug modules, and nothing is provided here.
package com.facebook.react;

import androidx.annotation.Nullable;

public class DebugCorePackage {
  public static @Nullable Object c() {
    return null;
  }
}
