package com.zenrano

import android.os.Looper
import android.view.View
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Plays the JS side of the app in Robolectric: starts MainApplication and MainActivity, calls the
 * registered native modules by name as JS does, mounts native views and sets their props, and
 * keeps the device events and view events that reach JS.
 */
class JsSide {
  /**
   * setup() takes the activity through create, start and resume before the React host is read.
   */
  val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  val host = (activity.application as ReactApplication).reactHost as ReactHostImpl
  /**
   * Throws if React has no context yet when JsSide is built.
   */
  val context = host.currentReactContext as ReactApplicationContext
  val deviceEvents = mutableListOf<Pair<String, Any?>>()
  val viewEvents = mutableListOf<Pair<String, Any?>>()

  init {
    // Replaces the JS emitter: each event is kept as its name and data, with maps and arrays
    // turned into plain collections.
    context.registerJSModule(
      DeviceEventManagerModule.RCTDeviceEventEmitter::class.java,
      DeviceEventManagerModule.RCTDeviceEventEmitter { name, data -> deviceEvents += name to toJs(data) },
    )
    // Every dispatched view event is recorded; an event with no data is recorded as null.
    context.eventDispatcher.addListener { event -> viewEvents += event.eventName to event.eventData?.toHashMap() }
  }

  /** A JS promise: what the native side settled it with. */
  class JsPromise : Promise {
    var settled = false
    var value: Any? = null
    var code: String? = null

    /**
     * Turns maps and arrays into Kotlin collections so they print and compare by content.
     */
    override fun resolve(value: Any?) {
      settled = true
      this.value = toJs(value)
    }

    override fun reject(code: String, message: String?) {
      settled = true
      this.code = code
    }

    /**
     * Only the code is kept; message and throwable are dropped.
     */
    override fun reject(code: String, message: String?, throwable: Throwable?) = reject(code, message)
  }

  /** Calls a module's @ReactMethod by name; a promise is passed last when the method takes one. */
  fun call(module: String, method: String, vararg args: Any?): JsPromise {
    val target = context.getNativeModule(module) ?: error("no native module $module")
    // single throws if no @ReactMethod has this name, or if more than one does, so overloaded
    // methods cannot be called.
    val function = target.javaClass.methods.single {
      it.name == method && it.isAnnotationPresent(ReactMethod::class.java)
    }
    val promise = JsPromise()
    // A promise is added only when the last parameter is Promise; args must fill every parameter
    // before it.
    val withPromise = function.parameterTypes.lastOrNull() == Promise::class.java
    function.invoke(target, *(if (withPromise) arrayOf(*args, promise) else args))
    // Runs what the method posted to the main thread, so the promise is settled before it is
    // returned.
    idle()
    return promise
  }

  /** Creates a view through its view manager, puts it on screen and sets its props. */
  fun <T : View> mount(managerName: String, reactTag: Int, props: Map<String, Any?>): T {
    @Suppress("UNCHECKED_CAST")
    val manager = host.getViewManager(managerName) as ViewManager<T, *>
    val view = manager.createView(reactTag, ThemedReactContext(context, activity, 1))
    // !! throws if the activity has no root view yet.
    activity.reactActivityDelegate.rootView!!.addView(view)
    setProps(managerName, view, props)
    return view
  }

  /** Sets props on a mounted view, as JS does when they change. */
  fun setProps(managerName: String, view: View, props: Map<String, Any?>) {
    @Suppress("UNCHECKED_CAST")
    val manager = host.getViewManager(managerName) as ViewManager<View, *>
    val map = Arguments.createMap()
    for ((key, value) in props) {
      // Every number goes in as a double, as JS numbers do; any other value must be a String or
      // null, or the cast throws.
      when (value) {
        is Boolean -> map.putBoolean(key, value)
        is Number -> map.putDouble(key, value.toDouble())
        else -> map.putString(key, value as String?)
      }
    }
    // All props reach the view at once, as one map.
    manager.updateProperties(view, map)
    idle()
  }

  /** Lets the main thread run what was posted to it. */
  fun idle() = shadowOf(Looper.getMainLooper()).idle()

  companion object {
    // Values that are neither maps nor arrays pass through unchanged.
    fun toJs(value: Any?): Any? = when (value) {
      is ReadableMap -> value.toHashMap()
      is ReadableArray -> value.toArrayList()
      else -> value
    }
  }
}
