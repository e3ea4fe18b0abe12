package contactdetail.presenter

import android.content.Context
import app.dialer.ViewModelAdapter
import app.di.ContactDetailContract
import app.di2.ServiceContainer
import android.net.Uri
import android.provider.ContactsContract
import app.contact.data.DataItem
import app.contacts.detail.ContactDetail
import app.filter.ContactData2
import com.google.common.collect.ImmutableList
import app.network.SearchTarget
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import app.dispatch.Schedulers as AppSchedulers
import gesture.directcall.DirectCallingManager
import app.carddata.ContactDetailMenuDataGenerator as ContactInfoLoader
import app.carddata.ContactInfoCardDataGenerator as ExtraInfoLoader
import app.carddata.CommunicationCardDataGenerator as PhoneInfoLoader
import app.carddata.ViewItemDataGenerator as QmLoader

/**
 * The presenter's card generation state (ContactDetailPresenter.cardGenerator). PresenterTask
 * copies the loaded contact and the presenter's display values into it before it builds the card
 * loaders, which take their values from here, and keeps the running loaders: each one is cancelled
 * before its replacement starts, and all are held by the presenter's disposables.
 *
 * The four loaders are the app.carddata generators under the names PresenterTask gives them:
 * ContactInfoLoader builds the option menu data (ContactDetailMenuDataGenerator), PhoneInfoLoader
 * the communication card, QmLoader the quantum contacts item (ViewItemDataGenerator) and
 * ExtraInfoLoader the contact info card. Their results go to the card manager's callbacks
 * (ContactCardCallback / CardLoadCallback), which take [helper].
 *
 * The presenter's cardGenerator is now the card manager itself (ContactDetailHelper holds these
 * same values under the names the callbacks read); this class is no longer constructed, and
 * PresenterTask uses only [toContactDetail] from it.
 */
class ContactDetailCardGenerator(
    val context: Context,
    val modelHolder: ViewModelAdapter,
    val view: ContactDetailContract.View,
    val models: ServiceContainer,
    val helper: ContactDetailHelper,
    val disposables: CompositeDisposable
) {
    /** The loaded contact in the form the card generators take (see [toContactDetail]). */
    var contactData: ContactDetail? = null
    /** The contact's data items by MIME type (the presenter's mimeDataMap). */
    var dataItemsMap: HashMap<String, List<DataItem>> = HashMap()
    var displayMode = 0
    var isLoading = false
    var isRestricted = false
    var isProfile = false
    var isExpanded = false
    var contactId = 0L
    var isHidden = false
    var lookupKey: String? = null
    var accountState: Any? = null
    /** Allowed numbers (every value true); typed as the generators take it. */
    var phoneNumberAllowedMap: Map<String, Boolean>? = null
    var qmSessionStateMonitorWrapper: SearchTarget? = null

    var contactInfoLoader: ContactInfoLoader? = null
    var phoneInfoLoader: PhoneInfoLoader? = null
    var qmLoader: QmLoader? = null
    var extraInfoLoader: ExtraInfoLoader? = null

    /** The schedulers the loaders run on (the card manager's; ContactCardCallback reads them the same way). */
    val contactsHelper: AppSchedulers
        get() = helper.schedulers

    /** The direct-calling manager the communication card (PhoneInfoLoader) takes. */
    val deviceCapability: DirectCallingManager
        get() = helper.callingManager

    /** Takes an earlier loader out of the disposables and disposes it; null (none yet) does nothing. */
    fun cancelLoader(loader: Disposable?) {
        if (loader != null) {
            disposables.remove(loader)
        }
    }

    companion object {
        /**
         * The presenter's loaded contact (ContactData2) as the ContactDetail the card generators
         * take, with the same field mapping the detail loader (app.detailtasks.UriTask) uses: the
         * lookup uri twice (the second the one the edit intents and the directory check read),
         * the directory id (isValid tells a remote directory's contact), contact id, name raw
         * contact id, photo id, display and phonetic name, starred, and the raw contacts as the
         * aggregate. Its flags stay 0, as no loader sets them.
         */
        @JvmStatic
        fun toContactDetail(data: ContactData2): ContactDetail {
            val detail = ContactDetail(
                data.requestedUri, data.status, data.exception, data.lookupUri, data.lookupUri,
                data.directoryId, data.lookupKey, data.contactId, data.nameRawContactId, data.displayNameSource,
                data.photoId, data.displayName, data.displayName, data.displayNameAlt,
                data.phoneticName, data.isFavorite, null, data.isReadOnly(), false,
                data.rawContacts.firstOrNull()?.accountType, data.simAccountInfo, null, -1L
            )
            detail.setAggregate(ImmutableList.copyOf(data.rawContacts))
            return detail
        }
    }
}
