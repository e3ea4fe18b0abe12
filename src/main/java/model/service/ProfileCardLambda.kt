/*
 * Implements the per-kind profile-card steps for the service model as one single-argument
 * function, often wrapped into Rx chains. Kinds 2, 4, 7 and the fallback first get a flow from
 * createSessionFlow for the given holder and attach their result to it. Kind 7 composes other
 * steps: kind 0 saves the sharing flag on success, then a SwitchLambda mapper follows. Each value
 * is cast to the type its kind expects, so a wrong argument type throws ClassCastException.
 */
package model.service

import android.content.ContentValues
import app.async.SwitchLambda
import app.Logger2
import app.contacts.ContactBackgroundTask
import app.factory.MobileServiceDataSource
import app.contacts.datasource.ProfileSyncCallable
import app.factory.SessionTask
import app.factory.MobileServiceDataSource as ServiceDataSource
import app.factory.CacheKey as SessionHolder
import app.dispatch.Schedulers as AppSchedulers
import contacts.error.ContactListException
import app.support.FunctionDefaults
import callbacks.CallbackHandler
import com.samsung.android.dialtacts.model.data.ProfileCardDataFactory
import deferred.DeferredMapper
import completion.SingleMapper
import java.util.function.BooleanSupplier
import kotlin.jvm.internal.Lambda
import optional.CallableOptional
import optional.EmptyOptional
import optional.OptionalCallbackObserver
import optional.OptionalChain
import io.reactivex.rxjava3.core.Completable
import reactive.OptionalResult
import social.sync.PhotoUpdateRequest
import rxsource.DeferredSource
import task.SuccessCallbackTask
import task.TaskChain

class ProfileCardLambda(
    val owner: MobileServiceModel,
    val kind: Int
) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        return when (kind) {
        0 -> {
            val isOn = value as Boolean
            owner.saveProfileSharingOnToPref(isOn)
            Unit
        }

        1 -> {
            // The cast enforces a Throwable argument; whatever the failure, the stored flag
            // becomes false.
            value as Throwable
            owner.saveProfileSharingOnToPref(false)
            Logger2.error("MobileServiceModel", "service registration check is failed")
            Unit
        }

        2 -> {
            val sessionContainer = value as SessionHolder
            val flow = MobileServiceModel.createSessionFlow(owner, sessionContainer)
            Logger2.info("MobileServiceModel", "deleteProfileCard start")
            val dataSource = owner.dataSource as MobileServiceDataSource
            val deleteCall = ProfileSyncCallable(sessionContainer, dataSource, 0)
            // The callable is wrapped in a deferred Completable and put on the data source's
            // executor, then combined with the session flow and returned.
            val deletion: Completable = DeferredMapper(0, deleteCall)
            val executor = MobileServiceDataSource.EXECUTOR
            val scheduled = deletion.subscribeOn(AppSchedulers.fromExecutor(executor))
            SingleMapper(flow, 0, scheduled)
        }

        3 -> {
            // Kinds 3 and 6 act as predicates over map entries whose values are BooleanSupplier
            // checks such as CapabilityCheck, returning the boxed result.
            val entry = value as Map.Entry<*, *>
            (entry.value as BooleanSupplier).getAsBoolean()
        }

        4 -> {
            val sessionContainer = value as SessionHolder
            val flow = MobileServiceModel.createSessionFlow(owner, sessionContainer)
            owner.dataSource as MobileServiceDataSource
            // ensureSession runs while holding the holder's monitor, so calls that lock the same
            // holder run one at a time; a ContactListException becomes false, and any other
            // exception propagates.
            val result = synchronized(sessionContainer) {
                try {
                    MobileServiceDataSource.ensureSession(sessionContainer)
                    OptionalResult.of(true)
                } catch (e: ContactListException) {
                    OptionalResult.of(false)
                }
            }
            OptionalChain(result, 0, flow)
        }

        5 -> {
            val preferenceKey = value as String
            MobileServiceModel.mapChangeToEvent(owner, preferenceKey)
        }

        6 -> {
            val entry = value as Map.Entry<*, *>
            (entry.value as BooleanSupplier).getAsBoolean()
        }

        7 -> {
            val sessionContainer = value as SessionHolder
            val flow = MobileServiceModel.createSessionFlow(owner, sessionContainer)
            val loader = ContactBackgroundTask(owner, 6, sessionContainer)
            val source = DeferredSource(loader, 2)
            // Kind 0, wrapped as a kind 3 consumer, stores the loader's success value as the
            // sharing flag.
            val savePref = ProfileCardLambda(owner, 0)
            val saveCallback = CallbackAdapter(3, savePref)
            val withCallback = SuccessCallbackTask(source, saveCallback, 2)
            val chained = TaskChain(withCallback, 0, flow)
            val mapper = SwitchLambda(owner, 12, sessionContainer)
            // Kind 7 of CallbackAdapter requires SwitchLambda to return a Completable, or apply
            // throws ClassCastException.
            val mapperAdapter = CallbackAdapter(7, mapper)
            SingleMapper(chained, 3, mapperAdapter)
        }

        else -> {
            val sessionContainer = value as SessionHolder
            val flow = MobileServiceModel.createSessionFlow(owner, sessionContainer)
            val mobileDataSource = owner.dataSource
            Logger2.info("MobileServiceModel", "requestProfileCard start")
            var card: Any? = null
            try {
                val connectSource = mobileDataSource as ServiceDataSource
                // await blocks until the session task yields its card; if a later step throws,
                // card keeps that value and the catch only logs.
                card = CallableOptional(SessionTask(connectSource, 0)).await()
                val requestSource = mobileDataSource as MobileServiceDataSource
                val request: OptionalResult = CallableOptional(ProfileSyncCallable(sessionContainer, requestSource, 2))
                // The sync request is subscribed on the executor and then io and runs on its own;
                // its outcome is never read back into card.
                val scheduled = request.runOn(AppSchedulers.fromExecutor(MobileServiceDataSource.EXECUTOR))
                val observed = scheduled.runOn(AppSchedulers.io())
                observed.subscribe(
                    OptionalCallbackObserver(
                        CallbackHandler(13),
                        CallbackHandler(14),
                        FunctionDefaults.emptyAction))
            } catch (e: Throwable) {
                Logger2.error("MobileServiceModel",
                    "Cannot get a profile card from MobileService: " + e)
            }
            val result: OptionalResult
            // This cast sits outside the try, so a card of another type throws; a null card or a
            // null uri yields EmptyOptional.
            val photoRequest = card as PhotoUpdateRequest?
            if (photoRequest != null && photoRequest.uri != null) {
                val profileCardData = ProfileCardDataFactory.fromCard(photoRequest)
                val values = ContentValues()
                values.put("_id", "")
                values.put("mimetype", "vnd.sec.cursor.item/profile_card")
                values.put("data1", profileCardData.jsonForData1)
                values.put("data2", photoRequest.uri.toString())
                values.put("data13", photoRequest.updatedTime)
                // Besides the JSON and the uri, the row keeps the update time and the request's
                // hashCode boxed as an Integer.
                values.put("data14", Integer.valueOf(photoRequest.hashCode()))
                result = OptionalResult.of(values)
            } else {
                result = EmptyOptional.INSTANCE
            }
            OptionalChain(result, 0, flow)
        }
    }
    }
}
