// Stand-in for React Native's ReadableArray (React Native is the host program; see README).
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
  /** The array as JS sees it, nested maps and arrays included. */
  ArrayList<Object> toArrayList();
}
