/*
 * Hosts the React component "ZenraNo" in a window drawn edge to edge, with transparent system bars
 * and no keyboard resizing. It then picks an insets controller by API level to apply the bar
 * appearance. The theme and decor settings are applied before super.onCreate.
 */
package com.zenrano

import androidx.core.view.WindowCompat

import androidx.core.view.SoftwareKeyboardControllerCompat

import insets.InsetsControllerImpl

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import androidx.core.view.G0_2
import androidx.core.view.H0_2
import androidx.core.view.J0_2
import androidx.core.view.K0_2

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

class MainActivity : ReactActivity() {

  override fun getMainComponentName(): String = "ZenraNo"

  override fun onCreate(savedInstanceState: Bundle?) {
    // Set before super.onCreate so the window is created with this theme.
    setTheme(R.style.AppTheme)
    WindowCompat.setDecorFitsSystemWindows(window, false)
    // Passing null discards any saved instance state, so nothing is restored after recreation.
    super.onCreate(null)

    // The window neither resizes nor pans for the keyboard, so content has to make room for it on
    // its own.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    // Native bar colors — paint nothing; native bars stay transparent.
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT

    // Pick the insets controller implementation for this API level.
    val decorView = window.decorView
    val controller = SoftwareKeyboardControllerCompat(decorView)
    // Conditions are checked from the newest API downward, and the first match chooses the
    // implementation.
    val insetsController: InsetsControllerImpl =
      when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ->
          K0_2(window, controller)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
          J0_2(window, controller)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
          H0_2(window, controller)
        else ->
          G0_2(window, controller)
      }
    insetsController.setLightStatusBars(false)
    insetsController.setLightNavigationBars(false)
  }

  /**
   * Whether Fabric is used comes from DefaultNewArchitectureEntryPoint.fabricEnabled.
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
    DefaultReactActivityDelegate(
      this,
      mainComponentName,
      DefaultNewArchitectureEntryPoint.fabricEnabled,
    )
}
