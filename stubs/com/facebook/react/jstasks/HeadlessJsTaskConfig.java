// Stand-in for React Native's HeadlessJsTaskConfig (React Native is the host program; see README).
package com.facebook.react.jstasks;

public class HeadlessJsTaskConfig {}
