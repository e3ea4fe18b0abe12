package callmessage

import account3.AccountInfo
import callmessage.StorageAccountModel as AccountModelImpl
import android.content.Context
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import collections.ArrayHelper
import collections.CollectionHelper
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.FontTextView
import com.samsung.android.dialtacts.model.data.AccountFilter
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import com.samsung.android.scloud.lib.setting.k_2
import app.contactdata.ContactListDataSource as ContactCountModel
import app.contactdata.ContactListFilterModel as FilterModel
import app.text.DebugLog as DiagnosticLog
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.text.DebugLog
import core.PopupTracker as StorageModels
import app.accessibility.TaskRunnable
import app.settings.SettingModel as SettingsModelImpl
import app.sim2.SimModel as SimInfoModelImpl
import app.sim2.SimModel as SimUsageModelImpl
import contacts.storage.StorageViewModel
import storage2.StorageListItem
import app.parcel3.ConfigRefreshTask
import app.common.StatisticLogger as EventLogger
import app.Logger2
import util.SimSlotUtil
import app.bootstrap.ListType
import java.util.Locale

/**
 * Fields are typed Any? and cast at each use, and some are cast to different types by different
 * methods (textView is RcsCheckConfig in rcsCheckDoOnSuccess and FontTextView elsewhere;
 * accountCounts is a HashMap or a TextView). Only the methods that match how an instance was
 * filled can be called on it.
 */
class StorageAccountHelper {
    @JvmField
    var context: Any? = null
    @JvmField
    var items: Any? = null
    @JvmField
    var selectedAccount: Any? = null
    @JvmField
    var component: Any? = null
    @JvmField
    var accountCounts: Any? = null
    @JvmField
    var textView: Any? = null
    @JvmField
    var isCheckingCanceled = false
    @JvmField
    var model: Any? = null
    // The storage popup's account-change subscription (the view model sets the bag), and whether
    // the popup has subscribed it; the popup resets the flag in onDestroy.
    @JvmField
    var subscriptions: Any? = null
    @JvmField
    var observerConfigured = false

    /**
     * Writes and logs only when the account has no count yet or the count changed; a repeated
     * equal count is ignored.
     */
    fun updateCount(account: AccountInfo, count: Int) {
        val counts = accountCounts as HashMap<AccountInfo, Int>
        val previous = counts[account]
        if (previous == null || count != previous) {
            Logger2.debug("StorageAccountHelper", "countOnLoadComplet : " + count + ", " + SensitiveDataFormatter.mask(account.name))
            counts[account] = count
        }
    }

    fun isCustomListCreated(): Boolean {
        return Settings.Global.getInt(((model as StorageModels).settingsModel as SettingsModelImpl).resolverHolder.contentResolver,
                "is_custom_list_created", 0) == 1
    }

    /**
     * Rebuilds items from scratch. An account whose known count is exactly 0 goes under the "view
     * more" item as a viewType 2 child, unless it is one of the three excluded types. Every other
     * account, including one with no recorded count, stays top level as viewType 1.
     */
    fun onAllAccountsProcessed(accounts: ArrayList<AccountInfo>) {
        val moreViewItem = StorageListItem(AccountInfo("viewMoreStorage", "viewMoreStorage", null), 0)
        val list = items as ArrayList<StorageListItem>
        list.clear()
        for (account in accounts) {
            val count = (accountCounts as HashMap<AccountInfo, Int>)[account]
            if (count != null && count == 0) {
                val accountType = account.type
                // Empty accounts other than these are grouped under the "view more" item
                if (accountType != "com.osp.app.signin" && accountType != "not_logined" && accountType != "all_contacts_name") {
                    val children = moreViewItem.children ?: ArrayList()
                    Logger2.info("StorageAccountHelper", "onAllAccountsProcessed  add child account " + accountType)
                    children.add(StorageListItem(account, 2))
                    moreViewItem.children = children
                    continue
                }
            }
            list.add(StorageListItem(account, 1))
        }
        // The "view more" item (viewType 0) is added only when it has children, and always last.
        val children = moreViewItem.children
        if (children != null && !children.isEmpty()) {
            Logger2.info("StorageAccountHelper", "onAllAccountsProcessed moreViewItem child size = " + moreViewItem.children!!.size)
            list.add(moreViewItem)
        }
        // Must run after the list is rebuilt, since the selection is looked up in items.
        updateSelectedAccount()
        Logger2.info("StorageAccountHelper", "onAllAccountsProcessed moreViewItem ")
        val viewModel = context as StorageViewModel
        Logger2.debug("StorageViewModel", "updatepopupview")
        viewModel._updatePopupView.setValue(true)
    }

    /**
     * Reorders the first two SIM accounts, then loads a count for every account and rebuilds the
     * list.
     */
    fun refreshAllAccount() {
        Logger2.verbose("StorageAccountHelper", "refreshAllAccount")
        val models = model as StorageModels
        var accounts: ArrayList<AccountInfo> = (models.accountModel as AccountModelImpl).getAccounts()
        val simAccounts = ArrayList<AccountInfo>()
        for (account in accounts) {
            if (Logger2.isSimAccountType(account.type)) {
                simAccounts.add(account)
            }
        }
        // With two SIM accounts, put them in the preferred slot order
        if (simAccounts.size > 1) {
            // order[0] is the slot expected for the first SIM account. The reversed order is
            // picked when dual SIM is on and either only slot 0 is active, or both or neither slot
            // is active and slot 0's score is at least slot 1's. A tie counts for slot 0.
            var order = intArrayOf(0, 1)
            val reversed = intArrayOf(1, 0)
            if ((models.simInfoModel as SimInfoModelImpl).isDualSimEnabled()) {
                val firstActive = SimSlotUtil.isSlotActive(0)
                val secondActive = SimSlotUtil.isSlotActive(1)
                if (!firstActive || secondActive) {
                    if (firstActive || !secondActive) {
                        val usageModel = models.simUsageModel as SimUsageModelImpl
                        if (usageModel.getSlotScore(0) >= usageModel.getSlotScore(1)) {
                            order = reversed
                        }
                    }
                } else {
                    order = reversed
                }
            }
            // Only the first two SIM accounts are compared and swapped; any further SIM accounts
            // keep their places.
            if (order[0] != Logger2.getSimSlotId(simAccounts[0].type)) {
                // Swaps on a copy, so the list returned by the account model is not modified. The
                // indices are the same in both because the copy keeps the order.
                val swapped = CollectionHelper.toArrayList(accounts)
                val firstIndex = accounts.indexOf(simAccounts[0])
                val secondIndex = accounts.indexOf(simAccounts[1])
                val first = swapped[firstIndex]
                swapped[firstIndex] = swapped[secondIndex]
                swapped[secondIndex] = first
                accounts = swapped
            }
        }
        (component as CompositeDisposable).clear()
        try {
            for (account in accounts) {
                // A custom list that was never created is recorded as 0 without a query. That puts
                // it under "view more".
                if (account.type == "custom_contacts_name" && !isCustomListCreated()) {
                    updateCount(account, 0)
                    continue
                }
                val filter = toAccountFilter(account)
                // Counts only contacts with a phone number when the list type is PHONE and that
                // setting is 1.
                val count = (models.contactCountModel as ContactCountModel)
                        .getContactCount(filter,
                                (context as StorageViewModel).listType == ListType.PHONE
                                        && Settings.Global.getInt((models.settingsModel as SettingsModelImpl).resolverHolder.contentResolver, "only_contact_with_phone", 0) == 1)
                        .await() as Int
                updateCount(account, count)
            }
            onAllAccountsProcessed(accounts)
        } catch (e: Throwable) {
            DiagnosticLog.logMessage("onError ", e.message, "StorageAccountHelper")
        }
    }

    fun updateSelectedAccount() {
        val list = items as ArrayList<StorageListItem>
        val filterModel = (model as StorageModels).currentFilterModel as FilterModel

        // Logs a hash of the account name rather than the name itself.
        DebugLog.logNumber("updateSelectedAccount Filter AccountName = ", "${filterModel.getCurrentFilter().accountName}".hashCode(), "StorageAccountHelper")
        DebugLog.logNumber("updateSelectedAccount Filter filtertype - ", filterModel.getCurrentFilter().filterType, "StorageAccountHelper")

        // -3 is the custom list filter, -2 the all contacts filter
        when (filterModel.getCurrentFilter().filterType) {
            -3 -> {
                // If no custom entry has a count, nothing is selected and selectedAccount keeps
                // its value.
                val entry: Map.Entry<AccountInfo, Int>? = (accountCounts as HashMap<AccountInfo, Int>).entries.find {
                    it.key.name == "custom_contacts_name"
                }
                val value = entry?.value
                if (value != null) {
                    // A positive count selects from the top-level list, passing over the "view
                    // more" entry.
                    if (value > 0) {
                        selectedAccount = if ((k_2.h(list, 1) as StorageListItem).account.type == "viewMoreStorage") {
                            (k_2.h(list, 2) as StorageListItem).account
                        } else {
                            (k_2.h(list, 1) as StorageListItem).account
                        }
                        return
                    } else {
                        // With a zero count the custom list was moved under "view more", so it is
                        // searched among that item's children. If it is not found, the selection
                        // is unchanged.
                        val firstOrNull = list.firstOrNull {
                            it.viewType == 0
                        }

                        var accountInfoRes: StorageListItem? = null
                        if (firstOrNull != null) {
                            val child = firstOrNull.children
                            if (child != null) {
                                accountInfoRes = child.find { item ->
                                    item.account.type == "custom_contacts_name"
                                }
                            }
                        }

                        if (accountInfoRes != null) {
                            this.selectedAccount = accountInfoRes.account
                        }
                        return
                    }
                }
            }
            -2 -> {
                // Selects the first item; an empty list throws here.
                Logger2.info("StorageAccountHelper",
                        "All account mSelectedAccount = " + "${
                            list[0].account.also {
                                selectedAccount = it
                            }
                        }".hashCode())
            }
            else -> {
                // Matches type and name at the top level first, then among the "view more"
                // children.
                var selectedAccountInfo: StorageListItem? = list.find {
                    it.account.type == filterModel.getCurrentFilter().accountType &&
                            it.account.name == filterModel.getCurrentFilter().accountName
                }

                if (selectedAccountInfo == null) {
                    val accountFromMoreView = list.find {
                        it.viewType == 0
                    }
                    val children = accountFromMoreView?.children

                    selectedAccountInfo = if (children != null) {
                        children.find { item ->
                            item.account.type == filterModel.getCurrentFilter().accountType &&
                                    item.account.name == filterModel.getCurrentFilter().accountName
                        }
                    } else {
                        null
                    }
                }

                if (selectedAccountInfo != null) {
                    Logger2.info("StorageAccountHelper", "newly mSelectedAccount = " + "${selectedAccountInfo.account.also {
                        selectedAccount = it
                    }}".hashCode())
                    val account = selectedAccount as AccountInfo?
                    val accountName = account?.name
                    Logger2.info("StorageAccountHelper", "newly mSelectedAccount = " + SensitiveDataFormatter.mask(accountName))
                    return
                }
                // Read immediately, so an empty list throws here. Loading the first account is
                // delayed by 350 ms.
                val firstAccount = list[0].account
                Handler().postDelayed({ setSelectedAccountAndLoad(firstAccount) }, 350L)
            }
        }
    }

    companion object {
        @JvmStatic
        fun toAccountFilter(accountInfo: AccountInfo): AccountFilter {
            return when {
                accountInfo.type == "all_contacts_name" ->
                    AccountFilter.ofType(-2)
                accountInfo.type == "custom_contacts_name" ->
                    AccountFilter.ofType(-3)
                else -> {
                    AccountFilter(accountInfo.type, accountInfo.name, accountInfo.dataSet).also {
                        DebugLog.logText("filter = ", SensitiveDataFormatter.describeFilter(it), "StorageAccountHelper")
                    }
                }
            }
        }
    }

    fun setTitleText(str: String?) {
        (accountCounts as TextView).post(TaskRunnable(25, this))
        (textView as FontTextView).text = str
    }

    fun updateSummaryText() {
        val view = textView as FontTextView?
        if (view != null) {
            val texts = model as Array<String>?
            view.text = if (isCheckingCanceled) texts?.get(2) else if (texts != null) ArrayHelper.firstElement(texts) else null
        }
    }

    fun setCheckingCanceled(checkingCanceled: Boolean) {
        // Posts the refresh only when the value actually changes.
        if (checkingCanceled != this.isCheckingCanceled) {
            this.isCheckingCanceled = checkingCanceled
            (items as View).post(ConfigRefreshTask(8, this))
        }
    }

    fun updateContentDescription() {
        val ctx = context as Context?
        val texts = model as Array<String>?
        if (texts != null) {
            val view = textView as FontTextView?
            if (view != null) {
                // ctx is dereferenced only when canceled and there are more than two texts. In
                // that case, if the first text is the select-contacts string, a count of 0 is
                // shown; otherwise the second text.
                view.contentDescription = if (isCheckingCanceled && texts.size > 2
                        && texts[0] == ctx!!.resources.getString(R.string.select_contacts)) {
                    val format = Locale.getDefault()
                    val string = ctx.getString(R.string.message_view_selected_message_count)
                    String.format(format, string, *arrayOf<Any>(0))
                } else {
                    texts[1]
                }
            }
        }
    }

    fun setSelectedAccountAndLoad(selectedAccount: AccountInfo) {
        // Set before applying the filter so the field already holds the new account when the
        // filter is applied.
        this.selectedAccount = selectedAccount
        DebugLog.logText("setFilterAndLoadData : mSelectedAccount = ", SensitiveDataFormatter.describeAccount(selectedAccount), "StorageAccountHelper")
        ((model as StorageModels).currentFilterModel as FilterModel).applyFilter(toAccountFilter(selectedAccount))
    }

    /** "Select messages" while none is checked, else the count of the template screen's checked messages. */
    fun getSelectionTitle(): String {
        val fragment = (presenter as app.delegate.DelegatingHolder?)?.primary as com.samsung.android.dialer.callmessage.view.CallMessageTemplateFragment?
        val checked = fragment?.viewManager?.callMessageTemplateAdapter?.items
            ?.count { it is app.callmessagedata.CallHistoryItem && it.isChecked } ?: 0
        val string: String = if (checked > 0) {
            (context as Context).resources.getString(R.string.message_view_selected_message_count, checked.toString())
        } else {
            (context as Context).resources.getString(R.string.recent_callmessage_selection_title)
        }
        return string
    }

    fun onAccountClicked(account: AccountInfo) {
        val viewModel = context as StorageViewModel
        DebugLog.logNumber("accountType : ", ("" + account).hashCode(), "StorageAccountHelper")
        val accountType = account.type

        // Opening login settings does not return, so the click still selects that account below.
        if ("com.osp.app.signin" == accountType && "not_logined" == account.name
                && !((model as StorageModels).accountModel as AccountModelImpl).isSignedIn()) {
            viewModel._openLoginSettings.setValue(true)
        }
        // An uncreated custom list only triggers a refresh and is never applied as a filter.
        if (accountType == "custom_contacts_name" && !isCustomListCreated()) {
            viewModel._changerefreshlist.setValue(true)
            EventLogger.sendLog("401", "4612")
            return
        }
        if (accountType == "custom_contacts_name") {
            EventLogger.sendLog("401", "4613")
        } else {
            val logId: String = when (accountType) {
                "com.osp.app.signin" -> "Samsung account"
                "vnd.sec.contact.sim2" -> "SIM card"
                "all_contacts_name" -> "All contacts"
                "com.google" -> "Google"
                "vnd.sec.contact.sim" -> "SIM card"
                "vnd.sec.contact.phone" -> "Phone"
                else -> "Other accounts"
            }
            EventLogger.sendLogWithDetail("401", "4602", logId)
        }
        // The filter applies 350 ms later, while _refresh is set at once.
        Handler().postDelayed({ setSelectedAccountAndLoad(account) }, 350L)
        viewModel._refresh.setValue(true)
    }

    fun setChecked(checked: Boolean) {
        val checkBox = component as CheckBox
        // Writes isChecked only when the state differs.
        if (checkBox.isChecked && !checked) {
            checkBox.isChecked = false
            return
        }
        if (!checkBox.isChecked && checked) {
            checkBox.isChecked = true
        }
    }

    // The call-message template screen's select-all bar: CallMessageTemplateFragment builds this
    // helper as its toolbarManager, and TemplateActionModeCallback and ActionListProvider2 kind 3
    // drive it. Its views sit in the untyped fields the shared methods read: the action mode's
    // custom view in items, the select-all wrapper in selectedAccount, the title in textView
    // (setTitleText), the checkbox's label in accountCounts (shown while not all are checked).

    /** The template screen's presenter. */
    @JvmField
    var presenter: Any? = null

    /** The select-all checkbox. */
    @JvmField
    var listPresenter: Any? = null

    var checkBox: CheckBox
        get() = listPresenter as CheckBox
        set(value) {
            listPresenter = value
        }

    var checkboxTextView: TextView
        get() = accountCounts as TextView
        set(value) {
            accountCounts = value
        }

    var wrapper: View
        get() = selectedAccount as View
        set(value) {
            selectedAccount = value
        }

    var checkboxView: View
        get() = items as View
        set(value) {
            items = value
        }

    /** Whether the floating toolbar's background shows (ActionListProvider2 kind 3 writes it). */
    @JvmField
    var backgroundVisible = false

    /** Checks or clears the select-all checkbox; writes only when the state differs. */
    fun setSelectAllChecked(checked: Boolean) {
        val box = checkBox
        if (box.isChecked != checked) {
            box.isChecked = checked
        }
    }

    /** The title the bar shows while selecting. */
    fun buildTitle(): String = getSelectionTitle()

    fun setTitle(title: String?) {
        setTitleText(title)
    }

    /**
     * The ATT RCS check's step (the contact list's IMS update listener, ImsUpdateListener, and each
     * poll round): the consumer always receives true first. Polling goes on while the check is not
     * canceled and the count is neither -1 nor at the limit: the pending count (items) is awaited
     * again, at most 3 seconds a round. Otherwise items is cleared, the list's loading dialog is
     * dismissed and the check's subscriptions (selectedAccount) are cleared, which ends the chain.
     * Moved back from StorageAccountHelperLegacyMembers (ImsUpdateListener is live); the poll's
     * result goes straight back into this step, and a round that times out ends the check as a -1
     * count does.
     */
    fun rcsCheckDoOnSuccess(count: Int?, consumer: java.util.function.Consumer<in Boolean>) {
        val disposables = selectedAccount as CompositeDisposable
        consumer.accept(true)
        val limit = (textView as app.contactlist2.RcsCheckConfig).getMaxCount()
        Logger2.verbose("ContactListPresenter.RcsCheckHelper",
                " rcsCheckDoOnSuccess : " + count + " :: " + limit + " mIsATTCheckingLogicCanceled : " + isCheckingCanceled)
        // The count is dereferenced only when not canceled, so a null count then throws.
        if (!isCheckingCanceled && count!! != -1 && count < limit) {
            @Suppress("UNCHECKED_CAST")
            val pending = items as io.reactivex.rxjava3.core.Single<Int>
            val timed = pending.subscribeOn(app.dispatch.Schedulers.background())
                    .timeout(3L, java.util.concurrent.TimeUnit.SECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation())
            disposables.add(timed.subscribe({ next -> rcsCheckDoOnSuccess(next, consumer) }, {
                Logger2.info("ContactListPresenter.RcsCheckHelper", "ATTRcsCheckingLogic Time out")
                rcsCheckDoOnSuccess(-1, consumer)
            }))
            return
        }
        items = null
        (context as? com.samsung.android.dialtacts.common.contactslist.view.ContactListView)?.progressDialogHelper?.dismiss()
        disposables.clear()
    }
}

// The storage popup's models. StorageViewModel hands the helper the PopupTracker that ServiceFactory
// kind 6 fills; the models the popup reads that the tracker does not carry come from the app-wide
// storage model set (app.profilecard.holder.StorageFragment.dependencies, which the contact list's
// filter also reads) and the app's SIM model.

private val storageDependencies: app.profile.AppModelSet
    get() = app.profilecard.holder.StorageFragment.dependencies

/** The setting model (the tracker's handler is HandlerFactory's SettingModel). */
/** The contact list's filter model: the tracker's when set, else the app-wide one. */
private val StorageModels.currentFilterModel: Any?
    get() = filterModel ?: storageDependencies.filterManager()

private val StorageModels.settingsModel: Any?
    get() = handler ?: storageDependencies.settingLazy.value

private val StorageModels.accountModel: Any?
    get() = AccountModelImpl(storageDependencies.getAccountTypeModel())

private val StorageModels.simInfoModel: Any?
    get() = simApi ?: app.phone.AppServices.shared.getSimModel()

private val StorageModels.simUsageModel: Any?
    get() = simInfoModel

/** The contact list data source the per-account counts query (the tracker's callLookUp). */
private val StorageModels.contactCountModel: Any?
    get() = callLookUp ?: storageDependencies.dataSourceLazy.value

private val SettingsModelImpl.resolverHolder: app.store.SettingsStore
    get() = store

private fun SimInfoModelImpl.isDualSimEnabled(): Boolean = isMultiSimEnabled()

/**
 * A slot's usage score for ordering the two SIM contact accounts: 1 for the SIM calls go out on
 * by default, 0 for the other (no per-slot usage count is kept in this app).
 */
private fun SimUsageModelImpl.getSlotScore(slot: Int): Int = if (getPreferredVoiceSimSlot() == slot) 1 else 0

/** The slot of a SIM contact account type: 0 for "vnd.sec.contact.sim", 1 for "...sim2", else -1. */
private fun Logger2.getSimSlotId(accountType: String?): Int = when {
    "vnd.sec.contact.sim2".equals(accountType, ignoreCase = true) -> 1
    "vnd.sec.contact.sim".equals(accountType, ignoreCase = true) -> 0
    else -> -1
}

/** How many contacts [filter] shows; only those with a phone number when [withPhoneOnly]. */
private fun ContactCountModel.getContactCount(filter: AccountFilter, withPhoneOnly: Boolean): io.reactivex.rxjava3.core.Single<*> =
    queryContacts(filter, withPhoneOnly)

/** The count, waited for on the calling thread (refreshAllAccount runs off the main thread). */
private fun io.reactivex.rxjava3.core.Single<*>.await(): Any = blockingGet()!!

/** The filter the contact list shows now; all contacts while none is stored. */
private fun FilterModel.getCurrentFilter(): AccountFilter = getFilter() ?: AccountFilter.ofType(-2)

private fun FilterModel.applyFilter(filter: AccountFilter) = setFilter(filter)

/** The popup row's view type (0 "view more", 1 top-level account, 2 a "view more" child). */
private val StorageListItem.viewType: Int
    get() = type

private val StorageViewModel.listType: ListType?
    get() = accountType
