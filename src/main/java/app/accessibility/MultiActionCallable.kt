/*
 * Bundles three unrelated deferred actions into one Function0. The action is picked by kind and
 * reads four untyped slots that each branch casts to its own types, so a slot of the wrong type
 * throws ClassCastException when invoked. Kind 0 updates a contact photo row, but only while the
 * row's cached token still matches. Kind 1 reports through a callback and then detaches the
 * profile content observers. Any other kind moves a WorkManager job to the foreground and sends
 * the notify intent to the foreground service.
 */
package app.accessibility

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import androidx.work.impl.foreground.SystemForegroundService
import app.contact.ContactViewHolder
import app.contacts.ui.clearHaze
import app.profile.ProfileAddressObserver
import app.profile6.ProfileModel
import app.work.WorkForegroundHost
import callbacks.Callback
import com.samsung.android.dialtacts.common.contactslist.ContactListPhotoView
import contactdetail.MultiActionTask
import androidx.work.impl.Processor as WorkProcessor
import androidx.work.impl.model.generationalId
import androidx.work.ForegroundInfo
import androidx.work.Logger
import java.util.UUID

/**
 * The slots first to fourth have no fixed meaning. What each one must hold depends on kind,
 * following the cast order in the matching branch.
 */
class MultiActionCallable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val photoView = first as ContactListPhotoView
                val token = second
                val binding = third as ContactViewHolder
                val runnable = fourth as MultiActionTask
                // Only act while the photo view is still bound to the same token
                if (WeakCaches.drawableCache.get(photoView) === token) {
                    clearHaze(photoView)
                    // The task's result must be a Boolean or the cast throws. After the haze is
                    // cleared, that result decides whether the photo container accepts clicks.
                    binding.photoContainer.isClickable = runnable.invoke() as Boolean
                    val cache = WeakCaches.bitmapCache
                    com.google.android.gms.common.api.internal.a_2.m(photoView)
                }
                return Unit
            }
            1 -> {
                val callback = first as Callback
                val profileModel = second as ProfileModel
                val profileAddressObserver = third as ProfileAddressObserver
                val profileAddressObserver2 = fourth as ProfileAddressObserver
                // The callback gets null before any observer is unregistered, so it runs ahead of
                // the teardown steps below.
                callback.onResult(null)
                val observerRegistry = profileModel.resourceProvider
                // The first observer is removed from both profile-provider URIs, while the second
                // observer is removed only from the contacts profile URI.
                observerRegistry.unregisterContentObserver(Uri.parse("content://com.samsung.android.mobileservice.profileProvider/new_profile_single"), profileAddressObserver)
                observerRegistry.unregisterContentObserver(Uri.parse("content://com.samsung.android.mobileservice.profileProvider/new_profile_multi"), profileAddressObserver)
                observerRegistry.unregisterContentObserver(ContactsContract.Profile.CONTENT_URI, profileAddressObserver2)
                return Unit
            }
            else -> {
                val host = first as WorkForegroundHost
                val id = second as UUID
                val info = third as ForegroundInfo
                val context = fourth as Context
                val workSpec = host.workSpecDao.getWorkSpec(id.toString())
                // A missing spec, or one already in a finished state, means the worker has
                // returned its Result. Going to the foreground is then refused with an exception,
                // before the processor is touched.
                if (workSpec == null || workSpec.state.isFinished) {
                    throw IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                }
                val processor = host.processor as WorkProcessor
                // Processor.startForeground moves the enqueued wrapper to the foreground map under
                // the processor lock, takes the shared foreground wake lock when none is held, and
                // starts the foreground service with the notify intent.
                processor.startForeground(id.toString(), info)
                // The generational id is split into spec id and generation, and both go on the
                // intent beside the notification id, the service type and the notification itself.
                val generationalId = workSpec.generationalId()
                val tag = Logger.tagWithPrefix("SystemFgDispatcher")
                val intent = Intent(context, SystemForegroundService::class.java).setAction("ACTION_NOTIFY")
                intent.putExtra("KEY_NOTIFICATION_ID", info.notificationId)
                intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", info.foregroundServiceType)
                intent.putExtra("KEY_NOTIFICATION", info.notification)
                intent.putExtra("KEY_WORKSPEC_ID", generationalId.workSpecId)
                intent.putExtra("KEY_GENERATION", generationalId.generation)
                context.startService(intent)
                // Unlike kinds 0 and 1, which return Unit, this branch returns null.
                return null
            }
        }
    }
}
