/*
 * Records microphone audio to an AAC file in the app cache and exposes start, pause, resume, stop
 * and cancel to React Native, each settled through a promise. The public calls go through
 * runOnMain, which runs them on the UI thread, the same thread whose looper runs the retry and
 * progress callbacks. Starting tries each recording profile in turn until one prepares and starts.
 * It then binds the recorder, starts a ticker that emits position and amplitude, and emits a state
 * event. Elapsed time is wall-clock time since start, minus completed pauses and any open pause.
 * Stop finalises the file, probes its real duration and returns its file URI, while cancel and
 * teardown discard everything through forceResetLocked.
 */
package com.zenrano.voice

import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import java.io.File
import java.util.UUID
import kotlin.math.ln
import kotlin.math.min

class VoiceRecorderModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  companion object {
    const val NAME = "VoiceNoteRecorder"

    private const val EVENT_STATE = "voice-record-state"
    private const val EVENT_PROGRESS = "voice-record-progress"

    private const val STATE_IDLE = "idle"
    private const val STATE_RECORDING = "recording"
    private const val STATE_PAUSED = "paused"
    private const val STATE_ERROR = "error"

    private const val PROGRESS_INTERVAL_MS = 80L
    private const val VOICE_DIR_NAME = "voice-notes"
    private const val RETRY_DELAY_MS = 300L
    private const val FILE_SCHEME = "file://"

    /**
     * beginRecording tries these from first to last and keeps the first whose prepare and start
     * succeed, so the list steps down from the highest bit rate to a 16 kHz fallback.
     */
    private val RECORDING_PROFILES =
      listOf(
        RecordingProfile(sampleRateHz = 44_100, bitRateBps = 96_000),
        RecordingProfile(sampleRateHz = 44_100, bitRateBps = 64_000),
        RecordingProfile(sampleRateHz = 16_000, bitRateBps = 32_000),
      )

    private const val CHANNELS = 1
  }

  data class RecordingProfile(
    val sampleRateHz: Int,
    val bitRateBps: Int,
  )

  /**
   * The start retry and each progress tick are posted here, on the main looper.
   */
  private val mainHandler = Handler(Looper.getMainLooper())

  private var mediaRecorder: MediaRecorder? = null
  private var outputFile: File? = null
  /**
   * Holds one of the STATE_ constants; emitState also overwrites it, so emitting a state event is
   * itself a state change.
   */
  private var state: String = STATE_IDLE
  private var startTimeMs: Long = 0L
  /**
   * Sums completed pauses, while pauseStartedAt stays 0 when no pause is open;
   * settlePausedDurationLocked and elapsedMs both rely on that 0 marker.
   */
  private var totalPausedMs: Long = 0L
  private var pauseStartedAt: Long = 0L
  private var progressRunnable: Runnable? = null
  // Moved on by every reset, so a retry posted by an earlier start knows it has been superseded.
  private var startGeneration = 0

  override fun getName(): String = NAME

  /**
   * Teardown goes through the UI thread like every other state change, so when called from another
   * thread it may run after super.invalidate.
   */
  override fun invalidate() {
    UiThreadUtil.runOnUiThread { forceResetLocked() }
    super.invalidate()
  }

  @ReactMethod
  fun addListener(eventName: String) {
    // Called by NativeEventEmitter; events are emitted regardless.
  }

  @ReactMethod
  fun removeListeners(count: Double) {
    // Called by NativeEventEmitter; events are emitted regardless.
  }

  @ReactMethod
  fun start(promise: Promise) = runOnMain(promise) { startAsync(promise) }

  @ReactMethod
  fun resume(promise: Promise) = runOnMain(promise) { resumeAsync(promise) }

  @ReactMethod
  fun pause(promise: Promise) = runOnMain(promise) { pauseAsync(promise) }

  @ReactMethod
  fun stop(promise: Promise) = runOnMain(promise) { stopAsync(promise) }

  @ReactMethod
  fun cancel(promise: Promise) = runOnMain(promise) { cancelAsync(promise) }

  private fun startAsync(promise: Promise) {
    // Ends any previous session and deletes its file, and bumps startGeneration so an older
    // pending retry rejects instead of starting.
    forceResetLocked()
    if (beginRecording(buildOutputFile()) != null) {
      onStartSucceeded(promise)
      return
    }

    // First attempt failed; retry once after a short delay, unless a cancel, a new start or
    // teardown has reset the recorder meanwhile.
    val generation = startGeneration
    // The retry goes through startRecordingSafely, which resets again and builds a fresh file; a
    // second failure emits an error state and rejects.
    mainHandler.postDelayed({
      if (generation == startGeneration) startRecordingSafely(promise)
      else promise.reject("VOICE_RECORD_START_CANCELLED", "Start was cancelled.")
    }, RETRY_DELAY_MS)
  }

  private fun resumeAsync(promise: Promise) {
    // Pause and resume never reject for being in the wrong state; they resolve with the current
    // snapshot instead.
    if (state != STATE_PAUSED) {
      promise.resolve(snapshotMap())
      return
    }

    try {
      mediaRecorder?.resume()
    } catch (error: Exception) {
      promise.reject("VOICE_RECORD_RESUME_FAILED", error.message, error)
      return
    }

    // Folds the open pause into totalPausedMs; e.g. after 5,000 ms recorded and a 2,000 ms pause,
    // the position resumes at 5,000.
    settlePausedDurationLocked()
    state = STATE_RECORDING
    startProgressTicker()
    emitState(
      state = STATE_RECORDING,
      uri = "",
      positionMs = elapsedMs(),
      amplitude = 0.0,
    )

    promise.resolve(snapshotMap())
  }

  private fun pauseAsync(promise: Promise) {
    if (state != STATE_RECORDING) {
      promise.resolve(snapshotMap())
      return
    }

    try {
      mediaRecorder?.pause()
    } catch (error: Exception) {
      promise.reject("VOICE_RECORD_PAUSE_FAILED", error.message, error)
      return
    }

    // The ticker is left posted; its runnable sees the paused state and stops rescheduling itself,
    // and resume starts a new one.
    pauseStartedAt = System.currentTimeMillis()
    state = STATE_PAUSED

    emitState(
      state = STATE_PAUSED,
      uri = "",
      positionMs = elapsedMs(),
      amplitude = 0.0,
    )

    promise.resolve(snapshotMap())
  }

  private fun stopAsync(promise: Promise) {
    if (state != STATE_RECORDING && state != STATE_PAUSED) {
      promise.resolve(stopResultMap(uri = "", durationMs = 0, fileSize = 0))
      return
    }

    // The pause is settled first so durationMs excludes it; a failing resume is ignored and stop
    // proceeds.
    if (state == STATE_PAUSED) {
      settlePausedDurationLocked()
      try {
        mediaRecorder?.resume()
      } catch (_: Exception) {
      }
    }

    val recorder = mediaRecorder
    val file = outputFile
    // Captured before startTimeMs is cleared, since elapsedMs returns 0 once startTimeMs is 0.
    val durationMs = elapsedMs()

    stopProgressTicker()
    state = STATE_IDLE
    startTimeMs = 0L

    // When stop throws, the recorder is released and the partial file deleted. An error event then
    // carries the exception message as errorCode, and the promise rejects.
    if (recorder != null) {
      try {
        recorder.stop()
      } catch (error: Exception) {
        releaseRecorderLocked(recorder)
        mediaRecorder = null
        file?.delete()
        outputFile = null
        emitState(
          state = STATE_ERROR,
          uri = "",
          positionMs = durationMs,
          amplitude = 0.0,
          errorCode = error.message ?: "STOP_FAILED",
        )
        promise.reject("VOICE_RECORD_STOP_FAILED", error.message, error)
        return
      }
    }

    releaseRecorderLocked(recorder)
    mediaRecorder = null
    val path = file?.absolutePath.orEmpty()

    // A missing or zero-length file counts as a failure: it is deleted and EMPTY_FILE is reported
    // instead of a URI.
    if (path.isEmpty() || file == null || !file.exists() || file.length() <= 0L) {
      file?.delete()
      outputFile = null
      emitState(
        state = STATE_ERROR,
        uri = "",
        positionMs = durationMs,
        amplitude = 0.0,
        errorCode = "EMPTY_FILE",
      )
      promise.reject("VOICE_RECORD_EMPTY", "Recorded file is empty.")
      return
    }

    // The container's own duration wins, and the timer is used only when probing yields 0; e.g.
    // timer 4,120 and metadata 4,087 gives 4,087.
    val probedDurationMs = probeDurationMs(path)
    val finalDurationMs = if (probedDurationMs > 0L) probedDurationMs else durationMs

    // Cleared so a later forceResetLocked does not delete the finished recording.
    outputFile = null
    emitState(
      state = STATE_IDLE,
      uri = toFileUri(path),
      positionMs = finalDurationMs,
      amplitude = 0.0,
    )

    promise.resolve(
      stopResultMap(
        uri = toFileUri(path),
        durationMs = finalDurationMs,
        fileSize = file.length(),
      ),
    )
  }

  private fun cancelAsync(promise: Promise) {
    // Read before the reset zeroes startTimeMs, so the idle event reports how long the discarded
    // take ran.
    val durationMs = elapsedMs()
    forceResetLocked()
    emitState(
      state = STATE_IDLE,
      uri = "",
      positionMs = durationMs,
      amplitude = 0.0,
    )
    promise.resolve(true)
  }

  /**
   * State is cleared and the unfinished file deleted before the old recorder is stopped; errors
   * from stop are swallowed.
   */
  private fun forceResetLocked() {
    val recorder = mediaRecorder

    startGeneration++
    stopProgressTicker()
    mediaRecorder = null
    state = STATE_IDLE
    startTimeMs = 0L
    totalPausedMs = 0L
    pauseStartedAt = 0L
    outputFile?.delete()
    outputFile = null

    if (recorder != null) {
      try {
        recorder.stop()
      } catch (_: Exception) {
      }
      releaseRecorderLocked(recorder)
    }
  }

  /**
   * Runs once immediately, then every 80 ms, and stops rescheduling once the recorder is gone or
   * the state leaves recording.
   */
  private fun startProgressTicker() {
    stopProgressTicker()

    progressRunnable =
      object : Runnable {
        override fun run() {
          val recorder = mediaRecorder ?: return
          if (state != STATE_RECORDING) return

          val progressMs = elapsedMs()
          // A throwing read counts as silence (0).
          val rawAmplitude = runCatching { recorder.maxAmplitude }.getOrNull() ?: 0
          val amplitude = normalizeAmplitude(rawAmplitude)

          emit(
            EVENT_PROGRESS,
            progressMap(positionMs = progressMs, amplitude = amplitude),
          )

          mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
      }

    progressRunnable?.let { mainHandler.post(it) }
  }

  private fun stopProgressTicker() {
    progressRunnable?.let { mainHandler.removeCallbacks(it) }
    progressRunnable = null
  }

  private fun settlePausedDurationLocked() {
    // Returns early with no open pause, so a second call does not double-count.
    if (pauseStartedAt <= 0L) return

    totalPausedMs += (System.currentTimeMillis() - pauseStartedAt)
    pauseStartedAt = 0L
  }

  /**
   * E.g. started at 10,000 with 1,500 ms paused in total, and now 16,000, gives 4,500. Negative
   * results, such as after the clock moves back, clamp to 0.
   */
  private fun elapsedMs(): Long {
    if (startTimeMs <= 0L) return 0L
    val pendingPause =
      if (state == STATE_PAUSED && pauseStartedAt > 0L) {
        System.currentTimeMillis() - pauseStartedAt
      } else {
        0L
      }
    val value = System.currentTimeMillis() - startTimeMs - totalPausedMs - pendingPause
    return if (value <= 0L) 0L else value
  }

  /**
   * Maps the 16-bit peak onto 0..1 with log10(1 + 9x); e.g. raw 3,277 gives x≈0.1 and
   * log10(1.9)≈0.28, while 32,767 gives 1.0.
   */
  private fun normalizeAmplitude(raw: Int): Double {
    if (raw <= 0) return 0.0
    val asUnit = min(1.0, raw / 32767.0)
    val compressed = ln(1.0 + 9.0 * asUnit) / ln(10.0)
    return min(1.0, compressed)
  }

  /**
   * Input already carrying the scheme is returned trimmed, so a second call adds no second prefix.
   */
  private fun toFileUri(path: String): String {
    val normalized = path.trim()
    if (normalized.startsWith(FILE_SCHEME)) {
      return normalized
    }

    return FILE_SCHEME + normalized
  }

  /**
   * The millisecond timestamp plus 8 UUID characters keeps names distinct across quick restarts.
   */
  private fun buildOutputFile(): File {
    val dir = File(reactApplicationContext.cacheDir, VOICE_DIR_NAME)
    if (!dir.exists()) {
      dir.mkdirs()
    }
    return File(dir, "voice_${System.currentTimeMillis()}_${UUID.randomUUID().toString().take(8)}.m4a")
  }

  /**
   * API 31 and later use the constructor taking a Context; older versions use the deprecated
   * no-argument one.
   */
  private fun createMediaRecorder(): MediaRecorder {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      MediaRecorder(reactApplicationContext)
    } else {
      @Suppress("DEPRECATION")
      MediaRecorder()
    }
  }

  /**
   * MediaRecorder requires the source before the output format, and the format before the encoder
   * and its settings; reordering makes these calls throw IllegalStateException.
   */
  private fun configureRecorder(
    recorder: MediaRecorder,
    outputPath: String,
    profile: RecordingProfile,
  ) {
    recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
    recorder.setAudioSamplingRate(profile.sampleRateHz)
    recorder.setAudioEncodingBitRate(profile.bitRateBps)
    recorder.setAudioChannels(CHANNELS)
    recorder.setOutputFile(outputPath)
  }

  /**
   * Null is a no-op, which stopAsync relies on. Reset and release are guarded separately, so
   * release still runs when reset throws.
   */
  private fun releaseRecorderLocked(recorder: MediaRecorder?) {
    if (recorder == null) return

    try {
      recorder.reset()
    } catch (_: Exception) {
    }

    try {
      recorder.release()
    } catch (_: Exception) {
    }
  }

  /**
   * Events are dropped when no React instance is active or when emitting throws.
   */
  private fun emit(eventName: String, payload: WritableMap) {
    if (!reactApplicationContext.hasActiveReactInstance()) return

    try {
      reactApplicationContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
        .emit(eventName, payload)
    } catch (_: Exception) {
    }
  }

  /**
   * Writes this.state before building the snapshot, so the event carries the new state.
   */
  private fun emitState(
    state: String,
    uri: String = "",
    positionMs: Long = elapsedMs(),
    amplitude: Double = 0.0,
    errorCode: String? = null,
  ) {
    this.state = state
    emit(EVENT_STATE, snapshotMap(uri = uri, positionMs = positionMs, amplitude = amplitude, errorCode = errorCode))
  }

  /**
   * Defaults read the fields at call time: the uri comes from outputFile, empty when none, and the
   * position from elapsedMs.
   */
  private fun snapshotMap(
    uri: String =
      outputFile?.let { toFileUri(it.absolutePath) }
        ?: "",
    positionMs: Long = elapsedMs(),
    amplitude: Double = 0.0,
    errorCode: String? = null,
  ): WritableMap {
    return Arguments.createMap().apply {
      putString("state", state)
      putString("uri", uri)
      putDouble("positionMs", positionMs.toDouble())
      putDouble("amplitude", amplitude)
      if (errorCode != null) {
        putString("errorCode", errorCode)
      }
    }
  }

  private fun progressMap(positionMs: Long, amplitude: Double): WritableMap {
    return Arguments.createMap().apply {
      putDouble("positionMs", positionMs.toDouble())
      putDouble("amplitude", amplitude)
    }
  }

  private fun stopResultMap(uri: String, durationMs: Long, fileSize: Long): WritableMap {
    return Arguments.createMap().apply {
      putString("uri", uri)
      putDouble("durationMs", durationMs.toDouble())
      putDouble("fileSize", fileSize.toDouble())
    }
  }

  /**
   * Returns 0 for missing, non-numeric or failing metadata and clamps negatives to 0; the
   * retriever is released in every case.
   */
  private fun probeDurationMs(path: String): Long {
    val retriever = MediaMetadataRetriever()
    return try {
      retriever.setDataSource(path)
      val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
      duration?.toLongOrNull()?.coerceAtLeast(0L) ?: 0L
    } catch (_: Exception) {
      0L
    } finally {
      try {
        retriever.release()
      } catch (_: Exception) {
      }
    }
  }

  /**
   * Each profile gets a fresh recorder on the same path. A failure releases it and deletes any
   * partial file, and null means all three failed with state unchanged.
   */
  private fun beginRecording(file: File): MediaRecorder? {
    for (profile in RECORDING_PROFILES) {
      val recorder = createMediaRecorder()
      try {
        configureRecorder(recorder, file.absolutePath, profile)
        recorder.prepare()
        recorder.start()
        bindActiveRecorder(recorder, file)
        return recorder
      } catch (_: Exception) {
        releaseRecorderLocked(recorder)
        file.delete()
      }
    }

    return null
  }

  /**
   * The event reports position 0, and the resolved snapshot carries the new file's URI.
   */
  private fun onStartSucceeded(promise: Promise) {
    startProgressTicker()
    emitState(STATE_RECORDING, positionMs = 0L)
    promise.resolve(snapshotMap())
  }

  private fun bindActiveRecorder(recorder: MediaRecorder, file: File) {
    mediaRecorder = recorder
    outputFile = file
    state = STATE_RECORDING
    startTimeMs = System.currentTimeMillis()
    totalPausedMs = 0L
    pauseStartedAt = 0L
  }

  /**
   * Same reset-and-start sequence as startAsync, but on failure it emits START_FAILED before
   * rejecting. Unexpected exceptions reject with VOICE_RECORDER_ERROR.
   */
  internal fun startRecordingSafely(promise: Promise) {
    try {
      forceResetLocked()
      val file = buildOutputFile()
      if (beginRecording(file) != null) {
        onStartSucceeded(promise)
        return
      }

      emitState(STATE_ERROR, errorCode = "START_FAILED")
      promise.reject("VOICE_RECORD_START_FAILED", "Could not start microphone.")
    } catch (error: Exception) {
      promise.reject("VOICE_RECORDER_ERROR", error.message, error)
    }
  }

  /**
   * An exception thrown by the block becomes a rejection; otherwise the block must settle the
   * promise itself.
   */
  private fun runOnMain(promise: Promise, block: () -> Unit) {
    UiThreadUtil.runOnUiThread {
      try {
        block()
      } catch (error: Exception) {
        promise.reject("VOICE_RECORDER_ERROR", error.message, error)
      }
    }
  }
}
