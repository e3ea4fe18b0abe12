/*
 * Turns a cache key, or a change-event string for kind 0, into one of the mobile service model's
 * reactive operations, chosen by kind. The kinds map change events, open a session, run activation
 * checks that persist a sharing flag through a bound method reference, reset local preferences
 * after a failed registration check, and fetch or delete a profile card. Profile-card work wraps a
 * MobileServiceAction in a SyncResultTask and runs it on the data source executor. Kind 4 waits
 * for that result on the calling thread, while kind 5 returns a lazy Maybe.
 */
package app.dialer.support2

import io.reactivex.rxjava3.internal.operators.maybe.MaybeCallbackObserver
import app.Logger2
import app.calllog6.CallbackAdapter
import app.dispatch.Schedulers as SchedulerProvider
import app.factory.CacheKey
import app.factory.SessionTask as DataSourceCallable
import app.factory.MobileServiceAction
import app.factory.MobileServiceDataSource
import app.factory.SyncResultTask
import calllog3.FunctionAdapter as ConsumerAdapter
import kotlin.Function1
import dialpad3.ReferenceDispatcher
import io.reactivex.rxjava3.core.Maybe
import kotlin.Unit
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.operators.maybe.MaybeEmpty
class MobileServiceSessionAction(@JvmField val model: MobileServiceModel, @JvmField val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        when (this.kind) {
            0 -> return this.model.mapChangeEvent(o as String)
            1 -> return this.model.observeSession(o as CacheKey)
            2 -> {
                val cacheKey = o as CacheKey
                val mobileServiceModel = this.model
                @Suppress("UNCHECKED_CAST")
                val checkActivation = mobileServiceModel.checkServiceActivation(2, cacheKey, (ReferenceDispatcher(1, mobileServiceModel, MobileServiceModel::class.java, "saveProfileSharingOnToPref", "saveProfileSharingOnToPref(Z)V", 0, 26) as (Boolean) -> Unit))
                // A null from the activation check becomes false, so callers never receive null.
                return checkActivation ?: false
            }
            3 -> {
                o as Throwable?
                val mobileServiceModel = this.model
                // Error path: the local preference is set to false, and profile sharing is also
                // switched off only when the birthday sharing value is non-zero; e.g. a value of 0
                // leaves the profile-sharing preference untouched.
                mobileServiceModel.updateLocalPref(false)
                if (mobileServiceModel.getBirthdaySharingValue() != 0) {
                    mobileServiceModel.saveProfileSharingOnToPref(false)
                }
                Logger2.warn("MobileServiceModel", "service registration check is failed")
                return Unit
            }
            4 -> {
                val cacheKey = o as CacheKey
                val dataSource = this.model.dataSource
                Logger2.debug("MobileServiceModel", "requestProfileCard start")
                var syncData: com.samsung.android.sdk.mobileservice.social.datasync.BackgroundSyncData?
                try {
                    val source = dataSource as MobileServiceDataSource
                    val action = MobileServiceAction(cacheKey, source, 2)
                    val task = SyncResultTask(1, cacheKey, action)
                    // This subscription runs on the data source executor and is observed on the
                    // main thread with handlers that only log; the returned value is read from the
                    // same cached keyed request below, so the task runs once.
                    val maybe = io.reactivex.rxjava3.core.Single.defer { task.call() as io.reactivex.rxjava3.core.SingleSource<Any> }.toMaybe().cache()
                    val subscribed = maybe.subscribeOn(SchedulerProvider.fromExecutor(MobileServiceDataSource.EXECUTOR))
                    val observed = subscribed.observeOn(SchedulerProvider.mainThread())
                    observed.subscribe(MaybeCallbackObserver(ConsumerAdapter(2, ResultHandler(1)), CallbackAdapter(21, ResultHandler(2)), Functions.EMPTY_ACTION))
                    // blockingGet holds the calling thread until the executor finishes and returns
                    // null for an empty result; any error, including a failed cast to the
                    // sync-data type, lands in the catch and gives an empty result.
                    syncData = subscribed.blockingGet() as com.samsung.android.sdk.mobileservice.social.datasync.BackgroundSyncData?
                } catch (e: Throwable) {
                    Logger2.warn("MobileServiceModel", "Cannot get a profile card from MobileService: $e")
                    syncData = null
                }
                // A null result and a result whose bgFileUri is null map alike; ResultHandler kind 3
                // applies the same mapping.
                return if (syncData?.bgFileUri == null) MaybeEmpty.INSTANCE else Maybe.just(MobileServiceModel.toContentValues(syncData))
            }
            5 -> {
                val cacheKey = o as CacheKey
                Logger2.debug("MobileServiceModel", "requestProfileCard start from DataSource")
                val mobileServiceModel = this.model
                val source = mobileServiceModel.dataSource as MobileServiceDataSource
                val task = SyncResultTask(1, cacheKey, MobileServiceAction(cacheKey, source, 2))
                // Nothing runs until something subscribes, and because this Maybe is not cached
                // the callable runs again on the executor for every subscription.
                val subscribed = Maybe.fromCallable(task).subscribeOn(SchedulerProvider.fromExecutor(MobileServiceDataSource.EXECUTOR))
                // The mapping step goes through ResultHandler kind 3; the model passed alongside
                // the kind is not needed for that mapping.
                return subscribed.map(CallbackAdapter(22, ResultHandler(3, mobileServiceModel)))
            }
            6 -> {
                val cacheKey = o as CacheKey
                Logger2.debug("MobileServiceModel", "deleteProfileCard start")
                val source = this.model.dataSource as MobileServiceDataSource
                // Deletion goes through the data source's session observation, using the
                // two-argument MobileServiceAction rather than the three-argument form used to
                // fetch.
                return source.observeSession(cacheKey, MobileServiceAction(source, cacheKey))
            }
            else -> {
                val cacheKey = o as CacheKey
                val mobileServiceModel = this.model
                @Suppress("UNCHECKED_CAST")
                val checkActivation = mobileServiceModel.checkServiceActivation(3, cacheKey, (ReferenceDispatcher(1, mobileServiceModel, MobileServiceModel::class.java, "saveBirthdaySharingOnToPref", "saveBirthdaySharingOnToPref(Z)V", 0, 25) as (Boolean) -> Unit))
                return checkActivation ?: false
            }
        }
    }
}
