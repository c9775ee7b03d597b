package org.asyncstorage.legacy_storage

import org.asyncstorage.shared_storage.database.StorageDatabase_Impl

/** The legacy key-value database, with the same Storage table as the shared one. */
class StorageDb_Impl : StorageDatabase_Impl()
