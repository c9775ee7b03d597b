package app.supplier

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.room.Room
import androidx.room.RoomDatabase
import com.brentvatne.react.VideoManagerModule
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactInstance
import com.facebook.react.runtime.internal.bolts.Task
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.EventDispatcher
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.driver.AndroidSQLiteDriver
import dao.ConnectionWriter
import dao.KeyValuePair
import emitter.EventEmitter
import events.PreventBackEvent
import files.FileCopier
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.asExecutor
import navigation.NavObserver
import navigation.NavState
import observer.ScreenNavigationObserver
import org.asyncstorage.shared_storage.database.StorageDatabase
import registry.DatabaseHolder
import registry.DatabaseRegistry
import storage.EntityDeleter
import storage.StorageConfig
import toolbar.ScreenToolbar
import video.VideoCommandTarget

/**
 * # SwitchLambda
 * One lambda class for several bodies; [kind] picks the one that runs.
 */
class SwitchLambda(
    val lambda1: Any?,
    val lambda2: Any?,
    val kind: Int
) : (Any?) -> Any? {

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(p0: Any?): Any? {

        // The kind value picks which body runs; lambda1 and lambda2 are the captured values and p0
        // is the call argument, each cast to the type that body expects, so a mismatched capture
        // fails with a ClassCastException.
        return when (kind) {

            0 -> isDetachable(lambda1 as Ref.ObjectRef<*>, lambda2 as EntryStack, p0 as StackEntry)

            1 -> writeBatch(lambda1 as ConnectionWriter, lambda2 as ArrayList<KeyValuePair>, p0 as SQLiteConnection)

            2 -> batchRead(lambda1 as String, lambda2 as List<String>, p0 as SQLiteConnection)

            3 -> delete(lambda1 as EntityDeleter, lambda2 as List<*>, p0 as SQLiteConnection)

            4 -> init(lambda1 as String, lambda2 as Context)

            5 -> updateBackButtonIcon(lambda1 as String, lambda2 as ScreenToolbar, p0 as Drawable)

            6 -> sendPreventBack(lambda1 as NavState, lambda2 as String, p0 as NavObserver)

            7 -> ReactHostImpl.m(lambda1 as ReactHostImpl, lambda2 as String, p0 as Task<*>)

            8 -> ReactHostImpl.z(lambda1 as ReactHostImpl, lambda2 as JSBundleLoader, p0 as ReactInstance)

            // Sequence.minus: keeps every element but the first one equal to lambda2.
            9 -> {
                val removed = lambda1 as Ref.BooleanRef
                if (!removed.element && p0 == lambda2) {
                    removed.element = true
                    false
                } else true
            }

            // Deferred.asCompletableFuture: the future completes with the deferred's result, or
            // with what getting it threw.
            11 -> {
                @Suppress("UNCHECKED_CAST")
                val future = lambda1 as CompletableFuture<Any?>
                try {
                    future.complete((lambda2 as Deferred<*>).getCompleted())
                } catch (e: Throwable) {
                    future.completeExceptionally(e)
                }
            }

            12 -> copyTo(lambda1 as FileCopier, lambda2 as File, p0 as InputStream?)

            13 -> putEvent(lambda1 as String?, lambda2 as Map<String?, String?>?, p0 as WritableMap)

            else -> VideoManagerModule.b(lambda1 as ReadableMap, lambda2 as VideoManagerModule, p0 as VideoCommandTarget)

        }

    }


    /**
     * # isDetachable
     * Tells whether the entry may be dropped: it is false only when the entry is the kept one
     * or one of the stack's dismissed entries and its screen is not inactive.
     */
    private fun isDetachable(kept: Ref.ObjectRef<*>, stack: EntryStack, entry: StackEntry): Boolean {

        // An entry that is neither the kept one nor dismissed is always detachable; a kept or
        // dismissed entry is detachable only once its screen is inactive.
        return !((entry === kept.element || entry in stack.dismissedEntries)
                && (entry as ScreenStackEntry).screen().activityState != ActivityState.INACTIVE)

    }


    /**
     * # writeBatch
     * Batch writer. Hands a batch of values to the writer's adapter.
     * @param values Batch of data to be written on SQLite.
     * @param con Open connection to the database with write permissions.
     */
    private fun writeBatch(batch: ConnectionWriter, values: ArrayList<KeyValuePair>, con: SQLiteConnection) {

        batch.adapter.execute(con, values)

    }


    /**
     * # batchRead
     * Query lambda, returns all the key-value pairs that have a key listed in the keys provided.
     *
     * @param sql Query to be run, with one parameter per key.
     * @param keys List of keys to be retrieved from the database.
     * @param con Open connection to the database.
     */
    private fun batchRead(sql: String, keys: List<String>, con: SQLiteConnection) : List<KeyValuePair> {

        val stmt = con.prepare(sql)

        val pairs = mutableListOf<KeyValuePair>()

        try {

            var index = 1

            // Placeholders are numbered from 1, in the same order as the keys; the query must hold
            // exactly one parameter per key.
            keys.forEach { key -> stmt.bindText(index++, key) }

            // Column indexes are looked up by name once, before stepping, so the query may list
            // its columns in any order.
            val keyColumn: Int = getColumnIndexOrThrow(stmt, "key")
            val valueColumn: Int = getColumnIndexOrThrow(stmt, "value")

            while (stmt.step()) {

                val key = stmt.getText(keyColumn)
                var value: String? = null


                // A null value column becomes a null value in the pair rather than an empty
                // string.
                if (!stmt.isNull(valueColumn)) value = stmt.getText(valueColumn)

                pairs.add(KeyValuePair(key, value))

            }

        } finally {

            // The statement is closed even when binding or stepping throws, and then the exception
            // propagates and no partial list is returned.
            stmt.close()

        }

        return pairs

    }


    /**
     * # delete
     * Hands the given entries to the deleter's adapter on the open connection.
     */
    private fun delete(deleter: EntityDeleter, entities: List<*>, con: SQLiteConnection) {

        deleter.adapter.execute(con, entities)

    }


    /**
     * # init
     * Returns the holder of the named database. The database is built and registered
     * the first time it is requested; later calls reuse the registered instance.
     *
     * @param dbName Name of the database.
     * @param context Context used to locate the database directory and build the database.
     */
    private fun init(dbName: String, context: Context) : DatabaseHolder {

        val instance = DatabaseRegistry.databases[dbName] ?: run {
            // Database is not open, create a new instance
            val appDir = context.getDatabasePath("temp").parentFile!!.absolutePath.removeSuffix("/")
            val config = StorageConfig(dbName, appDir)

            // Room runs transactions on this executor, so a parallelism of one serialises all
            // writes to the database.
            val writerDispatcher = Dispatchers.IO.limitedParallelism(1, "${dbName}-writer") // Limit to 1 thread

            val threadCount = try {

                val resources = Resources.getSystem()

                val poolSizeId = resources.getIdentifier("db_connection_pool_size", "integer", "android")

                // getIdentifier returns 0 when the system has no such integer resource, so the
                // fallback of 2 readers applies.
                if (poolSizeId != 0) {

                    // The reader pool never drops below 2 threads, even if the system value is 0
                    // or 1.
                    maxOf(2, resources.getInteger(poolSizeId))

                } else {

                    2

                }

            } catch (e: Exception) {

                2 // Default to 2 threads if the lookup fails

            }

            // With write-ahead logging, readers can run on this pool while the single writer
            // commits.
            val readerDispatcher = Dispatchers.IO.limitedParallelism(threadCount, "${dbName}-reader")

            // Any trailing slash on the configured path is stripped before one is added back, so a
            // path of "/data/db/" and name "kv" give "/data/db/kv".
            val dbPath = config.dbPath.removeSuffix("/") + "/" + config.dbName

            val database = Room.databaseBuilder<StorageDatabase>(context, dbPath)
                .setDriver(AndroidSQLiteDriver())
                .setQueryExecutor(readerDispatcher.asExecutor())
                .setTransactionExecutor(writerDispatcher.asExecutor())
                .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
                .build()

            val wrapper = DatabaseWrapper(database, config)

            // putIfAbsent keeps whichever wrapper was registered first when two callers race; the
            // losing caller's freshly built database is returned only if no entry existed, so
            // every caller ends up sharing the registered instance.
            DatabaseRegistry.databases.putIfAbsent(dbName, wrapper) ?: wrapper
        }

        return DatabaseHolder(instance, dbName)

    }



    /**
     * # updateBackButtonIcon
     * Applies a loaded back button icon to the toolbar if the toolbar's id still matches.
     */
    private fun updateBackButtonIcon(screenId: String, toolbar: ScreenToolbar, drawable: Drawable) {

        // The icon loads asynchronously, so if the toolbar has since been bound to another screen
        // the stale icon is dropped.
        if (screenId == toolbar.screenId) {

            toolbar.setBackButtonIcon(drawable)

            // The icon is set before the refresh, so the refresh draws the new drawable.
            toolbar.refresh()

        }

    }


    /**
     * # sendPreventBack
     * Sends the prevented navigation event for the given screen key through the observer's event emitter.
     */
    private fun sendPreventBack(navState: NavState, screenId: String, navObserver: NavObserver) {

        val emitter: EventEmitter = (navObserver as ScreenNavigationObserver).eventEmitter

        val dispatcher = emitter.eventDispatcher as EventDispatcher

        // The surface id is taken from the emitter's context, so the event is routed to the
        // surface that owns the view.
        val surfaceId = UIManagerHelper.getSurfaceId(emitter.context as ReactContext)

        dispatcher.dispatchEvent(PreventBackEvent(surfaceId, emitter.viewId, navState, screenId))

    }


    /**
     * # copyTo
     * This function copies the contents of the input stream to the destination file.
     *
     * @param destination File that receives the copied data.
     */
    private fun copyTo(copier: FileCopier, destination: File, inputStream: InputStream?) {

        // A missing source stream is reported as a missing file rather than as an empty copy.
        val stream = inputStream ?: throw FileNotFoundException("No input stream was found for the source file")

        val output = FileOutputStream(destination)

        val buffer = copier.copyStream(stream, output)

        // A copy of zero bytes counts as a failure, so an empty source file also throws here.
        if (buffer == 0L) throw IOException("No data was copied to the destination file")

    }


    /**
     * # putEvent
     * Puts the event name into the writableMap and copies the parameters map into its "data" map.
     *
     * @param parameters map of strings copied as they are into the "data" map
     */
    private fun putEvent(event: String?, parameters: Map<String?, String?>?, writableMap: WritableMap) {

        writableMap.putString("event", event)

        val map = Arguments.createMap()

        // When parameters is null, "data" is still written, as an empty map.
        parameters?.entries?.forEach {

            // A null key fails here with an exception; null values are still written into the map.
            val key = it.key!!

            val value = it.value

            map.putString(key, value)

        }

        writableMap.putMap("data", map)

    }


}
