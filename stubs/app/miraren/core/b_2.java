// Stand-in for an obfuscated class of the app's notification library (not rebuilt here).
package app.miraren.core;

import android.os.Bundle;
import app.miraren.core.model.NotificationModel;
import com.google.common.util.concurrent.H_2;
import payloads.NotificationPayload;

public class b_2 {
  public static H_2 a(Bundle bundle, NotificationModel model, String title, NotificationPayload payload, Void unused) {
    return null;
  }
}
