package storage

/** Where a named key-value database lives: [dbPath] is its directory. */
data class StorageConfig(val dbName: String, val dbPath: String)
