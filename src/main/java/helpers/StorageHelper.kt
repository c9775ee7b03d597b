package helpers

import app.supplier.ReactConfig

/** Storage helper for a React configuration. */
class StorageHelper(val config: ReactConfig)
