package app.natives

/** Loads a native library by name. */
interface NativeLoader {
  /**
   * The result tells whether the named library was loaded.
   */
  fun loadNative(name: String): Boolean
}
