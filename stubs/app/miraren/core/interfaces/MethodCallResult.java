// Stand-in for the app's notification library's MethodCallResult (not rebuilt here).
package app.miraren.core.interfaces;

public interface MethodCallResult<T> {
  void onComplete(Exception error, T result);
}
