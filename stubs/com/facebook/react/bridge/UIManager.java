// Stand-in for React Native's UIManager (React Native is the host program; see README).
package com.facebook.react.bridge;

public interface UIManager {}
