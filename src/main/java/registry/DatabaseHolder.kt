package registry

import app.supplier.DatabaseWrapper

/** The open database registered under [name]. */
class DatabaseHolder(val instance: DatabaseWrapper, val name: String)
