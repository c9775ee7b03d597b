/*
 * A function object that, on each call, casts switchingBase to the type tied to switchingField and
 * returns what that case builds or runs: a new helper wrapping the base, a task's result, a
 * compiled SQL statement, an opened database or open helper, a React host, or a float.
 * Side-effect-only cases return Unit. The two constructor values are its only state, and nothing
 * is cached, so every invoke repeats the cast and the work.
 */
package app.supplier

import androidx.activity.ComponentActivity
import android.widget.EditText
import androidx.core.view.m0_2
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteDriver
import com.zenrano.MainApplication
import com.zenrano.voice.VoicePlayerPackage
import com.facebook.react.PackageList
import com.facebook.react.bridge.ReactContext
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.modules.appearance.AppearanceModule
import com.oney.WebRTCModule.d0_2
import com.swmansion.gesturehandler.core.GestureHandlerOrchestrator
import com.swmansion.gesturehandler.core.NativeViewGestureHandler
import helpers.StorageHelper
import java.io.File
import java.util.concurrent.Callable
import dao.ConnectionWriter
import model.ModelHolder
import org.asyncstorage.legacy_storage.StorageDb_Impl
import org.asyncstorage.shared_storage.database.StorageDatabase_Impl
import predraw.PreDrawCallback
import resolver.ValueResolver
import storage.EntityDeleter
import android.database.DefaultDatabaseErrorHandler
import sqlite.SqliteOpenHelper
import statements.SqlStatementHolder
import textinput.PreDrawHolder
import v4.BindingHolder
import views.ReactViewHolder

/**
 * Supplier whose result is chosen by [switchingField], working on [switchingBase].
 */
class SwitchSupplier(
    val switchingField: Int,
    val switchingBase: Any?,
) : () -> Any? {
    /**
     * Each branch casts with a plain as, so a base of the wrong type for its field throws
     * ClassCastException rather than yielding null.
     */
    override fun invoke(): Any? = when (switchingField) {
            0 -> {
                val config = switchingBase as ReactConfig
                StorageHelper(config)
            }
            1 -> {
                val legacyDb = switchingBase as StorageDb_Impl
                ConnectionWriter(legacyDb)
            }
            2 -> {
                val sharedDb = switchingBase as StorageDatabase_Impl
                EntityDeleter(sharedDb)
            }
            3 -> {
                // The dispatch happens only if the view's context is a ReactContext whose current
                // activity is a ComponentActivity.
                val viewHolder = switchingBase as ReactViewHolder
                (((viewHolder.view.context as? ReactContext)?.currentActivity) as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
                // Unit is returned explicitly so the branch yields Unit whether the safe-call
                // chain reached onBackPressed or stopped at null.
                Unit
            }
            4 -> {
                val appearanceModule = switchingBase as AppearanceModule
                AppearanceModule.b(appearanceModule)
            }
            5 -> {
                val runnable = switchingBase as Runnable
                // run returns Unit, so this case yields Unit; case 6 instead passes on whatever
                // the Callable returns, which may be null.
                runnable.run()
            }
            6 -> {
                val callable = switchingBase as Callable<*>
                callable.call()
            }
            7 -> {
                val statementHolder = switchingBase as SqlStatementHolder
                (statementHolder.db as RoomDatabase).compileStatement(statementHolder.sql)
            }
            8 -> {
                val gestureHandler = switchingBase as NativeViewGestureHandler
                GestureHandlerOrchestrator.a(gestureHandler)
            }
            10 -> {
                val opener = switchingBase as SQLiteDriver
                // ":memory:" is SQLite's name for a database kept only in memory, so each call
                // opens a fresh, empty one that is lost when closed.
                opener.open(":memory:")
            }
            11 -> {
                val resolver = switchingBase as ValueResolver
                resolver.source.resolve(resolver.key)
            }
            12 -> {
                val application = switchingBase as MainApplication
                DefaultReactHost.getDefaultReactHost(
            application.applicationContext,
            PackageList(application).packages.apply {
            this.add(d0_2(6))
            this.add(VoicePlayerPackage())
            this.add(d0_2(7))
            }
            )
            }
            13 -> {
                val preDrawHolder = switchingBase as PreDrawHolder
                (preDrawHolder.view as EditText).viewTreeObserver.removeOnPreDrawListener(preDrawHolder.listener as PreDrawCallback)
                Unit
            }
            14 -> {
                val params = switchingBase as SqliteOpenParams
                val dbName = params.name
                // Comparing with true also covers a null noBackup; the file goes under
                // noBackupFilesDir only when a name is present and noBackup is true.
                if (dbName != null && params.noBackup == true) {
                    SqliteOpenHelper(
                        params.context,
                        File(params.context.noBackupFilesDir, dbName).absolutePath,
                        DefaultDatabaseErrorHandler(),
                        params.executor,
                        params.closeOnError,
                    )
                } else {
                    // This path is taken for a null name or when noBackup is false or null, and
                    // the name is passed through unchanged.
                    SqliteOpenHelper(
                        params.context,
                        params.name,
                        DefaultDatabaseErrorHandler(),
                        params.executor,
                        params.closeOnError,
                    )
                }.apply {
                // Write-ahead logging is set on whichever helper was built, right after
                // construction.
                this.setWriteAheadLoggingEnabled(params.writeAheadLogging)
                }
            }
            15 -> {
                val insetsSource = switchingBase as m0_2
                insetsSource.b().d.toFloat()
            }
            else -> {
                // Every field value without its own case, including 9 and any negative value, ends
                // up here and requires a ModelHolder.
                val modelHolder = switchingBase as ModelHolder
                BindingHolder(modelHolder)
            }
        }
}
