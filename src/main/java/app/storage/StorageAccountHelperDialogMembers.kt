/*
 * Loads the save-to-account dialog's accounts: loadAccountList refreshes the helper's account
 * list, starts loadData per account and posts the IMS listener registration. loadData either gives
 * an uncreated custom list the value 0 through updateFilter or runs a FilterRequest whose observer
 * joins loadDisposables, and updateFilter keeps accountFilters and rebuilds the fragment's adapter
 * on change. IMS ids 101 and 104 rerun the reload after disposing pending queries.
 */
package app.storage

import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.callback.CallbackFunction
import app.contacts.list.FilterRequest
import app.dialer.search2.DispatchRunnable
import app.dispatch.Schedulers as AppSchedulers
import app.profile.AppModelSet
import app.profilecard.holder.StorageFragment
import app.rx.RxHelper
import app.settings.SettingModel as SettingModelImpl
import account3.AccountInfo as AccountEntry
import app.Logger2 as AppLog
import contactlist.FunctionConsumer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

// The storage (save-to account) dialog's own members: built only from StorageFragmentLegacyMembers (the live
// storage screen is app.storage.StorageFragment with StoragePopupAdapter / StorageViewModel), and they name
// FilterRequest / CallbackFunction, which exist under no name. Moved here unchanged.
// Constructed by nothing; out of the build.
internal class StorageAccountHelperDialogMembers(
    @JvmField var model: Any?,
    @JvmField var storageView: Any?,
    @JvmField var viewMode: Int,
    @JvmField var accountFilters: Any?,
    @JvmField var loadDisposables: Any?
) {
    /**
     * Delegates to a new StorageAccountHelper on every call, so no state of this object reaches
     * the filter.
     */
    fun buildFilter(account: AccountEntry?) = StorageAccountHelper().buildFilter(account)

    /**
     * Stores the per-account value and rebuilds the adapter only when it is new or changed: with 1
     * stored, i = 1 does nothing, while i = 0 stores 0 and rebuilds.
     */
    fun updateFilter(account: AccountEntry, i: Int) {
        val filter = accountFilters as HashMap<AccountEntry, Int>

        val oldFilter = filter[account]
        if (oldFilter == null || (i != oldFilter)) {
            filter[account] = i
            val fragment = storageView as StorageFragment
            val adapter = fragment.storageAdapter
            if (adapter != null) {
                // The rows are refilled from the presenter view's accounts and regrouped from
                // cleared names, then fully redrawn.
                val list = adapter.entries
                list.clear()
                list.addAll((adapter.presenter.view as StorageAccountHelper).accounts)
                adapter.groupedNames.clear()
                adapter.groupEntries(adapter.context, list)
                adapter.notifyDataSetChanged()
            }
        }
    }

    fun loadData(account: AccountEntry) {
        val modelSet = this.model as AppModelSet
        // A custom-list account whose Settings.Global is_custom_list_created is not 1 (a missing
        // value reads as 0) gets value 0 and no query.
        if (account.accountType == "custom_contacts_name" && Settings.Global.getInt(
                modelSet.settingLazy.value.store.contentResolver,
                "is_custom_list_created",
                0
            ) != 1
        ) {
            if (account.accountType == "custom_contacts_name") {
                updateFilter(account, 0)
            }
        } else {
            val filter = buildFilter(account)
            val dataSource = modelSet.dataSourceLazy.value
            // Phone-only filtering applies only in viewMode 2; there a missing
            // only_contact_with_phone reads as 1 before isOn judges it.
            val withPhoneOnly = viewMode == 2 && SettingModelImpl.isOn(
                Settings.Global.getInt(
                    modelSet.settingLazy.value.store.contentResolver,
                    "only_contact_with_phone",
                    1
                )
            )
            val single = RxHelper.applySchedulers(
                AppSchedulers.io(),
                rxsource.DeferredSource(FilterRequest(dataSource, filter, withPhoneOnly, 1), 2)
            )
                .observeOn(AppSchedulers.mainThread())
            val observer = ConsumerSingleObserver(
                FunctionConsumer(CallbackFunction(this, 10, account), 17),
                FunctionConsumer(StorageCallback(this, 1), 18)
            )
            // The observer is kept in loadDisposables, so clearing that composite disposes queries
            // still running.
            single.subscribe(observer)
            (loadDisposables as CompositeDisposable).add(observer)
        }
    }
}

// StoragePresenter.loadAccountList: called only by StorageFragmentLegacyMembers. Moved here unchanged.
internal class StoragePresenterDialogMembers(@JvmField val view: StorageAccountHelper) {
    /**
     * Loads the selectable accounts (which also refreshes the selection), starts one data query per
     * account, and registers the IMS UI listener on the main thread (at most once).
     */
    fun loadAccountList() {
        AppLog.debug("StoragePresenter", "loadAccountList")
        view.loadAllAccounts()
        // Iterates a copy, so loadData changing view.accounts cannot break the loop.
        for (account in ArrayList(view.accounts)) {
            view.loadData(account)
        }
        // Posted to the main looper, so registration runs in a later main-thread message even when
        // called on the main thread.
        Handler(Looper.getMainLooper()).post(DispatchRunnable(1, this))
    }
}

// ImsUiListener kind 0: constructed only by app.dialer.search2.DispatchRunnable kind 1, which only
// StoragePresenter.loadAccountList (above) posts. Moved here unchanged.
internal class ImsUiListenerDialogKinds(val type: Int, val host: Any?) {
    fun onIdChanged(id: Int) {
        when (type) {
            0 -> {
                val presenter = host as StoragePresenter
                AppLog.debug("StoragePresenter", "IMS UiUpdateListener $id")
                // Other ids are only logged; clearing the composite after loadAllAccounts disposes
                // earlier queries before the new ones start.
                if (101 == id || 104 == id) {
                    (presenter.view as StorageAccountHelper).loadAllAccounts()
                    val view = presenter.view as StorageAccountHelper
                    (view.loadDisposables as CompositeDisposable).clear()
                    val list = view.accounts
                    for (i in list) {
                        view.loadData(i)
                    }
                }
            }
        }
    }
}
