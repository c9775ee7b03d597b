// Stand-in for an obfuscated androidx.core insets controller for API levels 26 to 29: light status
// and navigation bar icons through the decor view's system UI flags.
package androidx.core.view;

import android.view.View;
import android.view.Window;

public class H0_2 extends G0_2 {
  public H0_2(Window window, SoftwareKeyboardControllerCompat softwareKeyboardController) {
    super(window, softwareKeyboardController);
  }

  @Override
  public void setLightNavigationBars(boolean light) {
    // Unlike androidx, never clears FLAG_TRANSLUCENT_NAVIGATION.
    setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
  }
}
