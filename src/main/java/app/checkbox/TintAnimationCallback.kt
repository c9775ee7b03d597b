package app.checkbox

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

/** Keeps a drawable tinted like [owner] while it animates. */
open class TintAnimationCallback(val owner: Owner) {
  interface Owner {
    val tintList: ColorStateList?
  }

  /** An animation starts: the drawable takes the owner's tint colour. */
  open fun onStart(drawable: Drawable) {
    // Only the tint list's default colour is applied. Without a tint list the drawable is left as
    // it is.
    owner.tintList?.let { drawable.setTint(it.defaultColor) }
  }
}
