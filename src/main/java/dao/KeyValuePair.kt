package dao

/** One stored pair; a null value is stored as SQL NULL. */
data class KeyValuePair(val key: String, val value: String?)
