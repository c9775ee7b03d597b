// Stand-in for React Native's HeadlessJsTaskContext (React Native is the host program; see README); its static member stands in for an
// internal step of React Native's headless task runner, and nothing runs behind it here.
package com.facebook.react.jstasks;

public class HeadlessJsTaskContext {
  public static void b(HeadlessJsTaskContext context, HeadlessJsTaskConfig config, int taskId) {}
}
