// Stand-in for React Native's TaskCompletionSource (React Native is the host program; see README).
package com.facebook.react.runtime.internal.bolts;

public class TaskCompletionSource<T> {}
