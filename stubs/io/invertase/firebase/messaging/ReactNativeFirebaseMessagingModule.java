// Stand-in for @react-native-firebase/messaging's module, an npm-only React Native library; its
// static member stands in for an internal step, and nothing runs behind it here.
package io.invertase.firebase.messaging;

public class ReactNativeFirebaseMessagingModule {
  public static Object p() {
    return null;
  }
}
