package app.dialer.support2

import io.reactivex.rxjava3.internal.operators.maybe.MaybeCallbackObserver
import app.Logger2
import app.calllog6.CallbackAdapter
import app.dispatch.Schedulers as SchedulerProvider
import app.factory.CacheKey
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
/**
 * Kinds 0 to 6 each select one action; every other kind takes the birthday-sharing activation
 * path.
 */
class MobileServiceSessionAction(@JvmField val model: MobileServiceModel, @JvmField val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        when (this.kind) {
            // Kinds 0, 1, 3 and 4 (constructed by nothing; only SyncRequestTask builds kinds 2 and 7) stand in
            // MobileServiceSessionActionLegacyKinds.kt (ruling 16).
            2 -> {
                val cacheKey = o as CacheKey
                val mobileServiceModel = this.model
                // Kinds 2 and 7 differ only in the activation type (2 or 3) and the bound pref
                // saver; a null result becomes false.
                @Suppress("UNCHECKED_CAST")
                val checkActivation = mobileServiceModel.checkServiceActivation(2, cacheKey, (ReferenceDispatcher(1, mobileServiceModel, MobileServiceModel::class.java, "saveProfileSharingOnToPref", "saveProfileSharingOnToPref(Z)V", 0, 26) as (Boolean) -> Unit))
                return checkActivation ?: false
            }
            5 -> {
                val cacheKey = o as CacheKey
                Logger2.debug("MobileServiceModel", "requestProfileCard start from DataSource")
                val mobileServiceModel = this.model
                val source = mobileServiceModel.dataSource as MobileServiceDataSource
                val task = SyncResultTask(1, cacheKey, MobileServiceAction(cacheKey, source, 2))
                val subscribed = Maybe.fromCallable(task).subscribeOn(SchedulerProvider.fromExecutor(MobileServiceDataSource.EXECUTOR))
                // Kind 5 builds the same task as kind 4 but leaves the mapping to ResultHandler
                // kind 3 instead of reading the value here.
                return subscribed.map(CallbackAdapter(22, ResultHandler(3, mobileServiceModel)))
            }
            6 -> {
                val cacheKey = o as CacheKey
                Logger2.debug("MobileServiceModel", "deleteProfileCard start")
                val source = this.model.dataSource as MobileServiceDataSource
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
