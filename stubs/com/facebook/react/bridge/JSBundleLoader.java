// Stand-in for React Native's JSBundleLoader (React Native is the host program; see README).
package com.facebook.react.bridge;

public abstract class JSBundleLoader {}
