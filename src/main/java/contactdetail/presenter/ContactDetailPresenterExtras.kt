package contactdetail.presenter

import app.carddata.PlacesCardDataGenerator
import app.contacts.detail.ContactDetail
import app.contacts3.RcsDependencies
import app.di2.ServiceContainer
import app.dialer.DispatchHolder
import app.dialer.ViewModelAdapter
import app.dispatch.Schedulers as AppSchedulers
import app.ims.ImsUiManager
import app.sim2.SimModel
import app.text.DebugLog
import app.trash.TrashTask
import change.ContactChange
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import contacts.delta.ContactSaveResult
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import sim2.SimInfoDataSource
import android.content.ContentUris
import android.provider.ContactsContract
import app.Logger2
import app.filter.ContactData2

/*
 * Members the detail presenter reads under names its neighbours do not have: the contact update
 * through the contact provider save model, the trash restore of a SIM contact, and a few reads of
 * the name card, the places card and the IMS manager.
 */

/**
 * Saves the contact with one change made to it: its raw contacts are read into deltas, the change
 * is applied, and the contact provider save model (the container's contact repository) writes
 * them. The result carries the saved contact's lookup uri.
 */
fun RcsDependencies.updateContact(contact: ContactDetail, change: ContactChange): Single<ContactSaveResult> =
    Single.fromCallable {
        val deltas = contact.toContactData()
        change.applyTo(deltas)
        contactRepo.createWrapper(DispatchHolder(deltas, null, null, 0))
    }

/**
 * How many more contacts the SIM in the slot takes: 0 with no SIM, the free entries once its
 * capacity is known, and 1 while it is not (the write itself then decides).
 */
fun SimModel.remainingSimCapacity(slot: Int): Int {
    if (!isSimInserted(slot)) return 0
    val capacity = SimInfoDataSource.sSimInfos[slot]
    if (capacity.maxCount < 0 || capacity.usedCount < 0) return 1
    return capacity.maxCount - capacity.usedCount
}

/**
 * Restores the shown contact from the trash (app.trash.TrashTask's restore kind), as the detail
 * menu's trash restore does: the result goes to the presenter's trash subject, and SwitchLambda
 * kind 0 (the restore result handler) toasts the restore (the eSIM wording for an eSIM slot's SIM
 * contact) and closes the trash view of it.
 */
fun ContactDetailPresenter.restoreFromTrash(accountType: String?): Disposable {
    val trashModel = (modelHolder.target as ServiceContainer).trashModel
    return Single.fromCallable(TrashTask(trashModel, contactId, 2))
        .subscribeOn(AppSchedulers.io())
        .observeOn(AppSchedulers.mainThread())
        .doOnSuccess { trashResult?.onNext(it) }
        .subscribe(
            { restored -> SwitchLambda(0, view as ContactDetailFragment, accountType, true).invoke(restored) },
            { t -> DebugLog.logMessage("restoreFromTrash($accountType) onError : ", t.message, "ContactDetailPresenter") }
        )
}

/** The package the contact comes from: a directory contact's account type is its provider package. */
val ContactDetail.sourcePackage: String?
    get() = accountType

/**
 * Whether the name card's own call actions stand for the contact (a read-only contact, whose
 * source offers its calls); the block options are then left out. Assumed: the read-only flag.
 */
val ContactDetail.hasCallActions: Boolean
    get() = readOnlyFlag

/**
 * The name card hands its contact to the adapter before the block options are built. The
 * adapter's own setContactData takes the welnetix contact and reads nothing from it; until its
 * parameter is the name card's ContactDetail (asked of its owner), this overload stands for it.
 */
fun ViewModelAdapter.setContactData(contact: ContactDetail) {
    DebugLog.logMessage("setContactData : ", contact, "ContactDetailPresenter")
}

/** The video call SIM dialog is offered while at least one SIM can make video calls. */
fun ImsUiManager.isVideoCallDialogSupported(): Boolean = isAnySimVideoCapable()

/**
 * The address labels of the places card that are the user's own (custom) labels: the generator's
 * item list, which its address requests fill.
 */
val PlacesCardDataGenerator.customLabels: List<Any>
    get() = items

/**
 * How the menu's Save contact saves a contact from a remote directory: its directory's export
 * support (ContactsContract.Directory.EXPORT_SUPPORT), 1 into the directory's own account only, 2
 * into any writable account, 0 (or a directory the provider does not know) not at all.
 */
val ContactData2.accountState: Int
    get() = Logger2.getContext().contentResolver.query(
        ContentUris.withAppendedId(ContactsContract.Directory.CONTENT_URI, directoryId),
        arrayOf(ContactsContract.Directory.EXPORT_SUPPORT), null, null, null
    )?.use { if (it.moveToFirst()) it.getInt(0) else 0 } ?: 0
