/*
 * Receives one result of type T when it is delivered.
 */
package result

fun interface ResultCallback<T> {
  fun onResult(result: T)
}
