/*
 * Tracks which contacts are picked while the list is in action mode and answers the action mode's
 * questions about that selection. setSelectAllState toggles one row, and restoreSelection and
 * setItemSelected add or clear in bulk. In this class every add goes through addItem, which sorts
 * the contact into id lists using its filtered account list. The predicate methods then combine
 * those list sizes with SIM, telephony, setting and operator-feature checks. notifyDataChanged
 * starts two caller-id cache loads, and their observers stay in disposables until clearSelection
 * clears them.
 */
package contactlist.presenter

import account3.AccountTypeWithDataSet as AccountKey
import callerid.CallerIdCacheCallable
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView
import com.samsung.android.dialtacts.model.data.BaseContact
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import contactlist.ContactListUiModel
import contactlist.FunctionConsumer
import app.contact.data.DataItem
import logging.LogUtils as DebugLogger
import app.device2.DeviceCapabilityModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.contacts.flow.ContactFilter
import logging.LogHelper
import app.di.factory.CursorMapper
import rxsource.DeferredSource
import app.settings.SettingModel as SettingModelImpl
import app.sim2.SimModel
import app.sim3.SimContactLimits
import app.telephony.TelephonyModel
import app.factory3.CommonUtils

/**
 * Keeps the selected contacts in selectedPairMap, plus one id list per category. addItem and
 * the removal branch of setSelectAllState keep the lists in step with the map, so checks such as
 * hasReadOnlySelected only need a size test.
 */
class ContactSelectionHelper(
    contactListView: ContactListView,
    contactListUiModel: ContactListUiModel,
    contactListDataHelper: ContactListDataHelper
) : BaseContactSelectionPresenter(contactListUiModel, contactListDataHelper) {
    /**
     * Ids of selected contacts for which isSelectableAccount returned false: starred contacts, one
     * of the three excluded ids, or a listed account type. isSimSelectionEmpty reads only whether
     * this list is non-empty.
     */
    @JvmField
    val selectedIds: ArrayList<Long> = ArrayList()
    /**
     * Selected contacts whose photoUri passes isPreloadPhone. hasValidSelection weighs this list
     * against operator flags, and getPreLoadedIds returns a copy of it.
     */
    @JvmField
    val preLoadedIds: ArrayList<Long> = ArrayList()
    /**
     * Selected contacts whose account list passes anyRowMatchesOtherType. That test runs before
     * the sim2 test, so a contact passing both is kept only here.
     */
    @JvmField
    val sim1ContactIds: ArrayList<Long> = ArrayList()
    /**
     * Filled only when isMultiSim is true and the contact did not already go into sim1ContactIds.
     */
    @JvmField
    val sim2ContactIds: ArrayList<Long> = ArrayList()
    /**
     * Selected contacts with at least one account that passes ContactFilterPredicate(this, 1)
     * after CursorMapper(9, false). hasReadOnlySelected is just a size test on this list.
     */
    @JvmField
    val readOnlyIds: ArrayList<Long> = ArrayList()
    /**
     * Selected contacts for which the base class's canSelectAll(accountList) is true.
     * isAllSelected compares selectedCount with the size of this list.
     */
    @JvmField
    val allMatchReadOnlyIds: ArrayList<Long> = ArrayList()
    /**
     * Selected contacts with an account matching ContactFilter(10). hasElsaNorSelected reports
     * whether this list is non-empty.
     */
    @JvmField
    val elsaNorIds: ArrayList<Long> = ArrayList()
    /**
     * Fixed at Int.MAX_VALUE and never reassigned, so the limit check in setSelectAllState only
     * fires once that many contacts are held.
     */
    @JvmField
    val maxSelectionCount: Int = Int.MAX_VALUE
    /**
     * Read only by canSelectAll() and emptied by clearSelection. This class never adds to it.
     */
    @JvmField
    val deselectLockedIds: HashSet<Long> = HashSet()
    /**
     * Read only by canDeselectAll() and emptied by clearSelection. This class never adds to it.
     */
    @JvmField
    val selectLockedIds: HashSet<Long> = HashSet()
    /**
     * Holds the two observers started by notifyDataChanged, so clearSelection can dispose of them
     * through clear().
     */
    @JvmField
    val disposables = CompositeDisposable()
    /**
     * Read once at construction. It gates sim2ContactIds in addItem and in the removal branch, and
     * picks the multi-SIM branch of hasValidSelection.
     */
    @JvmField
    val isMultiSim: Boolean

    /**
     * view must be set here because setSelectAllState calls view.onSelectionLimitReached.
     * rcsChecked starts false exactly when computeAttRcsPhase2() is true.
     */
    init {
        view = contactListView
        nonRcsCount = 0
        rcsChecked = !dataConfig.computeAttRcsPhase2()
        isMultiSim = (dataConfig.models.getSimModel() as SimModel).isMultiSimModel()
    }

    /**
     * Checks every loaded position against ids and adds each match through addItem. The current
     * selection is not cleared first, but addItem's contains guards and the map overwrite stop
     * duplicates. The cost is positions times ids.size, because List.contains is a linear scan.
     */
    override fun restoreSelection(ids: List<Long>) {
        val count: Int = model.contactCount
        nonRcsCount = 0
        for (position in 0 until count) {
            val baseContact: BaseContact? = model.getBaseContact(position)
            if (baseContact != null && ids.contains(baseContact.contactId)) {
                addItem(baseContact)
            }
        }
    }

    /**
     * Toggles the contact at position. It returns early when action mode is off, when position is
     * negative, or when no contact is at that position.
     */
    override fun setSelectAllState(position: Int) {
        LogHelper.logValue(position, "updateSelectedContactList position:", "ContactListPresenter.ContactListActionModeSelectionPresenterHelper")
        if (!model.actionMode) {
            return
        }
        if (position < 0) {
            return
        }
        val baseContact: BaseContact = model.getBaseContact(position)
            ?: return
        // The removal branch runs the same tests as addItem, so the id leaves each category list
        // it was put into, as long as those tests still give the same answers for the contact.
        if (selectedPairMap.containsKey(baseContact.contactId)) {
            Logger2.info("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "removeItem:$baseContact")
            val contactId: Long = baseContact.contactId
            if (isPreloadPhone(baseContact.photoUri) && preLoadedIds.size > 0) {
                preLoadedIds.remove(contactId)
            }
            val accountList: List<AccountKey> = dataConfig.getFilteredList(baseContact.photoUri)
            if (BaseContactSelectionPresenter.anyRowMatchesOtherType(accountList)) {
                if (sim1ContactIds.size > 0) {
                    sim1ContactIds.remove(contactId)
                }
            } else if (isMultiSim && BaseContactSelectionPresenter.anyRowMatchesType(accountList)) {
                if (sim2ContactIds.size > 0) {
                    sim2ContactIds.remove(contactId)
                }
            }
            if (!isSelectableAccount(baseContact) && selectedIds.size > 0) {
                selectedIds.remove(contactId)
            }
            val anyMatchReadonlyAccount = accountList.stream()
                .map(CursorMapper(9, false))
                .anyMatch(ContactFilterPredicate(this, 1))
            if (anyMatchReadonlyAccount && readOnlyIds.size > 0) {
                readOnlyIds.remove(contactId)
            }
            if (canSelectAll(accountList) && allMatchReadOnlyIds.size > 0) {
                allMatchReadOnlyIds.remove(contactId)
            }
            if (accountList.stream().anyMatch(ContactFilter(10)) && elsaNorIds.size > 0) {
                elsaNorIds.remove(contactId)
            }
            // The map entry is removed only after the lists, so getTotalSelectedCount already
            // reflects the removal when updateSelectionCount is called with false.
            selectedPairMap.remove(contactId)
            updateSelectionCount(getTotalSelectedCount(), contactId, false)
            return
        }
        Logger2.info("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "addItem:$baseContact")
        // The test is an equality. Once the map holds maxSelectionCount entries, the add is
        // refused and the view is told the limit was reached.
        if (getTotalSelectedCount() == maxSelectionCount) {
            view.onSelectionLimitReached(maxSelectionCount)
            return
        }
        addItem(baseContact)
    }

    override fun onDataStringChanged(item: DataItem) {
        throw NullPointerException("dataString")
    }

    /**
     * Every list add is guarded by contains, and the map assignment overwrites, so adding a
     * contact twice leaves all counts unchanged. The map insert comes before updateSelectionCount
     * so the reported count includes this contact. The allMatch and ElsaNor lists are updated
     * after that call.
     */
    fun addItem(baseContact: BaseContact) {
        val photoUri: String = baseContact.photoUri
        val contactId: Long = baseContact.contactId
        if (isPreloadPhone(photoUri) && !preLoadedIds.contains(contactId)) {
            preLoadedIds.add(contactId)
        }
        val accountList: List<AccountKey> = dataConfig.getFilteredList(baseContact.photoUri)
        if (BaseContactSelectionPresenter.anyRowMatchesOtherType(accountList)) {
            if (!sim1ContactIds.contains(contactId)) {
                sim1ContactIds.add(contactId)
            }
        } else if (isMultiSim && BaseContactSelectionPresenter.anyRowMatchesType(accountList)) {
            if (!sim2ContactIds.contains(contactId)) {
                sim2ContactIds.add(contactId)
            }
        }
        if (!isSelectableAccount(baseContact) && !selectedIds.contains(contactId)) {
            selectedIds.add(contactId)
        }
        val anyMatchReadonlyAccount = accountList.stream()
            .map(CursorMapper(9, false))
            .anyMatch(ContactFilterPredicate(this, 1))
        if (anyMatchReadonlyAccount) {
            Logger2.debug("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "containReadOnlyAccount $accountList")
            if (!readOnlyIds.contains(contactId)) {
                readOnlyIds.add(contactId)
            }
        }
        selectedPairMap[contactId] = baseContact
        // Reads the base class's selectedCount after the map insert. This local shadows the
        // property only inside this method.
        val selectedCount: Int = selectedCount
        updateSelectionCount(selectedCount, contactId, true)
        val isSelectedAll = canSelectAll(accountList)
        if (isSelectedAll && !allMatchReadOnlyIds.contains(contactId)) {
            Logger2.verbose("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "selected allMatchReadOnlyAccount : $contactId")
            allMatchReadOnlyIds.add(contactId)
        }
        val elsaNor = accountList.stream().anyMatch(ContactFilter(10))
        if (elsaNor) {
            Logger2.info("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "selected ElsaNor : $contactId")
            if (!elsaNorIds.contains(contactId)) {
                elsaNorIds.add(contactId)
            }
        }
    }

    override fun hasElsaNorSelected(): Boolean {
        return elsaNorIds.size > 0
    }

    /** A bound row shows as selected exactly when its contact (the row's id) is in the selection. */
    override fun bindItem(item: app.contactphoto2.ContactListItem) {
        item.isSelectedColor = isSelected(item.id, 0L)
    }

    /**
     * mimeTypeSort is ignored. An id is selected when the map holds a non-null value for it.
     */
    override fun isSelected(id: Long, mimeTypeSort: Long): Boolean {
        return selectedPairMap[id] != null
    }

    /**
     * Starred contacts and the three excluded ids are never selectable. A preload-phone contact is
     * refused when the operator style variation is ATT or BST (case ignored) or the phone
     * read-only account type feature is on. Every other contact is selectable.
     */
    override fun isSelectable(baseContact: BaseContact): Boolean {
        if (baseContact.isStarred) {
            return false
        }
        val contactId: Long = baseContact.contactId
        return if (-1L != contactId && 9223372034707292159 != contactId && -2L != contactId) {
            if (isPreloadPhone(baseContact.photoUri)) {
                !"ATT".equals(CscFeatureUtil.getOpStyleVariation(), ignoreCase = true)
                        && !"BST".equals(CscFeatureUtil.getOpStyleVariation(), ignoreCase = true)
                        && !CscFeatureUtil.getEnablePhoneReadOnlyAccountType()
            } else true
        } else {
            false
        }
    }

    /**
     * Returns a copy, so callers cannot change the tracked list.
     */
    override fun getPreLoadedIds(): ArrayList<Long> {
        return ArrayList(preLoadedIds)
    }

    /**
     * Compares counts only. For example, 3 selected contacts that all passed
     * canSelectAll(accountList) gives 3 == 3, true. An empty selection with an empty list gives 0
     * == 0, which is also true.
     */
    override fun isAllSelected(): Boolean {
        return selectedCount == allMatchReadOnlyIds.size
    }

    /**
     * False when nothing is selected. Otherwise it is true only if every selected id is in
     * selectLockedIds.
     */
    override fun canDeselectAll(): Boolean {
        if (selectedPairMap.keys.isEmpty()) {
            return false
        }
        for (key in selectedPairMap.keys) {
            if (!selectLockedIds.contains(key)) {
                return false
            }
        }
        return true
    }

    /**
     * The same check as canDeselectAll, but against deselectLockedIds. It overloads the base
     * class's canSelectAll(accountList).
     */
    override fun canSelectAll(): Boolean {
        if (selectedPairMap.keys.isEmpty()) {
            return false
        }
        for (key in selectedPairMap.keys) {
            if (!deselectLockedIds.contains(key)) {
                return false
            }
        }
        return true
    }

    /**
     * Builds a new list from the map keys, in the map's iteration order, so changes to it do not
     * touch the selection.
     */
    override fun getSelectedIds(): ArrayList<Long> {
        val arrayList: ArrayList<Long> = ArrayList<Long>()
        arrayList.addAll(selectedPairMap.keys)
        LogHelper.logValue(arrayList.size, "getSelectedIds ", "ContactListPresenter.ContactListActionModeSelectionPresenterHelper")
        return arrayList
    }

    override fun getTotalSelectedCount(): Int {
        return if (selectedPairMap != null) {
            selectedPairMap.size
        } else {
            0
        }
    }

    /**
     * True when nothing is selected, or when at least one selected contact failed
     * isSelectableAccount. It is false when every selected contact passed that check.
     */
    override fun isSimSelectionEmpty(): Boolean {
        if (getTotalSelectedCount() == 0) {
            return true
        }
        return selectedIds.size > 0
    }

    /**
     * Only one case returns false: something is selected on a device that supports phone, is
     * voice-capable and has multiple SIMs inserted.
     */
    override fun isSelectionAllowed(): Boolean {
        if (selectedCount <= 0) return true
        if (!(dataConfig.models.getDeviceCapabilityModel() as DeviceCapabilityModel).isPhoneSupported()) return true
        if (!(dataConfig.models.getTelephonyModel() as TelephonyModel).isVoiceCapable() || !(dataConfig.models.getSimModel() as SimModel).isMultiSimInserted()) return true
        return false
    }

    override fun hasReadOnlySelected(): Boolean {
        return readOnlyIds.size > 0
    }

    /**
     * Returns false for starred contacts, for the three excluded ids, and for a contact with any
     * account of the first listed type. It also returns false for a contact with any of the four
     * other listed types while Logger2.isKnoxMode() is false. Otherwise it returns true.
     */
    override fun isSelectableAccount(baseContact: BaseContact): Boolean {
        if (baseContact.isStarred) {
            return false
        }
        val contactId: Long = baseContact.contactId
        return if (-1L != contactId && 9223372034707292159 != contactId && -2L != contactId) {
            val accountList: List<AccountKey> = dataConfig.getFilteredList(baseContact.photoUri)
            for (accountKey in accountList) {
                val accountType: String = accountKey.type
                if ("com.sec.android.app.sns3.facebook" == accountType) {
                    return false
                }
                if (!Logger2.isKnoxMode() && ("vnd.sec.contact.phone_knox" == accountType || "vnd.sec.contact.phone_knox2" == accountType || "vnd.sec.contact.phone_knox3" == accountType || "vnd.sec.contact.phone_knox_securefolder" == accountType)) {
                    return false
                }
            }
            true
        } else {
            false
        }
    }

    /**
     * Checks are tried in order and the first that applies decides. An empty selection gives true.
     * Any preloaded contact under operator ATT or BST (case-sensitive here, unlike isSelectable),
     * or with the read-only flag on, gives true. In airplane mode, the result is whether any SIM
     * contact is selected. On multi-SIM devices, a list counts only when its SIM slot is not
     * enabled: 2 sim1 contacts with slot 0 disabled gives true, while both slots enabled gives
     * false. Any other device gives false.
     */
    override fun hasValidSelection(): Boolean {
        if (selectedCount <= 0) {
            val selectedCount: Int = selectedCount
            CommonUtils.logCount(selectedCount, "getTotalSelectedCount ", "ContactListPresenter.ContactListActionModeSelectionPresenterHelper")
            return true
        }
        if (preLoadedIds.size > 0) {
            Logger2.debug("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "mSelectedPreLoadContacts :" + preLoadedIds.size)
            if ("ATT" == CscFeatureUtil.getOpStyleVariation() || "BST" == CscFeatureUtil.getOpStyleVariation() || CscFeatureUtil.getEnablePhoneReadOnlyAccountType()) {
                Logger2.debug("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "getEnablePhoneReadOnlyAccountType :" + CscFeatureUtil.getEnablePhoneReadOnlyAccountType() + " OpStyleVariation : " + CscFeatureUtil.getOpStyleVariation())
                return true
            }
        }
        return if ((dataConfig.models.getSettingModel() as SettingModelImpl).isAirplaneModeOn()) {
            val size1: Int = sim1ContactIds.size
            val size2: Int = sim2ContactIds.size
            Logger2.debug("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "SelectedSimContactCount $size1")
            Logger2.debug("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "SelectedSim2ContactCount $size2")
            size1 > 0 || size2 > 0
        } else if (isMultiSim) {
            val size1: Int =
                if (!(dataConfig.models.getSimModel() as SimModel).isEnabledSim(0)) sim1ContactIds.size else 0
            if (size1 > 0) {
                CommonUtils.logCount(size1, "MultiSimModel SelectedSimContactCount ", "ContactListPresenter.ContactListActionModeSelectionPresenterHelper")
                true
            } else {
                val size2: Int
                if (!(dataConfig.models.getSimModel() as SimModel).isEnabledSim(1)) {
                    size2 = sim2ContactIds.size
                    CommonUtils.logCount(size2, "MultiSimModel SelectedSim2ContactCount ", "ContactListPresenter.ContactListActionModeSelectionPresenterHelper")
                } else {
                    size2 = 0
                }
                size2 > 0
            }
        } else {
            false
        }
    }

    override fun getMaxSelectionCount(): Int {
        return maxSelectionCount
    }

    /**
     * Leaves selectedPairMap and the category lists untouched. setItemSelected with isContact
     * false is what empties those.
     */
    override fun clearSelection() {
        disposables.clear()
        deselectLockedIds.clear()
        selectLockedIds.clear()
    }

    /**
     * With isContact true, the loop scans positions in order and adds contacts until the map size
     * equals type. It skips contacts already selected, starred contacts, the three excluded ids
     * and contactType 2. For example, type 5 with 2 already held adds at most 3. The stop test is
     * an inequality, so when the map already holds more than type, every position is scanned.
     * maxSelectionCount is not consulted here.
     */
    override fun setItemSelected(type: Int, isContact: Boolean) {
        val accountType: Int = model.contactCount
        DebugLogger.logValues("executeSelectAllAction : ", accountType, " isChecked : ", isContact, "ContactListPresenter.ContactListActionModeSelectionPresenterHelper")
        if (isContact) {
            model.ensureInitialized()
            var position = 0
            while (position < accountType && selectedPairMap.size != type) {
                val baseContact: BaseContact? = model.getBaseContact(position)
                if (baseContact != null) {
                    if (!selectedPairMap.containsKey(baseContact.contactId) && !baseContact.isStarred) {
                        val contactId: Long = baseContact.contactId
                        if (9223372034707292159 != contactId && -1L != contactId && -2L != contactId) {
                            if (baseContact.contactType != 2) {
                                addItem(baseContact)
                            }
                        }
                    }
                }
                position++
            }
        } else {
            // Empties the map and every category list and resets nonRcsCount. The lock sets and
            // disposables are left alone.
            selectedPairMap.clear()
            nonRcsCount = 0
            preLoadedIds.clear()
            sim1ContactIds.clear()
            sim2ContactIds.clear()
            selectedIds.clear()
            readOnlyIds.clear()
            allMatchReadOnlyIds.clear()
            elsaNorIds.clear()
        }
    }

    override fun getSelectableCount(): Int {
        return model.onlyContactCount
    }

    /**
     * Reads the contact at the given index. It returns false for a missing, starred or contactType
     * 2 contact, and for one that fails both isSelectable and isSelectableAccount. Otherwise it
     * returns false only when an account matches the SIM 1 type while slot 0 is disabled, or
     * matches the SIM 2 type while slot 1 is disabled. The SIM 2 test here does not depend on
     * isMultiSim.
     */
    override fun isItemSelected(accountType: Int): Boolean {
        val baseContact: BaseContact? = model.getBaseContact(accountType)
        if (baseContact != null && !baseContact.isStarred) {
            model.ensureInitialized()
            if (baseContact.contactType == 2) {
                return false
            } else if (!isSelectable(baseContact) && !isSelectableAccount(baseContact)) {
                return false
            } else {
                val isSim1Activated: Boolean =
                    (dataConfig.models.getSimModel() as SimModel).isEnabledSim(
                        0
                    )
                val isSim2Activated: Boolean =
                    (dataConfig.models.getSimModel() as SimModel).isEnabledSim(
                        1
                    )
                val accountList: List<AccountKey> =
                    dataConfig.getFilteredList(baseContact.photoUri)
                return !(BaseContactSelectionPresenter.anyRowMatchesOtherType(accountList) && !isSim1Activated
                        || BaseContactSelectionPresenter.anyRowMatchesType(accountList) && !isSim2Activated)
            }
        }
        return false
    }

    /**
     * Starts two deferred loads from the caller-id cache, with CallerIdCacheCallable modes 1 and
     * 0. Their success and error results go to SelectionCallback kinds 0/1 and 2/3. Each observer
     * is added to disposables after subscribing, so clearSelection can dispose of it.
     */
    override fun notifyDataChanged() {
        val callerIdCache = dataConfig.models.getContactsListHelper().callerIdCache
        val source = DeferredSource(CallerIdCacheCallable(callerIdCache, 1), 2)
        val observer = ConsumerSingleObserver(FunctionConsumer(SelectionCallback(this, 0), 1), FunctionConsumer(SelectionCallback(this, 1), 2))
        source.subscribe(observer)
        disposables.add(observer)
        val rcsCallerIdCache = dataConfig.models.getContactsListHelper().callerIdCache
        val rcsSource = DeferredSource(CallerIdCacheCallable(rcsCallerIdCache, 0), 2)
        val rcsObserver = ConsumerSingleObserver(FunctionConsumer(SelectionCallback(this, 2), 3), FunctionConsumer(SelectionCallback(this, 3), 4))
        rcsSource.subscribe(rcsObserver)
        disposables.add(rcsObserver)
    }
}
