// Stand-in for an obfuscated image-pipeline interface (a supplier by its use).
package B2;

public interface b_2 {
  Object get();
}
