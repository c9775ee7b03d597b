package registry

import app.supplier.DatabaseWrapper
import java.util.concurrent.ConcurrentHashMap

/** The key-value databases opened so far, by name; each is opened once per process. */
object DatabaseRegistry {
  /**
   * A concurrent map, so threads can look up and add databases without a lock.
   */
  val databases = ConcurrentHashMap<String, DatabaseWrapper>()
}
