// Stand-in for React Native's BlobCollector (React Native is the host program; see README); its static member stands in for an internal step of
// React Native's own blob support, and nothing runs behind it here.
package com.facebook.react.modules.blob;

import com.facebook.react.bridge.ReactContext;

public class BlobCollector {
  public static void a(ReactContext context, BlobModule module) {}
}
