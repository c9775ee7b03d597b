package app.menu

/** Hears about a menu's state. */
interface MenuCallback {
  /**
   * The menu can be null, and implementations must accept that.
   */
  fun onStateChanged(menu: MenuModel?, allMenusClosed: Boolean)

  /** Whether this callback handles the given menu itself. */
  fun canHandle(menu: MenuModel?): Boolean
}
