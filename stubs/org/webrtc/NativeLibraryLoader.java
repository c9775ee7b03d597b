// Stand-in for WebRTC's NativeLibraryLoader (bundled by react-native-webrtc, an npm-only library).
package org.webrtc;

public interface NativeLibraryLoader {
  boolean load(String name);
}
