// Stand-in for WebRTC's Logging (bundled by react-native-webrtc, an npm-only library): debug lines
// go to Android's log.
package org.webrtc;

import android.util.Log;

public class Logging {
  public static void d(String tag, String message) {
    Log.d(tag, message);
  }
}
