// Stand-in for an obfuscated image-pipeline class: c holds the extras keys a decoded image may carry.
package D2;

import java.util.Set;

public class a_2 {
  public static final Set<String> c = Set.of("is_rounded");
}
