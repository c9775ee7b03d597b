package levels;

/** How urgently a stored event should be sent. */
public enum EventPriority {
  /**
   * Stored in the events table as its ordinal, so reordering or inserting constants changes what
   * stored rows mean.
   */
  DEFAULT,
  VERY_LOW,
  HIGHEST
}
