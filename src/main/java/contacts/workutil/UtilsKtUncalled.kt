/*
 * Top-level helpers for contact detail screens and background work. They convert a
 * NetworkRequestCompat to and from bytes, choose a detail-item factory by data MIME type, cancel
 * or wrap ParcelReader work, shift network type numbers, and show a toast with defaulted
 * arguments. serializeNetworkRequest and deserializeNetworkRequest share one byte layout, so they
 * must change together: transport count and values, then capability count and values.
 */
package contacts.workutil

// UtilsKt.kt's functions that nothing in the start's reach calls (their types exist under no name or belong to older
// copies), moved here unchanged; this file stays out of the build.

import android.content.Context
import android.net.NetworkRequest
import accounttype.model.AccountTypeModel
import app.actions.ContactDetailUiModel
import app.detail.viewitem.ContactViewItemFactory
import app.di.AppGraph
import app.di.ContactDetailContract
import app.dialer.provider2.EmailItemFactory
import app.dialer.provider2.NicknameItemFactory
import app.dialer.provider2.PhoneNumberItemFactory
import app.dialer.provider2.PostalAddressItemFactory
import app.dialer.provider2.PresenterFactory
import app.dispatch.Schedulers
import app.filter.ContactData2
import app.ui.animation.ImageRequestParams
import app.work.NetworkRequestCompat
import app.work.NetworkRequestFactory
import contactdetail.ContactDetailFragment
import relation.RelationItemFactory
import logging.LogFormatter
import search.photo.SearchPhotoHandler
import people.contactssync.ParcelReader
import tablayout.TabLayout2

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * A null request becomes an empty array, which deserializeNetworkRequest turns back into a
 * NetworkRequestCompat holding null.
 */
fun serializeNetworkRequest(requestCompat: NetworkRequestCompat): ByteArray {
    val request = requestCompat.networkRequest as NetworkRequest? ?: return ByteArray(0)
    val byteArrayOutputStream = ByteArrayOutputStream()
    // Closing the ObjectOutputStream flushes its buffer into the byte stream before toByteArray
    // runs. The output begins with the object stream header, so it must be read back through an
    // ObjectInputStream.
    byteArrayOutputStream.use {
        ObjectOutputStream(byteArrayOutputStream).use { objectOutputStream ->
            val s = request.transportTypes
            val s2 = request.capabilities
            // Each array is written as its length, then its elements. For example, transports [1,
            // 4] and capabilities [12] give the ints 2, 1, 4, 1, 12 after the header.
            objectOutputStream.writeInt(s.size)
            for (i2 in s) {
                objectOutputStream.writeInt(i2)
            }

            objectOutputStream.writeInt(s2.size)
            for (i3 in s2.indices) {
                objectOutputStream.writeInt(s2[i3])
            }

        }
    }
    return byteArrayOutputStream.toByteArray()
}

/**
 * The contact's profile flag, phone numbers and primary number are passed straight through;
 * position, the map and the flags are not examined here.
 */
fun createContactModel(context: Context, contactData: ContactData2, model: ContactDetailUiModel, position: Int, schedulerProvider: Schedulers, flag: Boolean, map: Map<*, *>?, trailingFlag: Boolean): PhoneNumberItemFactory {
    return PhoneNumberItemFactory(context, contactData.isProfile(), model, position, contactData.phoneNumbers(), schedulerProvider, flag, contactData.primaryNumber, map, trailingFlag)
}

fun createContactEntryModel(context: Context, type: String?, contactData: ContactData2, contactDetailModelSet: AppGraph, boolean: Boolean, boolean2: Boolean): PresenterFactory? {
    val hasPhoneNumbers = contactData.hasPhoneNumbers
    // When the contact has phone numbers and the account model reports no account, only email and
    // nickname rows get a factory; every other type returns null here.
    if (hasPhoneNumbers && !(contactDetailModelSet.networkClient as AccountTypeModel).hasAccount()) {
        if ("vnd.android.cursor.item/email_v2" != type && "vnd.android.cursor.item/nickname" != type) {
            return null
        }
    }
    var presenterFactory: PresenterFactory? = null
    // Most types set presenterFactory and reach the final return. Website, organization and
    // unmatched types return directly, so null comes only from the check above.
    when (type) {
        "vnd.android.cursor.item/email_v2" -> {
            // Only the email factory also receives whether the contact has phone numbers.
            presenterFactory = EmailItemFactory(context, contactData.isProfile(), hasPhoneNumbers, boolean)
        }
        "vnd.android.cursor.item/contact_event" -> {
            presenterFactory = ContactViewItemFactory(2, context, boolean)
        }
        "vnd.android.cursor.item/note" -> {
            presenterFactory = ContactViewItemFactory(5, context, boolean)
        }
        "vnd.android.cursor.item/vnd.com.linkedin.android.messaging" -> {
            presenterFactory = ContactViewItemFactory(4, context, boolean)
        }
        "vnd.android.cursor.item/postal-address_v2" -> presenterFactory =
            PostalAddressItemFactory(context, false, boolean)

        "vnd.android.cursor.item/vnd.com.linkedin.android.profile" -> presenterFactory =
            ContactViewItemFactory(4, context, boolean)

        "vnd.android.cursor.item/website" -> {
            return ContactViewItemFactory(6, context, boolean)
        }
        "vnd.android.cursor.item/organization" -> {
            // Organization rows get an ImageRequestParams filled field by field, returned as the
            // PresenterFactory.
            val params = ImageRequestParams()
            params.context = context
            params.contactData = contactData
            params.organizationFlag = boolean2
            params.modelSet = contactDetailModelSet
            params.itemFlag = boolean
            return params
        }
        "vnd.android.cursor.item/im" -> presenterFactory =
            ContactViewItemFactory(3, context, boolean)

        "vnd.android.cursor.item/relation" -> presenterFactory =
            RelationItemFactory(
                context,
                contactDetailModelSet,
                boolean
            )

        "vnd.android.cursor.item/nickname" -> {
            // These locals hold the contact id and the contact type, which NicknameItemFactory
            // receives in that order.
            val isVoWiFICall = contactData.contactId
            val isRTTCall = contactData.contactType
            presenterFactory = NicknameItemFactory(context, isVoWiFICall, isRTTCall, boolean)
        }
        else -> {
            // A null or unlisted type lands here and gets a SearchPhotoHandler over the model set,
            // never null.
            return  SearchPhotoHandler(contactDetailModelSet)
        }
    }
    return presenterFactory
}

fun cancelWork(layout: TabLayout2?) {
    ParcelReader.of(layout).cancel()
}

fun createChannelFlow(block: Function2<*, *, *>?): CallHistoryActionMode {
    val actionMode = CallHistoryActionMode()
    // The action mode is passed as both later arguments, and the returned value becomes its
    // pendingStep before the mode is returned.
    val started = ParcelReader.create(block, actionMode, actionMode)
    actionMode.pendingStep = started;
    return actionMode
}

/**
 * Shifts 1 to 6 down by one, so 4 gives 3. Zero, negatives and values above 6 throw, with the
 * value formatted through LogFormatter.
 */
fun networkTypeToCode(i:Int):Int = when(i){
    1->0
    2->1
    3->2
    4->3
    5->4
    6->5
    else->throw IllegalArgumentException("Could not convert ${LogFormatter.format(i)} to int")
}
// Bit 2 of the mask selects the default arguments, bit 4 the default duration.
fun invokeWithDefaults(contract: ContactDetailContract?, messageId: Int, args: Array<Any?>?, duration: Int) {
    // The mask arrives in the parameter named duration. For example, 6 gives empty args and
    // duration 0, 2 gives empty args and duration 1, and 0 keeps args with duration 1.
    val resolvedArgs = if ((duration and 2) != 0) arrayOf<Any?>() else args
    val resolvedDuration = if ((duration and 4) == 0) 1 else 0
    (contract as ContactDetailFragment).showToast(messageId, resolvedDuration, resolvedArgs)
}

/**
 * An empty array is the marker serializeNetworkRequest writes for a null request; any other input
 * must start with the object stream header.
 */
fun deserializeNetworkRequest(bytes: ByteArray): NetworkRequestCompat {
    if (bytes.isEmpty()) return NetworkRequestCompat(null)
    ByteArrayInputStream(bytes).use { byteArrayInputStream ->
        ObjectInputStream(byteArrayInputStream).use { objectInputStream ->
            val transportTypes = IntArray(objectInputStream.readInt()) {
                objectInputStream.readInt()
            }
            val capabilities = IntArray(objectInputStream.readInt()) {
                objectInputStream.readInt()
            }

            return NetworkRequestCompat(
                NetworkRequestFactory.create(
                    capabilities,
                    transportTypes
                )
            )
        }
    }
}
