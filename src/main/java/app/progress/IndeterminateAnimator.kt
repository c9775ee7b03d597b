package app.progress

import android.animation.Animator

/** Runs an indeterminate progress animation in cycles; [cycle] counts the cycles started. */
class IndeterminateAnimator(val animator: Animator) {
  var cycle = 0
    /**
     * Starts at 0. Only resetCycle changes it, and only upward.
     */
    private set

  /** Makes ready for the next cycle. */
  fun resetCycle() {
    cycle++
  }
}
