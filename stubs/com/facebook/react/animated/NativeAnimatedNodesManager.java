// Stand-in for React Native's NativeAnimatedNodesManager (React Native is the host program; see README); its static member stands in for an
// internal step of React Native's animation driver, and nothing runs behind it here.
package com.facebook.react.animated;

import com.facebook.react.uimanager.events.Event;

public class NativeAnimatedNodesManager {
  public static void a(NativeAnimatedNodesManager manager, Event event) {}
}
