// Stand-in for an obfuscated outside helper that the app calls before building each notification
// channel; nothing observable happens behind it here.
package androidx.media3.common.audio;

public class a_2 {
  public static void u() {}
}
