package app.insets

/** A view's padding, relative to layout direction. */
class PaddingState(var start: Int, var top: Int, var end: Int, var bottom: Int)
