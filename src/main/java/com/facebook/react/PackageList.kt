package com.facebook.react

import android.app.Application

/**
 * The list of autolinked packages, which React Native's Gradle plugin generates into every app.
 * No autolinked library is present here, so the list starts empty and the app appends its own.
 */
class PackageList(private val application: Application) {
  /**
   * Every read returns a new empty list, so items added to one read are gone at the next.
   */
  val packages: ArrayList<ReactPackage>
    get() = ArrayList()
}
