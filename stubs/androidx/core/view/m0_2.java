// Stand-in for an obfuscated androidx.core insets holder: b() gives its insets, whose d is the bottom
// inset.
package androidx.core.view;

public class m0_2 {
  private final Insets insets;

  public m0_2(int bottom) {
    this.insets = new Insets(bottom);
  }

  public Insets b() {
    return insets;
  }

  public static final class Insets {
    public final int d;

    public Insets(int bottom) {
      this.d = bottom;
    }
  }
}
