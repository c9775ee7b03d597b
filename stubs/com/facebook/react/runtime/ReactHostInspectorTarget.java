// Stand-in for React Native's ReactHostInspectorTarget (React Native is the host program; see README).
package com.facebook.react.runtime;

public class ReactHostInspectorTarget {}
