// Stand-in for an obfuscated outside class (a foreground-info request for a worker by its use).
package Q0;

import com.google.common.util.concurrent.H_2;

public class s_2 {
  public final State a = new State();
  public final Worker d;

  public s_2(Worker worker) {
    this.d = worker;
  }

  public static class State {
    public Object a;
  }

  public interface Worker {
    H_2 getForegroundInfoAsync();
  }
}
