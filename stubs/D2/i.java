// Stand-in for an obfuscated image-pipeline class (an encoded image by its use): c and d are its
// width and height, b its format, w() its bytes and p0() checks that it is still open.
package D2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class i {
  public int c;
  public int d;
  public p2.c_2 b;
  private byte[] bytes;

  public i(byte[] bytes, int width, int height) {
    this.bytes = bytes;
    this.c = width;
    this.d = height;
  }

  public void p0() {
    if (bytes == null) throw new IllegalStateException("The encoded image is closed");
  }

  public InputStream w() {
    return bytes == null ? null : new ByteArrayInputStream(bytes);
  }

  public void close() {
    bytes = null;
  }
}
