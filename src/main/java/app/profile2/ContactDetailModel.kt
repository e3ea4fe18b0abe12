package app.profile2

import android.content.ContentResolver
import android.content.Context
import app.Logger2
import app.contacts.detail.ContactDetail
import app.contacts6.RawContactDetailDataSource
import app.factory3.CommonUtils
import app.feature.FeatureLifecycle
import app.feature.SettingsProvider
import app.geomodel.CountryCodeResolver
import app.photo2.PhotoModel
import app.places.ContentResolverHolder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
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

    val resolver: ContentResolver = context.contentResolver

    /** Raw contact rows: delete, saved check, detail load, SIM raw contacts, starred clear. */
    val rawContactDetailDataSource: RawContactDetailDataSource = RawContactDetailDataSource().also {
        it.resolver = resolver
    }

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

    /** Completes both streams; the data sources hold nothing to release. */
    override fun dispose() {
        accountChanges.onComplete()
        detailChanges.onComplete()
    }
}
