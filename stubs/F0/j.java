// Stand-in for an obfuscated image-pipeline interface (an image decoder by its use).
package F0;

import D2.c_2;
import D2.i;
import D2.m_2;

public interface j {
  c_2 j(i encodedImage, int length, m_2 scaleDecodeOptions, x2.b_2 options);
}
