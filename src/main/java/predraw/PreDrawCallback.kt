package predraw

import android.view.ViewTreeObserver

/** A pre-draw listener that lets every frame draw. */
class PreDrawCallback : ViewTreeObserver.OnPreDrawListener {
  /**
   * Returning true lets the pending draw go ahead; false would cancel that frame.
   */
  override fun onPreDraw(): Boolean = true
}
