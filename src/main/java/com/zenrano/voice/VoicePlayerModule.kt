/*
 * Plays one voice note at a time for React Native JavaScript through a single, lazily built
 * ExoPlayer, and reports playback as "voice-state" events and periodic "voice-progress" events.
 * Methods that touch player state do their work on the UI thread through runOnMain, and that
 * thread also owns the current id, the position map and the dedupe fields. getDuration reads file
 * metadata on a single background thread instead. The player listener maps ExoPlayer changes to
 * the same state names the promises return, and emitState drops repeats so each transition reaches
 * JavaScript once. Switching notes, pausing or seeking stores a position, so a later play with a
 * negative positionMs resumes there.
 */
package com.zenrano.voice

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Native voice-note player backed by [ExoPlayer].
 */
@UnstableApi
class VoicePlayerModule internal constructor(
  reactContext: ReactApplicationContext,
) : ReactContextBaseJavaModule(reactContext) {
  /**
   * Main-looper handler that runs the progress ticker and the resets posted from listener
   * callbacks.
   */
  private val mainHandler = Handler(Looper.getMainLooper())
  /**
   * One worker thread, so getDuration lookups run one after another off the UI thread; invalidate
   * shuts it down.
   */
  private val metadataExecutor: ExecutorService = Executors.newSingleThreadExecutor()

  /**
   * Built by ensurePlayer and reused across notes; resetPlayer empties it without releasing it,
   * and only invalidate releases it.
   */
  private var player: ExoPlayer? = null
  /**
   * Id of the note loaded in the player, or null when none is; listener callbacks ignore events
   * while it is null.
   */
  private var currentId: String? = null
  private var progressRunnable: Runnable? = null
  /**
   * Last known position in ms per note id, used by play when positionMs is negative;
   * rememberPosition caps its size.
   */
  private val pausedPositions = HashMap<String, Long>()
  /**
   * Last state event sent; emitState uses it to suppress an identical repeat for the same id.
   */
  private var lastEmittedId: String? = null
  private var lastEmittedState: String? = null

  private val playerListener = object : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
      val exo = player ?: return
      val id = currentId ?: return
      if (isPlaying) {
        startProgressTicker()
        emitState(id, STATE_PLAYING, exo.currentPosition, durationMsOrZero(exo))
      } else {
        stopProgressTicker()
        // isPlaying also turns false on buffering or at the end, which onPlaybackStateChanged
        // reports itself, so only a stop while ready counts as a pause.
        if (exo.playbackState == Player.STATE_READY) {
          val position = exo.currentPosition.coerceAtLeast(0L)
          rememberPosition(id, position)
          emitState(id, STATE_PAUSED, position, durationMsOrZero(exo))
        }
      }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
      val exo = player ?: return
      val id = currentId ?: return
      when (playbackState) {
        Player.STATE_BUFFERING -> {
          emitState(id, STATE_LOADING, exo.currentPosition, durationMsOrZero(exo))
        }
        // Reports playing as soon as playback is requested, even before isPlaying turns true.
        Player.STATE_READY -> {
          emitState(
            id,
            if (exo.playWhenReady) STATE_PLAYING else STATE_PAUSED,
            exo.currentPosition,
            durationMsOrZero(exo),
          )
        }
        Player.STATE_ENDED -> {
          handleEnded(id, durationMsOrZero(exo))
        }
        else -> Unit
      }
    }

    override fun onPlayerError(error: PlaybackException) {
      val id = currentId ?: return
      stopProgressTicker()
      // A failed note forgets its position, so its next play starts from zero.
      pausedPositions.remove(id)
      emitState(id, STATE_ERROR, 0, 0, error.errorCodeName)
      // The reset runs on a later main-looper turn, after this callback returns.
      mainHandler.post { resetPlayer() }
    }
  }

  override fun getName(): String = NAME

  override fun invalidate() {
    metadataExecutor.shutdownNow()
    UiThreadUtil.runOnUiThread {
      stopProgressTicker()
      player?.release()
      player = null
      currentId = null
      pausedPositions.clear()
      lastEmittedId = null
      lastEmittedState = null
    }
    super.invalidate()
  }

  /**
   * Runs block on the UI thread and turns any exception into a VOICE_PLAYER_ERROR rejection; block
   * must resolve the promise itself on success.
   */
  private fun runOnMain(promise: Promise, block: () -> Unit) {
    UiThreadUtil.runOnUiThread {
      try {
        block()
      } catch (error: Exception) {
        promise.reject("VOICE_PLAYER_ERROR", error.message, error)
      }
    }
  }

  @ReactMethod
  fun play(id: String, uri: String, positionMs: Double, speed: Double, promise: Promise) {
    val normalizedUri = normalizeUri(uri)
    if (normalizedUri.isEmpty()) {
      promise.reject("VOICE_URI_EMPTY", "Voice note URI is empty.")
      return
    }

    runOnMain(promise) {
      val exo = ensurePlayer()
      // A non-negative positionMs is an explicit start, and a negative one resumes from the stored
      // position or zero; for example, -1 with 4200 stored starts at 4200 ms.
      val startPosition = if (positionMs >= 0) positionMs.toLong() else pausedPositions[id] ?: 0L

      // The same note is still loaded, so its media is kept and it only seeks if asked; STATE_IDLE
      // means it was stopped or failed and must be reloaded.
      val sameItem = currentId == id && exo.mediaItemCount > 0 && exo.playbackState != Player.STATE_IDLE
      if (sameItem) {
        if (positionMs >= 0) exo.seekTo(startPosition.coerceAtLeast(0L))
      } else {
        // Before switching, the outgoing note keeps its position and JavaScript is told it went
        // idle.
        currentId?.takeIf { it != id }?.let { previous ->
          rememberPosition(previous, exo.currentPosition)
          emitState(previous, STATE_IDLE, 0, 0)
        }

        currentId = id
        exo.setMediaItem(MediaItem.fromUri(normalizedUri))
        exo.prepare()
        // A new item starts at zero, so it only seeks for a positive start.
        if (startPosition > 0L) exo.seekTo(startPosition)
      }

      applySpeed(exo, speed)
      exo.playWhenReady = true

      val duration = durationMsOrZero(exo)
      // For a freshly prepared item isPlaying is still false, so the answer is loading and the
      // listener emits playing later.
      val state = if (exo.isPlaying) STATE_PLAYING else STATE_LOADING
      emitState(id, state, startPosition, duration)
      promise.resolve(stateMap(id, state, startPosition, duration))
    }
  }

  @ReactMethod
  fun pause(id: String, promise: Promise) {
    runOnMain(promise) {
      val exo = player
      // Pausing a note that is not loaded changes nothing and reports idle.
      if (exo == null || currentId != id) {
        promise.resolve(stateMap(id, STATE_IDLE, 0, 0))
        return@runOnMain
      }
      exo.playWhenReady = false
      val position = exo.currentPosition.coerceAtLeast(0L)
      rememberPosition(id, position)
      stopProgressTicker()
      val duration = durationMsOrZero(exo)
      emitState(id, STATE_PAUSED, position, duration)
      promise.resolve(stateMap(id, STATE_PAUSED, position, duration))
    }
  }

  @ReactMethod
  fun seek(id: String, positionMs: Double, promise: Promise) {
    val position = positionMs.toLong().coerceAtLeast(0L)
    runOnMain(promise) {
      val exo = player
      // Seeking a note that is not loaded only stores the position, so a later play with a
      // negative positionMs starts there.
      if (exo == null || currentId != id) {
        rememberPosition(id, position)
        promise.resolve(stateMap(id, STATE_IDLE, position, 0))
        return@runOnMain
      }
      exo.seekTo(position)
      rememberPosition(id, position)
      val duration = durationMsOrZero(exo)
      promise.resolve(stateMap(id, currentStateName(exo), position, duration))
    }
  }

  @ReactMethod
  fun stop(id: String, promise: Promise) {
    runOnMain(promise) {
      // The position is forgotten even when another note is loaded, so the next play of this id
      // starts from zero.
      pausedPositions.remove(id)
      if (currentId != id) {
        promise.resolve(stateMap(id, STATE_IDLE, 0, 0))
        return@runOnMain
      }
      resetPlayer()
      emitState(id, STATE_IDLE, 0, 0)
      promise.resolve(stateMap(id, STATE_IDLE, 0, 0))
    }
  }

  @ReactMethod
  fun setSpeed(id: String, speed: Double, promise: Promise) {
    runOnMain(promise) {
      val exo = player
      // A speed change for a note that is not loaded is dropped; play applies its own speed
      // argument.
      if (exo != null && currentId == id) applySpeed(exo, speed)
      promise.resolve(true)
    }
  }

  @ReactMethod
  fun stopAll(promise: Promise) {
    runOnMain(promise) {
      // Captured before resetPlayer clears currentId, so the idle event can still name the note.
      val activeId = currentId
      pausedPositions.clear()
      resetPlayer()
      activeId?.let { emitState(it, STATE_IDLE, 0, 0) }
      promise.resolve(true)
    }
  }

  @ReactMethod
  fun getState(promise: Promise) {
    runOnMain(promise) {
      val exo = player
      val id = currentId
      if (exo == null || id == null) {
        promise.resolve(stateMap("", STATE_IDLE, 0, 0))
      } else {
        promise.resolve(
          stateMap(id, currentStateName(exo), exo.currentPosition.coerceAtLeast(0L), durationMsOrZero(exo)),
        )
      }
    }
  }

  @ReactMethod
  fun getDuration(uri: String, promise: Promise) {
    val localUri = normalizeUri(uri)
    if (localUri.isEmpty()) {
      promise.reject("VOICE_URI_EMPTY", "Voice note URI is empty.")
      return
    }

    // Metadata inspection is synchronous; keep it off the UI thread.
    metadataExecutor.execute {
      val retriever = MediaMetadataRetriever()
      try {
        retriever.setDataSource(reactApplicationContext, Uri.parse(localUri))
        // A missing or non-numeric duration tag resolves 0 instead of failing.
        val durationMs = retriever
          .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
          ?.toLongOrNull()
          ?: 0L
        promise.resolve(durationMs.coerceAtLeast(0L).toDouble())
      } catch (error: Exception) {
        promise.reject("VOICE_DURATION_FAILED", error.message, error)
      } finally {
        // Release errors are swallowed so they cannot follow the resolve or reject already sent.
        try {
          retriever.release()
        } catch (_: Exception) {
        }
      }
    }
  }

  /**
   * No-op hooks that React Native's JavaScript event emitter calls when listeners are added or
   * removed.
   */
  @ReactMethod
  fun addListener(eventName: String) = Unit

  @ReactMethod
  fun removeListeners(count: Double) = Unit

  /**
   * Later calls reuse the player; the first call builds it with speech attributes, automatic audio
   * focus (the true argument), a pause when headphones are unplugged, and the shared listener.
   */
  private fun ensurePlayer(): ExoPlayer {
    player?.let { return it }

    val next = ExoPlayer.Builder(reactApplicationContext).build().apply {
      setAudioAttributes(
        AudioAttributes.Builder()
          .setUsage(C.USAGE_MEDIA)
          .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
          .build(),
        true,
      )
      setHandleAudioBecomingNoisy(true)
      addListener(playerListener)
    }
    player = next
    return next
  }

  private fun applySpeed(exo: ExoPlayer, speed: Double) {
    // Non-finite or non-positive speeds fall back to 1.0, then the value is clamped to 0.5 through
    // 3.0; for example, 4 becomes 3 and NaN becomes 1.
    val requested = speed.takeIf { it.isFinite() && it > 0 } ?: DEFAULT_SPEED
    exo.playbackParameters = PlaybackParameters(requested.coerceIn(MIN_SPEED, MAX_SPEED).toFloat())
  }

  private fun startProgressTicker() {
    // Cancels any earlier ticker first, so only one runnable is ever queued.
    stopProgressTicker()
    val runnable = object : Runnable {
      override fun run() {
        val exo = player ?: return
        val id = currentId ?: return
        // Stops rescheduling once playback halts; onIsPlayingChanged restarts the ticker.
        if (!exo.isPlaying) return
        emit(
          EVENT_PROGRESS,
          stateMap(id, STATE_PLAYING, exo.currentPosition.coerceAtLeast(0L), durationMsOrZero(exo)),
        )
        mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS)
      }
    }
    progressRunnable = runnable
    mainHandler.post(runnable)
  }

  private fun stopProgressTicker() {
    progressRunnable?.let(mainHandler::removeCallbacks)
    progressRunnable = null
  }

  /**
   * Stops and empties the player but keeps the instance; with currentId cleared, listener
   * callbacks caused by the stop are ignored.
   */
  private fun resetPlayer() {
    stopProgressTicker()
    currentId = null
    player?.run {
      playWhenReady = false
      stop()
      clearMediaItems()
    }
  }

  private fun handleEnded(id: String, durationMs: Long) {
    stopProgressTicker()
    pausedPositions.remove(id)
    // Position is reported as the full duration, for example 12000 of 12000 ms.
    emitState(id, STATE_ENDED, durationMs, durationMs)
    // Resetting returns the player to idle, so the next play of this id reloads the media.
    mainHandler.post { resetPlayer() }
  }

  private fun rememberPosition(id: String, positionMs: Long) {
    // When 64 ids are already stored and id is new, every entry is dropped instead of evicting
    // one; updating an existing id never clears the map.
    if (pausedPositions.size >= MAX_REMEMBERED_POSITIONS && !pausedPositions.containsKey(id)) {
      pausedPositions.clear()
    }
    pausedPositions[id] = positionMs.coerceAtLeast(0L)
  }

  private fun currentStateName(exo: ExoPlayer): String =
    when (exo.playbackState) {
      Player.STATE_BUFFERING -> STATE_LOADING
      Player.STATE_READY -> if (exo.playWhenReady) STATE_PLAYING else STATE_PAUSED
      Player.STATE_ENDED -> STATE_ENDED
      else -> STATE_IDLE
    }

  /**
   * Unknown (C.TIME_UNSET) or non-positive durations, as seen before media is prepared, become 0.
   */
  private fun durationMsOrZero(exo: ExoPlayer): Long =
    exo.duration.takeIf { it != C.TIME_UNSET && it > 0 } ?: 0L

  private fun emitState(
    id: String,
    stateName: String,
    positionMs: Long,
    durationMs: Long,
    errorCode: String? = null,
  ) {
    // Errors always pass, even when repeated.
    if (lastEmittedId == id && lastEmittedState == stateName && stateName != STATE_ERROR) return
    lastEmittedId = id
    lastEmittedState = stateName
    emit(EVENT_STATE, stateMap(id, stateName, positionMs, durationMs, errorCode))
  }

  private fun stateMap(
    id: String,
    stateName: String,
    positionMs: Long,
    durationMs: Long,
    errorCode: String? = null,
  ): WritableMap = Arguments.createMap().apply {
    putString("id", id)
    putString("state", stateName)
    putDouble("positionMs", positionMs.coerceAtLeast(0L).toDouble())
    putDouble("durationMs", durationMs.coerceAtLeast(0L).toDouble())
    if (errorCode != null) putString("errorCode", errorCode)
  }

  private fun emit(name: String, params: WritableMap) {
    // Events are dropped when no React instance is active, and emit failures are swallowed.
    if (!reactApplicationContext.hasActiveReactInstance()) return
    try {
      reactApplicationContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
        .emit(name, params)
    } catch (_: Exception) {
    }
  }

  private fun normalizeUri(raw: String): String {
    val trimmed = raw.trim()
    if (!trimmed.startsWith(FILE_SCHEME)) return trimmed
    val path = trimmed.removePrefix(FILE_SCHEME).replace(LEADING_SLASHES, "/")
    return FILE_SCHEME + path
  }

  companion object {
    const val NAME = "VoiceNotePlayer"
    private const val EVENT_STATE = "voice-state"
    private const val EVENT_PROGRESS = "voice-progress"
    private const val PROGRESS_INTERVAL_MS = 250L
    private const val DEFAULT_SPEED = 1.0
    private const val MIN_SPEED = 0.5
    private const val MAX_SPEED = 3.0
    private const val MAX_REMEMBERED_POSITIONS = 64
    private const val FILE_SCHEME = "file://"
    private val LEADING_SLASHES = Regex("^/+")

    private const val STATE_IDLE = "idle"
    private const val STATE_LOADING = "loading"
    private const val STATE_PLAYING = "playing"
    private const val STATE_PAUSED = "paused"
    private const val STATE_ENDED = "ended"
    private const val STATE_ERROR = "error"
  }
}
