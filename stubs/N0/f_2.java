// Stand-in for an obfuscated outside class (a value tracker by its use): e is its current value.
package N0;

public class f_2 {
  public Object e;
}
