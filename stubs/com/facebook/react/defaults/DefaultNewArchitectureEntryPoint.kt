// Stand-in for React Native's DefaultNewArchitectureEntryPoint (React Native is the host program;
// see README).
package com.facebook.react.defaults

object DefaultNewArchitectureEntryPoint {
  @JvmStatic
  var fabricEnabled: Boolean = false
    private set

  /** Turns the new architecture on, as the app's entry point does when React Native loads. */
  @JvmStatic
  fun load() {
    fabricEnabled = true
  }
}
