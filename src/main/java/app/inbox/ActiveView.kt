package app.inbox

import java.lang.ref.WeakReference

/** The inbox list currently attached to a window, which InboxScroll drives. */
object ActiveView {
  /**
   * Volatile makes a write seen across threads. The weak reference lets a detached view be
   * collected.
   */
  @Volatile
  var current: WeakReference<InboxView>? = null
}
