package contacts.storage

import account3.AccountInfo
import app.Logger2
import app.accessibility.AccessibilityDataSource
import accounttype.model.AccountTypeModel
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.getAccountLabel
import app.sim2.SimModel
import app.bootstrap.ListType
import app.dialer.ui.ListenerDispatcher
import app.dispatch.SchedulerSetup
import app.dispatch.Schedulers
import app.factory3.CommonUtils
import callmessage.StorageAccountHelper
import com.samsung.android.dialer.R
import core.PopupTracker
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import app.regex.StringUtils
import java.util.concurrent.atomic.AtomicReference

class StorageViewModel(val settings: PopupTracker) : ViewModel() {
    val disposables = CompositeDisposable()
    val accountsLiveData = MutableLiveData<List<AccountInfo>>()
    val selectedAccount = MutableLiveData<AccountInfo>()
    val filterLiveData = MutableLiveData<Any>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val scheduler: Schedulers = SchedulerSetup.schedulers
    /**
     * The helper is wired back to the tracker and this view model, and its collections start
     * empty.
     */
    @JvmField
    val helper = StorageAccountHelper().also {
        it.model = settings
        it.context = this
        it.items = ArrayList<Any>()
        it.component = CompositeDisposable()
        it.subscriptions = CompositeDisposable()
        it.accountCounts = HashMap<Any, Any>()
    }
    var initialized = false
    var disposable: Disposable? = null
    var accountType: ListType? = null
    var pendingJob: Disposable? = null
    var filterObserver: ListenerDispatcher? = null
    var refreshing = false

    // Set by the account helper (callmessage.StorageAccountHelper) and observed by the storage
    // popup: open the Samsung account sign-in, rebuild the popup's rows, close after a pick, and
    // ask to edit the custom list (reset to false once the edit screen is launched).
    val _openLoginSettings = MutableLiveData<Boolean>()
    val _updatePopupView = MutableLiveData<Boolean>()
    val _refresh = MutableLiveData<Boolean>()
    val _changerefreshlist = MutableLiveData<Boolean>()

    /** The account helper that builds the popup's rows (the same object as helper). */
    val accountHelper: StorageAccountHelper
        get() = helper
    val schedulers: Schedulers
        get() = scheduler
    /** Set once the SIM-setting and filter observer is subscribed; onDestroy clears it. */
    var filterObserverConfigured = false
    /** The latest group-change subscription, disposed before the next one and in onDestroy. */
    var groupChangeDisposable: AtomicReference<Disposable>? = null
    /** The one pending delayed account selection, disposed by the next click or onDestroyView. */
    var delayedSelection: AtomicReference<Disposable>? = null
    var groupListener: Any? = null
    var groupListenerRegistered = false

    /**
     * While TalkBack is on, a picked account is applied 500 ms later, so the click is announced
     * before the popup closes.
     */
    fun shouldDelaySelection(): Boolean = accessibilitySoundState

    /**
     * Fixed types map to string resources or SIM names, with "sim" taking slot 0 and "sim2" taking
     * slot 1. Other types take their label from the account type model and throw if that label is
     * null.
     */
    fun getAccountDisplayName(context: Context, accountInfo: AccountInfo): CharSequence {
        val tracker = helper.model as PopupTracker
        when (accountInfo.type) {
            "custom_contacts_name" -> {
                // The label depends on whether a custom list already exists.
                return if (helper.isCustomListCreated()) context.resources.getString(R.string.list_filter_customize_list) else context.resources.getString(R.string.create_custom_list)
            }
            "viewMoreStorage" -> {
                return CommonUtils.getStringResource(context, R.string.view_more_storage, "getString(...)")
            }
            "all_contacts_name" -> {
                return CommonUtils.getStringResource(context, R.string.list_filter_all_accounts, "getString(...)")
            }
            "vnd.sec.contact.phone" -> {
                return getAccountLabel(context)
            }
            "vnd.sec.contact.sim" -> {
                return (tracker.simApi as SimModel).getSimName2(0)
            }
            "vnd.sec.contact.sim2" -> {
                return (tracker.simApi as SimModel).getSimName2(1)
            }
            else -> {
                return (tracker.accountTypeModel as AccountTypeModel).getAccountTypeByAccountType(accountInfo.type)!!.getDisplayLabel()!!
            }
        }
    }

    /**
     * Returns the name unchanged when the type is empty. For the listed sync account types it
     * returns the sign-in prompt when the name is "not_logined", otherwise the name. Any other
     * type gives null.
     */
    fun getAccountSyncLabel(accountInfo: AccountInfo): String? {
        val accountName = accountInfo.name

        val accountType = accountInfo.type
        if (Logger2.isEmpty(accountType)) return accountName

        when (accountType) {
            "com.google", "at.bitfire.cloudsync.address_book", "at.bitfire.davdroid.address_book", "com.davdroid.address_book",
            "com.microsoft.office.outlook.USER_ACCOUNT", "com.osp.app.signin" -> {
                val notLoggedIn = "not_logined" == accountName
                return if (notLoggedIn) StringUtils.getString(R.string.sign_in_to_sync_contacts) else accountName
            }
            else -> {
                return null
            }
        }
    }

    /**
     * Read from the accessibility source on every access rather than cached.
     */
    val accessibilitySoundState: Boolean
        get() {
            val accSource = settings.accessibilitySource as AccessibilityDataSource
            return accSource.isTalkBackEnabled()
        }
}
