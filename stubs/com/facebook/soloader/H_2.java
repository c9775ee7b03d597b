// Stand-in for an obfuscated SoLoader class: a source that unpacks native libraries; b() names it
// and d(flags) unpacks it again.
package com.facebook.soloader;

import java.io.IOException;

public abstract class H_2 extends A_2 {
  public abstract String b();

  public abstract void d(int flags) throws IOException;
}
