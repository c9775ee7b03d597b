/*
 * When called, runs one of four a_2 methods on a single string, chosen by kind: 0 runs h, 1 runs
 * e, 2 runs g, and any other value runs f.
 */
package app.miraren.bridge;

import java.util.concurrent.Callable;

public final class StringResultTask implements Callable {

  public final int kind;
  public final String value;

  /**
   * Takes the string first and the kind second.
   */
  public StringResultTask(String value, int kind) {
    this.kind = kind;
    this.value = value;
  }

  @Override
  public final Object call() {
    switch (kind) {
      case 0:
        return app.miraren.core.a_2.h(value);
      case 1:
        return app.miraren.core.a_2.e(value);
      case 2:
        return app.miraren.core.a_2.g(value);
      default:
        return app.miraren.core.a_2.f(value);
    }
  }
}
