package accounttype.model

import account3.AccountInfo
import account3.AccountTypeWithDataSet
import account3.BaseAccountType
import android.os.Handler
import android.provider.ContactsContract.RawContacts
import android.text.TextUtils
import android.os.Looper
import app.Logger2
import app.recents.CallLogConsumer
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap

/**
 * The accounts that contacts can be stored in (phone, SIM cards, synced accounts) and their account
 * types, as [AccountTypeLoader] builds them. [reload] loads them again in the background; each load
 * replaces both at once and tells the observers of [changeSubject].
 */
class AccountTypeModel(@JvmField val loader: AccountTypeLoader) : SimModel, app.contacts.accounts.BaseMarker {

    @JvmField val mainHandler: Handler = Handler(Looper.getMainLooper())

    /** Emits true after every completed load. */
    @JvmField val changeSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /** Tells the observers that the accounts changed, without a new load. */
    @JvmField val reloadRunnable: Runnable = Runnable { changeSubject.onNext(true) }

    /** Whether a load has completed since the model was created. */
    @Volatile @JvmField var accountsLoaded: Boolean = false

    @Volatile private var accounts: List<AccountInfo> = emptyList()
    @Volatile private var accountTypes: Map<AccountTypeWithDataSet, BaseAccountType> = emptyMap()
    private val loads = CompositeDisposable()

    /**
     * The account type and data set of each account id of the contacts provider (the ids a
     * contact's "|"-separated account list holds); [reloadAccounts] reads them.
     */
    @JvmField val accountsById: MutableMap<Long, AccountTypeWithDataSet> = ConcurrentHashMap()

    init {
        // The first load starts with the model; accountsLoaded stays false until it completes.
        reload(0)
    }

    /**
     * Loads the accounts again, for the given reason, in the background. The reload itself is
     * CallLogConsumer kind 1: reason 7 (a SIM state change) loads nothing and only tells the
     * observers; any other reason runs the loader, whose result comes back to [updateAccounts].
     */
    fun reload(reason: Int) {
        loads.add(
            Completable.fromAction { CallLogConsumer(1, this).accept(reason) }
                .subscribeOn(Schedulers.io())
                .subscribe({}, { Logger2.error(TAG, "account reload failed: $it") })
        )
    }

    /** Takes the result of a load: both the account list and the type map are replaced. */
    fun updateAccounts(token: Int, accountList: List<AccountInfo>?, typeMap: Map<AccountTypeWithDataSet, BaseAccountType>?) {
        accounts = ArrayList(accountList ?: emptyList())
        accountTypes = LinkedHashMap(typeMap ?: emptyMap())
        accountsLoaded = true
        Logger2.info(TAG, "load account complete : $token, ${accounts.size} accounts, ${accountTypes.size} types")
        mainHandler.post(reloadRunnable)
    }

    fun observeChanges(): Observable<Boolean> = changeSubject

    /** Loads the accounts now, on the calling thread, when no load has completed yet. */
    fun ensureLoaded() {
        if (!accountsLoaded) {
            CallLogConsumer(1, this).accept(0)
        }
    }

    /** Stops the loads still running. */
    override fun dispose() {
        loads.dispose()
    }

    // Account types. A type not loaded (an account whose authenticator is gone) gives the phone's
    // type, or null when nothing has been loaded yet.

    fun getAccountType(accountType: String?, dataSet: String?): BaseAccountType? =
        accountTypes[AccountTypeWithDataSet(accountType, dataSet)] ?: fallbackType()

    fun getAccountType(accountType: String?): BaseAccountType? = getAccountType(accountType, null)

    fun getAccountTypeByTypeAndSet(accountType: String?, dataSet: String?): BaseAccountType? =
        getAccountType(accountType, dataSet)

    fun accountTypeFor(accountType: String?, dataSet: String?): BaseAccountType? =
        getAccountType(accountType, dataSet)

    fun getAccountTypeByType(accountType: String?): BaseAccountType? = getAccountType(accountType, null)

    fun getAccountTypeByAccountType(accountType: String?): BaseAccountType? = getAccountType(accountType, null)

    fun getAccountTypeByAccount(account: AccountInfo): BaseAccountType? = getAccountType(account.type, account.dataSet)

    /** The same lookup from the account type and data set, as the primary-number resolver passes them. */
    fun getAccountTypeByAccount(accountType: String?, dataSet: String?): BaseAccountType? = getAccountType(accountType, dataSet)

    fun getAccountTypes(): Collection<BaseAccountType> = accountTypes.values

    private fun fallbackType(): BaseAccountType? = accountTypes[AccountTypeWithDataSet(PHONE_ACCOUNT_TYPE, null)]

    // Accounts, in the loader's order.

    fun getAccounts(): List<AccountInfo> = accounts

    fun hasAccounts(): Boolean = accounts.isNotEmpty()

    /** Whether any account other than the phone's own storage and the SIM cards is on the device. */
    fun hasAccount(): Boolean = accounts.any { it.isSyncable }

    /** The accounts that contacts can be written to. */
    fun getWritableAccounts(): List<AccountInfo> = accounts.filter { it.isContactWritable && it.editable }

    /**
     * Whether the user's profile card is taken from the profile model's cached card values (the
     * list's profile row, BackgroundTask 13) rather than read from the provider again. Nothing in
     * this tree keeps such a cache flag, so the card is always read from the provider.
     */
    fun isProfileCached(): Boolean = false

    /** The synced accounts (Google, Samsung account, Exchange, ...). */
    fun getSyncableAccountList(): List<AccountInfo> = accounts.filter { it.isSyncable }

    /** The synced accounts (the syncable ones), as the trash dialog picks its message by. */
    fun syncedAccounts(): List<AccountInfo> = getSyncableAccountList()

    /** The phone and SIM accounts, which are not synced. */
    fun getNonSyncAccounts(): List<AccountInfo> = accounts.filter { !it.isSyncable }

    /** The accounts a contact can be moved or saved to: the writable ones. */
    fun getSelectableAccounts(): List<AccountInfo> = getWritableAccounts()

    /** The accounts shown in the list filter; read-only accounts only when asked for. */
    fun getVisibleAccounts(includeReadOnly: Boolean): List<AccountInfo> =
        if (includeReadOnly) accounts else accounts.filter { it.editable }

    /** The list filter's accounts, under the name the filter model checks a stored filter against. */
    fun getFilteredAccounts(includeReadOnly: Boolean): List<AccountInfo> = getVisibleAccounts(includeReadOnly)

    /** The read-only accounts: those the visible list leaves out unless read-only ones are asked for. */
    fun getReadOnlyAccounts(): List<AccountInfo> = accounts.filter { !it.editable }

    /** The accounts whose contacts can be put in groups. */
    val groupWritableAccounts: List<AccountInfo>
        get() = accounts.filter { it.isGroupWritable }

    /** The phone's own storage account, or null before the first load. */
    fun getDefaultPhoneAccount(): AccountInfo? = accounts.firstOrNull { it.type == PHONE_ACCOUNT_TYPE }

    /** Whether a Samsung account is signed in on the device. */
    fun hasElsaNor(): Boolean = accounts.any { it.type == SAMSUNG_ACCOUNT_TYPE }

    /**
     * Whether device policy keeps contacts out of the local accounts (MDM
     * isLocalContactStorageAllowed is "false"): the loader then loads the phone account, the
     * default subtype, as not editable, and the local accounts are filtered from the writable ones.
     */
    fun isAccountFilterEnabled(): Boolean =
        accounts.any { it.type == PHONE_ACCOUNT_TYPE && it.isDefaultSubtype && !it.editable }

    /** Whether SIM 1's contacts account is loaded (the loader adds it only for a usable SIM). */
    fun isSim1Enabled(): Boolean = accounts.any { "vnd.sec.contact.sim".equals(it.type, ignoreCase = true) }

    /** Whether SIM 2's contacts account is loaded. */
    fun isSim2Enabled(): Boolean = accounts.any { "vnd.sec.contact.sim2".equals(it.type, ignoreCase = true) }

    /** Reads the provider's account ids again, on the calling thread. */
    fun reloadAccounts() {
        val resolver = Logger2.getContext().contentResolver
        resolver.query(RawContacts.CONTENT_URI, arrayOf(ACCOUNT_ID, RawContacts.ACCOUNT_TYPE, RawContacts.DATA_SET), null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                if (!cursor.isNull(0)) {
                    accountsById[cursor.getLong(0)] = AccountTypeWithDataSet(cursor.getString(1), cursor.getString(2))
                }
            }
        }
    }

    /**
     * The account types of a contact's accounts, from its account ids ("3|7"): pieces that are not
     * digits are skipped; an unknown id reloads the ids once, and an id still unknown is skipped.
     */
    fun getAccountsFromIds(ids: String?): List<AccountTypeWithDataSet> {
        val result = ArrayList<AccountTypeWithDataSet>()
        if (TextUtils.isEmpty(ids)) {
            return result
        }
        for (id in ids!!.split("|")) {
            if (id.isEmpty() || !TextUtils.isDigitsOnly(id)) {
                continue
            }
            val key = id.toLong()
            var account = accountsById[key]
            if (account == null) {
                reloadAccounts()
                account = accountsById[key]
            }
            if (account != null) {
                result.add(account)
            }
        }
        return result
    }

    /**
     * The name of the device's supervision account (type com.google.android.gms.supervision, the
     * type ContactListUiModel.isGmsSupervision looks for), or null when there is none: the contact
     * list's supervision queries (FilteredCursorSupplier) take it.
     */
    fun getSupervisionAccountName(): String? =
        loader.accountManagerSource.getAccountsOfType("com.google.android.gms.supervision").firstOrNull()?.name

    companion object {
        const val TAG = "AccountTypeModel"
        const val ACCOUNT_ID = "account_id"
        const val PHONE_ACCOUNT_TYPE = "vnd.sec.contact.phone"
        const val SAMSUNG_ACCOUNT_TYPE = "com.osp.app.signin"
    }
}
