/*
 * On startup, registers two notification channels on API 26 and later, one with a bundled raw
 * sound and one with its sound disabled, and then loads React Native. The ReactHost is built
 * lazily, once, from SwitchSupplier.
 */
package com.zenrano

import notification.ChannelFactory

import app.miraren.bridge.PlatformHelper

import app.supplier.SwitchSupplier

import android.app.Application
import android.app.NotificationManager
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build

import androidx.media3.common.audio.a_2
import androidx.media3.common.util.UnstableApi

import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint

@UnstableApi
class MainApplication : Application(), ReactApplication {

  /**
   * SYNCHRONIZED means the supplier runs at most once, even under concurrent first access. The
   * cast throws if it returns anything other than a ReactHost.
   */
  override val reactHost: ReactHost by lazy(
    LazyThreadSafetyMode.SYNCHRONIZED,
  ) {
    SwitchSupplier(12, this).invoke() as ReactHost
  }

  override fun onCreate() {
    super.onCreate()

    // Notification channels exist only from API 26.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val manager = getSystemService(NotificationManager::class.java)
      if (manager != null) {
        ChannelFactory.init(this)
        // Builds a resource URI from the package name and the numeric id of R.raw.dog.
        val soundUri = Uri.parse("android.resource://$packageName/${R.raw.dog}")
        val audioAttributes = AudioAttributes.Builder()
          .setUsage(AudioAttributes.USAGE_NOTIFICATION)
          .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
          .build()
        a_2.u()
        // The sound is set before createNotificationChannel because the app cannot change a
        // channel's sound after registering it.
        val soundChannel = ChannelFactory.newSoundChannel()
        ChannelFactory.setupSoundChannel(soundChannel)
        soundChannel.setSound(soundUri, audioAttributes)
        ChannelFactory.finishSoundChannel(soundChannel)
        manager.createNotificationChannel(soundChannel)

        a_2.u()
        val silentChannel = ChannelFactory.newSilentChannel()
        ChannelFactory.setupSilentChannel(silentChannel)
        PlatformHelper.disableChannelSound(silentChannel)
        ChannelFactory.finishSilentChannel(silentChannel)
        manager.createNotificationChannel(silentChannel)
      }
    }

    // Runs after channel setup, on every API level.
    ReactNativeApplicationEntryPoint.loadReactNative(this)
  }
}
