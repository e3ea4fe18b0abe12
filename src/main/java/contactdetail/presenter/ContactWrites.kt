package contactdetail.presenter

import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import app.Logger2
import app.di2.ServiceContainer
import calllog.datasource.ContactsRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/*
 * The contact writes the detail presenter makes through the model set's contacts repository:
 * marking a data row as the contact's default, and starring (favourite) the contact.
 */

/** The repository's writer of default (primary) data rows: the repository itself. */
val ContactsRepository.primaryModel: ContactsRepository
    get() = this

/** The model the presenter's data row writes (ContactTask) are made against. */
val ServiceContainer.primaryDataModel: ContactsRepository
    get() = networkMonitor

/**
 * Makes the data row the default of its kind for its raw contact and for the whole contact
 * (is_primary and is_super_primary), as the "set as default" choice does.
 */
fun ContactsRepository.setPrimary(dataId: Long): Completable = Completable.fromAction {
    val values = ContentValues()
    values.put(ContactsContract.Data.IS_PRIMARY, 1)
    values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
    val uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, dataId)
    val count = Logger2.getContext().contentResolver.update(uri, values, null, null)
    Logger2.info("ContactsRepository", "setPrimary $dataId : $count")
}

/**
 * Adds the contact the lookup uri names to the favourites (starred) or takes it out, and returns
 * whether a row changed. A contact linked to a Samsung account is then synced at once so that the
 * change reaches the account's other devices.
 */
fun ContactsRepository.requestSync(lookupUri: Uri?, starred: Boolean, isSamsungAccountLinked: Boolean): Single<Boolean> =
    Single.fromCallable {
        if (lookupUri == null) {
            Logger2.info("ContactsRepository", "requestSync : no lookup uri")
            return@fromCallable false
        }
        val context = Logger2.getContext()
        val values = ContentValues()
        values.put(ContactsContract.Contacts.STARRED, if (starred) 1 else 0)
        val count = context.contentResolver.update(lookupUri, values, null, null)
        Logger2.info("ContactsRepository", "requestSync starred $starred : $count")
        if (count > 0 && isSamsungAccountLinked) {
            val extras = Bundle()
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_UPLOAD, true)
            for (account in AccountManager.get(context).getAccountsByType("com.osp.app.signin")) {
                ContentResolver.requestSync(account, ContactsContract.AUTHORITY, extras)
            }
        }
        count > 0
    }

/** The contact the name card is built for, under the name the detail's context menu reads. */
val app.carddata.CommunicationCardDataGenerator.contact: app.contacts.detail.ContactDetail
    get() = ContactPickerIntentBuilder

/** Whether the SIM in the slot is enabled, under the name the contact load callback reads. */
fun app.sim2.SimModel.isEnabledSim2(slot: Int): Boolean = isEnabledSim(slot)

/**
 * The open communication (ZenreRo) model: the container's pushRouter, which ServiceFactory kind 6
 * builds as a ZenreRoModel.
 */
val ServiceContainer.zenreRoModel: app.zenrero.ContactDatabase
    get() = pushRouter

/** Open communication is on when it has accounts to offer. */
fun app.zenrero.ZenreRoModel.isEnabled(): Boolean = isZenreRoEnabled()

/**
 * Whether messages ask for the SIM each time: with two SIMs in, no default SMS subscription is
 * set.
 */
fun app.sim2.SimModel.isSmsSimAskAlways(): Boolean =
    isMultiSimInserted() &&
        android.telephony.SubscriptionManager.getDefaultSmsSubscriptionId() ==
        android.telephony.SubscriptionManager.INVALID_SUBSCRIPTION_ID

/** The SIM slot of a subscription (negative when it has none). */
fun dialer.TelephonyDataSource.getSlotId(subId: Int): Int = getSlotId2(subId)
