// Stand-in for an obfuscated SoLoader class: an unpacking source backed by the APK.
package com.facebook.soloader;

public abstract class b_2 extends H_2 {}
