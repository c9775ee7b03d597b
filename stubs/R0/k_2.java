// Stand-in for an obfuscated outside class (a settable future by its use): j hands it another future
// to follow.
package R0;

import com.google.common.util.concurrent.H_2;
import java.util.concurrent.CompletableFuture;

public class k_2 extends CompletableFuture<Object> {
  public void j(H_2 future) {
    try {
      complete(future.get());
    } catch (Exception e) {
      completeExceptionally(e);
    }
  }
}
