// Stand-in for React Native's ReadableMap (React Native is the host program; see README).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
  /** The map as JS sees it, nested maps included. */
  HashMap<String, Object> toHashMap();
}
