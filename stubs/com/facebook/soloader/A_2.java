// Stand-in for an obfuscated SoLoader class: a source of native libraries.
package com.facebook.soloader;

public abstract class A_2 {}
