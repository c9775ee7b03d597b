package metrics;

/** Why events were dropped before they could be stored. */
public enum DropReason {
  /**
   * The only constant, so it is also the first, with ordinal 0.
   */
  INVALID_PAYLOD
}
