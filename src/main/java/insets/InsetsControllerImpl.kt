package insets

/**
 * Sets light or dark system bar icons; each API level has its own way, so MainActivity picks an
 * implementation for the running one.
 */
abstract class InsetsControllerImpl {
  /**
   * Light follows Android's meaning: a light bar background, drawn with dark icons.
   */
  abstract fun setLightStatusBars(light: Boolean)

  abstract fun setLightNavigationBars(light: Boolean)
}
