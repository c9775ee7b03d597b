package toolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.Toolbar

/** The toolbar of the screen [screenId]; the screen it shows can change as it is reused. */
class ScreenToolbar(context: Context, var screenId: String) : Toolbar(context) {
  fun setBackButtonIcon(drawable: Drawable) {
    navigationIcon = drawable
  }

  /**
   * Both steps: layout picks up size changes, and invalidate redraws what is shown.
   */
  fun refresh() {
    requestLayout()
    invalidate()
  }
}
