package app.contacts.list2

import account2.AccountDataSource
import account3.AccountInfo
import accounttype.model.AccountTypeModel
import android.accounts.Account
import android.content.ContentResolver
import android.provider.Settings
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.sim2.SimModel
import app.bootstrap.AppComponents
import app.bootstrap.LoaderConfig
import app.contactdata.ContactListCallable
import app.contactdata.ContactListFilterModel
import app.contactdata.StarredContactsCallable
import app.ims.ImsUiManager
import app.telvoria.ZenreRoModel
import app.settings.SettingModel
import com.samsung.android.dialtacts.model.data.AccountFilter
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import logging.LogHelper
import sync.SamsungCloudRpcModel
import telephony.satellite.NonTerrestrialModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Flowable

/**
 * Holds the contact list's scroll state and phase bounds, and reaches each backing model through
 * serviceLocator by casting to the expected type.
 */
class ContactListUiModel {
    var listPosition: Int = 0
    var listOffset: Int = 0
    /**
     * Both phases start at -10000, so isAttRcsPhase2Enabled() returns false until both are set
     * positive.
     */
    var minPhase: Int = -10000
    var maxPhase: Int = -10000

    /**
     * The RCS group size the selection counts unavailable (non-RCS) contacts against (the older
     * copy's rcsVersion, set there from the IMS model's max ad-hoc group size). Nothing in the
     * running list sets it, so it stays at the -10000 placeholder and every toggle moves the count
     * by one.
     */
    var selectionLimit: Int = -10000
    val disposables = CompositeDisposable()

    /**
     * How many recipients one SMS from the list's action mode may have on the current SMS SIM
     * (ContactListFunction 1 stores the message settings' value); 20 until it is read.
     */
    @JvmField var smsMaxRecipient: Int = 20

    /**
     * Read on every access, from the process-wide filter model (the shared model set's
     * filterManager(), built over the account, preference and setting models).
     */
    val dataModel: AccountFilter?
        get() = filterModel.getFilter()

    /**
     * The account filter the list shows now; the default filter (no account) while none is set.
     * The Google sync tip reads its account type.
     */
    fun currentAccount(): AccountFilter =
        dataModel ?: AccountFilter(AccountFilter.FILTER_TYPE_DEFAULT, null, null, null)

    /** The list's account filter model: the one the shared model set holds. */
    val filterModel: ContactListFilterModel
        get() = app.profilecard.holder.StorageFragment.dependencies.filterManager()

    @JvmField
    val serviceLocator: AppComponents = AppComponents()

    /** The models the list tasks read, over serviceLocator and the shared model set. */
    val components: ContactsComponents = ContactsComponents(serviceLocator)

    /** The same models under the name the data loader and the list's key handler read. */
    val repository: ContactsComponents
        get() = components
    /**
     * Computed once during construction, while both phases still hold -10000, so it stays false.
     * Later phase changes are seen only by calling isAttRcsPhase2Enabled() again.
     */
    var isAttRcsPhase2: Boolean = isAttRcsPhase2Enabled()

    /**
     * The user's own face data from the person data engine (the "me" candidate photos), or null
     * when there is none; a suspend call, run off the main thread.
     */
    suspend fun loadPdeMeData(): pde.PdeData? = components.getPdeModule().getMyFaceInfo()

    fun queryContacts(userNumber: String?): List<account3.AccountTypeWithDataSet> {
        return app.contacts.accounts.ServiceHolder.services.getAccountsFromIds(userNumber)
    }

    /**
     * There are three query shapes. Favorites plus frequent passes 300, favorites alone uses
     * StarredContactsCallable, and anything else passes 0. Every result is a Flowable over the
     * callable.
     */
    fun buildLoader(config: LoaderConfig, getPhotoUris: Boolean): Flowable<*> {
        return if (config.showFavorites) {
            if (config.showFrequent) {
                if (getPhotoUris) {
                    // The two ContactListCallable overloads take showEmergency at different
                    // positions. getPhotoUris picks the overload, so keep each argument list in
                    // its own order.
                    Flowable.fromCallable(
                        ContactListCallable(
                            components.getContactListDataSource(),
                            config.showFrequent,
                            config.accountFilter,
                            config.showProfile,
                            config.showSimContacts,
                            config.showSdn,
                            config.onlyWithPhone,
                            config.showGroups,
                            300,
                            config.showEmergency,
                            config.showUnsynced
                        )
                    )
                } else {
                    Flowable.fromCallable(
                        ContactListCallable(
                            components.getContactListDataSource(),
                            config.showFrequent,
                            config.showEmergency,
                            config.accountFilter,
                            config.showProfile,
                            config.showSimContacts,
                            config.showSdn,
                            config.onlyWithPhone,
                            config.showGroups,
                            300,
                            config.showUnsynced
                        )
                    )
                }
            } else {
                // showSdn, showGroups, showEmergency, showUnsynced and getPhotoUris have no effect
                // on this branch.
                Flowable.fromCallable(
                    StarredContactsCallable(
                        components.getContactListDataSource(),
                        config.accountFilter,
                        config.showProfile,
                        config.showSimContacts,
                        config.onlyWithPhone
                    )
                )
            }
        } else if (getPhotoUris) {
            Flowable.fromCallable(
                ContactListCallable(
                    components.getContactListDataSource(),
                    config.showFrequent,
                    config.accountFilter,
                    config.showProfile,
                    config.showSimContacts,
                    config.showSdn,
                    config.onlyWithPhone,
                    config.showGroups,
                    0,
                    config.showEmergency,
                    config.showUnsynced
                )
            )
        } else {
            Flowable.fromCallable(
                ContactListCallable(
                    components.getContactListDataSource(),
                    config.showFrequent,
                    config.showEmergency,
                    config.accountFilter,
                    config.showProfile,
                    config.showSimContacts,
                    config.showSdn,
                    config.onlyWithPhone,
                    config.showGroups,
                    0,
                    config.showUnsynced
                )
            )
        }
    }

    /**
     * The list's main query (ContactListDataLoader.queryList: the regular and the fake query), run
     * through buildLoader. Each query flag goes to the LoaderConfig slot that reaches the provider
     * query it names on the photo-URI path (ContactListCallable kind 0 -> ContactSearchSupplier /
     * FilteredCursorSupplier -> ContactsUris.buildIndexUri and buildContactsSelection):
     * includeProfile -> the profile cursor, hideWithoutNumber -> has_phone_number=1, stellaActivated ->
     * dummyGameGroup, includeDummyStarred -> secDummyStarred, showBirthdays -> todayBirthday,
     * includeFavorites -> the favourites query. Slots with no source in the query stay at their
     * defaults: no dummy group, no SIM exclusion, no supervision accounts. hasValidAccount,
     * isSimAccount and isFakeQuery only shape the query's log (mapping guessed from the
     * chain's use). buildLoader's callables each return the cursor Flowable, which is flattened here
     * into one stream of CallLogCursors.
     */
    fun queryContactList(query: app.bootstrap.ContactListQuery, getPhotoUris: Boolean): Flowable<Any> {
        Logger2.info("ContactListUiModel", "queryContactList $query")
        val config = LoaderConfig(
            query.filter,
            query.includeFavorites,
            query.includeProfile,
            query.hideWithoutNumber,
            false,
            query.stellaActivated,
            query.includeDummyStarred,
            true,
            false,
            query.showBirthdays
        )
        @Suppress("UNCHECKED_CAST")
        return (buildLoader(config, getPhotoUris) as Flowable<Any>).concatMap { result ->
            if (result is org.reactivestreams.Publisher<*>) {
                result as org.reactivestreams.Publisher<Any>
            } else {
                Flowable.just(result)
            }
        }
    }

    // getVideoCallIconData(ArrayList) is called by nothing here: ContactListUiModelLegacyMembers.kt.

    /**
     * Returns 0 when the global setting has never been written.
     */
    val scloudBackupTipShownCount: Int
        get() = Settings.Global.getInt(
            (app.phone.AppServices.shared.getSettingModel() as SettingModel).store.contentResolver,
            "scloud_backup_tip_shown_count",
            0
        )

    /** The same count under the name the tip task reads. */
    fun scloudTipShownCount(): Int = scloudBackupTipShownCount

    fun getLabel(loaderCount: Int): String {
        return (app.phone.AppServices.shared.getSimModel() as SimModel).getSimName2(loaderCount)
    }

    /**
     * Lists syncable accounts whose contacts auto-sync is off. An account missing its name or type
     * is always counted as not syncing.
     */
    val accountsNotSyncing: ArrayList<AccountInfo?>
        get() {
            val accountInfoList = app.contacts.accounts.ServiceHolder.services.getSyncableAccountList() as ArrayList<AccountInfo?>
            val turnedOffAccountsDataSet = ArrayList<AccountInfo?>()
            for (accountInfo in accountInfoList) {
                // A null entry in the account list throws here.
                val accountName = accountInfo!!.accountName
                val accountType = accountInfo.accountType
                val account = if (accountName != null && accountType != null) {
                    Account(accountName, accountType)
                } else {
                    null
                }
                // Only the per-account flag for the contacts authority is checked. The global
                // master switch is reported separately by isMasterSyncOff.
                if (account == null || !ContentResolver.getSyncAutomatically(
                        account,
                        "com.android.contacts"
                    )
                ) {
                    turnedOffAccountsDataSet.add(accountInfo)
                }
            }
            Logger2.debug("ContactListUiModel", "syncableAccountsDataSet : $accountInfoList")
            Logger2.debug("ContactListUiModel", "turnedOffAccountsDataSet : $turnedOffAccountsDataSet")
            return turnedOffAccountsDataSet
        }

    /**
     * True as soon as at least one account of the supervision type exists.
     */
    val isGmsSupervision: Boolean
        get() = (app.contacts.accounts.ServiceHolder.services.loader.accountManagerSource as AccountDataSource)
            .getAccountsOfType("com.google.android.gms.supervision").isNotEmpty()

    // True for the ATT, AIO and APP operator codes when both phase values are positive
    fun isAttRcsPhase2Enabled(): Boolean {
        if (minPhase > 0 && maxPhase > 0) {
            return "ATT".equals(CscFeatureUtil.getSalesCode(), ignoreCase = true)
                    || "AIO".equals(CscFeatureUtil.getSalesCode(), ignoreCase = true)
                    || "APP".equals(CscFeatureUtil.getSalesCode(), ignoreCase = true)
        }
        // Logged only when a phase is zero or negative. An unmatched operator code returns false
        // without logging.
        LogHelper.logValues(minPhase, maxPhase, "isAttRcsPHASE2 : ", " ", "ContactListUiModel")
        return false
    }

    /**
     * True when device-wide auto-sync is off, whatever the per-account settings are.
     */
    val isMasterSyncOff: Boolean
        get() = !ContentResolver.getMasterSyncAutomatically()

    fun isFeatureEnabled(slotId: Int): Boolean {
        return (app.phone.AppServices.shared.getNonTerrestrialModel() as NonTerrestrialModel).isSupportSatellite2(slotId)
    }

    val isSamsungCloudEnabled: Boolean
        get() = (app.phone.AppServices.shared.getSettingModel() as SettingModel).isTrashBinEnabled()

    /** Whether deleted contacts go to the trash (the trash bin setting). */
    fun isTrashBinOn(): Boolean = (app.phone.AppServices.shared.getSettingModel() as SettingModel).isTrashBinEnabled()

    /** Whether a SIM card is in the device (the list loader's SIM account check). */
    fun hasSimCard(): Boolean = (app.phone.AppServices.shared.getSimModel() as SimModel).hasIccCard()

    fun requestSamsungCloudLocalSync() {
        Logger2.info("ContactListUiModel", "requestSamsungCloudLocalSync")
        (serviceLocator.dialogHost.value as SamsungCloudRpcModel).requestLocalSync()
    }
}

/**
 * The Samsung Cloud model that requestSamsungCloudLocalSync reads as serviceLocator.dialogHost: AppComponents
 * holds no such slot, so one model over one CloudSession on the application context serves the process.
 */
private val samsungCloudRpcModelLazy: Lazy<Any> = lazy { SamsungCloudRpcModel(session.CloudSession(Logger2.appContext())) }

private val AppComponents.dialogHost: Lazy<Any>
    get() = samsungCloudRpcModelLazy
