// Stand-in for an obfuscated androidx.core insets controller for API levels before 26: light status
// bar icons through the decor view's system UI flags (API 23 and later); light navigation bar icons
// do not exist yet.
package androidx.core.view;

import android.os.Build;
import android.view.View;
import android.view.Window;
import insets.InsetsControllerImpl;

public class G0_2 extends InsetsControllerImpl {
  protected final Window window;

  public G0_2(Window window, SoftwareKeyboardControllerCompat softwareKeyboardController) {
    this.window = window;
  }

  @Override
  public void setLightStatusBars(boolean light) {
    // Unlike androidx, light icons here never clear FLAG_TRANSLUCENT_STATUS first.
    if (Build.VERSION.SDK_INT >= 23) setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
  }

  @Override
  public void setLightNavigationBars(boolean light) {}

  protected void setSystemUiFlag(int flag, boolean on) {
    View decorView = window.getDecorView();
    int flags = decorView.getSystemUiVisibility();
    decorView.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
  }
}
