package app.miraren.bridge;

import android.graphics.Point;
import android.os.Bundle;

import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import app.miraren.core.model.NotificationModel;

import com.google.common.util.concurrent.H_2;
import com.google.common.util.concurrent.u_2;

import java.util.List;

import payloads.NotificationPayload;

/**
 * Fields are shared by two unrelated roles, so their names fit only the notification role; which
 * role an instance fills depends on its constructor.
 */
public final class TrackSelectionFactory implements u_2, DefaultTrackSelector.TrackInfo.Factory {

  public final Object bundle;
  public final Object notification;
  public final String title;
  public final Object model;

  public TrackSelectionFactory(Bundle bundle, NotificationModel notificationModel, String text, NotificationPayload payload) {
    this.bundle = bundle;
    this.notification = notificationModel;
    this.title = text;
    this.model = payload;
  }

  @Override
  public List create(int i, TrackGroup trackGroup, int[] support) {
    // Only valid for instances built with the track selector constructor; otherwise these casts
    // fail.
    DefaultTrackSelector.Parameters parameters = (DefaultTrackSelector.Parameters) this.bundle;
    int[] values = (int[]) this.notification;
    Point point = (Point) this.model;
    return DefaultTrackSelector.d(parameters, this.title, values, point, i, trackGroup, support);
  }

  @Override
  public H_2 apply(Object obj) {
    // Only valid for instances built with the notification constructor; the input is expected to
    // be a Void, normally null.
    return app.miraren.core.b_2.a((Bundle) this.bundle, (NotificationModel) this.notification, this.title, (NotificationPayload) this.model, (Void) obj);
  }

  public TrackSelectionFactory(DefaultTrackSelector.Parameters parameters, String text, int[] values, Point point) {
    this.bundle = parameters;
    this.title = text;
    this.notification = values;
    this.model = point;
  }
}
