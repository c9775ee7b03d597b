// Stand-in for React Native's EventDispatcherListener (React Native is the host program; see
// README).
package com.facebook.react.uimanager.events;

public interface EventDispatcherListener {
  void onEventDispatch(Event event);
}
