/*
 * Deletes one Storage row per pair, matching only on the key column, so the value plays no part.
 */
package storage

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import dao.KeyValuePair

/** Deletes key-value pairs from [db]'s Storage table by key. */
class EntityDeleter(val db: RoomDatabase) {
  val adapter = Adapter()

  class Adapter : EntityDeleteOrUpdateAdapter<KeyValuePair>() {
    override fun createQuery() = "DELETE FROM `Storage` WHERE `key` = ?"

    override fun bind(statement: SQLiteStatement, entity: KeyValuePair) {
      statement.bindText(1, entity.key)
    }

    // Every element is cast to KeyValuePair before handleMultiple runs, so a wrong element type
    // throws before any row is deleted.
    fun execute(connection: SQLiteConnection, entities: List<*>) =
      handleMultiple(connection, entities.map { it as KeyValuePair })
  }
}
