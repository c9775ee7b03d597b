/*
 * Exercises two SwitchLambda cases. One copies an input stream to a file through FileCopier, and
 * the other fills a React Native WritableMap with an event name and its data. The copy test covers
 * a full source, an empty source and a null stream, and the map test covers a null name and null
 * parameters.
 */
package app.supplier

import com.facebook.react.bridge.Arguments
import files.FileCopier
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.FileNotFoundException
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class FileAndEventMapTest {
  @get:Rule
  val folder = TemporaryFolder()

  @Test
  fun copiesAFileAndFailsOnEmptyOrMissingInput() {
    // 3000 bytes counting up and wrapping past 127 through toByte(), so a copy that drops or
    // reorders a chunk changes the result.
    val source = folder.newFile("in.bin").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
    val target = folder.root.resolve("out.bin")
    SwitchLambda(FileCopier(), target, 12).invoke(source.inputStream())
    assertEquals(source.readBytes().toList(), target.readBytes().toList())

    val empty = folder.newFile("empty.bin")
    try {
      SwitchLambda(FileCopier(), target, 12).invoke(empty.inputStream())
      throw AssertionError("an empty copy passed")
    } catch (e: IOException) {
      // The exact class is compared, so a FileNotFoundException or any other IOException subclass
      // fails here.
      assertEquals(IOException::class.java, e.javaClass)
    }
    try {
      // A null stream must raise FileNotFoundException.
      SwitchLambda(FileCopier(), target, 12).invoke(null)
      throw AssertionError("a missing source passed")
    } catch (_: FileNotFoundException) {
    }
  }

  @Test
  fun eventMapCarriesTheNameAndADataMapEvenWithoutParameters() {
    val map = Arguments.createMap()
    SwitchLambda("opened", mapOf("screen" to "inbox", "from" to null), 13).invoke(map)
    assertEquals(mapOf("event" to "opened", "data" to mapOf("screen" to "inbox", "from" to null)), map.toHashMap())

    val bare = Arguments.createMap()
    // With null name and parameters, "event" is still present as null and "data" is an empty map
    // rather than absent.
    SwitchLambda(null, null, 13).invoke(bare)
    assertEquals(mapOf("event" to null, "data" to emptyMap<String, Any>()), bare.toHashMap())
  }
}
