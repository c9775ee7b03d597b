// Stand-in for an obfuscated image-format checker: k reads the first bytes of a stream and names
// the format they start.
package V1;

import java.io.IOException;
import java.io.InputStream;
import p2.c_2;

public class a_2 {
  public static c_2 k(InputStream stream) throws IOException {
    byte[] head = new byte[4];
    int read = stream.read(head);
    if (read >= 3 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8) return new c_2("JPEG");
    if (read >= 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
      return new c_2("PNG");
    }
    return c_2.c;
  }
}
