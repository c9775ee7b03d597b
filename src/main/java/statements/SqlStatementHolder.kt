package statements

/** SQL to compile against [db], a RoomDatabase. */
class SqlStatementHolder(val db: Any, val sql: String)
