// Stand-in for an obfuscated outside class (the holder of a view whose alpha is animated, a).
package J4;

import android.view.View;

public class d_2 {
  public final View a;

  public d_2(View view) {
    this.a = view;
  }
}
