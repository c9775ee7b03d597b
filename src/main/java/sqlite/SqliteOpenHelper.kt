package sqlite

import android.content.Context
import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.concurrent.Executor

/**
 * An SQLite open helper for the database at [path] (a name under the app's database directory, an
 * absolute path, or null for memory). [executor] and [closeOnError] are kept as the caller gave
 * them; the helper itself uses neither.
 */
class SqliteOpenHelper(
  context: Context,
  path: String?,
  errorHandler: DatabaseErrorHandler,
  val executor: Executor,
  val closeOnError: Boolean,
) : SQLiteOpenHelper(context, path, null, 1, errorHandler) {
  /**
   * Creates nothing; the schema is left to whoever uses the database.
   */
  override fun onCreate(db: SQLiteDatabase) {}

  /**
   * The version is always 1, so no upgrade ever reaches this.
   */
  override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
