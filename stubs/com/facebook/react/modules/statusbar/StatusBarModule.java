// Stand-in for React Native's StatusBarModule (React Native is the host program; see README): the
// members the app looks up by reflection, each acting on the current activity's window.
package com.facebook.react.modules.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import java.util.HashMap;
import java.util.Map;

/**
 * This stub calls the window directly and ignores setColor's animated flag, while React Native
 * animates the color change when asked; its constants also lack the HEIGHT entry React Native
 * reports.
 */
public class StatusBarModule extends ReactContextBaseJavaModule {
  public StatusBarModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "StatusBarManager";
  }

  private @Nullable Window window() {
    Activity activity = getReactApplicationContext().getCurrentActivity();
    return activity == null ? null : activity.getWindow();
  }

  private @Nullable WindowInsetsControllerCompat controller() {
    Window window = window();
    return window == null ? null : new WindowInsetsControllerCompat(window, window.getDecorView());
  }

  public void setHidden(boolean hidden) {
    WindowInsetsControllerCompat controller = controller();
    if (controller == null) return;
    if (hidden) controller.hide(WindowInsetsCompat.Type.statusBars());
    else controller.show(WindowInsetsCompat.Type.statusBars());
  }

  public void setColor(double color, boolean animated) {
    Window window = window();
    if (window != null) window.setStatusBarColor((int) color);
  }

  public void setTranslucent(boolean translucent) {
    Window window = window();
    if (window != null) WindowCompat.setDecorFitsSystemWindows(window, !translucent);
  }

  public void setStyle(@Nullable String style) {
    WindowInsetsControllerCompat controller = controller();
    if (controller != null) controller.setAppearanceLightStatusBars("dark-content".equals(style));
  }

  @Override
  public Map<String, Object> getConstants() {
    Map<String, Object> constants = new HashMap<>();
    Window window = window();
    constants.put("DEFAULT_BACKGROUND_COLOR", window == null ? 0 : window.getStatusBarColor());
    return constants;
  }
}
