// Stand-in for an obfuscated outside class; its static member stands in for an internal step that
// adds a back-invoker observer, and nothing runs behind it here.
package c;

import androidx.fragment.app.N_2;

public class n_2 {
  public static void _access$addObserverForBackInvoker(N_2 owner, y_2 observer) {}
}
