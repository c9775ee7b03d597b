/*
 * Describes the version-1 key-value schema to Room. The open delegate creates the Storage table
 * and Room's master table, which holds the identity hash. The invalidation tracker and
 * clearAllTables both cover only Storage. Room calls the delegate's hooks while it opens a
 * connection.
 */
package org.asyncstorage.shared_storage.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * What Room's annotation processor would generate for [StorageDatabase] (the processor is not part
 * of this build): the schema of version 1 and its open steps.
 */
open class StorageDatabase_Impl : StorageDatabase() {
  override fun createOpenDelegate(): RoomOpenDelegate =
    object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
      override fun createAllTables(connection: SQLiteConnection) {
        // key is the primary key, so each key has exactly one row; value may be null.
        connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `Storage` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))"
        )
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE overwrites the existing master row instead of failing on its id when
        // the tables are created again.
        connection.execSQL(
          "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')"
        )
      }

      override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `Storage`")
      }

      override fun onCreate(connection: SQLiteConnection) {}

      override fun onOpen(connection: SQLiteConnection) {
        // Starts change tracking on each opened connection, so observers of Storage hear about
        // writes.
        internalInitInvalidationTracker(connection)
      }

      override fun onPreMigrate(connection: SQLiteConnection) {}

      override fun onPostMigrate(connection: SQLiteConnection) {}

      // Accepts any existing schema as valid without checking its columns.
      override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
    }

  override fun createInvalidationTracker() = InvalidationTracker(this, emptyMap(), emptyMap(), "Storage")

  override fun clearAllTables() {
    performClear(false, "Storage")
  }

  private companion object {
    const val IDENTITY_HASH = "6f1c2e0b9a4d4f3e8c1b7a5d2e9f0c3a"
  }
}
