/*
 * Checks, on the activity JsSide started, that StatusBarManager tasks change the current window.
 * Bar style flips the light-status-bar appearance, and visibility shows or hides the status bar.
 * An ARGB animator paints the status bar through each of its frames.
 */
package app.dispatch

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.WindowInsets
import android.view.WindowInsetsController
import com.zenrano.JsSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatusBarTest {
  @Test
  fun styleVisibilityAndAnimatedColourReachTheCurrentWindow() {
    val js = JsSide()
    // Resuming the host gives the React context a current activity, whose window the tasks then
    // change.
    js.context.onHostResume(js.activity)
    val window = js.activity.window
    val manager = StatusBarManager(js.context)
    fun lightStatusBar() =
      window.insetsController!!.systemBarsAppearance and WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS != 0

    DispatchTask(manager, "dark-content", 0).run()
    // dark-content means dark icons, which is what the light-status-bar appearance flag sets.
    assertTrue(lightStatusBar())
    DispatchTask(manager, "light-content", 0).run()
    assertFalse(lightStatusBar())

    fun statusBarShown() = (window.insetsController as android.view.InsetsController).requestedVisibleTypes and
      WindowInsets.Type.statusBars() != 0
    StatusBarTask(true, manager).run()
    assertFalse(statusBarShown())
    StatusBarTask(false, manager).run()
    assertTrue(statusBarShown())

    val frames = mutableListOf<Int>()
    val animator = ValueAnimator.ofArgb(Color.RED, Color.BLUE)
    animator.addUpdateListener(AnimationUpdateListener(4, js.activity))
    // This listener is added after the colour listener, so each recorded value is the colour that
    // frame set.
    animator.addUpdateListener { frames += window.statusBarColor }
    animator.setCurrentFraction(0f)
    animator.setCurrentFraction(0.5f)
    animator.setCurrentFraction(1f)
    assertEquals(Color.RED, frames.first())
    assertEquals(Color.BLUE, frames.last())
    assertTrue(frames.any { it != Color.RED && it != Color.BLUE })
  }
}
