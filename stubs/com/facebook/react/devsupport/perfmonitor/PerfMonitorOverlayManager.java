// Stand-in for React Native's PerfMonitorOverlayManager (React Native is the host program; see README); its static member stands in for an
// internal step of React Native's dev tools, and nothing runs behind it here.
package com.facebook.react.devsupport.perfmonitor;

import com.facebook.react.devsupport.inspector.TracingState;

public class PerfMonitorOverlayManager {
  public static void a(PerfMonitorOverlayManager manager, TracingState state) {}
}
