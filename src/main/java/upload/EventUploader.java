package upload;

import eventstore.EventStorage;
import eventstore.MetricsStorage;

/** Sends stored events, and keeps its counts, through these stores. */
public final class EventUploader {
  /**
   * The tests pass one store as both, so events and counts share a database.
   */
  public final EventStorage eventStore;
  public final MetricsStorage metricsStore;

  public EventUploader(EventStorage eventStore, MetricsStorage metricsStore) {
    this.eventStore = eventStore;
    this.metricsStore = metricsStore;
  }
}
