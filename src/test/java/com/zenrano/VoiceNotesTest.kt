/*
 * Tests the VoiceNotePlayer and VoiceNoteRecorder modules through JsSide, checking promise values,
 * rejection codes and the voice-state and voice-record-state events sent to JS. Playback uses a
 * real ExoPlayer on generated WAV files, so waitUntil alternates main-looper time with real sleeps
 * until a condition holds or ten seconds pass. Recording runs on Robolectric's MediaRecorder
 * shadow, so the test writes the file bytes itself and fakes durations through
 * ShadowMediaMetadataRetriever. A custom shadow makes the microphone refuse to start, to test
 * retries and cancellation.
 */
package com.zenrano

import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.net.Uri
import android.os.Looper
import androidx.media3.exoplayer.ExoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VoiceNotesTest {
  private lateinit var js: JsSide

  @Before
  fun start() {
    js = JsSide()
  }

  /** A mono 16-bit PCM WAV of a tone, [ms] long. */
  private fun wav(name: String, ms: Int): File {
    val rate = 8000
    // For example, 3000 ms at 8000 Hz gives 24000 samples and 48000 data bytes.
    val samples = rate * ms / 1000
    val data = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN)
    // A 440 Hz sine at amplitude 8000, well inside the 16-bit range.
    for (i in 0 until samples) data.putShort((Math.sin(i * 2 * Math.PI * 440 / rate) * 8000).toInt().toShort())
    // The 44-byte RIFF header holds the chunk size of 36 plus the data, fmt size 16, PCM format 1,
    // one channel, the rate, a byte rate of rate*2, block align 2 and 16 bits per sample. The data
    // chunk's size comes last.
    val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
      .put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray())
      .putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
      .put("data".toByteArray()).putInt(samples * 2)
    return File(js.activity.cacheDir, name).apply { writeBytes(header.array() + data.array()) }
  }

  /**
   * Reduces voice-state events to "id:state" strings in the order they were sent.
   */
  private fun states() = js.deviceEvents.filter { it.first == "voice-state" }
    .map { (it.second as Map<*, *>).let { m -> "${m["id"]}:${m["state"]}" } }

  /** Lets the player's own threads work while the main thread's clock moves on. */
  private fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
      Thread.sleep(10)
    }
  }

  private fun state(promise: JsSide.JsPromise) = promise.value as Map<*, *>

  @Test
  fun playerPlaysPausesResumesSeeksAndSwitchesNotes() {
    val first = wav("first.wav", 3000)
    val second = wav("second.wav", 1000)
    // A blank uri is rejected before anything loads.
    assertEquals("VOICE_URI_EMPTY", js.call("VoiceNotePlayer", "play", "n1", "  ", 0.0, 1.0).code)

    // The promise resolves at once with the loading state, and the speed of 4.0 ends up as 3.0 on
    // the player.
    assertEquals("loading", state(js.call("VoiceNotePlayer", "play", "n1", "file:///${first.path}", -1.0, 4.0))["state"])
    waitUntil { js.deviceEvents.any { it.first == "voice-progress" } }
    assertEquals(listOf("n1:loading", "n1:playing"), states())
    val module = js.context.getNativeModule("VoiceNotePlayer")!!
    // The player sits in a private field, read by reflection to check its speed.
    val exo = module.javaClass.getDeclaredField("player").apply { isAccessible = true }.get(module) as ExoPlayer
    assertEquals(3.0f, exo.playbackParameters.speed)

    assertEquals(1200.0, state(js.call("VoiceNotePlayer", "seek", "n1", 1200.0))["positionMs"])
    // Pausing resolves with the full state, including the seeked position and the 3000 ms length.
    assertEquals(mapOf("id" to "n1", "state" to "paused", "positionMs" to 1200.0, "durationMs" to 3000.0),
      state(js.call("VoiceNotePlayer", "pause", "n1")))
    // A plain path without the file scheme is accepted, and starting another note reports the
    // previous one idle.
    js.call("VoiceNotePlayer", "play", "n2", second.path, 0.0, 1.0)
    assertEquals("n1:idle", states().last { it.startsWith("n1") })
    waitUntil { "n2:playing" in states() }
    // Playing n1 again with -1 as position resumes from its saved 1200 ms, and n2 is then reported
    // idle.
    assertEquals(1200.0, state(js.call("VoiceNotePlayer", "play", "n1", first.path, -1.0, 1.0))["positionMs"])
    assertEquals("n2:idle", states().last { it.startsWith("n2") })
    assertEquals(true, js.call("VoiceNotePlayer", "setSpeed", "n1", 1.5).value)
    assertEquals(1.5f, exo.playbackParameters.speed)
    // Waits until playback is running again before checking which note is current.
    waitUntil { state(js.call("VoiceNotePlayer", "getState"))["state"] == "playing" }
    assertEquals("n1", state(js.call("VoiceNotePlayer", "getState"))["id"])

    assertEquals("idle", state(js.call("VoiceNotePlayer", "stop", "n1"))["state"])
    // After stop, getState reports an empty id.
    assertEquals("", state(js.call("VoiceNotePlayer", "getState"))["id"])

    // getDuration's result is faked through the metadata shadow, keyed by the data source made
    // from the same path.
    ShadowMediaMetadataRetriever.addMetadata(
      DataSource.toDataSource(js.context, Uri.parse(second.path)), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000",
    )
    val duration = js.call("VoiceNotePlayer", "getDuration", second.path)
    // getDuration settles later than the call, so the test waits on it.
    waitUntil { duration.settled }
    assertEquals(1000.0, duration.value)
  }

  private fun recording() = js.deviceEvents.last { it.first == "voice-record-state" }.second as Map<*, *>

  @Test
  fun recorderRecordsPausesResumesAndStops() {
    val started = js.call("VoiceNoteRecorder", "start").value as Map<*, *>
    assertEquals("recording", started["state"])
    val file = File((started["uri"] as String).removePrefix("file://"))
    assertEquals(File(js.activity.cacheDir, "voice-notes"), file.parentFile)
    assertEquals("recording", recording()["state"])
    assertEquals("paused", (js.call("VoiceNoteRecorder", "pause").value as Map<*, *>)["state"])
    assertEquals("recording", (js.call("VoiceNoteRecorder", "resume").value as Map<*, *>)["state"])

    file.writeBytes(ByteArray(2048) { it.toByte() }) // what the microphone would have recorded
    ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2500")
    val stopped = js.call("VoiceNoteRecorder", "stop").value as Map<*, *>
    // stop reports the uri, the faked duration and the file size in bytes, both numbers as
    // Doubles.
    assertEquals(mapOf("uri" to "file://${file.path}", "durationMs" to 2500.0, "fileSize" to 2048.0), stopped)
    assertEquals("idle", recording()["state"])
  }

  @Test
  fun emptyOrCancelledRecordingsAreDeleted() {
    val first = File(((js.call("VoiceNoteRecorder", "start").value as Map<*, *>)["uri"] as String).removePrefix("file://"))
    // Stopping with nothing written rejects with VOICE_RECORD_EMPTY and deletes the file.
    assertEquals("VOICE_RECORD_EMPTY", js.call("VoiceNoteRecorder", "stop").code)
    assertFalse(first.exists())

    val second = File(((js.call("VoiceNoteRecorder", "start").value as Map<*, *>)["uri"] as String).removePrefix("file://"))
    second.writeBytes(ByteArray(100))
    // cancel resolves true and deletes the file even when it holds bytes.
    assertEquals(true, js.call("VoiceNoteRecorder", "cancel").value)
    assertFalse(second.exists())
  }

  /** A microphone that refuses to start. */
  @Implements(MediaRecorder::class)
  class BusyMicrophone : ShadowMediaRecorder() {
    @Implementation
    override fun start() {
      // Counts every start attempt so the test can see how many tries each call makes.
      starts++
      throw IllegalStateException("microphone busy")
    }

    companion object {
      /**
       * Shared by all shadow instances, so the test resets it before use.
       */
      var starts = 0
    }
  }

  @Test
  @Config(shadows = [BusyMicrophone::class])
  fun startRetriesOnceThenFails() {
    BusyMicrophone.starts = 0
    val promise = js.call("VoiceNoteRecorder", "start")
    // The call makes three start attempts at once and leaves the promise pending until the retry.
    assertFalse(promise.settled)
    assertEquals(3, BusyMicrophone.starts)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    // Moving the main looper 300 ms runs the retry, which makes three more attempts and then
    // rejects.
    assertEquals("VOICE_RECORD_START_FAILED", promise.code)
    assertEquals(6, BusyMicrophone.starts)
    // The failure is also sent to JS as the error state.
    assertEquals("error", recording()["state"])

    // A cancel before the retry drops it: the microphone is not tried again.
    val cancelled = js.call("VoiceNoteRecorder", "start")
    js.call("VoiceNoteRecorder", "cancel")
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    // 9 is the earlier 6 plus the cancelled call's first three attempts, and the pending promise
    // rejects with VOICE_RECORD_START_CANCELLED.
    assertEquals(9, BusyMicrophone.starts)
    assertEquals("VOICE_RECORD_START_CANCELLED", cancelled.code)
  }
}
