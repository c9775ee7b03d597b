// Stand-in for an obfuscated image-pipeline class built from its five collaborators.
package o3;

import java.util.concurrent.Executor;

public class a_2 {
  public final Executor executor;
  public final k3.d_2 bitmapPool;
  public final o4.n_2 nativeMemory;
  public final q3.d_2 platformDecoder;
  public final r3.c_2 decoder;

  public a_2(Executor executor, k3.d_2 bitmapPool, o4.n_2 nativeMemory, q3.d_2 platformDecoder, r3.c_2 decoder) {
    this.executor = executor;
    this.bitmapPool = bitmapPool;
    this.nativeMemory = nativeMemory;
    this.platformDecoder = platformDecoder;
    this.decoder = decoder;
  }
}
