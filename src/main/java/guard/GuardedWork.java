package guard;

/** Work that runs under the event store's guard. */
public interface GuardedWork {
  /**
   * Called while the guard is held; whatever it returns, null included, goes back as the result.
   */
  Object execute();
}
