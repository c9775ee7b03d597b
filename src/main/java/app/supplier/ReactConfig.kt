package app.supplier

/** The React side's storage configuration that a StorageHelper is built from. */
class ReactConfig
