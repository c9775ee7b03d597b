// Stand-in for an obfuscated image-pipeline class (an image's quality; d is full quality).
package D2;

public class l_2 {
  public static final l_2 d = new l_2();
}
