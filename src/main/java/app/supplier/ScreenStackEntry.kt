package app.supplier

/** A stack entry that shows [screen]. */
class ScreenStackEntry(private val screen: Screen) : StackEntry() {
  /**
   * Always the screen given at construction. It cannot be replaced.
   */
  fun screen(): Screen = screen
}
