/*
 * Wraps a list in a Callable that, when run, passes the list to one of two a_2 methods, with kind
 * picking which.
 */
package app.miraren.bridge;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public final class ListResultTask implements Callable {

  public final int kind;
  public final List items;

  public ListResultTask(int kind, List list) {
    this.kind = kind;
    this.items = list;
  }

  @Override
  public final Object call() throws InterruptedException, ExecutionException {
    // Kind 0 goes to d, and every other kind, negative ones included, goes to c.
    switch (kind) {
      case 0:
        return app.miraren.core.a_2.d(items);
      default:
        return app.miraren.core.a_2.c(items);
    }
  }
}
