// Stand-in for an obfuscated image-pipeline interface (a platform decoder by its use).
package G2;

import D2.i;
import android.graphics.Bitmap;
import java.io.Closeable;

public interface b_2 {
  Closeable b(i image, Bitmap.Config config);
}
