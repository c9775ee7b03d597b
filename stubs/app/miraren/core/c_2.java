// Stand-in for an obfuscated class of the app's notification library (not rebuilt here). The callers
// do not show what its calls return, so they return nothing.
package app.miraren.core;

import android.os.Bundle;
import androidx.concurrent.futures.j;
import androidx.core.app.r_2;
import app.miraren.core.model.NotificationAndroidModel;
import app.miraren.core.model.NotificationModel;
import com.google.common.util.concurrent.H_2;
import display.DisplayRequest;
import payloads.NotificationPayload;

public class c_2 {
  public static Object a(r_2 builder, NotificationAndroidModel model) {
    return null;
  }

  public static Object b(NotificationAndroidModel model, r_2 builder) {
    return null;
  }

  public static Object b() {
    return null;
  }

  public static H_2 a(NotificationModel model, Bundle extras, r_2 builder) {
    return null;
  }

  public static H_2 a(DisplayRequest request, j completer, NotificationPayload payload) {
    return null;
  }
}
