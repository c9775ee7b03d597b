package app.supplier

/** How far a screen is from the top of its stack. */
enum class ActivityState {
  /**
   * Declared from furthest to nearest the top, so ordinal comparisons follow that order.
   */
  INACTIVE,
  TRANSITIONING_OR_BELOW_TOP,
  ON_TOP,
}
