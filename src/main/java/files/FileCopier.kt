package files

import java.io.InputStream
import java.io.OutputStream

/** Copies streams. */
class FileCopier {
  /** Copies all of [input] into [output], closing both, and gives the number of bytes copied. */
  fun copyStream(input: InputStream, output: OutputStream): Long =
    input.use { source -> output.use { source.copyTo(it) } }
}
