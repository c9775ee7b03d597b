// Stand-in for the app's notification library's BlockStateBroadcastReceiver (not rebuilt here).
package app.miraren.core;

import android.os.Bundle;
import androidx.concurrent.futures.j;
import androidx.media3.exoplayer.analytics.k_2;

public class BlockStateBroadcastReceiver {
  public static void a(j completer, k_2 request, Exception error, Bundle result) {}
}
