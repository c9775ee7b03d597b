package activity

import android.app.Activity

/** An activity whose back presses can be dispatched from outside it. */
open class BackPressActivity : Activity() {
  val onBackPressedDispatcher = BackPressDispatcher()

  inner class BackPressDispatcher {
    @Suppress("DEPRECATION")
    fun dispatchBackPress() = onBackPressed()
  }
}
