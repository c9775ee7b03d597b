// Stand-in for React Native's Promise (React Native is the host program; see README). Whoever plays
// JS passes its own implementation.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

public interface Promise {
  void resolve(@Nullable Object value);

  void reject(String code, @Nullable String message);

  void reject(String code, @Nullable String message, @Nullable Throwable throwable);
}
