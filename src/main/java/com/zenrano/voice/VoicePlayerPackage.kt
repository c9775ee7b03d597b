/*
 * Registers the voice player and voice recorder as React Native native modules and supplies no
 * view managers.
 */
package com.zenrano.voice

import androidx.media3.common.util.UnstableApi
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

@UnstableApi
class VoicePlayerPackage : ReactPackage {
  /**
   * A new instance of each module is created for every React context passed in.
   */
  @Deprecated("ReactPackage API; kept until the app moves to TurboModule registration.")
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(VoicePlayerModule(reactContext), VoiceRecorderModule(reactContext))

  @Deprecated("Required by ReactPackage; this package ships no views.")
  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
    emptyList()
}
