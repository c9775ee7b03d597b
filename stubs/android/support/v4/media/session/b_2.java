// Stand-in for an obfuscated outside holder of the view group that draws under the status bar.
package android.support.v4.media.session;

import java.lang.ref.WeakReference;

public class b_2 {
  public static WeakReference<Object> a;
}
