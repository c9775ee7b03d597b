// Stand-in for an obfuscated function type beside Guava's (an AsyncFunction by its use).
package com.google.common.util.concurrent;

public interface u_2 {
  H_2 apply(Object input);
}
