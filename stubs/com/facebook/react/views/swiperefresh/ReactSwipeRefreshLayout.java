// Stand-in for React Native's ReactSwipeRefreshLayout (React Native is the host program; see README).
package com.facebook.react.views.swiperefresh;

public class ReactSwipeRefreshLayout {}
