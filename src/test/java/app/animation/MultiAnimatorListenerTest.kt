/*
 * Drives real ValueAnimators to check MultiAnimatorListener's kinds. Kind 0 ends its owner once,
 * and kind 2 keeps a helper's animating flag and finish count. Kind 3 restarts the animator for
 * another cycle until it is cancelled. Kind 1 runs each tint callback's start and applies only
 * non-null tints.
 */
package app.animation

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import app.checkbox.TintAnimationCallback
import app.drawable.AnimatedTintDrawable
import app.progress.IndeterminateAnimator
import app.storage.StorageHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MultiAnimatorListenerTest {
  /**
   * A 100 ms animation from 0 to 1; calling start and then end runs it straight to its end.
   */
  private fun animator() = ValueAnimator.ofFloat(0f, 1f).setDuration(100)

  @Test
  fun ownersAreEndedRestartedAndClearedByRealAnimators() {
    var ended = 0
    val owned = animator()
    owned.addListener(MultiAnimatorListener(0, AnimationOwner { ended++ }))
    owned.start()
    owned.end()
    owned.start()
    owned.end()
    assertEquals(1, ended) // the listener removed itself after the first end

    var finished = 0
    val helper = StorageHelper { finished++ }
    val tracked = animator()
    tracked.addListener(MultiAnimatorListener(2, helper))
    tracked.start()
    assertTrue(helper.animating)
    tracked.cancel()
    assertFalse(helper.animating)
    assertEquals(1, finished) // cancel also ends the animation

    val cycling = animator()
    val progress = IndeterminateAnimator(cycling)
    cycling.addListener(MultiAnimatorListener(3, progress))
    cycling.start()
    cycling.end()
    // After one end, the cycle count is 1 and the animator is running again, so the listener
    // restarted it.
    assertEquals(1, progress.cycle)
    assertTrue(cycling.isStarted)
    cycling.cancel()
    assertFalse(cycling.isStarted) // cancelling ends the loop
    // The end that follows a cancel does not count as a new cycle.
    assertEquals(1, progress.cycle)
  }

  @Test
  fun tintFollowsEachOwnerAndSkipsOwnersWithoutOne() {
    val started = mutableListOf<Drawable>()
    fun callback(tint: ColorStateList?) = object : TintAnimationCallback(object : Owner {
      override val tintList = tint
    }) {
      override fun onStart(drawable: Drawable) {
        started += drawable
      }
    }
    val red = ColorStateList.valueOf(Color.RED)
    val tints = mutableListOf<ColorStateList?>()
    val recording = object : AnimatedTintDrawable() {
      override fun setTintList(tint: ColorStateList?) {
        tints += tint
      }
    }
    // Both callbacks get onStart for the drawable, but only the red one has a tint to apply.
    recording.callbacks += listOf(callback(red), callback(null))
    val animator = animator()
    animator.addListener(MultiAnimatorListener(1, recording))
    animator.start()
    animator.end()
    assertEquals(listOf<Drawable>(recording, recording), started)
    // The null tint is skipped rather than passed on as a reset.
    assertEquals(listOf<ColorStateList?>(red), tints)
  }
}
