/*
 * Holds an insert adapter for the Storage table: bind fills the key and value for each pair, and
 * execute inserts a list of pairs over a given connection.
 */
package dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/** Writes key-value pairs into [db]'s Storage table, replacing the value of a key already there. */
class ConnectionWriter(val db: RoomDatabase) {
  val adapter = Adapter()

  class Adapter : EntityInsertAdapter<KeyValuePair>() {
    // With OR REPLACE, a key that already exists has its row replaced instead of failing the
    // insert.
    override fun createQuery() = "INSERT OR REPLACE INTO `Storage` (`key`,`value`) VALUES (?,?)"

    override fun bind(statement: SQLiteStatement, entity: KeyValuePair) {
      statement.bindText(1, entity.key)
      val value = entity.value
      // Null must be bound explicitly so it is stored as SQL NULL rather than text.
      if (value == null) statement.bindNull(2) else statement.bindText(2, value)
    }

    fun execute(connection: SQLiteConnection, pairs: List<KeyValuePair>) = insert(connection, pairs)
  }
}
