/*
 * Applies each ValueAnimator frame to a target chosen by mode. Mode 0 and any unlisted mode set a
 * status bar color from an Int, while modes 1 to 3 set an alpha from a Float.
 */
package app.dispatch

import U3.j

import android.animation.ValueAnimator
import android.app.Activity
import android.view.Window


class AnimationUpdateListener(
  val mode: Int,
  val target: Any,
) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    when (mode) {
      0 -> {
        (target as Window).setStatusBarColor(animation.animatedValue as Int)
      }

      1 -> {
        (target as J4.c_2)
          .b
          .setAlpha(animation.animatedValue as Float)
      }

      2 -> {
        val holder = target as J4.d_2
        // Unlike modes 1 and 3, a frame value that is not a Float is skipped here instead of
        // throwing ClassCastException.
        val alpha = animation.animatedValue as? Float
        if (alpha != null) {
          holder.a.setAlpha(alpha)
        }
      }

      3 -> {
        (target as j)
          .d
          .setAlpha(animation.animatedValue as Float)
      }

      else -> {
        (target as Activity).window.setStatusBarColor(animation.animatedValue as Int)
      }
    }
  }
}
