/*
 * Handles only message what 0 for a PendingResult supplied at construction and passes every other
 * message on.
 */
package app.miraren.handlers;

import pending.PendingResult;

import android.os.Handler;
import android.os.Message;

public final class GuardedHandler implements Handler.Callback {

  public final PendingResult target;

  public GuardedHandler(PendingResult pendingResult) {
    this.target = pendingResult;
  }

  @Override
  public final boolean handleMessage(Message message) {
    // Returning false lets the Handler fall through to its own handleMessage.
    if (message.what != 0) {
      return false;
    }
    PendingResult pendingResult = this.target;
    // Only a null payload passes the cast.
    if (message.obj != null) {
      throw new ClassCastException();
    }
    // Continues while holding the pending result's lock, so this step is serialized with other
    // code that synchronizes on it.
    synchronized (pendingResult.lock) {
      throw null;
    }
  }
}
