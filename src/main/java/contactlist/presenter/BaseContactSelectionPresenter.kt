/*
 * Tracks multi-selection state for a contact list: the selected ids, a running count of selected
 * contacts whose number is not RCS capable, and the read-only account types. Subclasses supply
 * item binding and per-position selection. updateSelectionCount moves nonRcsCount by one for each
 * checked or unchecked id, or recounts it. updateSelection then recomputes selectedCount and
 * updates the action-mode bottom bar or menu. getSelectionTitles builds the header titles, and
 * canSelectAll and the companion predicates test loaded rows. view is lateinit, so it must be
 * assigned before updateSelection runs.
 */
package contactlist.presenter
import com.samsung.android.dialer.R

import android.os.SemSystemProperties
import android.telephony.PhoneNumberUtils
import app.contactphoto2.ContactListItem
import app.util.ConstantNames as EmptyLog
import app.Logger2
import account3.AccountInfo as AccountEntry
import account3.AccountTypeWithDataSet as AccountKey
import accounttype.model.AccountTypeModel
import app.contacts.flow.ContactFilter
import app.contacts5.ContactsHelper
import app.di.factory.CursorMapper
import logging.LogUtils as LogConcat
import app.ims.ImsUiManager
import app.text.DebugLog
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView
import com.samsung.android.dialtacts.util.CscFeatureUtil
import contactlist.ContactListUiModel
import core.rx.CompositeDisposable
import java.util.Locale

abstract class BaseContactSelectionPresenter(
    val dataConfig: ContactListUiModel,
    val model: ContactListDataHelper
) : ContactSelectionModel {

    /**
     * Selected contacts keyed by contact id in insertion order; the code here reads only its keys,
     * for membership and for the non-RCS recount.
     */
    val selectedPairMap: LinkedHashMap<Long, Any?> = LinkedHashMap()
    val readOnlyAccountTypes: ArrayList<Any?> = ArrayList()
    /**
     * When false, updateSelectionCount skips all capability checks and counts every change as
     * non-RCS.
     */
    var rcsChecked: Boolean = false
    var selectedCount: Int = 0
    /**
     * Number of selected contacts whose main number is not RCS capable, kept in step by
     * updateSelectionCount.
     */
    var nonRcsCount: Int = 0
    lateinit var view: ContactListView

    abstract override fun setItems(items: List<Any?>)

    /**
     * Chooses one of three paths. If rcsChecked is false or rcsVersion is below mode, the count
     * moves by one with no check. If rcsVersion equals mode and the id was unchecked, nonRcsCount
     * is rebuilt from the ids still in selectedPairMap. Otherwise only this id is tested, and the
     * count moves only if it is not RCS capable. Example: rcsVersion 2, mode 1, checking a contact
     * whose number is absent from rcsDataInfo gives +1; with mode 3 it is +1 with no lookup.
     */
    fun updateSelectionCount(mode: Int, id: Long, checked: Boolean) {
        if (rcsChecked) {
            val rcsVer = dataConfig.rcsVersion
            if (rcsVer >= mode) {
                if (rcsVer == mode && !checked) {
                    // Recount every selected contact whose main number is not RCS capable
                    nonRcsCount = 0
                    for (k in selectedPairMap.keys) {
                        var mainNumber = model.getContactInfo(k).number
                        val rcsDataInfo = model.rcsDataInfo
                        val uiModel = model.uiModel
                        if (mainNumber != null && mainNumber.length != 0) {
                            // Separators are stripped so that the number used to look up
                            // rcsDataInfo has no formatting characters.
                            mainNumber = PhoneNumberUtils.stripSeparators(mainNumber)
                        }
                        val rcsEnabled: Boolean
                        // A number that the check reports as empty is never RCS capable, so it
                        // adds to the recount.
                        if (EmptyLog.logAndCheckEmpty("isRcsEnabled mainNumber : ", mainNumber, "ContactListUiModel", mainNumber)) {
                            Logger2.debug("ContactListUiModel", "isRcsEnabled mainNumber empty")
                            rcsEnabled = false
                        } else {
                            val rcsFeature = uiModel.rcsFeature
                            // Both the device's own RCS feature and the needed capability must be
                            // positive, or no contact counts as capable.
                            if (rcsFeature > 0 && uiModel.rcsNeededCapability > 0) {
                                if (rcsDataInfo[mainNumber] != null) {
                                    // With useImsCapability set, the IMS capability checker
                                    // decides, and the stored bitmask is not consulted.
                                    if (uiModel.useImsCapability) {
                                        rcsEnabled = (uiModel.contactsListHelper.imsManager as ImsUiManager).capabilityChecker.isRcsCapable(mainNumber)
                                    } else {
                                        val rcsCapability = rcsDataInfo[mainNumber] as Long?
                                        val currentFeature = uiModel.rcsFeature
                                        val neededCapability = uiModel.rcsNeededCapability
                                        DebugLog.appendAndLog(
                                            StringBuilder("isRcsEnabled  rcsCapability : ").append(rcsCapability)
                                                .append(" mRcsFeature : ").append(currentFeature).append(" mRcsNeededCapability : "),
                                            neededCapability,
                                            "ContactListUiModel"
                                        )
                                        if (uiModel.rcsFeature > 0) {
                                            // A contact is capable if any needed bit is set, or if
                                            // its stored value is 0. Example: stored 6 and needed
                                            // 2 give 6 and 2 = 2, so capable. Stored 4 and needed
                                            // 2 give 0, so not capable.
                                            if ((rcsCapability!! and uiModel.rcsNeededCapability.toLong()) > 0L || rcsCapability == 0L) {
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
                                    Logger2.debug("ContactListUiModel", "isRcsEnabled mainNumber is not RCS number")
                                    rcsEnabled = false
                                }
                            } else {
                                LogConcat.logValues(
                                    "isRcsEnabled OwnCapability is false : ", rcsFeature, " , ",
                                    uiModel.rcsNeededCapability, "ContactListUiModel"
                                )
                                rcsEnabled = false
                            }
                        }
                        if (!rcsEnabled) {
                            nonRcsCount++
                        }
                    }
                    // Returning here stops the final ±1 below from also applying after a full
                    // recount.
                    return
                }
                // Single-contact path. It uses the same capability rules as the recount above,
                // applied only to the changed id.
                var mainNumber = model.getContactInfo(id).number
                val rcsDataInfo = model.rcsDataInfo
                val uiModel = model.uiModel
                if (mainNumber != null && mainNumber.length != 0) {
                    mainNumber = PhoneNumberUtils.stripSeparators(mainNumber)
                }
                val rcsEnabled: Boolean
                if (EmptyLog.logAndCheckEmpty("isRcsEnabled mainNumber : ", mainNumber, "ContactListUiModel", mainNumber)) {
                    Logger2.debug("ContactListUiModel", "isRcsEnabled mainNumber empty")
                    rcsEnabled = false
                } else {
                    val rcsFeature = uiModel.rcsFeature
                    if (rcsFeature > 0 && uiModel.rcsNeededCapability > 0) {
                        if (rcsDataInfo[mainNumber] == null) {
                            Logger2.debug("ContactListUiModel", "isRcsEnabled mainNumber is not RCS number")
                            rcsEnabled = false
                        } else if (uiModel.useImsCapability) {
                            rcsEnabled = (uiModel.contactsListHelper.imsManager as ImsUiManager).capabilityChecker.isRcsCapable(mainNumber)
                        } else {
                            val rcsCapability = rcsDataInfo[mainNumber] as Long?
                            val currentFeature = uiModel.rcsFeature
                            val neededCapability = uiModel.rcsNeededCapability
                            DebugLog.appendAndLog(
                                StringBuilder("isRcsEnabled  rcsCapability : ").append(rcsCapability)
                                    .append(" mRcsFeature : ").append(currentFeature).append(" mRcsNeededCapability : "),
                                neededCapability,
                                "ContactListUiModel"
                            )
                            if (uiModel.rcsFeature > 0) {
                                if ((rcsCapability!! and uiModel.rcsNeededCapability.toLong()) > 0L || rcsCapability == 0L) {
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
                        LogConcat.logValues(
                            "isRcsEnabled OwnCapability is false : ", rcsFeature, " , ",
                            uiModel.rcsNeededCapability, "ContactListUiModel"
                        )
                        rcsEnabled = false
                    }
                }
                // Only a non-capable contact changes the count; checking a capable one leaves
                // nonRcsCount untouched.
                if (!rcsEnabled) {
                    if (checked) {
                        nonRcsCount++
                    } else {
                        nonRcsCount--
                    }
                }
                return
            }
        }
        // Reached when rcsChecked is false or rcsVersion is below mode; every change counts as
        // non-RCS.
        if (checked) {
            nonRcsCount++
        } else {
            nonRcsCount--
        }
    }

    /**
     * Outside search, selectedCount is the total from getTotalSelectedCount. During search it
     * counts only the selected ids among the rows the model currently holds, using a set so a
     * repeated id counts once. Example: 5 selected in total and a search showing 10 rows, 2 of
     * them selected, gives selectedCount 2.
     */
    fun updateSelection() {
        val selectedCount = getTotalSelectedCount()
        if (!model.searchActive) {
            this.selectedCount = selectedCount
        } else {
            val totalCnt = model.contactCount
            val selectedKeySet = HashSet<Long>()
            var i = 0
            while (i < totalCnt) {
                val key = model.getContactIdAt(i)
                if (selectedPairMap?.containsKey(key) == true) {
                    selectedKeySet.add(key)
                }
                i += 1
            }
            this.selectedCount = selectedKeySet.size
        }
        if (model.actionMode) {
            // This test uses the total count, not the search-filtered one. The bottom navigation
            // is hidden only when nothing is selected at all and the layout is not compact.
            if (selectedCount == 0 && !ContactListUtils.isCompactLayout(view.getActivity())) {
                view.setBottomNavigationVisibility(false, false)
            } else {
                // The action mode's holder is the list strategy's delegate: refresh its menu.
                view.contactListController?.actionModeDelegate?.updateMenu()
            }
        }
        Logger2.info("ContactListPresenter.BaseContactListSelectionPresenterHelper", "updateSelection currentSelectedCount, totalSelectedCount : (${this.selectedCount}, $selectedCount, )")
    }

    abstract override fun bindItem(item: ContactListItem)

    open fun onItemBound(disposable: CompositeDisposable, contactDisplay: ContactsHelper) {
    }

    abstract fun setItemSelected(position: Int, checked: Boolean)

    abstract fun setSelectAllState(state: Int)

    abstract fun clearSelection()

    abstract fun isItemSelected(position: Int): Boolean

    abstract fun getSelectableCount(): Int

    abstract fun notifyDataChanged()

    /**
     * Returns two entries, and every branch fills both. With a real cap (positive and not
     * Int.MAX_VALUE) and a selection, both show count and cap. Example: 3 selected, maxCount 10
     * formats (3, 10). Without a cap they show the count alone. With nothing selected, maxCount -1
     * gives the select-all label and any other value gives the select-none label.
     */
    open fun getSelectionTitles(maxCount: Int): Array<String?> {
        val selectedCount = getTotalSelectedCount()
        val context = Logger2.getContext()
        val selectTitles = arrayOfNulls<String>(2)
        if (maxCount > 0 && maxCount != Int.MAX_VALUE && selectedCount > 0) {
            val fmt = context.resources.getString(R.string.selected_max_count)
            // Entry 0 is formatted with String.format. Entry 1 comes from a different string
            // resource formatted through getString, though both take the same arguments.
            selectTitles[0] = String.format(fmt, selectedCount, maxCount)
            selectTitles[1] = context.resources.getString(R.string.thirtytwo_content, selectedCount, maxCount)
        } else if (selectedCount > 0) {
            // The default locale is passed explicitly so the number formats for the user's locale.
            selectTitles[0] = String.format(Locale.getDefault(), context.getString(R.string.selected), selectedCount)
            selectTitles[1] = String.format(Locale.getDefault(), context.getString(R.string.selected), selectedCount)
        } else if (maxCount == -1) {
            selectTitles[0] = context.resources.getString(R.string.selectAll)
            selectTitles[1] = context.resources.getString(R.string.selectAll)
        } else {
            selectTitles[0] = context.resources.getString(R.string.default_list_menu_select_none)
            selectTitles[1] = context.resources.getString(R.string.default_list_menu_select_none)
        }
        return selectTitles
    }

    /**
     * The list is cleared before refilling, so repeated calls replace it rather than add
     * duplicates. Entries come from nonVisibleAccounts and are kept only when isVisibleDataRow
     * accepts them.
     */
    fun loadReadOnlyAccountTypes() {
        val accountTypeModel = dataConfig.contactsListHelper.dataModel as AccountTypeModel
        val accountEntryList = accountTypeModel.nonVisibleAccounts
        Logger2.info("ContactListPresenter.BaseContactListSelectionPresenterHelper", "accountWithDataSetList : $accountEntryList")
        readOnlyAccountTypes.clear()
        accountEntryList.stream().filter { accountEntry: AccountEntry -> isVisibleDataRow(this, accountEntry) }.forEach { accountEntry: AccountEntry ->
            readOnlyAccountTypes.add(accountEntry)
        }
        Logger2.info(
            "ContactListPresenter.BaseContactListSelectionPresenterHelper",
            "loadReadOnlyAccountTypes : $readOnlyAccountTypes"
        )
    }

    /**
     * True only when every mapped row passes ContactFilterPredicate(this, 1) and, under the "VZW"
     * IMS op style, no mapped row matches ContactFilter(9). An empty list gives true, because
     * allMatch is true and anyMatch is false on an empty stream.
     */
    fun canSelectAll(contactItems: List<Any?>): Boolean {
        val all = contactItems.stream().map(CursorMapper(9, false)).allMatch(ContactFilterPredicate(this, 1))
        val vzw0 = if ("VZW" != CscFeatureUtil.getImsOpStyle()) false else contactItems.stream().map(CursorMapper(9, false)).anyMatch(ContactFilter(9))
        return all && !vzw0
    }

    companion object {
        @JvmStatic
        fun isVisibleDataRow(
            presenter: BaseContactSelectionPresenter,
            accountEntry: AccountEntry
        ): Boolean {
            // Returns false only when the op style variation is "ATT" or the sales code is "DSH",
            // and the account type is also "vnd.sec.contact.phone"; every other entry is accepted.
            val accountType = accountEntry.accountType
            if ("ATT" != CscFeatureUtil.getOpStyleVariation() && "DSH" != SemSystemProperties.getSalesCode() ||
                "vnd.sec.contact.phone" != accountType
            ) {
                return true
            }
            return false
        }

        @JvmStatic
        fun anyRowMatchesType(items: List<Any?>): Boolean {
            // Maps each row as canSelectAll does and returns true on the first match; an empty
            // list gives false.
            return items.stream().map(CursorMapper(9, false)).anyMatch(ContactFilter(7))
        }

        @JvmStatic
        fun anyRowMatchesOtherType(items: List<Any?>): Boolean {
            return items.stream().map(CursorMapper(9, false)).anyMatch(ContactFilter(8))
        }
    }

    /**
     * Null or empty numbers return false without querying dataConfig. Otherwise it tests, with
     * equals, whether the filtered list for the number holds the preload phone account key.
     */
    fun isPreloadPhone(phoneNumber: String?): Boolean {
        if (phoneNumber != null && phoneNumber.isNotEmpty()) {
            return dataConfig.getFilteredList(phoneNumber).contains(AccountKey("vnd.sec.contact.phone", "preload"))
        }
        return false
    }
}
