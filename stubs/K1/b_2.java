// Stand-in for an obfuscated image-pipeline helper: u closes a reference, ignoring a failure.
package K1;

import java.io.Closeable;
import java.io.IOException;

public class b_2 {
  public static void u(Closeable reference) {
    try {
      if (reference != null) reference.close();
    } catch (IOException ignored) {
    }
  }
}
