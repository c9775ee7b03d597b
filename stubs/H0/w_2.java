// Stand-in for an obfuscated outside class (a unit of work whose state u holds a in its use).
package H0;

public class w_2 {
  public final State u = new State();

  public static class State {
    public Object a;
  }
}
