package app.drawable

import android.graphics.drawable.GradientDrawable
import app.checkbox.TintAnimationCallback

/** A drawable whose tint follows its owners while it animates; [callbacks] hear each animation. */
open class AnimatedTintDrawable : GradientDrawable() {
  /**
   * Held in the order they were added. The list is open to change from outside.
   */
  val callbacks = mutableListOf<TintAnimationCallback>()
}
