// Stand-in for an obfuscated future type beside Guava's (a ListenableFuture by its use).
package com.google.common.util.concurrent;

import java.util.concurrent.Future;

public interface H_2 extends Future<Object> {}
