// Stand-in for an obfuscated outside class (a font callback by its use): it keeps the typeface it
// is handed.
package D;

import android.graphics.Typeface;

public class b_2 {
  public Typeface typeface;

  public void h(Typeface typeface) {
    this.typeface = typeface;
  }
}
