package com.oney.WebRTCModule

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.zenrano.ApkInstallModule
import com.zenrano.inbox.InboxScrollModule
import com.zenrano.inbox.NativeInboxListManager

/**
 * The app's package for its remaining modules; [kind] picks which: 6 the APK installer, 7 the
 * native inbox list and the module that drives it.
 */
class d0_2(private val kind: Int) : ReactPackage {
  /**
   * Any kind other than 6 or 7 gives no modules.
   */
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    when (kind) {
      6 -> listOf(ApkInstallModule(reactContext))
      7 -> listOf(InboxScrollModule(reactContext))
      else -> emptyList()
    }

  /**
   * Only kind 7 adds a view manager, so the inbox list and its module are registered together.
   */
  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
    if (kind == 7) listOf(NativeInboxListManager()) else emptyList()
}
