package app.dialer.functions

import android.content.Context
import app.dialer.dispatch.TaskThunk
import app.search.DispatchingLambda
import app.support.SupportUtils
import kotlin.Function1 as ValueCallback
import prefs.AppDatabase
import prefs.DataSource
import properties.DialpadItem
import storage.DataStoreCore
import storage.PreferenceStore
import y90.z

/**
 * Builds one AppDatabase per instance on first access. Double-checked locking makes concurrent
 * callers share it.
 */
public final class LazyDatabaseProperty(
    public val name: String,
    public val migrationsFactory: ValueCallback<Any?, Any?>,
    public val scope: z,
) {
    /**
     * Volatile, so the unlocked read below sees a fully built instance.
     */
    @Volatile
    public var database: AppDatabase? = null

    public val lock: Any = Any()

    public fun getValue(thisRef: Any, property: DialpadItem): Any {
        val owner: Context = thisRef as Context
        val current: AppDatabase? = database
        if (current != null) return current

        synchronized(lock) {
            // Re-checked under the lock because another thread may have built it while this one
            // waited.
            if (database == null) {
                val context: Context = owner.getApplicationContext()
                // The factory must return a List, or the cast throws.
                val migrations: List<*> = migrationsFactory.invoke(context) as List<*>
                val queriesExecutor: TaskThunk = TaskThunk(7, context, this)
                val upgradedPreferencesFrom: PreferenceStore = PreferenceStore(
                    DataSource.INSTANCE,
                    DispatchingLambda(6, queriesExecutor),
                )
                val corruptionHandler = com.google.android.gms.common.api.internal.a_2(14)
                val migrationTasks = SupportUtils.singletonListOf(
                    androidx.room.g_2(
                        migrations,
                        null,
                        10,
                    )
                )
                val numQuotePointsCollected: DataStoreCore = DataStoreCore(
                    upgradedPreferencesFrom,
                    migrationTasks,
                    corruptionHandler,
                    scope,
                )
                val innerStore: AppDatabase = AppDatabase(numQuotePointsCollected)
                // Assigned only after construction completes, so readers never see a partial
                // object.
                database = AppDatabase(innerStore)
            }

            return database!!
        }
    }
}
