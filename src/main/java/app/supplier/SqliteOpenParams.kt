package app.supplier

import android.content.Context
import java.util.concurrent.Executor

/**
 * How to open an SQLite helper: [name] null means an in-memory database, and [noBackup] true puts
 * the file under the no-backup directory.
 */
class SqliteOpenParams(
  val context: Context,
  val name: String?,
  val noBackup: Boolean?,
  val executor: Executor,
  val closeOnError: Boolean,
  val writeAheadLogging: Boolean,
)
