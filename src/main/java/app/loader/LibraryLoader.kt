/*
 * Gathers several unrelated callback implementations into one class, each method answering a
 * different interface on its own without touching the others. The methods cover elapsed-time
 * reads, a retry decision after a native link failure, logging of baseline profile install
 * results, native library loading, window inset padding and bitmap recycling. None of the instance
 * methods reads or writes instance state, so a single object can serve every role. The companion
 * adds a lazily created shared instance and two toolbar and Uri helpers.
 */
package app.loader

import app.insets.InsetsListener
import app.insets.PaddingState
import app.menu.MenuCallback
import app.menu.MenuModel
import app.natives.NativeLoader
import app.profile.DiagnosticsListener
import app.recovery.LinkRecovery
import app.references.Releaser
import app.time.Clock

import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import androidx.profileinstaller.ProfileInstaller

import com.facebook.soloader.A_2
import com.facebook.soloader.H_2
import com.facebook.soloader.b_2
import com.facebook.soloader.y_2
import com.facebook.soloader.z_2

import org.webrtc.Logging
import org.webrtc.NativeLibraryLoader

class LibraryLoader : InsetsListener, Clock, MenuCallback, LinkRecovery, NativeLibraryLoader, DiagnosticsListener, NativeLoader, Releaser {
    override fun onStateChanged(menu: MenuModel?, allMenusClosed: Boolean) {}

    override fun now(): Long {
        // elapsedRealtime counts from boot, including deep sleep, so the value is not moved by
        // wall-clock changes.
        return SystemClock.elapsedRealtime()
    }

    override fun canHandle(menu: MenuModel?): Boolean {
        return false
    }

    override fun onDiagnosticCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun onLinkFailure(
        error: UnsatisfiedLinkError?,
        sources: Array<A_2>
    ): Boolean {
        // Returns false, leaving every source untouched, unless the error is a z_2 that is not
        // also a y_2.
        if (error !is z_2 || error is y_2) {
            return false
        }
        val soName = error.a
        // The library name is appended only when it is known; otherwise only the error is logged.
        Log.e("SoLoader", "Reunpacking NonApk UnpackingSoSources due to $error${if (soName != null) ", retrying for specific library $soName" else ""}")
        // Force a fresh unpack of every unpacking source that is not APK-backed
        for (source in sources) {
            if (source is H_2) {
                if (source !is b_2) {
                    try {
                        Log.e("SoLoader", "Runpacking ${source.b()}")
                        source.d(2)
                    } catch (e: Exception) {
                        Log.e("SoLoader", "Encountered an exception while reunpacking ${source.b()} for library $soName: ", e)
                        // The first failing source ends the loop, so sources after it are skipped
                        // while sources before it stay processed.
                        return false
                    }
                }
            }
        }
        // Reached only when no eligible source threw, which includes the case where no source
        // qualified.
        return true
    }

    override fun onInstallResult(code: Int, data: Any?) {
        // RESULT_META_FILE_REQUIRED_BUT_NOT_FOUND and unknown codes map to an empty message.
        val result = when (code) {
            // Turns the result code into its constant name, used only as the log message.
            ProfileInstaller.RESULT_INSTALL_SUCCESS -> "RESULT_INSTALL_SUCCESS"
            ProfileInstaller.RESULT_ALREADY_INSTALLED -> "RESULT_ALREADY_INSTALLED"
            ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION -> "RESULT_UNSUPPORTED_ART_VERSION"
            ProfileInstaller.RESULT_NOT_WRITABLE -> "RESULT_NOT_WRITABLE"
            ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            ProfileInstaller.RESULT_IO_EXCEPTION -> "RESULT_IO_EXCEPTION"
            ProfileInstaller.RESULT_PARSE_EXCEPTION -> "RESULT_PARSE_EXCEPTION"
            ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Failure codes carry a Throwable in data
        if (code == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND || code == ProfileInstaller.RESULT_IO_EXCEPTION ||
            code == ProfileInstaller.RESULT_PARSE_EXCEPTION) {
            // These codes cast data to Throwable; any other type there throws
            // ClassCastException.
            Log.e("ProfileInstaller", result, data as Throwable?)
        } else {
            // Success codes and unrecognised codes log at debug level, and unrecognised codes log
            // an empty message.
            Log.d("ProfileInstaller", result)
        }
    }

    override fun loadNative(name: String): Boolean {
        // System.loadLibrary throws on failure instead of returning, so true is returned only
        // after a successful load.
        System.loadLibrary(name)
        return true
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
        paddingState: PaddingState
    ): WindowInsetsCompat {
        // The insets are added onto paddingState, not assigned, so the applied padding is whatever
        // the caller stored plus the system insets.
        paddingState.bottom += insets.systemWindowInsetBottom
        val rtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val paddingStart = insets.systemWindowInsetLeft
        val paddingEnd: Int = insets.systemWindowInsetRight
        // Left and right insets are mapped to start and end by layout direction; in RTL with left
        // 24 and right 0, start grows by 0 and end by 24.
        paddingState.start += if (rtl) paddingEnd else paddingStart
        paddingState.end += if (rtl) paddingStart else paddingEnd
        view.setPaddingRelative(paddingState.start, paddingState.top, paddingState.end, paddingState.bottom)
        // The insets are returned unconsumed, so the view's children still receive them.
        return insets
    }

    override fun load(name: String): Boolean {
        Logging.d("LibraryLoader", "Loading library: $name")
        System.loadLibrary(name)
        return true
    }

    override fun release(`object`: Any?) {
        (`object` as Bitmap).recycle()
    }

    companion object {
        @JvmField
        var defaultInstance: LibraryLoader? = null

        @JvmField
        var instance: LibraryLoader? = null

        @JvmStatic
        fun getInstance(): LibraryLoader {
            // The instance is created on the first call and reused afterwards; since the field is
            // a public var, assigning it changes what later calls return.
            if (instance == null) {
                instance = LibraryLoader()
            }
            return instance!!
        }

        @JvmStatic
        fun findTitleView(toolbar: Toolbar): TextView? {
            // Returns the first TextView child whose text equals the toolbar title, or null when
            // there is none.
            for (i in 0 until toolbar.childCount) {
                val childAt = toolbar.getChildAt(i)
                if (childAt is TextView) {
                    if (TextUtils.equals(childAt.text, toolbar.title)) {
                        return childAt
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun truncateUri(uri: Uri): String {
            val text = uri.toString()
            // A 40-character Uri string becomes its first 30 characters plus "...", 33 in all; a
            // string of 30 or fewer characters is returned unchanged.
            return if (text.length > 30) text.substring(0, 30) + "..." else text
        }
    }
}
