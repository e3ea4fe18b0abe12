/*
 * Tracks which account a storage screen shows and keeps that choice in step with the contact list
 * filter held by the app model set. Loading replaces the cached list of selectable accounts and
 * then reconciles the selection with the current filter. Choosing an account builds a filter from
 * it and hands it to the filter manager. Loading, selecting and refreshing cast the model field to
 * AppModelSet, so they need the three-argument constructor; the no-argument one leaves that field
 * null.
 */
package app.storage
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable

import android.os.Handler
import android.provider.Settings
import app.Logger2 as AppLog
import contactlist.FunctionConsumer
import account3.AccountInfo as AccountEntry
import accounttype.model.AccountTypeModel
import app.contactdata.ContactListDataSource
import app.dispatch.Schedulers as AppSchedulers
import app.settings.SettingModel as SettingModelImpl
import app.profile.AppModelSet
import app.profilecard.holder.StorageFragment
import app.storage.view.StorageView as StorageNavigator
import app.text.DebugLog
import app.rx.RxHelper
import com.samsung.android.dialtacts.model.data.ContactListFilter

class StorageAccountHelper {

    /**
     * Kept untyped; every method that reaches the model casts it to AppModelSet at each use.
     */
    @JvmField
    var model: Any? = null
    @JvmField
    var storageView: Any? = null

    /**
     * Holds an AccountEntry or null; setSelectedAccount and refreshSelection are the methods here
     * that assign it.
     */
    @JvmField
    var selectedAccount: Any? = null
    @JvmField
    var viewMode = 0
    /**
     * Kept in the order the account model returns, because refreshSelection takes index 0 for the
     * all-contacts filter and index 1 for the custom filter.
     */
    @JvmField
    val accounts = ArrayList<AccountEntry>()
    /**
     * Cleared by the setting observer before it starts loading data for every account.
     */
    @JvmField
    var loadDisposables: Any? = null
    @JvmField
    var disposables: Any? = null
    @JvmField
    var accountFilters: Any? = null

    /**
     * Only setLoaded changes it, and nothing here sets it back to false.
     */
    @JvmField
    var loaded = false

    constructor()

    /**
     * Creates both disposable containers and an empty account-to-int map, all of which the
     * no-argument constructor leaves null.
     */
    constructor(modelSet: AppModelSet, storageView: StorageNavigator, viewMode: Int) {
        model = modelSet
        this.storageView = storageView
        this.viewMode = viewMode
        loadDisposables = CompositeDisposable()
        disposables = CompositeDisposable()
        accountFilters = HashMap<AccountEntry, Int>()
    }

    /**
     * The two pseudo-accounts are recognised by account type and map to filter types -2 and -3.
     * Any other account must equal an entry in the cached list, and its type, name and data set
     * form the filter. A null account, or one not in the list, falls back to -2, so before
     * loadAllAccounts every real account yields -2.
     */
    fun buildFilter(account: AccountEntry?): ContactListFilter {
        if (account?.accountType == "all_contacts_name") {
            return ContactListFilter.createFilterWithType(-2)
        }

        if (account?.accountType == "custom_contacts_name") {
            return ContactListFilter.createFilterWithType(-3)
        }

        val temp = accounts.firstOrNull { it == account }
        if (temp != null) {
            return ContactListFilter(
                temp.accountType,
                temp.accountName,
                temp.dataSet
            ).also { AppLog.info("StorageAccountHelper", "filter = $it") }
        }
        AppLog.info("StorageAccountHelper", "not found account")
        return ContactListFilter.createFilterWithType(-2)
    }

    fun loadAllAccounts() {
        AppLog.info("StorageAccountHelper", "getAllAccount")
        // Clearing before addAll makes repeated loads replace the list, not append to it, so
        // refreshSelection runs against fresh entries.
        accounts.clear()
        val newAccounts = ((model as AppModelSet).accountModel() as AccountTypeModel).getSelectableAccounts()
        accounts.addAll(newAccounts)

        refreshSelection()
    }

    fun getModel(): Any? {
        return model
    }

    fun isLoaded(): Boolean {
        return loaded
    }

    fun setAccountList(accounts: ArrayList<AccountEntry>) {
        accountFilters = accounts
    }

    /**
     * The filter pushed to the filter manager is what the rest of the app observes; the account's
     * text is logged only as a hash code.
     */
    fun setSelectedAccount(account: AccountEntry) {
        selectedAccount = account
        DebugLog.logValue("$account".hashCode(), "setFilterAndLoadData : mSelectedAccount = ", "StorageAccountHelper")
        ((this.model as AppModelSet).filterManager()).setFilter(buildFilter(account))
    }

    fun setKey(value: String) {
        storageView = value
    }

    fun setLoaded() {
        loaded = true
    }

    fun setModel(value: String) {
        model = value
    }

    /**
     * Requires a non-empty account list, because the all-contacts case and every fallback read
     * index 0.
     */
    fun refreshSelection() {
        val data = model as AppModelSet
        AppLog.info(
            "StorageAccountHelper",
            "updateSelectedAccount Filter AccountName = " + "${data.filterManager().getFilter()?.accountName}".hashCode()
        )
        AppLog.info("StorageAccountHelper", "updateSelectedAccount Filter filtertype - " + data.filterManager().getFilter()?.filterType)
        val frag = data.filterManager().getFilter()
        val all = accounts

        // -2 is the all-contacts filter, -3 the custom list
        when (frag?.filterType) {
            -2 -> {
                selectedAccount = all[0]
                AppLog.verbose("StorageAccountHelper", "All account mSelectedAccount = " + "$selectedAccount".hashCode())
            }

            -3 -> {
                // With fewer than two entries this yields null, and the null branch below then
                // selects index 0.
                selectedAccount = all.getOrNull(1)
            }

            else -> {
                // An entry matches only if both its type and its name equal the current filter's;
                // the filter is fetched again for each entry.
                val userInfo = all.firstOrNull {
                    it.accountType == data.filterManager().getFilter()?.accountType &&
                        it.accountName == data.filterManager().getFilter()?.accountName
                }
                if (userInfo != null) {
                    selectedAccount = userInfo
                    AppLog.verbose("StorageAccountHelper", "newly mSelectedAccount = " + "$userInfo".hashCode())
                } else {
                    // With no match, the first entry is selected only after 350 ms, through a
                    // Handler on the calling thread's looper. Until then selectedAccount keeps its
                    // earlier value, and the check below works on that value.
                    val model = all[0]
                    Handler().postDelayed({ setSelectedAccount(model) }, 350)
                }
            }
        }
        // A selection whose name is no longer in the list is replaced by the first entry; for
        // example, a stale selection named X with no entry named X becomes all[0]. Only the
        // all-contacts name is exempt.
        val model = selectedAccount as AccountEntry?
        if (model != null) {
            val accountName = model.accountName
            if ("all_contacts_name" != accountName) {
                val nameMatching = all.firstOrNull { it.accountName == accountName }
                if (nameMatching == null) {
                    selectedAccount = all[0]
                    AppLog.verbose(
                        "StorageAccountHelper",
                        " Oh mSeletec not null, but not presetnt from mAllAcvcounts, so, newly mSelectedAccount = " +
                            "$selectedAccount".hashCode()
                    )
                }
            }
        } else {
            selectedAccount = all[0]
            AppLog.verbose(
                "StorageAccountHelper",
                "Oh mSeletec null, so, newly mSelectedAccount =" + "$selectedAccount".hashCode()
            )
        }
    }
}
