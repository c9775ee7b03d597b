/*
 * Wraps an SQLite database, creating its three tables in the constructor if they are missing.
 * loadEvents finds stored events for one context, toIdList formats ids for an SQL IN list, and
 * recordDropped keeps a running count per log source and reason. Priority and reason are stored as
 * enum ordinals.
 */
package eventstore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import androidx.appcompat.widget.w_2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import metrics.DropReason;
import transport.EventContext;

/**
 * The event store in SQLite: events by context, their metadata, and counts of dropped events. The
 * tables are created when missing, and an event's metadata is deleted with the event.
 */
public final class SqlEventStore implements EventStorage, MetricsStorage {
  public final StoreConfig config;
  private final SQLiteDatabase database;

  public SqlEventStore(SQLiteDatabase database, StoreConfig config) {
    this.database = database;
    this.config = config;
    // SQLite enforces foreign keys, and so the ON DELETE CASCADE below, only while this setting is
    // on for the connection.
    database.setForeignKeyConstraintsEnabled(true);
    database.execSQL(
        "CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY, context_name TEXT NOT NULL,"
            + " priority INTEGER NOT NULL, extras TEXT)");
    database.execSQL(
        "CREATE TABLE IF NOT EXISTS event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL,"
            + " name TEXT NOT NULL, value TEXT NOT NULL,"
            + " FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)");
    // The composite key allows one row per (log_source, reason), which the update-then-insert in
    // recordDropped relies on.
    database.execSQL(
        "CREATE TABLE IF NOT EXISTS log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL,"
            + " events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
  }

  public SQLiteDatabase getDatabase() {
    return database;
  }

  /** The oldest events stored for the context, at most limit of them, each with no metadata yet. */
  public ArrayList<StoredEvent> loadEvents(SQLiteDatabase db, EventContext context, int limit) {
    ArrayList<StoredEvent> events = new ArrayList<>();
    // Matching is by ordinal, so reordering EventPriority would change which stored rows match.
    String priority = String.valueOf(context.priority.ordinal());
    // The argument order must follow the placeholders: the extras argument is present only when
    // non-null, and the limit is always last.
    String[] args =
        context.extras == null
            ? new String[] {context.name, priority, String.valueOf(limit)}
            : new String[] {context.name, priority, context.extras, String.valueOf(limit)};
    // In SQL, "= ?" never matches NULL, so a null extras needs IS NULL instead.
    String extras = context.extras == null ? "extras IS NULL" : "extras = ?";
    try (Cursor cursor =
        db.rawQuery(
            "SELECT _id FROM events WHERE context_name = ? AND priority = ? AND " + extras
                + " ORDER BY _id LIMIT ?",
            args)) {
      while (cursor.moveToNext()) {
        events.add(new StoredEvent(cursor.getLong(0), context, new w_2.Record(Collections.emptyMap())));
      }
    }
    return events;
  }

  /** The event ids as an SQL list, such as "(4,7,9)". */
  public static String toIdList(Iterable<?> ids) {
    StringBuilder list = new StringBuilder("(");
    for (Iterator<?> it = ids.iterator(); it.hasNext(); ) {
      // Each id must be a Number; for example [4, 7, 9] gives "(4,7,9)", and an empty iterable
      // gives "()".
      list.append(((Number) it.next()).longValue());
      if (it.hasNext()) list.append(',');
    }
    return list.append(')').toString();
  }

  /** Adds count to the events dropped from logSource for reason. */
  public void recordDropped(long count, DropReason reason, String logSource) {
    SQLiteStatement update =
        database.compileStatement(
            "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ?"
                + " WHERE log_source = ? AND reason = ?");
    update.bindLong(1, count);
    update.bindString(2, logSource);
    update.bindLong(3, reason.ordinal());
    // If no row was updated, a first row is inserted. Example: dropping 3 for a new pair inserts
    // 3, and a later drop of 2 updates it to 5.
    if (update.executeUpdateDelete() == 0) {
      SQLiteStatement insert =
          database.compileStatement(
              "INSERT INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, ?)");
      insert.bindString(1, logSource);
      insert.bindLong(2, reason.ordinal());
      insert.bindLong(3, count);
      insert.executeInsert();
    }
  }
}
