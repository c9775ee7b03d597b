package app.menu

/** A menu whose state a MenuCallback hears about. */
interface MenuModel
