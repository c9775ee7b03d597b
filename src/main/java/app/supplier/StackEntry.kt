package app.supplier

/** An entry of a screen stack. */
open class StackEntry
