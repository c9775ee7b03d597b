// Stand-in for an obfuscated outside view group that draws under the status bar: e says it is
// enabled, b whether the status bar content is dark, and f() applies b.
package D4;

import android.content.Context;
import android.widget.FrameLayout;

public class d_2 extends FrameLayout {
  public boolean e;
  public boolean b;

  public d_2(Context context) {
    super(context);
  }

  public void f() {
    invalidate();
  }
}
