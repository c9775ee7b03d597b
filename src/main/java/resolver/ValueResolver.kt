package resolver

/** Looks [key] up in [source]. */
class ValueResolver(val source: Source, val key: String) {
  /**
   * A fun interface, so a lambda can serve as the source; it may return null.
   */
  fun interface Source {
    fun resolve(key: String): Any?
  }
}
