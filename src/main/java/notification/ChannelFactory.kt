package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.zenrano.R

/**
 * Builds the app's two notification channels in three steps each (create, set up, finish), with
 * ids, names and descriptions from the app's string resources. [init] gives it the application
 * whose resources those are.
 */
object ChannelFactory {
  /**
   * Set by init; any channel method called before init throws, since the property is lateinit.
   */
  private lateinit var context: Context

  fun init(context: Context) {
    // The application context, so this process-wide object never holds on to an activity.
    this.context = context.applicationContext
  }

  /**
   * IMPORTANCE_HIGH lets this channel make sound and pop up on screen.
   */
  fun newSoundChannel() = NotificationChannel(
    context.getString(R.string.channel_sound_id),
    context.getString(R.string.channel_sound_name),
    NotificationManager.IMPORTANCE_HIGH,
  )

  fun setupSoundChannel(channel: NotificationChannel) {
    channel.description = context.getString(R.string.channel_sound_description)
    channel.enableVibration(true)
  }

  fun finishSoundChannel(channel: NotificationChannel) {
    channel.setShowBadge(true)
  }

  /**
   * IMPORTANCE_LOW shows notifications without sound.
   */
  fun newSilentChannel() = NotificationChannel(
    context.getString(R.string.channel_silent_id),
    context.getString(R.string.channel_silent_name),
    NotificationManager.IMPORTANCE_LOW,
  )

  fun setupSilentChannel(channel: NotificationChannel) {
    channel.description = context.getString(R.string.channel_silent_description)
    channel.enableVibration(false)
  }

  fun finishSilentChannel(channel: NotificationChannel) {
    channel.setShowBadge(false)
  }
}
