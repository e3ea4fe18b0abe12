package app.profile2

import android.content.ContentResolver
import android.net.Uri
import android.provider.ContactsContract
import android.content.Context
import app.Logger2
import app.contacts.detail.ContactDetail
import app.contacts6.RawContactDetailDataSource
import app.contacts.datasource.ContactDetailDataSource
import app.detailtasks.UriTask
import app.factory3.CommonUtils
import app.feature.FeatureLifecycle
import app.feature.SettingsProvider
import app.geomodel.CountryCodeResolver
import app.photo2.PhotoModel
import app.places.ContentResolverHolder
import com.samsung.android.dialtacts.model.data.SimAccountInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap
import models.ModelFactories

/**
 * The contact detail model (the model set's first model, ServiceContainer.disposables): the data
 * sources the raw contact, lookup and starred tasks of this package read (RawContactTask,
 * ContactLookupTask, StarredStateTask), the account change observer the account handlers notify,
 * and the stream of loaded raw contact details.
 */
class ContactDetailModel(val context: Context) : core.lifecycle.Disposable {

    /** Notified when the signed-in account changes (AccountChangeHandler, RefreshHandler). */
    interface AccountObserver {
        fun onAccountChanged()
    }

    /**
     * The preferred phone (SIM / call account) info of contacts, kept by lookup uri
     * (ContactLookupTask stores that of an enterprise contact, which is not loaded by uri).
     */
    class PreferredPhoneModel {
        private val infoByLookupUri = ConcurrentHashMap<Uri, SimAccountInfo>()

        fun setPreferredPhoneInfo(lookupUri: Uri, info: SimAccountInfo?) {
            if (info == null) {
                infoByLookupUri.remove(lookupUri)
            } else {
                infoByLookupUri[lookupUri] = info
            }
        }
    }

    /** One contact found by a number or email (ContactLookupTask kind 0). */
    class ContactLookupRow(
        val contactId: Long,
        val lookupKey: String?,
        val lookupUri: Uri?,
        val displayName: String?,
        val photoId: Long,
        val starred: Boolean
    ) {
        // The filter tables hold none of these; the task passes them on as they are.
        val phoneticName: String? = null
        val accountType: String? = null
        val readOnly: Boolean = false
        val preferredPhoneInfo: SimAccountInfo? = null
    }

    /**
     * Finds contacts by a number or an email through the provider's enterprise filter tables, so
     * work profile contacts come back with their offset ids (ContactLookupTask checks the Knox
     * ranges on them).
     */
    class ContactLookupDataSource(private val resolver: ContentResolver) {

        /**
         * The row of the contact with this id among the contacts that have the number or email;
         * null when the query is empty or that contact has neither.
         */
        fun queryContactsWithNumberOrEmail(contactId: Long, query: String?): ContactLookupRow? {
            if (query.isNullOrEmpty()) {
                return null
            }
            val isEmail = query.contains("@")
            val filterUri = if (isEmail) {
                Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.ENTERPRISE_CONTENT_LOOKUP_URI, Uri.encode(query))
            } else {
                Uri.withAppendedPath(ContactsContract.PhoneLookup.ENTERPRISE_CONTENT_FILTER_URI, Uri.encode(query))
            }
            val projection = if (isEmail) EMAIL_PROJECTION else PHONE_PROJECTION
            resolver.query(filterUri, projection, null, null, null)?.use {
                while (it.moveToNext()) {
                    if (it.getLong(0) == contactId) {
                        val lookupKey = it.getString(1)
                        return ContactLookupRow(
                            contactId, lookupKey, ContactsContract.Contacts.getLookupUri(contactId, lookupKey),
                            it.getString(2), it.getLong(3), it.getInt(4) != 0
                        )
                    }
                }
            }
            return null
        }

        companion object {
            private val PHONE_PROJECTION = arrayOf(
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.LOOKUP_KEY,
                ContactsContract.PhoneLookup.DISPLAY_NAME,
                ContactsContract.PhoneLookup.PHOTO_ID,
                ContactsContract.PhoneLookup.STARRED
            )
            private val EMAIL_PROJECTION = arrayOf(
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.Data.LOOKUP_KEY,
                ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.Data.PHOTO_ID,
                ContactsContract.Data.STARRED
            )
        }
    }

    val resolver: ContentResolver = context.contentResolver

    val contactLookupDataSource: ContactLookupDataSource = ContactLookupDataSource(resolver)

    val preferredPhoneModel: PreferredPhoneModel = PreferredPhoneModel()

    /** Raw contact rows: delete, saved check, detail load, SIM raw contacts, starred clear. */
    val rawContactDetailDataSource: RawContactDetailDataSource = RawContactDetailDataSource().also {
        it.resolver = resolver
    }

    /** Contact rows by contact id and uri (photo id, names, starred), and the groups bound to a detail. */
    val contactDetailDataSource: ContactDetailDataSource = ContactDetailDataSource(resolver)

    val photoModel: PhotoModel = ModelFactories.createPhotoModel()

    /**
     * The resolver holder the preferred video call account is written through (ContactLookupTask
     * kind 1), the same holder the places factory builds as its kind 0.
     */
    val preferredAccountDataSource: ContentResolverHolder = ContentResolverHolder()

    /** The setting model; RawContactTask reads its name display order. */
    val settingModel: FeatureLifecycle = SettingsProvider.createSettingModel()

    /** Gives the account's country code a loaded detail's display name is formatted with. */
    val countryCodeResolver: CountryCodeResolver = CommonUtils.createDecoratedFs()

    private val accountChanges: PublishSubject<Any> = PublishSubject.create()

    private val detailChanges: PublishSubject<ContactDetail> = PublishSubject.create()

    /** Each notification emits one signal on accountChanged. */
    val accountObserver: AccountObserver = object : AccountObserver {
        override fun onAccountChanged() {
            Logger2.info("ContactDetailModel", "onAccountChanged")
            accountChanges.onNext(Any())
        }
    }

    /** Account change signals, one per onAccountChanged. */
    val accountChanged: Observable<Any>
        get() = accountChanges

    /** The last primary raw contact detail loaded (refreshDetail); null before the first. */
    @Volatile
    var currentDetail: ContactDetail? = null
        private set

    /** Loaded primary details, each emitted once it is complete (notifyDetail). */
    val detailUpdates: Observable<ContactDetail>
        get() = detailChanges

    /** Keeps a freshly loaded primary detail as the current one, before its last updates. */
    fun refreshDetail(detail: ContactDetail) {
        currentDetail = detail
    }

    /** Hands a finished detail to the observers of detailUpdates. */
    fun notifyDetail(detail: ContactDetail) {
        currentDetail = detail
        detailChanges.onNext(detail)
    }

    /**
     * The contact detail of a contact or lookup uri (StarredStateTask kind 0), loaded as UriTask
     * loads it; enabled is passed along with the uri.
     */
    fun loadContactDetail(uri: Uri?, enabled: Boolean): ContactDetail =
        UriTask(this, uri, enabled, 5).call() as ContactDetail

    /** Completes both streams; the data sources hold nothing to release. */
    override fun dispose() {
        accountChanges.onComplete()
        detailChanges.onComplete()
    }
}
