// Stand-in for React Native's TracingState (React Native is the host program; see README).
package com.facebook.react.devsupport.inspector;

public enum TracingState {}
