package views

import android.view.View

/** Holds a view rendered by React. */
class ReactViewHolder(val view: View)
