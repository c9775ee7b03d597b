// Stand-in for an obfuscated SoLoader class: a link error that names the library (a) it was loading.
package com.facebook.soloader;

public class z_2 extends UnsatisfiedLinkError {
  public final String a;

  public z_2(String message, String soName) {
    super(message);
    this.a = soName;
  }
}
