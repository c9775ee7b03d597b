// Stand-in for React Native's EventDispatcher (React Native is the host program; see README):
// events reach every listener, which is where whoever plays JS receives them.
package com.facebook.react.uimanager.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher {
  private final List<EventDispatcherListener> listeners = new CopyOnWriteArrayList<>();

  public void dispatchEvent(Event event) {
    for (EventDispatcherListener listener : listeners) listener.onEventDispatch(event);
  }

  public void addListener(EventDispatcherListener listener) {
    listeners.add(listener);
  }
}
