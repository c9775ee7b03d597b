// Stand-in for React Native's QueueThreadExceptionHandler (React Native is the host program; see
// README).
package com.facebook.react.bridge.queue;

public interface QueueThreadExceptionHandler {
  void handleException(Exception e);
}
