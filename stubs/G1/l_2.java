// Stand-in for an obfuscated helper: h reports a throwable to the log.
package G1;

import android.util.Log;

public class l_2 {
  public static void h(Throwable throwable) {
    Log.e("ImagePipeline", "Image format detection failed", throwable);
  }
}
