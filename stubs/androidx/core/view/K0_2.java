// Stand-in for an obfuscated androidx.core insets controller for API level 35 and later, which sets
// the bar icons as API level 30 does.
package androidx.core.view;

import android.view.Window;

public class K0_2 extends J0_2 {
  public K0_2(Window window, SoftwareKeyboardControllerCompat softwareKeyboardController) {
    super(window, softwareKeyboardController);
  }
}
