/*
 * Performs one action, chosen by `kind`, on a target object with a value. `accept()` casts both
 * `target` and `value` to the types its kind expects. The actions are: running a profile
 * operation, sharing a contact's vCard, refreshing a tab host's scroll offset and search, adding
 * contact data to a CRC32, forwarding a click, starting a contact-detail load, and delivering a
 * cached photo. A mismatched `target` or `value` throws `ClassCastException`, and a kind with no
 * branch does nothing.
 */
package app.callhistory

import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import android.net.Uri
import app.contacts.ui.ContactCallbacks
import app.controller.ViewController
import app.data.ContactDetailCallable
import app.dialer.belvero.BelveRoTabHostFragment
import app.dialer.ui2.ConsumerDispatcher
import app.factory3.CommonUtils
import app.filter.ContactData2
import io.reactivex.rxjava3.core.Single
import contactdetail.presenter.ContactDetailPresenter
import java.util.zip.CRC32
import android.content.Intent
import android.view.View
import app.search2.MenuDisplayMode as MenuType
import app.photo2.ImageViewPhotoRequestHandler
import app.photo2.PhotoRequest
import contacts.photo.PhotoLoadManager
import contacts.photo.PhotoLoadingResult
import app.actions.ProfileOperationFunction

// Kinds 0, 2, 4, 11, 15, 16 and 22 of ActionConsumer are constructed by nothing here (kind 0 served the older app.callhistory.CallHistoryFragment; kind 16 the unconstructed contacts.photo.PhotoLoadManager); their branches stand here, out of the build.
internal class ActionConsumerLegacyKinds(val kind: Int, val target: Any?) {
    /**
     * Kind 4 ignores `value` entirely; kind 2 passes it through unchanged.
     */
    fun accept(value: Any?) {
        when (kind) {
            2 -> {
                (target as ProfileOperationFunction).invoke(value)
            }
            0 -> {
                val fragment = target as CallHistoryFragment
                // The `!!` throws `NullPointerException` if the fragment has no presenter yet.
                val presenter = fragment.callHistoryPresenter!!
                // Every menu type other than `MENU_AS_TEXT` sends `isShareText` as false.
                val isShareAsText = (value as MenuType) == MenuType.MENU_AS_TEXT
                val contactUri = presenter.contactUri
                val contactId = presenter.getContactId(false)
                val intent = Intent("com.samsung.contacts.action.SHARE_CUSTOM_VCF").apply {
                    // An empty lookup URI is sent as a null extra, not as an empty string.
                    putExtra(
                        "LookupUri",
                        if (contactUri != Uri.EMPTY) contactUri.toString() else null
                    )
                    putExtra("contactId", contactId)
                    putExtra("isShareText", isShareAsText)
                }
                fragment.startActivitySafely(intent)
            }
            4 -> {
                val fragment = target as BelveRoTabHostFragment
                fragment.updateScrollOffset()
                fragment.mSearchListener.onSearchUpdated()
            }
            11 -> {
                // Profile cards are hashed by data14 only, other items by all their values
                val crc32 = target as CRC32
                val contactData = value as ContactData2
                val values = contactData.getValues()
                val mimeType = contactData.getMimeType()
                // A profile card whose `data14` is null is hashed like any other item, over all of
                // its values. When `data14` is present, changes to other columns leave the
                // checksum unchanged.
                if ("vnd.sec.cursor.item/profile_card" == mimeType && values.getAsString("data14") != null) {
                    val data14 = values.getAsString("data14")
                    crc32.update(data14.toByteArray(Charsets.UTF_8))
                } else {
                    // The checksum depends on the `ContentValues` string form, so the same values
                    // in a different order may hash differently.
                    val valuesStr = values.toString()
                    crc32.update(valuesStr.toByteArray(Charsets.UTF_8))
                }
            }
            15 -> {
                val viewController = target as ViewController
                val clickedView = value as View
                // With no click handler set, the click is dropped.
                viewController.getClickHandler()?.onClick(clickedView)
            }
            22 -> {
                // Load with the selected video call method and keep the subscription
                val presenter = target as ContactDetailPresenter
                val extras = value as Bundle
                val disposables = presenter.disposables
                val callLogRepository = presenter.models.getCallLogRepository()
                val contactDetail = presenter.contactDetail
                // With no contact detail loaded yet, the load runs for contact id 0.
                val contactId = if (contactDetail != null) contactDetail.getId() else 0L
                // The method name is null when the extra is absent.
                val methodName = extras.getString("selected_video_call_method_name")
                val callable = ContactDetailCallable(contactId, callLogRepository, methodName)
                val singleTask = Single.fromCallable(callable)
                // Nothing runs yet; the callable runs only once subscribed, on the presenter's
                // scheduler.
                val single = CommonUtils.subscribeOnScheduler(presenter.schedulerProvider, singleTask)

                val onCompleteCallback = ContactCallbacks(11)
                val onCompleteConsumer = ConsumerDispatcher(24, onCompleteCallback)

                val onErrorCallback = ContactCallbacks(12)
                val onErrorConsumer = ConsumerDispatcher(25, onErrorCallback)

                val compoundTask = ConsumerSingleObserver(onCompleteConsumer, onErrorConsumer)
                single.subscribe(compoundTask)
                // Adding the observer to the presenter's disposables means that clearing them
                // cancels a load still in progress.
                disposables.add(compoundTask)
            }
            16 -> {
                val photoLoadManager = target as PhotoLoadManager
                // Destructures the map entry into its key, the handler, and its value, the
                // request.
                val (handler, request) = value as Map.Entry<*, *>
                val requestHandler = handler as ImageViewPhotoRequestHandler
                val photoRequest = request as PhotoRequest
                val cachedPhoto = photoLoadManager.cache.loadCachedPhoto(photoRequest)
                // The handler is removed from the pending requests before its result is delivered,
                // so it is no longer pending when the result arrives.
                photoLoadManager.pendingRequests.remove(requestHandler)
                photoLoadManager.factory.handlePhotoLoadingResult(
                    PhotoLoadingResult(requestHandler, photoRequest, cachedPhoto)
                )
            }
        }
    }
}
