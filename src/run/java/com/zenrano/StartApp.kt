/*
 * Launches MainActivity through Robolectric and prints the running setup. This covers the API
 * level, each notification channel's id, name, importance and sound, the window's bar colours and
 * keyboard mode, and the native modules and view managers React registered.
 */
package com.zenrano

import android.app.NotificationManager
import android.os.Build
import android.view.WindowManager
import com.facebook.react.runtime.ReactHostImpl
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The app's start: Robolectric (the device here) launches MainApplication and MainActivity, and this
 * prints what the screen holds. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
  @Test
  fun start() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val app = activity.application as MainApplication
    println("== ZenraNo on Android API ${Build.VERSION.SDK_INT}")
    val manager = app.getSystemService(NotificationManager::class.java)
    for (channel in manager.notificationChannels) {
      println("channel ${channel.id} \"${channel.name}\" importance=${channel.importance} sound=${channel.sound}")
    }
    val window = activity.window
    // %08X prints each colour as eight hex digits, with alpha first.
    println("statusBarColor=#%08X navigationBarColor=#%08X".format(window.statusBarColor, window.navigationBarColor))
    // Only the adjust bits of softInputMode are compared, because the same int also holds the
    // state bits.
    val adjustNothing = window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST ==
      WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
    println("softInputMode=${window.attributes.softInputMode} (ADJUST_NOTHING=$adjustNothing)")
    val host = app.reactHost as ReactHostImpl
    // currentReactContext is non-null only once the host has started; otherwise the !! fails the
    // test.
    println("native modules: ${host.currentReactContext!!.nativeModules.joinToString { it.name }}")
    println("view managers: ${host.viewManagers.keys.joinToString()}")
  }
}
