// Stand-in for an obfuscated class of the app's notification library (not rebuilt here).
package app.miraren.core.database;

import java.util.List;

public class a_2 {
  public static void g(a_2 database, List<?> entities) {}

  public static void b(a_2 database, String id) {}
}
