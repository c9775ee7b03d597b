package eventstore;

/** Work done on the event store's database. */
public interface DatabaseFunction {
  /**
   * Object in and out: callers cast the result.
   */
  Object applyToDatabase(Object database);
}
