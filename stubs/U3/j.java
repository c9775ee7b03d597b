// Stand-in for an obfuscated outside class (the holder of a view whose alpha is animated, d).
package U3;

import android.view.View;

public class j {
  public final View d;

  public j(View view) {
    this.d = view;
  }
}
