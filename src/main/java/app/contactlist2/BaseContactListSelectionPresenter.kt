/*
 * Holds the selection state shared by contact-picker presenters: the map of selected contact ids,
 * the selected and unavailable counts, and cached account lists. Subclasses supply loading,
 * display and click handling through the abstract members. This class derives counts and header
 * strings from the ContactListDataManager passed in. updateUnavailableCount keeps a running tally
 * of selected contacts whose main number is not RCS-enabled, reading the phase values and
 * per-number capabilities held by the data manager's ui model. The account checks and filters run
 * Java streams over list elements through predicate and mapper objects built with numeric ids.
 */
package app.contactlist2

import account3.AccountInfo
import account3.AccountTypeWithDataSet
import accounttype.model.AccountTypeModel
import app.callhistory.ActionConsumer
import android.content.Context
import android.os.SemSystemProperties
import android.telephony.PhoneNumberUtils
import app.contacts.callbacks.ContactSelectionState
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.dialtacts.model.data.ContactInfo
import com.samsung.android.scloud.lib.setting.k_2
import app.factory3.CommonUtils
import app.contacts.list2.ContactListUiModel
import app.dispatch.ContactPredicate
import app.dispatch.Schedulers
import app.ims.ImsUiManager
import app.contactphoto2.ContactListItem
import app.text.DebugLog
import sim.DataMapper
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.actions.DispatchPredicate
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import java.text.NumberFormat
import java.util.Locale

/**
 * Both constructor values are public fields. uiModel supplies components and the selection limit;
 * cursor supplies rows, contact ids, contact items and the RCS capability map.
 */
abstract class BaseContactListSelectionPresenter(
    @JvmField val uiModel: ContactListUiModel,
    @JvmField val cursor: ContactListDataManager
) : ContactSelectionState {
    /**
     * Written by refreshSelectedCount. It holds the number of selected contacts visible in the
     * current search results, or the full getCount() value outside search mode.
     */
    @JvmField
    var selectedCount = 0

    @JvmField
    var listView: ContactListFragment? = null

    /**
     * Syncable accounts, cached on the first containsAnyAccount call. Nothing in this class resets
     * it, so later calls test against that first snapshot.
     */
    @JvmField
    var accountList: ArrayList<*>? = null

    /**
     * Running tally adjusted by updateUnavailableCount: plus one per check and minus one per
     * uncheck, except that once loaded and within the limit only contacts without RCS move it.
     */
    @JvmField
    var unavailableCount = 0

    /**
     * Selected contacts keyed by contact id, iterated in insertion order; only the keys are read
     * in this class.
     */
    @JvmField
    val selectedContacts = LinkedHashMap<Long, Any?>()

    /**
     * Rebuilt by loadReadOnlyAccounts; entries arrive through the consumer pass, not directly from
     * this class.
     */
    @JvmField
    val readOnlyAccountTypes = ArrayList<Any?>()

    /**
     * Until this is true, updateUnavailableCount skips the RCS checks and counts every toggle.
     */
    @JvmField
    var isLoaded = false

    /**
     * Fetches the non-sync accounts, filters them with ContactFilter(this, 0) and hands each
     * remaining one to ActionConsumer(13, this), which also receives this presenter.
     */
    fun loadReadOnlyAccounts() {
        val accountWithDataSetList =
            (uiModel.components.getAccountTypeModel() as AccountTypeModel).getNonSyncAccounts()
        Logger2.info(
            "ContactListPresenter.BaseContactListSelectionPresenterHelper",
            "accountWithDataSetList : $accountWithDataSetList"
        )
        val readOnlyAccountTypes = this.readOnlyAccountTypes
        // Cleared before the stream runs so a repeated call starts from an empty list; the second
        // log line shows what the pass left in it.
        readOnlyAccountTypes.clear()
        accountWithDataSetList.stream()
            .filter(ContactFilter(this, 0))
            .forEach(ActionConsumer(13, this))
        Logger2.info(
            "ContactListPresenter.BaseContactListSelectionPresenterHelper",
            "loadReadOnlyAccountTypes : $readOnlyAccountTypes"
        )
    }

    /**
     * count is compared against uiModel.selectionLimit; contactId and checked describe the contact
     * just toggled.
     */
    fun updateUnavailableCount(count: Int, contactId: Long, checked: Boolean) {
        if (isLoaded) {
            val limit = uiModel.selectionLimit
            if (limit >= count) {
                val cursor = this.cursor
                // At exactly the limit with an uncheck, the tally is rebuilt from scratch over
                // every selected id instead of adjusted. Example: limit 5, count 5, and two
                // selected numbers lack RCS, so unavailableCount ends at 2.
                if (limit == count && !checked) {
                    unavailableCount = 0
                    for (id in selectedContacts.keys) {
                        var mainNumber = cursor.getContactItem(id).mainNumber
                        val model = cursor.uiModel
                        val rcsDataInfo = cursor.rcsDataInfo
                        // Separators are stripped only from a non-empty number, so rcsDataInfo is
                        // looked up by the bare form, for example "555-0100" becomes "5550100".
                        if (mainNumber != null && mainNumber.length != 0) {
                            mainNumber = PhoneNumberUtils.stripSeparators(mainNumber)
                        }
                        val rcsEnabled: Boolean
                        if (CommonUtils.isEmptyWithLog(
                                "isRcsEnabled mainNumber : ", mainNumber, "ContactListUiModel", mainNumber
                            )
                        ) {
                            Logger2.debug("ContactListUiModel", "isRcsEnabled mainNumber empty")
                            rcsEnabled = false
                        } else {
                            val rcsFeature = model.minPhase
                            // Both phase values must be positive. RcsModeTask stores -10000 in
                            // fields of these names outside the initial load, and that makes every
                            // number count as not RCS-enabled here.
                            if (rcsFeature > 0 && model.maxPhase > 0) {
                                // A number absent from the capability map counts as not
                                // RCS-enabled.
                                if (rcsDataInfo[mainNumber] == null) {
                                    Logger2.debug("ContactListUiModel", "isRcsEnabled mainNumber is not RCS number")
                                    rcsEnabled = false
                                } else if (model.isAttRcsPhase2) {
                                    rcsEnabled = (model.components.imsManager() as ImsUiManager)
                                        .decoratedUiFactory.isRcsEnabled(mainNumber)
                                } else {
                                    val rcsCapability = rcsDataInfo[mainNumber] as Long?
                                    val currentFeature = model.minPhase
                                    val neededCapability = model.maxPhase
                                    k_2.u(
                                        StringBuilder("isRcsEnabled  rcsCapability : ")
                                            .append(rcsCapability).append(" mRcsFeature : ").append(currentFeature)
                                            .append(" mRcsNeededCapability : "),
                                        neededCapability,
                                        "ContactListUiModel"
                                    )
                                    if (model.minPhase > 0) {
                                        val capability = rcsCapability!!
                                        // Enabled when the stored capability shares a bit with
                                        // maxPhase, or is zero. Example: maxPhase 4 with
                                        // capability 6 gives 4, so true; capability 2 gives 0, so
                                        // false; capability 0 gives true.
                                        if ((model.maxPhase.toLong() and capability) > 0L || capability == 0L) {
                                            Logger2.debug("ContactListUiModel", "isRcsEnabled : true")
                                            rcsEnabled = true
                                        } else {
                                            Logger2.debug("ContactListUiModel", "isRcsEnabled : false")
                                            rcsEnabled = false
                                        }
                                    } else {
                                        Logger2.debug("ContactListUiModel", "isRcsEnabled : false")
                                        rcsEnabled = false
                                    }
                                }
                            } else {
                                DebugLog.logPair(
                                    rcsFeature, model.maxPhase, "isRcsEnabled OwnCapability is false : ", " , ",
                                    "ContactListUiModel"
                                )
                                rcsEnabled = false
                            }
                        }
                        // Each selected contact without RCS adds one.
                        if (!rcsEnabled) {
                            unavailableCount++
                        }
                    }
                } else if (limit >= count) {
                    // Otherwise only the toggled contact is checked, under the same RCS rules as
                    // the loop above.
                    var mainNumber = cursor.getContactItem(contactId).mainNumber
                    val model = cursor.uiModel
                    val rcsDataInfo = cursor.rcsDataInfo
                    if (mainNumber != null && mainNumber.length != 0) {
                        mainNumber = PhoneNumberUtils.stripSeparators(mainNumber)
                    }
                    val rcsEnabled: Boolean
                    if (CommonUtils.isEmptyWithLog(
                            "isRcsEnabled mainNumber : ", mainNumber, "ContactListUiModel", mainNumber
                        )
                    ) {
                        Logger2.debug("ContactListUiModel", "isRcsEnabled mainNumber empty")
                        rcsEnabled = false
                    } else {
                        val rcsFeature = model.minPhase
                        if (rcsFeature > 0 && model.maxPhase > 0) {
                            if (rcsDataInfo[mainNumber] == null) {
                                Logger2.debug("ContactListUiModel", "isRcsEnabled mainNumber is not RCS number")
                                rcsEnabled = false
                            } else if (model.isAttRcsPhase2) {
                                rcsEnabled = (model.components.imsManager() as ImsUiManager)
                                    .decoratedUiFactory.isRcsEnabled(mainNumber)
                            } else {
                                val rcsCapability = rcsDataInfo[mainNumber] as Long?
                                val currentFeature = model.minPhase
                                val neededCapability = model.maxPhase
                                k_2.u(
                                    StringBuilder("isRcsEnabled  rcsCapability : ")
                                        .append(rcsCapability).append(" mRcsFeature : ").append(currentFeature)
                                        .append(" mRcsNeededCapability : "),
                                    neededCapability,
                                    "ContactListUiModel"
                                )
                                if (model.minPhase > 0) {
                                    val capability = rcsCapability!!
                                    if ((capability and model.maxPhase.toLong()) > 0L || capability == 0L) {
                                        Logger2.debug("ContactListUiModel", "isRcsEnabled : true")
                                        rcsEnabled = true
                                    } else {
                                        Logger2.debug("ContactListUiModel", "isRcsEnabled : false")
                                        rcsEnabled = false
                                    }
                                } else {
                                    Logger2.debug("ContactListUiModel", "isRcsEnabled : false")
                                    rcsEnabled = false
                                }
                            }
                        } else {
                            DebugLog.logPair(
                                rcsFeature, model.maxPhase, "isRcsEnabled OwnCapability is false : ", " , ",
                                "ContactListUiModel"
                            )
                            rcsEnabled = false
                        }
                    }
                    // A contact with RCS leaves the tally unchanged. One without RCS adds one when
                    // checked and removes one when unchecked.
                    if (!rcsEnabled) {
                        if (checked) {
                            unavailableCount++
                            return
                        }
                        unavailableCount--
                    }
                }
                // Returning here means the plain adjustment below runs only when not loaded or
                // when count exceeds the limit.
                return
            }
        }
        // Fallback: every toggle moves the tally by one, whatever the contact's RCS state.
        if (checked) {
            unavailableCount++
            return
        }
        unavailableCount--
    }

    /**
     * The default does nothing. Overrides receive a CompositeDisposable to register subscriptions
     * with and a Schedulers instance.
     */
    open fun bindItem(disposables: CompositeDisposable, scheduler: Schedulers) {
    }

    /**
     * The list holds no contact, so the empty view fills the list's height instead of a footer
     * below the rows (ContactListEmptyViewHelper sizes one or the other).
     */
    val showFullEmptyView: Boolean
        get() = cursor.getTotalCount() <= 0

    /**
     * Always returns getCount(); only the stored selectedCount depends on search mode.
     */
    fun refreshSelectedCount(): Int {
        val totalCount = getCount()
        val cursor = this.cursor
        // In search mode selectedCount counts only selected ids present among the current rows.
        // Example: 3 selected, the search shows 10 rows and 2 of them are selected, so
        // selectedCount is 2.
        if (cursor.isSearchMode) {
            val selected = this.selectedContacts
            if (selected.isEmpty()) {
                this.selectedCount = 0
                return totalCount
            }
            val cnt = cursor.getTotalCount()
            val n = selected.size
            val ids = HashSet<Long>(n)
            for (i in 0 until cnt) {
                val id = cursor.getContactId(i)
                if (selected.containsKey(id)) {
                    ids.add(id)
                    // Scanning stops once every selected id is found. The set also keeps a contact
                    // listed twice from counting twice.
                    if (ids.size == n) {
                        break
                    }
                }
            }
            this.selectedCount = ids.size
            return totalCount
        }
        this.selectedCount = totalCount
        return totalCount
    }

    /**
     * True when any element of list matches the cached accounts under DispatchPredicate(17, ...);
     * an empty list gives false.
     */
    fun containsAnyAccount(list: List<*>): Boolean {
        if (accountList == null) {
            accountList = ArrayList((uiModel.components.getAccountTypeModel() as AccountTypeModel).getSyncableAccountList())
        }
        val accounts = accountList
        return list.stream().anyMatch(DispatchPredicate(17, accounts))
    }

    /**
     * Returns three strings in order: the header text, its text-to-speech form, and a bare count
     * or an empty string.
     */
    open fun getSelectedCountStrings(limitCount: Int): Array<String> {
        val string: String
        val ttsString: String
        val customString: String
        val totalCount = getCount()
        val context: Context = Logger2.getContext()

        // The limited form needs a positive, finite limit and at least one selection. Example: 3
        // selected with limit 10 fills selected_limited_count with 3 and 10; limit 0 falls through
        // to the next branch.
        if (limitCount > 0 && limitCount != Int.MAX_VALUE && totalCount > 0) {
            string = String.format(
                context.resources.getString(R.string.selected_limited_count), totalCount, limitCount
            )
            ttsString = context.resources.getString(R.string.selected_limited_count_tts, totalCount, limitCount)
            customString = String.format(
                context.resources.getString(R.string.selected_limited_count), totalCount, limitCount
            )
        } else if (totalCount > 0) {
            string = String.format(
                Locale.getDefault(), context.getString(R.string.message_view_selected_message_count), totalCount
            )
            ttsString = String.format(
                Locale.getDefault(), context.getString(R.string.message_view_selected_message_count), totalCount
            )
            // Formatted with the default locale's digits and grouping, so 1234 may show as 1,234.
            customString = NumberFormat.getInstance(Locale.getDefault()).format(totalCount.toLong())
        } else if (limitCount == -1) {
            string = context.resources.getString(R.string.select_contact)
            ttsString = context.resources.getString(R.string.select_contact)
            customString = ""
        } else {
            string = context.resources.getString(R.string.select_contacts)
            ttsString = context.resources.getString(R.string.select_contacts)
            customString = NumberFormat.getInstance(Locale.getDefault()).format(totalCount.toLong())
        }

        return arrayOf(string, ttsString, customString)
    }

    /**
     * True when every mapped element passes ContactFilter(this, 1), unless the operator code is
     * "VZW" and some element matches ContactPredicate(24). An empty list gives true.
     */
    fun isAllSelectable(list: List<*>): Boolean {
        val allMatch = list.stream()
            .map(DataMapper(16))
            .allMatch(ContactFilter(this, 1))
        val vzwError = "VZW" == CscFeatureUtil.getOperatorCode() &&
            list.stream().map(DataMapper(16)).anyMatch(ContactPredicate(24))
        return allMatch && !vzwError
    }

    /**
     * A null or empty number returns false without a query. Otherwise the result is true when the
     * queried account types include the phone account type with the "preload" data set.
     */
    fun isPreloadNumber(phoneNumber: String?): Boolean {
        return !phoneNumber.isNullOrEmpty() &&
            uiModel.queryContacts(phoneNumber)
                .contains(AccountTypeWithDataSet("vnd.sec.contact.phone", "preload"))
    }

    abstract fun reloadData()

    abstract fun showContacts(list: List<*>)

    abstract fun onSelectedCountChanged(count: Int)

    abstract fun onContactClicked(contactInfo: ContactInfo)

    abstract fun onDataClicked(contactListItem: ContactListItem)

    abstract fun resetSelection()

    abstract fun updateSelectAllState(position: Int, checked: Boolean)

    abstract fun getTotalCount(): Int

    abstract fun isSelectable(position: Int): Boolean

    companion object {
        /**
         * Returns false only when the CSC code is "ATT" or the sales code is "DSH", and the
         * account type is also the phone account type, because && binds tighter than ||. Example:
         * CSC "ATT" with another account type gives true.
         */
        @JvmStatic
        fun shouldShowContact(helper: BaseContactListSelectionPresenter, info: AccountInfo): Boolean {
            val accountType = info.accountType
            return "ATT" != CscFeatureUtil.getCscCode() && "DSH" != SemSystemProperties.getSalesCode() ||
                "vnd.sec.contact.phone" != accountType
        }

        /**
         * True when some element, after DataMapper(16), matches ContactPredicate(21); false for an
         * empty list.
         */
        @JvmStatic
        fun anyContactMatchesFilter(list: List<*>): Boolean {
            return list.stream()
                .map(DataMapper(16))
                .anyMatch(ContactPredicate(21))
        }

        /**
         * Same as anyContactMatchesFilter but with ContactPredicate(22).
         */
        @JvmStatic
        fun anyContactMatchesAltFilter(list: List<*>): Boolean {
            return list.stream()
                .map(DataMapper(16))
                .anyMatch(ContactPredicate(22))
        }
    }
}

// The IMS manager's decorated RCS message manager (callbackProxy, built through Decorator.decorate) and its
// per-number capability check, under the names the AT&T RCS phase-2 selection count reads them by.
private val ImsUiManager.decoratedUiFactory: app.rcs.manager.RcsMessageManager
    get() = callbackProxy

private fun app.rcs.manager.RcsMessageManager.isRcsEnabled(number: String?): Boolean = isRcsMessageCapable(number)
