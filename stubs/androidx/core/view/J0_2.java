// Stand-in for an obfuscated androidx.core insets controller for API levels 30 and later: light
// status and navigation bar icons through the window's WindowInsetsController appearance.
package androidx.core.view;

import android.view.Window;
import android.view.WindowInsetsController;
import insets.InsetsControllerImpl;

public class J0_2 extends InsetsControllerImpl {
  protected final Window window;

  public J0_2(Window window, SoftwareKeyboardControllerCompat softwareKeyboardController) {
    this.window = window;
  }

  @Override
  public void setLightStatusBars(boolean light) {
    setAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, light);
  }

  @Override
  public void setLightNavigationBars(boolean light) {
    setAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, light);
  }

  private void setAppearance(int appearance, boolean on) {
    WindowInsetsController controller = window.getInsetsController();
    if (controller != null) controller.setSystemBarsAppearance(on ? appearance : 0, appearance);
  }
}
