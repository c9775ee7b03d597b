// Stand-in for React Native's TracingStateListener (React Native is the host program; see README).
package com.facebook.react.devsupport.inspector;

public interface TracingStateListener {
  void onStateChanged(TracingState state, boolean screenshotsEnabled);
}
