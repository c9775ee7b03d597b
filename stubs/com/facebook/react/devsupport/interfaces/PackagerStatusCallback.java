// Stand-in for React Native's PackagerStatusCallback (React Native is the host program; see README).
package com.facebook.react.devsupport.interfaces;

public interface PackagerStatusCallback {
  void onPackagerStatusFetched(boolean packagerIsRunning);
}
