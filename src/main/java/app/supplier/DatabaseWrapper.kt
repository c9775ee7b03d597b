package app.supplier

import org.asyncstorage.shared_storage.database.StorageDatabase
import storage.StorageConfig

/** An open key-value database with the configuration it was opened from. */
class DatabaseWrapper(val database: StorageDatabase, val config: StorageConfig)
