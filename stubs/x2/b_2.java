// Stand-in for an obfuscated image-pipeline class (decode options; a is the bitmap config).
package x2;

import android.graphics.Bitmap;

public class b_2 {
  public final Bitmap.Config a;

  public b_2(Bitmap.Config config) {
    this.a = config;
  }
}
