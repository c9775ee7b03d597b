/*
 * Tests key-value storage on Room and the SQLite driver. A named database holder is opened once
 * and reused, and KeyValuePair rows in the Storage table are written, read and deleted. Two
 * openers are also checked: an in-memory connection, and a SqliteOpenHelper whose file path
 * depends on a no-backup flag.
 */
package app.supplier

import android.content.Context
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.driver.AndroidSQLiteDriver
import androidx.sqlite.execSQL
import org.robolectric.RuntimeEnvironment
import dao.ConnectionWriter
import dao.KeyValuePair
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import registry.DatabaseHolder
import sqlite.SqliteOpenHelper
import storage.EntityDeleter
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class KeyValueStorageTest {
  private val context: Context = RuntimeEnvironment.getApplication()

  @Test
  fun pairsAreWrittenReadAndDeletedInANamedDatabaseOpenedOnce() {
    val holder = SwitchLambda("kv", context, 4).invoke(null) as DatabaseHolder
    // A second invoke with the same name must hand back the same instance rather than open another
    // database.
    assertSame(holder.instance, (SwitchLambda("kv", context, 4).invoke(null) as DatabaseHolder).instance)
    val db = holder.instance.database
    // Room keeps its work off the main thread, where the test runs.
    fun <R> withConnection(block: (SQLiteConnection) -> R): R =
      Executors.newSingleThreadExecutor().submit(Callable { performBlocking(db, false, true, block) }).get()

    // "b" has a null value, which must read back as null rather than being dropped.
    val pairs = arrayListOf(KeyValuePair("a", "1"), KeyValuePair("b", null), KeyValuePair("c", "3"))
    withConnection { SwitchLambda(ConnectionWriter(db), pairs, 1).invoke(it) }
    val read = "SELECT key, value FROM Storage WHERE key IN (?, ?, ?)"
    // The three keys bind in order; "missing" has no row, so two pairs come back, not three.
    assertEquals(
      listOf(KeyValuePair("a", "1"), KeyValuePair("b", null)),
      withConnection { SwitchLambda(read, listOf("a", "b", "missing"), 2).invoke(it) },
    )
    // Deletion matches on the key alone: this pair carries a null value yet still removes ("a",
    // "1").
    withConnection { SwitchLambda(EntityDeleter(db), listOf(KeyValuePair("a", null)), 3).invoke(it) }
    assertEquals(
      listOf(KeyValuePair("c", "3")),
      withConnection { SwitchLambda(read, listOf("a", "c", "missing"), 2).invoke(it) },
    )
    // The database is a file under the app's database path with the given name.
    assertTrue(context.getDatabasePath("kv").exists())
  }

  @Test
  fun openersGiveAnInMemoryDatabaseAndAHelperUnderNoBackupOnlyWhenAsked() {
    // Creating a table and reading back 7 must work on this connection with no file name given.
    val memory = SwitchSupplier(10, AndroidSQLiteDriver()).invoke() as SQLiteConnection
    memory.execSQL("CREATE TABLE t (x INTEGER)")
    memory.execSQL("INSERT INTO t VALUES (7)")
    memory.prepare("SELECT x FROM t").use { assertTrue(it.step()); assertEquals(7L, it.getLong(0)) }

    fun helper(noBackup: Boolean?) =
      SwitchSupplier(14, SqliteOpenParams(context, "x.db", noBackup, Runnable::run, false, true)).invoke() as SqliteOpenHelper
    // Only true puts the file under noBackupFilesDir as an absolute path; false and null both keep
    // the bare name.
    assertEquals(File(context.noBackupFilesDir, "x.db").absolutePath, helper(true).databaseName)
    assertEquals("x.db", helper(false).databaseName)
    assertEquals("x.db", helper(null).databaseName)
  }
}
