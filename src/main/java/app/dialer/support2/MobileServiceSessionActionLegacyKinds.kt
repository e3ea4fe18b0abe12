package app.dialer.support2

import io.reactivex.rxjava3.internal.operators.maybe.MaybeCallbackObserver
import app.Logger2
import app.calllog6.CallbackAdapter
import app.dispatch.Schedulers as SchedulerProvider
import app.factory.CacheKey
import app.factory.DataSourceCallable
import app.factory.MobileServiceAction
import app.factory.MobileServiceDataSource
import app.factory.SyncResultTask
import calllog3.FunctionAdapter as ConsumerAdapter
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.operators.maybe.MaybeEmpty

// Kinds of MobileServiceSessionAction that nothing constructs (0, 1, 3 and 4; SyncRequestTask builds only 2 and 7);
// moved unchanged, out of the build (ruling 16).
internal class MobileServiceSessionActionLegacyKinds(@JvmField val model: MobileServiceModel, @JvmField val kind: Int) {

    fun invoke(o: Any?): Any? {
        when (this.kind) {
            0 -> return this.model.mapChangeEvent(o as String)
            1 -> return this.model.observeSession(o as CacheKey)
            3 -> {
                o as Throwable?
                val mobileServiceModel = this.model
                // Kind 3 handles a failed registration check: the local pref is reset to false,
                // and muting is cleared only when birthday sharing is non-zero.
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
                    // main thread with handlers that only log; the returned value comes from the
                    // separate DataSourceCallable chain below.
                    val maybe = Maybe.fromCallable(task)
                    val subscribed = maybe.subscribeOn(SchedulerProvider.fromExecutor(MobileServiceDataSource.EXECUTOR))
                    val observed = subscribed.observeOn(SchedulerProvider.mainThread())
                    observed.subscribe(MaybeCallbackObserver(ConsumerAdapter(2, ResultHandler(1)), CallbackAdapter(21, ResultHandler(2)), Functions.EMPTY_ACTION))
                    syncData = Maybe.fromCallable(DataSourceCallable(source, 0)).blockingGet() as com.samsung.android.sdk.mobileservice.social.datasync.BackgroundSyncData?
                } catch (e: Throwable) {
                    Logger2.warn("MobileServiceModel", "Cannot get a profile card from MobileService: $e")
                    syncData = null
                }
                // A null result and a result whose bgFileUri is null map alike; ResultHandler kind 3
                // applies the same mapping.
                return if (syncData?.bgFileUri == null) MaybeEmpty.INSTANCE else Maybe.just(MobileServiceModel.toContentValues(syncData))
            }
        }
        return null
    }
}
