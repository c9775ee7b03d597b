/*
 * Checks four LibraryLoader behaviours: install result codes logged under ProfileInstaller, window
 * insets added to padding by layout direction, toolbar title lookup with URI truncation, and the
 * retry rule for link failures over a list of sources.
 */
package app.loader

import android.net.Uri
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import app.insets.PaddingState
import com.facebook.soloader.A_2
import com.facebook.soloader.H_2
import com.facebook.soloader.b_2
import com.facebook.soloader.y_2
import com.facebook.soloader.z_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class LibraryLoaderTest {
  private val loader = LibraryLoader()

  @Test
  fun installResultsAreLoggedWithTheirThrowable() {
    val error = IOException("disk")
    loader.onInstallResult(7, error)
    loader.onInstallResult(1, null)
    loader.onInstallResult(9, null)
    loader.onInstallResult(42, null)
    val logs = ShadowLog.getLogsForTag("ProfileInstaller")
    // Codes 7 and 1 log named messages, while 9 and 42 log an empty message.
    assertEquals(listOf("RESULT_IO_EXCEPTION", "RESULT_INSTALL_SUCCESS", "", ""), logs.map { it.msg })
    assertEquals(Log.ERROR, logs[0].type)
    assertSame(error, logs[0].throwable)
    assertEquals(Log.DEBUG, logs[1].type)
  }

  @Test
  fun insetsPadTheRelativeSidesAndAccumulate() {
    val view = View(RuntimeEnvironment.getApplication()).apply { layoutDirection = View.LAYOUT_DIRECTION_RTL }
    val insets = WindowInsetsCompat.Builder()
      .setSystemWindowInsets(Insets.of(10, 0, 30, 5))
      .build()
    val padding = PaddingState(16, 4, 16, 0)
    loader.onApplyWindowInsets(view, insets, padding)
    loader.onApplyWindowInsets(view, insets, padding)
    // RTL makes start the right side. So start is 16+30+30=76, end is 16+10+10=36, top is 4+0+0=4
    // and bottom is 0+5+5=10, because each call adds to the same PaddingState.
    assertEquals(listOf(76, 4, 36, 10), listOf(padding.start, padding.top, padding.end, padding.bottom))
    assertEquals(76, view.paddingStart)
    assertEquals(10, view.paddingBottom)
  }

  @Test
  fun titleViewAndTruncatedUri() {
    val toolbar = Toolbar(RuntimeEnvironment.getApplication()).apply { title = "Inbox" }
    assertEquals("Inbox", LibraryLoader.findTitleView(toolbar)!!.text.toString())
    assertEquals(null, LibraryLoader.findTitleView(Toolbar(RuntimeEnvironment.getApplication())))
    val long = "https://example.com/a/very/long/path/file.apk"
    // The long URI is cut to its first 30 characters plus an ellipsis, while the 19-character one
    // is returned whole.
    assertEquals(long.take(30) + "...", LibraryLoader.truncateUri(Uri.parse(long)))
    assertEquals("https://example.com", LibraryLoader.truncateUri(Uri.parse("https://example.com")))
  }

  /**
   * Records each d call as name:flags, and throws IOException when fail is set.
   */
  private class Source(private val name: String, private val fail: Boolean, val calls: MutableList<String>) : H_2() {
    override fun b() = name

    override fun d(flags: Int) {
      calls += "$name:$flags"
      if (fail) throw IOException("cannot unpack $name")
    }
  }

  private class ApkSource(val calls: MutableList<String>) : b_2() {
    override fun b() = "apk"

    override fun d(flags: Int) {
      calls += "apk"
    }
  }

  @Test
  fun linkFailuresReunpackTheNonApkSourcesUntilOneFails() {
    val calls = mutableListOf<String>()
    val plain = object : A_2() {}
    val ok = arrayOf(ApkSource(calls), plain, Source("libs", false, calls), Source("more", false, calls))
    assertTrue(loader.onLinkFailure(z_2("missing", "libfoo.so"), ok))
    // Only the two Source entries are called, each with flags 2. The ApkSource and the bare A_2
    // are passed over, and the call returns true.
    assertEquals(listOf("libs:2", "more:2"), calls)

    calls.clear()
    val failing = arrayOf<A_2>(Source("one", true, calls), Source("two", false, calls))
    assertFalse(loader.onLinkFailure(z_2("missing", null), failing))
    // The first source throws, so the call returns false and the second source is never reached.
    assertEquals(listOf("one:2"), calls)

    calls.clear()
    assertFalse(loader.onLinkFailure(y_2("corrupt", "libfoo.so"), ok))
    assertFalse(loader.onLinkFailure(UnsatisfiedLinkError("plain"), ok))
    // Neither the y_2 error nor a plain UnsatisfiedLinkError calls any source, and both return
    // false.
    assertEquals(emptyList<String>(), calls)
  }
}
