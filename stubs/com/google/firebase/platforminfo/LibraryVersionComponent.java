// Stand-in for Firebase's LibraryVersionComponent (Firebase is not rebuilt here).
package com.google.firebase.platforminfo;

public class LibraryVersionComponent {
  public interface VersionExtractor<T> {
    String extract(T context);
  }
}
