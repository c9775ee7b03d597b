// Stand-in for React Native's Task (React Native is the host program; see README).
package com.facebook.react.runtime.internal.bolts;

public class Task<T> {}
