package eventstore;

/** Settings of the event store: at most loadBatchSize events are loaded at a time. */
public final class StoreConfig {
  /**
   * Stored as given, with no bounds check.
   */
  public final int loadBatchSize;

  public StoreConfig(int loadBatchSize) {
    this.loadBatchSize = loadBatchSize;
  }
}
