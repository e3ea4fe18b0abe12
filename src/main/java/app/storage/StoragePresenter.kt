package app.storage

import android.content.Context
import android.os.Handler
import android.os.Looper
import account3.AccountInfo as AccountEntry
import accounttype.model.AccountTypeModel
import app.Logger2 as AppLog
import app.account.getAccountLabel as phoneAccountLabel
import app.dialer.search2.DispatchRunnable
import app.phone.AppServices
import app.profile.AppModelSet
import app.sim2.SimModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Presenter of the storage (save-to account) dialog. [view] is the account helper that loads and
 * selects the accounts; [model] (also read as [modelSet]) is the shared model set.
 */
class StoragePresenter(
    @JvmField val model: AppModelSet,
    @JvmField val repository: StorageRepository,
    @JvmField val view: StorageAccountHelper
) {
    /** The model set under the name the IMS registration reads. */
    val modelSet: AppModelSet
        get() = model

    @JvmField
    var subscriptions: CompositeDisposable = CompositeDisposable()

    /** The subscriber of the setting observer, cancelled when the dialog goes away. */
    @JvmField
    var state: Any? = null

    @JvmField
    var filterObserverAttached = false

    /** The IMS UI listener registered with the call host; also read as [measurer]. */
    @JvmField
    var listener: Any? = null

    var measurer: Any?
        get() = listener
        set(value) {
            listener = value
        }

    /** Set once the IMS UI listener is registered; also read as [dirty]. */
    @JvmField
    var isListenerRegistered = false

    var dirty: Boolean
        get() = isListenerRegistered
        set(value) {
            isListenerRegistered = value
        }

    /**
     * The account's title line: the phone's own label for the phone account, the SIM name for the
     * SIM accounts, otherwise the label of the account type.
     */
    fun getAccountLabel(context: Context, account: AccountEntry): CharSequence {
        return when (account.type) {
            "vnd.sec.contact.phone" -> phoneAccountLabel(context)
            "vnd.sec.contact.sim" -> (AppServices.simModel() as SimModel).getSimName2(0)
            "vnd.sec.contact.sim2" -> (AppServices.simModel() as SimModel).getSimName2(1)
            else -> {
                val accountType = (model.accountModel.value as AccountTypeModel).getAccountTypeByAccountType(account.type)
                accountType?.getDisplayLabel() ?: account.type ?: ""
            }
        }
    }

    /**
     * The second line: the account name as it is when the type is empty; for the sync account types
     * the name, or the sign-in prompt while not logged in; null for any other type.
     */
    fun getAccountDisplayName(account: AccountEntry): String? {
        val accountName = account.name
        val accountType = account.type
        if (accountType.isNullOrEmpty()) {
            return accountName
        }
        return when (accountType) {
            "com.google", "at.bitfire.cloudsync.address_book", "at.bitfire.davdroid.address_book",
            "com.davdroid.address_book", "com.microsoft.office.outlook.USER_ACCOUNT", "com.osp.app.signin" ->
                if ("not_logined" == accountName) {
                    AppLog.getContext().getString(com.samsung.android.dialer.R.string.sign_in_to_sync_contacts)
                } else {
                    accountName
                }
            else -> null
        }
    }
}
