// Stand-in for Firebase's FirebaseCommonRegistrar (Firebase is not rebuilt here): its static members
// stand in for its library-version extractors, and report that nothing is known.
package com.google.firebase;

import android.content.Context;

public class FirebaseCommonRegistrar {
  public static String a(Context context) {
    return "";
  }

  public static String b(Context context) {
    return "";
  }

  public static String c(Context context) {
    return "";
  }

  public static String d(Context context) {
    return "";
  }
}
