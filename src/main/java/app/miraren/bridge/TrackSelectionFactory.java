package app.miraren.bridge;

import android.os.Bundle;

import app.miraren.core.model.NotificationModel;

import com.google.common.util.concurrent.H_2;
import com.google.common.util.concurrent.u_2;

import payloads.NotificationPayload;

/**
 * Holds the four values of a notification that the notification library's step needs; apply runs
 * that step.
 */
public final class TrackSelectionFactory implements u_2 {

  public final Object bundle;
  public final Object notification;
  public final String title;
  public final Object payload;

  public TrackSelectionFactory(Bundle bundle, NotificationModel notificationModel, String text, NotificationPayload payload) {
    this.bundle = bundle;
    this.notification = notificationModel;
    this.title = text;
    this.payload = payload;
  }

  @Override
  public H_2 apply(Object obj) {
    // The input is expected to be a Void, normally null.
    return app.miraren.core.b_2.a((Bundle) this.bundle, (NotificationModel) this.notification, this.title, (NotificationPayload) this.payload, (Void) obj);
  }
}
