// Stand-in for react-native-worklets' WorkletsMessageQueueThreadBase, an npm-only React Native
// library: an exception on the worklets queue is rethrown, since nothing here can handle it.
package com.swmansion.worklets;

public class WorkletsMessageQueueThreadBase {
  public static void a(Exception e) {
    throw new RuntimeException(e);
  }
}
