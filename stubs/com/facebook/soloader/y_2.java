// Stand-in for an obfuscated SoLoader class: a link error that no re-unpacking can fix.
package com.facebook.soloader;

public class y_2 extends z_2 {
  public y_2(String message, String soName) {
    super(message, soName);
  }
}
