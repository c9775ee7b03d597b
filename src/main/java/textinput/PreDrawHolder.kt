package textinput

import android.view.View
import android.view.ViewTreeObserver

/** A text input's view and the pre-draw listener registered on it. */
class PreDrawHolder(val view: View, val listener: ViewTreeObserver.OnPreDrawListener)
