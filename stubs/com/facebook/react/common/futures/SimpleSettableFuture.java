// Stand-in for React Native's SimpleSettableFuture (React Native is the host program; see README).
package com.facebook.react.common.futures;

import androidx.annotation.Nullable;
import java.util.concurrent.CompletableFuture;

public class SimpleSettableFuture<T> extends CompletableFuture<T> {
  /**
   * A second set is ignored here, unlike React Native, which throws IllegalStateException.
   */
  public void set(@Nullable T result) {
    complete(result);
  }

  public void setException(Exception exception) {
    completeExceptionally(exception);
  }
}
