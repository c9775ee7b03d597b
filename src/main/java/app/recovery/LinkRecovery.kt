package app.recovery

import com.facebook.soloader.A_2

/** Tries to recover from a native library that failed to link; true asks for a retry. */
interface LinkRecovery {
  /**
   * The error may be null. Returning false asks for no retry.
   */
  fun onLinkFailure(error: UnsatisfiedLinkError?, sources: Array<A_2>): Boolean
}
