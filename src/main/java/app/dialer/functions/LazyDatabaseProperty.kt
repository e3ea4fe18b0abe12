package app.dialer.functions

import android.content.Context
import app.dialer.dispatch.TaskThunk
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

/**
 * Builds one DataStore per instance on first access. Double-checked locking makes concurrent
 * callers share it.
 */
public final class LazyDatabaseProperty(
    public val name: String,
    public val migrationsFactory: Function1<Any?, Any?>,
    public val scope: CoroutineScope,
) {
    /**
     * Volatile, so the unlocked read below sees a fully built instance.
     */
    @Volatile
    public var database: DataStore<Preferences>? = null

    public val lock: Any = Any()

    public fun getValue(thisRef: Any, property: KProperty<*>): Any {
        val owner: Context = thisRef as Context
        val current: DataStore<Preferences>? = database
        if (current != null) return current

        synchronized(lock) {
            // Re-checked under the lock because another thread may have built it while this one
            // waited.
            if (database == null) {
                val context: Context = owner.getApplicationContext()
                // The factory must return a List, or the cast throws.
                val migrations: List<*> = migrationsFactory.invoke(context) as List<*>
                val queriesExecutor: TaskThunk = TaskThunk(7, context, this)
                // The preferences store in the app's datastore folder, with the migrations the
                // factory gave; no corruption handler, so a corrupt file fails the read.
                @Suppress("UNCHECKED_CAST")
                database = PreferenceDataStoreFactory.create(
                    null,
                    migrations as List<DataMigration<Preferences>>,
                    scope,
                ) { queriesExecutor.invoke() as File }
            }

            return database!!
        }
    }
}
