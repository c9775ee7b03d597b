package opener

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteDriver
import androidx.sqlite.driver.AndroidSQLiteDriver

/** Opens SQLite connections by file name (":memory:" for one kept in memory) through [driver]. */
class DatabaseOpener(private val driver: SQLiteDriver = AndroidSQLiteDriver()) {
  fun open(fileName: String): SQLiteConnection = driver.open(fileName)
}
