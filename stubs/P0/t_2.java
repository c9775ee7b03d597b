// Stand-in for an obfuscated provider interface.
package P0;

public interface t_2 {
  Object get();
}
