// Stand-in for an obfuscated outside class (a processor of P0.j work by its use); nothing runs behind
// it here.
package H0;

import P0.j;

public class g_2 {
  public void d(j work, boolean flag) {}
}
