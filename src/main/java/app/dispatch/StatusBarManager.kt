/*
 * Resolves a WindowInsetsControllerCompat for the React context's current activity and caches it.
 * A weak reference to that activity lets the controller be rebuilt when the activity changes.
 * Construction also creates a StatusBarModule and looks up its status bar methods by reflection,
 * storing the results in an ImageDecoderFactory's fields.
 */
package app.dispatch

import android.app.Activity

import androidx.core.view.WindowInsetsControllerCompat

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.statusbar.StatusBarModule

import java.lang.ref.WeakReference

class StatusBarManager(val reactContext: ReactApplicationContext) {
  var controller: WindowInsetsControllerCompat? = null
  val reflection = ImageDecoderFactory()
  var activityRef: WeakReference<Activity?> = WeakReference(null)

  init {
    try {
      // The lookups run in order, so an exception in one leaves every later field null, and the
      // setHidden lookup result is not stored.
      reflection.executorProvider =
          StatusBarModule::class
              .java
              .getConstructor(ReactApplicationContext::class.java)
              .newInstance(reactContext)

      StatusBarModule::class.java.getMethod("setHidden", Boolean::class.javaPrimitiveType)
      reflection.bitmapPoolProvider =
          StatusBarModule::class.java.getMethod(
              "setColor",
              Double::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType,
          )
      reflection.nativeMemoryProvider =
          StatusBarModule::class.java.getMethod(
              "setTranslucent",
              Boolean::class.javaPrimitiveType,
          )
      reflection.platformDecoderProvider =
          StatusBarModule::class.java.getMethod(
              "setStyle",
              String::class.java,
          )
      reflection.decoderProvider = StatusBarModule::class.java.getMethod("getConstants")
    } catch (e: Exception) {
      // A failed lookup leaves the remaining handles unset.
    }
  }

  fun getWindowInsetsController(): WindowInsetsControllerCompat? {
    val activity = reactContext.currentActivity

    if (controller == null || activity != activityRef.get()) {
      // With no current activity, the cached controller is returned unchanged, even if it is null
      // or belongs to an earlier activity.
      if (activity == null) {
        return controller
      }

      val window = activity.window
      activityRef = WeakReference(activity)
      controller = WindowInsetsControllerCompat(window, window.decorView)
    }

    return controller
  }
}
