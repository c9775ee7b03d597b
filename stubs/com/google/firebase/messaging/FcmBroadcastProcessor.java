// Stand-in for Firebase's FcmBroadcastProcessor (Firebase is not rebuilt here): its static members
// stand in for its task continuations, and pass the task's result on.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public class FcmBroadcastProcessor {
  public static Object c(Task<?> task) {
    return task.getResult();
  }

  public static Object d(Task<?> task) {
    return task.getResult();
  }
}
