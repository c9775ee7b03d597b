/*
 * Checks what starting MainActivity sets up. This covers the messages and silent notification
 * channels, transparent system bars with no soft-input adjustment, and dark bar icons. It also
 * checks the exact set of native modules and view managers registered with React Native.
 */
package com.zenrano

import android.app.NotificationManager
import android.graphics.Color
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
  @Test
  fun startCreatesChannelsPaintsBarsAndRegistersEveryModule() {
    val js = JsSide()
    val manager = js.activity.getSystemService(NotificationManager::class.java)
    // messages must have high importance and play the raw sound resource from the app's own
    // package, while silent has no sound.
    val sound = manager.getNotificationChannel("messages")
    assertEquals(NotificationManager.IMPORTANCE_HIGH, sound.importance)
    assertEquals("android.resource://com.zenrano/${R.raw.dog}", sound.sound.toString())
    assertNull(manager.getNotificationChannel("silent").sound)

    val window = js.activity.window
    assertEquals(Color.TRANSPARENT, window.statusBarColor)
    assertEquals(Color.TRANSPARENT, window.navigationBarColor)
    // Only the adjust bits are compared, since softInputMode also holds state bits.
    assertEquals(
      WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING,
      window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST,
    )
    // Light bars turned on before the start are cleared: light icons were asked for.
    val light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
    // The activity is only built, not set up, so the light appearance is in place before its start
    // runs; setup must then clear both bits.
    val started = Robolectric.buildActivity(MainActivity::class.java)
    started.get().window.decorView.windowInsetsController!!.setSystemBarsAppearance(light, light)
    assertEquals(0, started.setup().get().window.insetsController!!.systemBarsAppearance and light)

    // Exact sets are compared, so both a missing and an extra registration fail.
    val modules = js.context.nativeModules.map { it.name }.toSet()
    assertEquals(setOf("ApkInstallHelper", "InboxScroll", "VoiceNotePlayer", "VoiceNoteRecorder"), modules)
    assertEquals(setOf("NativeInboxList"), js.host.viewManagers.keys)
    // The delegate's root view must already exist after start.
    assertTrue(js.activity.reactActivityDelegate.rootView is View)
  }
}
