// Stand-in for an obfuscated image-pipeline class: a decoded bitmap with its quality, size and
// extras (a).
package D2;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;

public class g_2 extends c_2 {
  public final Closeable reference;
  public final l_2 quality;
  public final int width;
  public final int height;
  public final Map<String, Object> a = new HashMap<>();

  public g_2(Closeable reference, l_2 quality, int width, int height) {
    this.reference = reference;
    this.quality = quality;
    this.width = width;
    this.height = height;
  }
}
