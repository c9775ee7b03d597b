// Stand-in for an obfuscated outside class (an executor's follow-up by its use); nothing runs behind
// it here.
package Q0;

public class n_2 {
  public void a() {}
}
