package activity

import android.content.Intent
import androidx.activity.result.ActivityResult
import result.RegistryEntry

/**
 * Activity results by request code: each launched request code maps to a key, and a key to the
 * entry whose callback takes its result. A result that no launched callback is waiting for is kept
 * until one is.
 */
class ResultRegistry {
  val requestCodeToKey = HashMap<Int, String>()
  val keyToEntry = HashMap<String, RegistryEntry<*>>()
  val launchedKeys = ArrayList<String>()
  val pendingResults = HashMap<String, ActivityResult>()
  val parsedPendingResults = HashMap<String, Any?>()

  /** Delivers a result; false when the request code is not registered. */
  fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    // An unregistered request code stores nothing.
    val key = requestCodeToKey[requestCode] ?: return false
    val result = ActivityResult(resultCode, data)
    @Suppress("UNCHECKED_CAST")
    val callback = keyToEntry[key]?.callback as result.ResultCallback<Any?>?
    if (callback != null && launchedKeys.remove(key)) {
      callback.onResult(result)
    } else {
      // A new raw result replaces any parsed one for the key, so only the newest result is kept.
      parsedPendingResults.remove(key)
      pendingResults[key] = result
    }
    return true
  }
}
