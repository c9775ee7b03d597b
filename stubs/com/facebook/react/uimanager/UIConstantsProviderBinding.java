// Stand-in for React Native's UIConstantsProviderBinding (React Native is the host program; see
// README).
package com.facebook.react.uimanager;

import com.facebook.react.bridge.NativeMap;

public class UIConstantsProviderBinding {
  public interface DefaultEventTypesProvider {
    NativeMap getDefaultEventTypes();
  }
}
