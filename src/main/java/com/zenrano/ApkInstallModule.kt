/*
 * Exposes a React Native module named ApkInstallHelper that reports this app's installed version,
 * reads version data from a downloaded APK file, checks and opens the "install unknown apps"
 * permission, and launches the system package installer. Every bridge method reports through its
 * Promise, resolving with a value or rejecting with a fixed error code. The exported methods share
 * two private helpers: hasInstallPermission gates installApk and canInstallPackages, and
 * readInstalledVersion feeds both the constants and getInstalledVersion. The installer is handed
 * the APK through a FileProvider content URI, not a raw file path.
 */
package com.zenrano

import androidx.core.content.FileProvider

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import java.io.File

class ApkInstallModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName() = "ApkInstallHelper"

  /**
   * Any exception here falls back to versionCode 0 and an empty versionName, so the constants map
   * is always produced.
   */
  override fun getConstants(): Map<String, Any> {
    return try {
      val (code, name) = readInstalledVersion()
      mapOf("versionCode" to code, "versionName" to name)
    } catch (_: Exception) {
      mapOf("versionCode" to 0, "versionName" to "")
    }
  }

  /**
   * Reads the same data as the constants, but fresh on each call, and rejects with
   * VERSION_READ_FAILED instead of defaulting.
   */
  @ReactMethod
  fun getInstalledVersion(promise: Promise) {
    try {
      val (code, name) = readInstalledVersion()
      val map = Arguments.createMap().apply {
        putInt("versionCode", code)
        putString("versionName", name)
      }
      promise.resolve(map)
    } catch (error: Exception) {
      promise.reject("VERSION_READ_FAILED", error.message, error)
    }
  }

  @ReactMethod
  fun canInstallPackages(promise: Promise) {
    try {
      promise.resolve(hasInstallPermission())
    } catch (error: Exception) {
      promise.reject("APK_INSTALL_CHECK_FAILED", error.message, error)
    }
  }

  /**
   * The permission check comes before the file check, so a missing permission is reported even
   * when the file is also absent.
   */
  @ReactMethod
  fun installApk(filePath: String, promise: Promise) {
    try {
      if (!hasInstallPermission()) {
        promise.reject(
          "INSTALL_PERMISSION",
          "Allow Pinecrest to install updates, then try again.",
        )
        return
      }

      val apkFile = File(filePath)
      if (!apkFile.exists()) {
        promise.reject("FILE_NOT_FOUND", "Update file not found. Please download again.")
        return
      }

      // For package com.zenrano this gives "com.zenrano.provider". It must match a FileProvider
      // registered under that authority whose paths cover the file, or getUriForFile throws and
      // the call rejects with INSTALL_FAILED.
      val authority = "${reactApplicationContext.packageName}.provider"
      val apkUri = FileProvider.getUriForFile(reactApplicationContext, authority, apkFile)

      val intent = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(apkUri, "application/vnd.android.package-archive")
        // Lets the installer read the content URI, which it cannot open otherwise.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Needed when the intent is started from the application context because no activity is
        // present.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }

      // Prefers the foreground activity and falls back to the application context when none is
      // attached.
      val activity = reactApplicationContext.currentActivity
      if (activity != null) {
        activity.startActivity(intent)
      } else {
        reactApplicationContext.startActivity(intent)
      }
      // Resolves once the installer screen is started, not when installation finishes or succeeds.
      promise.resolve(true)
    } catch (error: Exception) {
      promise.reject("INSTALL_FAILED", error.message ?: "Could not open installer.", error)
    }
  }

  @ReactMethod
  fun getApkPackageInfo(filePath: String, promise: Promise) {
    try {
      val apkFile = File(filePath)
      if (!apkFile.exists()) {
        promise.reject("FILE_NOT_FOUND", "Update file not found. Please download again.")
        return
      }

      val pm = reactApplicationContext.packageManager
      // API 33 and later use the PackageInfoFlags overload; older versions use the deprecated
      // int-flags overload. Both pass no flags.
      val info =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          pm.getPackageArchiveInfo(apkFile.absolutePath, PackageManager.PackageInfoFlags.of(0))
        } else {
          @Suppress("DEPRECATION")
          pm.getPackageArchiveInfo(apkFile.absolutePath, 0)
        }

      // A null result means the file could not be parsed as a package.
      if (info == null) {
        promise.reject("APK_READ_FAILED", "Could not read update package info.")
        return
      }

      val code =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          // toInt keeps only the low 32 bits of the long code. For example, 4294967301 (2^32 + 5)
          // becomes 5.
          info.longVersionCode.toInt()
        } else {
          @Suppress("DEPRECATION")
          info.versionCode
        }
      val map = Arguments.createMap().apply {
        putInt("versionCode", code)
        // Null names are turned into empty strings, so JavaScript always receives string fields.
        putString("versionName", info.versionName ?: "")
        putString("packageName", info.packageName ?: "")
      }
      promise.resolve(map)
    } catch (error: Exception) {
      promise.reject("APK_READ_FAILED", error.message, error)
    }
  }

  @ReactMethod
  fun openInstallPermissionSettings(promise: Promise) {
    try {
      val packageName = reactApplicationContext.packageName
      val intents =
        arrayOf(
          // Jump straight to this app's "Install unknown apps" toggle list.
          Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse("package:$packageName")),
          // Fallback to the app info page.
          Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:$packageName")),
        )

      // Intents are tried in order and the first one that starts wins. Only
      // ActivityNotFoundException moves on to the next target; any other exception goes to the
      // outer catch.
      for (intent in intents) {
        try {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          val activity = reactApplicationContext.currentActivity
          if (activity != null) {
            activity.startActivity(intent)
          } else {
            reactApplicationContext.startActivity(intent)
          }
          promise.resolve(true)
          return
        } catch (_: ActivityNotFoundException) {
          // Try the next settings target.
        }
      }

      // Reached only when every target threw ActivityNotFoundException.
      promise.reject(
        "APK_INSTALL_SETTINGS_FAILED",
        "Could not open install permission settings on this device.",
      )
    } catch (error: Exception) {
      promise.reject("APK_INSTALL_SETTINGS_FAILED", error.message, error)
    }
  }

  /**
   * Before API 26 there is no per-app install permission to query, so this reports true.
   */
  private fun hasInstallPermission(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      reactApplicationContext.packageManager.canRequestPackageInstalls()
    } else {
      true
    }
  }

  /**
   * Looks up this app's own package. Lookup failures are thrown to the caller, which either
   * defaults the values or rejects.
   */
  private fun readInstalledVersion(): Pair<Int, String> {
    val pm = reactApplicationContext.packageManager
    val packageName = reactApplicationContext.packageName
    val info =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        pm.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
      } else {
        @Suppress("DEPRECATION")
        pm.getPackageInfo(packageName, 0)
      }
    val code =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Truncated to Int the same way as in getApkPackageInfo.
        info.longVersionCode.toInt()
      } else {
        @Suppress("DEPRECATION")
        info.versionCode
      }
    return Pair(code, info.versionName ?: "")
  }
}
