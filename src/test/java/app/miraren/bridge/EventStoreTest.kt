/*
 * Runs SqlEventStore against an in-memory SQLite database through NotificationEventTask. It loads
 * a context's events by priority together with their metadata. Through EventUploader, it deletes
 * events by id and adds up dropped-event counts per source.
 */
package app.miraren.bridge

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import eventstore.SqlEventStore
import eventstore.StoreConfig
import eventstore.StoredEvent
import levels.EventPriority
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import transport.EventContext
import upload.EventUploader

@RunWith(RobolectricTestRunner::class)
class EventStoreTest {
  private val db = SQLiteDatabase.create(null)
  private lateinit var store: SqlEventStore

  /**
   * Inserts one event row plus its metadata rows, and returns the new rowid.
   */
  private fun event(name: String, priority: EventPriority, vararg metadata: Pair<String, String>): Long {
    db.execSQL("INSERT INTO events (context_name, priority, extras) VALUES (?, ?, NULL)", arrayOf(name, priority.ordinal))
    val id = DatabaseUtils.longForQuery(db, "SELECT last_insert_rowid()", null)
    for ((key, value) in metadata) {
      db.execSQL("INSERT INTO event_metadata (event_id, name, value) VALUES (?, ?, ?)", arrayOf(id, key, value))
    }
    return id
  }

  private fun load(priority: EventPriority, batch: Int): List<StoredEvent> {
    store = SqlEventStore(db, StoreConfig(batch))
    @Suppress("UNCHECKED_CAST")
    return NotificationEventTask(store, EventContext("cct", priority, null), 0).applyToDatabase(db) as List<StoredEvent>
  }

  @Before
  fun fill() {
    // The store is built before the inserts below, which write into its events and event_metadata
    // tables.
    SqlEventStore(db, StoreConfig(1))
    // Rowids run 1 to 5 in insert order: 1 is HIGHEST, 2 and 4 are DEFAULT, 3 is under other, and
    // 5 is VERY_LOW.
    event("cct", EventPriority.HIGHEST, "a" to "1", "b" to "2")
    event("cct", EventPriority.DEFAULT)
    event("other", EventPriority.DEFAULT)
    event("cct", EventPriority.DEFAULT, "k" to "v", "k" to "v")
    event("cct", EventPriority.VERY_LOW)
  }

  @Test
  fun requestedPriorityComesFirstWithItsMetadataAndOthersFillTheBatch() {
    val events = load(EventPriority.DEFAULT, 3)
    // With DEFAULT asked and a batch of 3, events 2 and 4 come first and 5 fills the last place.
    // Event 3 never appears because its context is other.
    assertEquals(listOf(2L, 4L, 5L), events.map { it.id })
    // The duplicated k=v pair on event 4 collapses to a single map entry.
    assertEquals(mapOf("k" to "v"), events[1].record.metadata)
    assertEquals(emptyMap<String, String>(), events[0].record.metadata)

    val all = load(EventPriority.HIGHEST, 10)
    assertEquals(listOf(1L, 2L, 4L, 5L), all.map { it.id })
    assertEquals(mapOf("a" to "1", "b" to "2"), all[0].record.metadata)
    assertEquals(listOf(2L), load(EventPriority.DEFAULT, 1).map { it.id })
  }

  @Test
  fun uploaderDeletesGivenIdsAndCountsDroppedEvents() {
    store = SqlEventStore(db, StoreConfig(10))
    val uploader = EventUploader(store, store)
    NotificationEventTask(uploader, emptyList<Long>(), 18).execute()
    NotificationEventTask(uploader, listOf(1L, 4L), 18).execute()
    // Events 1 and 4 are gone, and every metadata row went with them, since only those two events
    // had any.
    assertEquals(listOf(2L, 5L), load(EventPriority.DEFAULT, 10).map { it.id })
    assertEquals(0L, DatabaseUtils.queryNumEntries(db, "event_metadata"))
    val last = event("cct", EventPriority.DEFAULT, "fresh" to "1")
    NotificationEventTask(uploader, listOf(last), 18).execute()
    // The new event must get the deleted id back, so its metadata must hold only own and not the
    // deleted fresh.
    assertEquals(last, event("cct", EventPriority.DEFAULT, "own" to "1"))
    assertEquals(mapOf("own" to "1"), load(EventPriority.DEFAULT, 10).single { it.id == last }.record.metadata)

    NotificationEventTask(uploader, hashMapOf("cct" to 2, "other" to 1), 0).execute()
    NotificationEventTask(uploader, hashMapOf("cct" to 3), 0).execute()
    fun dropped(source: String) = DatabaseUtils.longForQuery(
      db, "SELECT events_dropped_count FROM log_event_dropped WHERE log_source = ?", arrayOf(source),
    )
    // Drop counts add up across calls, so cct has 2 + 3 = 5.
    assertEquals(5L, dropped("cct"))
    assertEquals(1L, dropped("other"))
  }
}
