package update

/** Forwards updates by index to [delegate]. */
class UpdateTarget(val delegate: Delegate) {
  /**
   * A fun interface, so a lambda can take each index and its data, which may be null.
   */
  fun interface Delegate {
    fun update(index: Int, data: Any?)
  }
}
