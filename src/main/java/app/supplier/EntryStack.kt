package app.supplier

/** A stack of screen entries, with those being dismissed. */
class EntryStack {
  /**
   * A set holds an entry once. StackEntry defines no equals, so entries compare by identity.
   */
  val dismissedEntries = mutableSetOf<StackEntry>()
}
