/*
 * Pairs a notification model with an r_2 value and, when called, passes both to one of two c_2
 * methods. The constructor used sets kind, so the argument order picks the route: (compat, model)
 * gives kind 0 and a, while (model, compat) gives kind 1 and b.
 */
package app.miraren.bridge;

import androidx.core.app.r_2;

import app.miraren.core.model.NotificationAndroidModel;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public final class NotificationCallable implements Callable {
  public final int kind;
  public final r_2 compat;
  public final NotificationAndroidModel androidModel;


  public NotificationCallable(r_2 compat, NotificationAndroidModel notificationAndroidModel) {
    this.kind = 0;
    this.compat = compat;
    this.androidModel = notificationAndroidModel;
  }

  @Override
  public final Object call() throws InterruptedException, ExecutionException {
    // Only the two constructors set kind, so the value here is 0 or 1.
    switch (kind) {
      case 0:
        return app.miraren.core.c_2.a(this.compat, this.androidModel);
      default:
        return app.miraren.core.c_2.b(this.androidModel, this.compat);
    }
  }

  public NotificationCallable(NotificationAndroidModel notificationAndroidModel, r_2 compat) {
    this.kind = 1;
    this.androidModel = notificationAndroidModel;
    this.compat = compat;
  }
}
