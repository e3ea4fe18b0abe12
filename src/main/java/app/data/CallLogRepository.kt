package app.data

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import app.contacts6.RawContactDetailDataSource
import app.filter.ContactData2
import app.factory3.CommonUtils
import app.feature.FeatureLifecycle
import app.feature.SettingsProvider
import app.geomodel.CountryCodeResolver
import app.places.ContentResolverHolder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject
import photo.PhotoDataSource
import ui.compare.ContactDetailDataSource
import ui.compare.ContactNameResolver

/**
 * The contact detail model (TAG "ContactDetailModel" in the tasks of this package): the data
 * sources the raw contact, starred and lookup tasks read (RawContactCallable,
 * StarredStateUpdateTask, ContactDetailCallable), the refresher that asks the contact views to
 * reload (ContactRefreshTask, PrimaryToggleFunction, ShortcutCreator kind 1), and the notifier of
 * contacts changed here. The model set disposes it with the others (CallLogViewHolder.dispose3).
 */
class CallLogRepository(context: Context) : core.lifecycle.Disposable {

    /**
     * Asks the contact views to reload: refresh() for all contacts, refreshById(id) for one.
     * Each request is one item on requests: ALL for a full refresh, else the contact id.
     */
    class Refresher {
        private val subject: PublishSubject<Long> = PublishSubject.create()

        val requests: Observable<Long>
            get() = subject

        fun refresh() {
            subject.onNext(ALL)
        }

        fun refreshById(contactId: Long) {
            subject.onNext(contactId)
        }

        fun complete() {
            subject.onComplete()
        }

        companion object {
            /** The request item of a full refresh (no contact id is negative). */
            const val ALL = -1L
        }
    }

    /**
     * The contacts changed through this model, by id: notifyUpdated after a write
     * (StarredStateUpdateTask), markUpdated for one id a caller saw change (ActionConsumer kind 9).
     */
    class UpdateNotifier {
        private val subject: PublishSubject<List<Long>> = PublishSubject.create()

        val updates: Observable<List<Long>>
            get() = subject

        fun notifyUpdated(contactIds: List<Long>) {
            subject.onNext(contactIds)
        }

        fun markUpdated(contactId: Long) {
            notifyUpdated(listOf(contactId))
        }

        fun complete() {
            subject.onComplete()
        }
    }

    /**
     * Writes to the contacts' data rows: setSuperPrimary(dataId) makes that number the contact's
     * default (primary and super primary), for the search list's "set as default" action
     * (CoverScreenBelveRoPresenter). The single emits whether a row changed when subscribed; the
     * presenter's callbacks log it and show "set as default" for true.
     */
    class DataRepository(private val resolver: ContentResolver) {
        fun setSuperPrimary(dataId: Long): Single<Boolean> = Single.fromCallable {
            val values = ContentValues(2)
            values.put(ContactsContract.Data.IS_PRIMARY, 1)
            values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
            resolver.update(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, dataId), values, null, null) > 0
        }
    }

    @JvmField
    val resolver: ContentResolver = context.contentResolver

    @JvmField
    val dataRepository: DataRepository = DataRepository(resolver)

    /** The context the game metadata and delete jobs run with (ContactDetailLoader). */
    @JvmField
    val deleteContactsContext: Context = context

    @JvmField
    val refresher: Refresher = Refresher()

    @JvmField
    val updateNotifier: UpdateNotifier = UpdateNotifier()

    /** Contact rows by uri and raw contact id (detail, display name, starred update). */
    @JvmField
    val contactDetailDataSource: ContactDetailDataSource = ContactDetailDataSource(resolver)

    /** The same data source, as the card data generators read it (appGraph.contactDetailModel.dataSource). */
    val dataSource: ContactDetailDataSource
        get() = contactDetailDataSource

    /** The same data source, read through its name resolving interface (RawContactCallable). */
    @JvmField
    val contactSource: ContactNameResolver = contactDetailDataSource

    /** Raw contact rows: contact id, detail, SIM raw contacts, starred clear. */
    @JvmField
    val rawContactSource: RawContactDetailDataSource = RawContactDetailDataSource(resolver)

    /** The resolver holder the preferred video call account is written through. */
    @JvmField
    val contentResolverHolder: ContentResolverHolder = ContentResolverHolder()

    @JvmField
    val photoDataSource: PhotoDataSource = PhotoDataSource(resolver)

    /** Finds a contact by number or email (ContactDetailCallable's detail lookup). */
    @JvmField
    val contactDataSource: ContactLookupSource = ContactLookupSource(resolver)

    /** The SIM account of each enterprise contact loaded by lookup, by its uri. */
    @JvmField
    val simAccountCache: MutableMap<Uri, Any?> = java.util.Collections.synchronizedMap(HashMap<Uri, Any?>())

    /** Gives the country code a loaded detail is formatted with. */
    @JvmField
    val countryIsoProvider: CountryCodeResolver = CommonUtils.createDecoratedFs()

    /** The setting model; the display name order is read from it. */
    @JvmField
    val settingModel: FeatureLifecycle = SettingsProvider.createSettingModel()

    private val detailChanges: PublishSubject<ContactData2> = PublishSubject.create()

    /** The last raw contact detail loaded (cacheDetail); null before the first. */
    @Volatile
    var currentDetail: ContactData2? = null
        private set

    /** Loaded raw contact details, each emitted once it is complete (publishDetail). */
    val detailUpdates: Observable<ContactData2>
        get() = detailChanges

    fun getContactUpdates(): UpdateNotifier = updateNotifier

    /** Keeps a freshly loaded detail as the current one, before its preferred phone is applied. */
    fun cacheDetail(detail: ContactData2) {
        currentDetail = detail
    }

    /** Hands a finished detail to the observers of detailUpdates. */
    fun publishDetail(detail: ContactData2) {
        currentDetail = detail
        detailChanges.onNext(detail)
    }

    /**
     * The contact detail of [lookupUri], loaded on the subscribing thread when subscribed: one item,
     * then complete. It is the same load ContactDetailCallable hands a lookup's uri to
     * (DispatchCallable kind 7); CallLogStateUtil and WelnetixAppStateHandler take element 0.
     */
    fun loadContact(lookupUri: Uri): Observable<ContactData2> =
        Observable.fromCallable { app.calllog.DispatchCallable(this, lookupUri, null, 7).call() as ContactData2 }

    /** Completes the refresh, update and detail streams; the data sources hold nothing to release. */
    override fun dispose() {
        refresher.complete()
        updateNotifier.complete()
        detailChanges.onComplete()
    }
}
