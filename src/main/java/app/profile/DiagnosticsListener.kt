package app.profile

/** Hears how installing the app's baseline profile went. */
interface DiagnosticsListener {
  /**
   * Carries no data, unlike onInstallResult.
   */
  fun onDiagnosticCompressed()

  /** [data] is the throwable of a failed install, else nothing. */
  fun onInstallResult(code: Int, data: Any?)
}
