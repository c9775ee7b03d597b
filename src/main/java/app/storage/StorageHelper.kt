package app.storage

/** Tracks whether its animation runs, and tells [listener] when it has finished. */
class StorageHelper(private val listener: Listener) {
  /**
   * Public and writable: this class holds the flag but never sets it.
   */
  var animating = false

  fun listener() = listener

  fun interface Listener {
    fun onAnimationFinished()
  }
}
