package org.asyncstorage.shared_storage.database

import androidx.room.RoomDatabase

/** The Room database of key-value pairs: one Storage table, key to value. */
abstract class StorageDatabase : RoomDatabase()
