/*
 * Runs DispatchTask, TaskRunnable and NotificationEventTask on real media3 and React objects,
 * checking that each chosen kind reaches the library callback it targets. Analytics and DRM events
 * arrive with their arguments, and a condition variable opens. An audio decoder release arrives
 * through the main looper, bytes go through a pipe, and a future takes a callable's value or its
 * exception.
 */
package app.dispatch

import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Timeline
import androidx.media3.common.util.ConditionVariable
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaSource
import app.miraren.bridge.NotificationEventTask
import app.tasks.TaskRunnable
import com.facebook.react.common.futures.SimpleSettableFuture
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException

@RunWith(RobolectricTestRunner::class)
class LibraryForwardingTest {
  @Test
  fun mendedBranchesReachTheLibrariesPublicCallbacks() {
    // An all-default event time on empty timelines; the listener only needs to receive this same
    // instance back.
    val eventTime = AnalyticsListener.EventTime(0, Timeline.EMPTY, 0, null, 0, Timeline.EMPTY, 0, null, 0, 0)
    val parameters = PlaybackParameters(1.5f)
    val heard = mutableListOf<Any>()
    val analytics = object : AnalyticsListener {
      override fun onPlaybackParametersChanged(time: AnalyticsListener.EventTime, value: PlaybackParameters) {
        heard.addAll(listOf(time, value))
      }
    }
    NotificationEventTask(eventTime, parameters, 3).invoke(analytics)
    assertEquals(listOf<Any>(eventTime, parameters), heard)

    val period = MediaSource.MediaPeriodId(Any())
    val drm = object : DrmSessionEventListener {
      override fun onDrmSessionAcquired(windowIndex: Int, id: MediaSource.MediaPeriodId?, state: Int) {
        heard.addAll(listOf(windowIndex, id!!, state))
      }
    }
    heard.clear()
    // withParameters fixes window 4 and the period, so the listener must receive 4, the period,
    // and the state 2 given to the task.
    TaskRunnable(DrmSessionEventListener.EventDispatcher().withParameters(4, period), 2, drm, 3).run()
    assertEquals(listOf<Any>(4, period, 2), heard)

    val audioManagerSet = ConditionVariable()
    DispatchTask(RuntimeEnvironment.getApplication(), audioManagerSet, 12).run()
    // block(0) returns at once and reports whether the variable is open.
    assertTrue(audioManagerSet.block(0))
    val renderer = object : AudioRendererEventListener {
      override fun onAudioDecoderReleased(decoderName: String) {
        heard.add(decoderName)
      }
    }
    heard.clear()
    DispatchTask(AudioRendererEventListener.EventDispatcher(Handler(Looper.getMainLooper()), renderer), "opus", 18).run()
    // The dispatcher posts to its handler on the main looper, so nothing is heard until the looper
    // is idled.
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(listOf<Any>("opus"), heard)
  }

  @Test
  fun bytesAreWrittenToThePipeWhichIsThenClosed() {
    val pipe = ParcelFileDescriptor.createPipe()
    DispatchTask(pipe[1], "blob".toByteArray(), 28).run()
    // readBytes reads to end of stream, which comes only once the write end is closed; if that end
    // stayed open, the read would block.
    assertArrayEquals("blob".toByteArray(), ParcelFileDescriptor.AutoCloseInputStream(pipe[0]).readBytes())
  }

  @Test
  fun futuresTakeTheCallablesResultOrItsFailure() {
    val done = SimpleSettableFuture<Any?>()
    DispatchTask(done, Callable { "value" }, 5).run()
    assertEquals("value", done.get())
    val failed = SimpleSettableFuture<Any?>()
    val error = IllegalStateException("no")
    DispatchTask(failed, Callable { throw error }, 5).run()
    try {
      failed.get()
      throw AssertionError("the failure was lost")
    } catch (e: ExecutionException) {
      // The exception must arrive unwrapped as the cause, as the same instance the callable threw.
      assertSame(error, e.cause)
    }
  }
}
