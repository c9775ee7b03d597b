/*
 * Holds a target and an argument and, when run, casts both to the types that kind selects and
 * performs one action with them, such as setting status bar appearance, completing a future,
 * cancelling work or writing bytes to a pipe. A mismatched pair throws ClassCastException at run
 * time, not when the task is built. Kinds with no branch, such as 8, 11 or 20, reach the final
 * branch.
 */
package app.dispatch

import H0.w_2

import P0.j

import Q0.n_2
import Q0.s_2

import R0.k_2

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.ParcelFileDescriptor

import androidx.fragment.app.N_2
import androidx.media3.common.audio.AudioManagerCompat
import androidx.media3.common.util.ConditionVariable
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink

import c.y_2

import com.zenrano.voice.VoiceRecorderModule
import com.facebook.react.animated.NativeAnimatedNodesManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactContext
import com.facebook.react.common.futures.SimpleSettableFuture
import com.facebook.react.devsupport.inspector.TracingState
import com.facebook.react.devsupport.perfmonitor.PerfMonitorOverlayManager
import com.facebook.react.modules.blob.BlobCollector
import com.facebook.react.modules.blob.BlobModule
import com.facebook.react.uimanager.events.Event
import com.google.common.util.concurrent.H_2

import java.util.concurrent.Callable

// Runs one of several deferred actions, chosen by [kind].
class DispatchTask(
    val target: Any,
    val arg: Any,
    val kind: Int,
) : Runnable {
  override fun run() {
    when (kind) {
      0 -> {
        val manager = target as StatusBarManager
        val style = arg as String
        // Only the exact string "dark-content" turns light status bar appearance on, and any other
        // style turns it off. With no activity and no cached controller the lookup yields null and
        // nothing changes.
        manager.getWindowInsetsController()?.let { controller ->
          controller.isAppearanceLightStatusBars = style == "dark-content"
        }
      }

      1 -> {
        val callback = target as D.b_2
        callback.h(arg as Typeface)
      }

      2 -> {
        val processor = target as H0.g_2
        processor.d(arg as j, false)
      }

      3 -> {
        val work = target as w_2
        val future = arg as H_2

        // The future is cancelled with interruption only when work.u.a is an R0.a_2, and otherwise
        // this branch does nothing.
        if (work.u.a is R0.a_2) {
          future.cancel(true)
        }
      }

      4 -> {
        val listeners = target as List<*>
        val tracker = arg as N0.f_2

        // Each listener first stores the tracker's current e in its d field and then receives that
        // value through d(e, value). An element that is not an M0.b_2 throws and stops the loop.
        for (item in listeners) {
          val listener = item as M0.b_2
          val value = tracker.e
          listener.d = value
          listener.d(listener.e, value)
        }
      }

      5 -> {
        // The future takes the callable's result, or the exception it threw.
        val future = target as SimpleSettableFuture<Any?>
        try {
          future.set((arg as Callable<*>).call())
        } catch (e: Exception) {
          future.setException(e)
        }
      }

      6 -> {
        val callback = target as Function1<Drawable, Any?>
        callback.invoke(arg as Drawable)
      }

      7 -> {
        val worker = target as s_2
        val state = arg as k_2

        // This uses the same check as kind 3: either the state is cancelled, or it is handed the
        // future from getForegroundInfoAsync.
        if (worker.a.a is R0.a_2) {
          state.cancel(true)
        } else {
          state.j(worker.d.getForegroundInfoAsync())
        }
      }

      9 -> app.miraren.core.database.a_2.g(target as app.miraren.core.database.a_2, arg as List<*>)
      10 -> app.miraren.core.database.a_2.b(target as app.miraren.core.database.a_2, arg as String)
      12 -> {
        // The audio manager is fetched before the condition variable opens, so a thread blocked on
        // it resumes only after this lookup.
        AudioManagerCompat.getAudioManager(target as Context)
        (arg as ConditionVariable).open()
      }

      18 -> (target as AudioRendererEventListener.EventDispatcher).decoderReleased(arg as String)
      19 -> (target as AudioSink.Listener).onAudioTrackReleased(arg as AudioSink.AudioTrackConfig)
      22 -> {
        val task = target as Runnable
        val executor = arg as n_2
        // The finally block calls executor.a() even when the task throws, and the exception still
        // propagates out of run.
        try {
          task.run()
        } finally {
          executor.a()
        }
      }
      23 -> c.n_2.`_access$addObserverForBackInvoker`(target as N_2, arg as y_2)
      24 -> (target as VoiceRecorderModule).startRecordingSafely(arg as Promise)

      25 -> NativeAnimatedNodesManager.a(target as NativeAnimatedNodesManager, arg as Event)
      26 -> PerfMonitorOverlayManager.a(target as PerfMonitorOverlayManager, arg as TracingState)
      27 -> BlobCollector.a(target as ReactContext, arg as BlobModule)
      // The bytes are written to the pipe, which is closed after them.
      else ->
          ParcelFileDescriptor.AutoCloseOutputStream(target as ParcelFileDescriptor).use {
            it.write(arg as ByteArray)
          }
    }
  }
}
