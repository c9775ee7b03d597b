// Stand-in for React Native's JavaScriptModule (React Native is the host program; see README).
package com.facebook.react.bridge;

public interface JavaScriptModule {}
