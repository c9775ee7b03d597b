// Stand-in for an obfuscated class of the app's notification library (not rebuilt
// here). The callers do not show what its calls return, so they return nothing.
package app.miraren.core;

import java.util.List;

public class a_2 {
  public static Object c() {
    return null;
  }

  public static Object d() {
    return null;
  }

  public static Object c(List<?> items) {
    return null;
  }

  public static Object d(List<?> items) {
    return null;
  }

  public static Object e(String value) {
    return null;
  }

  public static Object f(String value) {
    return null;
  }

  public static Object g(String value) {
    return null;
  }

  public static Object h(String value) {
    return null;
  }
}
