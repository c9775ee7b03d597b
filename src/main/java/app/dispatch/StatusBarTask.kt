/*
 * Runs one status bar change on a StatusBarManager or a view group. The constructor taking the
 * manager first selects mode 1, and the one taking the Boolean first selects mode 0.
 */
package app.dispatch

import K3.q_2

import androidx.core.view.WindowInsetsCompat

class StatusBarTask private constructor(
    val mode: Int,
    val manager: StatusBarManager,
    val darkContent: Boolean,
) : Runnable {

  constructor(
    manager: StatusBarManager,
    darkContent: Boolean,
  ) : this(
    mode = 1,
    manager = manager,
    darkContent = darkContent,
  )

  constructor(
    darkContent: Boolean,
    manager: StatusBarManager,
  ) : this(
    mode = 0,
    manager = manager,
    darkContent = darkContent,
  )

  override fun run() {
    when (mode) {
      0 -> {
        // In mode 0, darkContent true hides the status bars and false shows them.
        if (darkContent) {
          manager.getWindowInsetsController()?.hide(WindowInsetsCompat.Type.statusBars())
          return
        }
        manager.getWindowInsetsController()?.show(WindowInsetsCompat.Type.statusBars())
      }

      else -> {
        val viewGroup = android.support.v4.media.session.b_2.a?.get() as D4.d_2?

        if (viewGroup != null && viewGroup.e && viewGroup.b != darkContent) {
          viewGroup.b = darkContent
          viewGroup.f()

          if (viewGroup.isAttachedToWindow) {
            viewGroup.requestApplyInsets()
          } else {
            viewGroup.addOnAttachStateChangeListener(q_2(1))
          }
        }
      }
    }
  }
}
