package app.insets

import android.view.View
import androidx.core.view.WindowInsetsCompat

/** Applies window insets to a view, on top of the padding it started with. */
interface InsetsListener {
  /**
   * The returned insets are what the view's children receive. paddingState holds the padding from
   * before any insets.
   */
  fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat, paddingState: PaddingState): WindowInsetsCompat
}
