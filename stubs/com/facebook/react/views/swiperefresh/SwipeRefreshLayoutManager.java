// Stand-in for React Native's SwipeRefreshLayoutManager (React Native is the host program; see README); its static member stands in for the
// manager's internal refresh listener, and nothing runs behind it here.
package com.facebook.react.views.swiperefresh;

import com.facebook.react.uimanager.ThemedReactContext;

public class SwipeRefreshLayoutManager {
  public static void a(ThemedReactContext context, ReactSwipeRefreshLayout layout) {}
}
