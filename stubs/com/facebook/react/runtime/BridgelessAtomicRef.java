// Stand-in for React Native's BridgelessAtomicRef (React Native is the host program; see README).
package com.facebook.react.runtime;

public class BridgelessAtomicRef {
  public interface Provider {
    Object get();
  }
}
