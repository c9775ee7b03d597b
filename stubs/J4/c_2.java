// Stand-in for an obfuscated outside class (the holder of a view whose alpha is animated, b).
package J4;

import android.view.View;

public class c_2 {
  public final View b;

  public c_2(View view) {
    this.b = view;
  }
}
