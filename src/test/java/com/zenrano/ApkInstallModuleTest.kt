/*
 * Drives the ApkInstallHelper native module through JsSide calls. It reads the installed app's
 * version and the package info of an APK file, installs an APK, and opens install-permission
 * settings. Each promise is checked for either its resolved value or its rejection code. Real APKs
 * are built at test time by running aapt on a one-line manifest, so the aapt binary and the
 * framework resource path must exist on the machine.
 */
package com.zenrano

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ApkInstallModuleTest {
  private lateinit var js: JsSide
  private lateinit var dir: File

  @Before
  fun start() {
    js = JsSide()
    // Files go under cacheDir/updates, the folder that appears in the provider URI the install
    // test expects.
    dir = File(js.activity.cacheDir, "updates").apply { mkdirs() }
  }

  /** An APK of another app, built with aapt from a manifest alone. */
  private fun buildApk(): File {
    val manifest = File(dir, "AndroidManifest.xml")
    // versionCode 42 and versionName 4.2 are what getApkPackageInfo must report back, along with
    // the package name.
    manifest.writeText(
      """<manifest xmlns:android="http://schemas.android.com/apk/res/android"
        package="com.example.update" android:versionCode="42" android:versionName="4.2" />"""
    )
    val apk = File(dir, "update.apk")
    val aapt = ProcessBuilder(
      "aapt", "package", "-f", "-M", manifest.path,
      "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.path,
    ).inheritIO().start()
    // A non-zero exit means aapt failed, and the test stops here instead of reading a missing or
    // partial APK.
    assertEquals(0, aapt.waitFor())
    return apk
  }

  @Test
  fun installedVersionAndApkInfoComeFromTheManifests() {
    // The installed app reports versionCode 1 and versionName 1.0, with the code compared as an
    // Int.
    assertEquals(mapOf("versionCode" to 1, "versionName" to "1.0"), js.call("ApkInstallHelper", "getInstalledVersion").value)
    val info = js.call("ApkInstallHelper", "getApkPackageInfo", buildApk().path).value
    assertEquals(mapOf("versionCode" to 42, "versionName" to "4.2", "packageName" to "com.example.update"), info)
  }

  @Test
  fun apkInfoRejectsMissingFilesAndFilesThatAreNotApks() {
    // A path that does not exist rejects with FILE_NOT_FOUND, while an existing file that is not a
    // package rejects with APK_READ_FAILED.
    assertEquals("FILE_NOT_FOUND", js.call("ApkInstallHelper", "getApkPackageInfo", File(dir, "none.apk").path).code)
    val text = File(dir, "notes.apk").apply { writeText("not a package") }
    assertEquals("APK_READ_FAILED", js.call("ApkInstallHelper", "getApkPackageInfo", text.path).code)
  }

  @Test
  fun installAsksForThePermissionThenOpensTheInstallerOnAProviderUri() {
    val apk = buildApk()
    val packageManager = shadowOf(js.activity.packageManager)
    // Without the install permission, installApk rejects with INSTALL_PERMISSION before looking at
    // the file, since even a missing path gives that code.
    packageManager.setCanRequestPackageInstalls(false)
    assertEquals(false, js.call("ApkInstallHelper", "canInstallPackages").value)
    assertEquals("INSTALL_PERMISSION", js.call("ApkInstallHelper", "installApk", File(dir, "none.apk").path).code)

    packageManager.setCanRequestPackageInstalls(true)
    // Once the permission is granted, the file check comes next and a missing path gives
    // FILE_NOT_FOUND.
    assertEquals("FILE_NOT_FOUND", js.call("ApkInstallHelper", "installApk", File(dir, "none.apk").path).code)
    assertEquals(true, js.call("ApkInstallHelper", "installApk", apk.path).value)
    // On success the module starts ACTION_VIEW on a content URI from the app's provider, not a
    // file URI, with the APK MIME type and a read grant.
    val intent = shadowOf(js.activity).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, intent.action)
    assertEquals("content://com.zenrano.provider/cache/updates/update.apk", intent.data.toString())
    assertEquals("application/vnd.android.package-archive", intent.type)
    // Only the read-grant bit is checked, so other flags may also be set.
    assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
  }

  @Test
  fun permissionSettingsFallBackToAppDetailsAndRejectWhenNothingOpens() {
    // With checkActivities on, an intent that nothing resolves cannot start. With no settings
    // screen registered, the call rejects and no activity is recorded.
    shadowOf(js.activity.application).checkActivities(true)
    assertEquals("APK_INSTALL_SETTINGS_FAILED", js.call("ApkInstallHelper", "openInstallPermissionSettings").code)
    assertNull(shadowOf(js.activity).nextStartedActivity)

    val details = ComponentName("com.android.settings", "AppDetails")
    // Registers only an app-details screen that accepts package: URIs; the call then resolves true
    // and starts that action.
    shadowOf(js.activity.packageManager).addActivityIfNotPresent(details)
    shadowOf(js.activity.packageManager).addIntentFilterForActivity(
      details,
      IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        addDataScheme("package")
      },
    )
    assertEquals(true, js.call("ApkInstallHelper", "openInstallPermissionSettings").value)
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(js.activity).nextStartedActivity.action)
  }
}
