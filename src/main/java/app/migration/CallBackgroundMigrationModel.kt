package app.migration

import android.content.Context
import app.profilecard2.ProfileCardDataSource
import cache.CacheStore

/**
 * What the call-background migration runs on: CallBackgroundMigrator reads it (LazyProvider kind 0,
 * UiFactorySupplier index 29) and hands it to CallbackDispatcher kind 24 as its target. That kind reads
 * the raw contacts through [dataSource]'s content resolver and writes each migrated background as a
 * profile card through [profileCardRepository] (CallbackDispatcherUnmatchedKinds).
 *
 * It is also the cache store AppGraph held (a CacheStore): it holds no resources of its own, so
 * dispose() keeps the empty default.
 */
class CallBackgroundMigrationModel(
    val dataSource: Context,
    val profileCardRepository: ProfileCardDataSource,
) : CacheStore
