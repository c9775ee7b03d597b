package app.references

/** Releases a resource once nothing references it. */
interface Releaser {
  /**
   * Backticks because object is a Kotlin keyword. The argument may be null.
   */
  fun release(`object`: Any?)
}
