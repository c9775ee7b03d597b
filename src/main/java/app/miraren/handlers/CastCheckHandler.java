package app.miraren.handlers;

import android.os.Handler;
import android.os.Message;

/**
 * Handler callback that claims no message: every path either throws or returns false, so the
 * looper's own handleMessage still runs for other codes.
 */
public final class CastCheckHandler implements Handler.Callback {
  @Override
  public final boolean handleMessage(Message msg) {
    int what = msg.what;

    // Messages 0 and 1 never carry a payload of the expected type, so they always fail the cast.
    switch (what) {
      case 0:
        {
          msg.obj.getClass();
          throw new ClassCastException();
        }
      case 1:
        {
          msg.obj.getClass();
          throw new ClassCastException();
        }
      default:
        {
          return false;
        }
    }
  }
}
