/*
 * Checks which message codes two message handlers claim, and that a String payload fails their
 * cast instead of being handled, under Robolectric.
 */
package app.miraren.handlers

import android.os.Message
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HandlersTest {
  @Test
  fun castCheckHandlerFailsMessagesZeroAndOneAndDeclinesOthers() {
    val handler = CastCheckHandler()
    // Codes 0 and 1 must be claimed, and a String obj must make their cast throw
    // ClassCastException. A normal return reaches the AssertionError, which the catch does not
    // swallow.
    for (what in 0..1) {
      val message = Message.obtain().apply { this.what = what; obj = "payload" }
      try {
        handler.handleMessage(message)
        throw AssertionError("message $what was claimed")
      } catch (_: ClassCastException) {
      }
    }
    // Code 2 carries no obj and must return false rather than throw.
    assertFalse(handler.handleMessage(Message.obtain().apply { what = 2 }))
  }

  @Test
  fun guardedHandlerDeclinesOtherCodesAndRejectsAPayload() {
    val handler = GuardedHandler(pending.PendingResult())
    // Code 3 is declined with false even though it carries a payload.
    assertFalse(handler.handleMessage(Message.obtain().apply { what = 3; obj = "payload" }))
    try {
      handler.handleMessage(Message.obtain().apply { what = 0; obj = "payload" })
      throw AssertionError("a payload passed")
    } catch (_: ClassCastException) {
    }
  }
}
