/*
 * Keeps the contact selection for the list's action mode: the base class's selectedContacts map,
 * keyed by contact id, plus sets that sort each selected id into kinds (preload, SIM slot 1 or 2,
 * non-facebook, read-only, all read-only, ElsaNor, syncable, trusted). selectContact and
 * deselectContact keep those sets in step with the map. Each of them queries the contacts that
 * share the row's normalized number and tests that result once per set. Yes/no queries such as
 * containsNonTrashable, isAllSelected and containsReadOnly then read only set sizes.
 * updateSelectAllState fills or clears everything at once, and reloadData starts two contact
 * queries whose subscriptions resetSelection later drops.
 */
package app.contactlist2

import account.AccountModel
import collectionutil.CollectionUtils
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.dialtacts.model.data.ContactInfo
import app.contactphoto2.ContactListItem
import streams.ConsumerAdapter
import app.contacts.list2.ContactListUiModel
import contactlistmodel.ErrorHandler
import app.text.DebugLog
import app.dispatch.ContactPredicate as ContactFilter
import app.contactlist2.ContactFilter as ContactSelectionListenerHolder
import app.contactlist2.SetCollector as QueryResultHandler
import sim.DataMapper
import policy.PolicyModel
import app.contactdata.ContactIdSetCallable as ContactQueryCallable
import app.factory3.CommonUtils as SelectionLog
import simcontact.SimContactModel
import app.contacts.list2.ContactsRepository as SimStateModel
import io.reactivex.rxjava3.core.Observable
import observer.CallbackObserver
import streams.ConsumerAdapter as ErrorCallbackAdapter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.regex.StringUtils as ValueLog

class ContactSelectionPresenterHelper(view: ContactListFragment, model: ContactListUiModel, contactListDataManager: ContactListDataManager) : BaseContactListSelectionPresenter(model, contactListDataManager) {
    /**
     * Ids whose matching contacts pass isAllSelectable. isAllSelected compares the selection size
     * with this set's size.
     */
    val allReadOnlyContacts = LinkedHashSet<Long>()
    /**
     * Read with excludedPreLoadIds by isDirty and isReadOnly. resetSelection clears both, and
     * updateSelectAllState with checked false leaves them as they are.
     */
    val excludedIds = HashSet<Long>()
    val excludedPreLoadIds = HashSet<Long>()
    /**
     * Once getCount() equals this, the click handlers refuse a new contact and show the max-count
     * toast instead. Select all stops at its own itemCount, not at this cap.
     */
    val maxSelectionCount = Int.MAX_VALUE
    /**
     * Read once in init from the SIM model and not refreshed. It decides whether sim2Contacts is
     * used at all and whether containsNonTrashable checks slot availability.
     */
    val multiSimEnabled: Boolean
    /**
     * Holds ids for which isSelected is false: the user profile, the fixed ids isSelected rules
     * out, and numbers with a facebook account contact. canSelect reads its size.
     */
    val nonFacebookContacts = LinkedHashSet<Long>()
    val preLoadContacts = LinkedHashSet<Long>()
    val readOnlyContacts = LinkedHashSet<Long>()
    /**
     * Ids with a contact matching ContactFilter(20). hasSelection reads only this set.
     */
    val elsaNorContacts = LinkedHashSet<Long>()
    /**
     * Ids whose contacts match the alt filter. sim2Contacts takes those matching the filter
     * instead, and only with multiSimEnabled, so an id lands in at most one of the two sets.
     */
    val sim1Contacts = LinkedHashSet<Long>()
    val sim2Contacts = LinkedHashSet<Long>()
    /**
     * Holds the two query observers from reloadData so that resetSelection can drop them together.
     */
    val subscriptions = CompositeDisposable()
    /**
     * Ids with a contact that passes containsAnyAccount. containsSyncable reads this set.
     */
    val syncableContacts = LinkedHashSet<Long>()
    /**
     * Ids with a contact matching ContactFilter(23). containsNonTrashable returns true while any
     * are present, and isMultiSelect compares this set's size with the selection's.
     */
    val trustedContacts = LinkedHashSet<Long>()

    init {
        listView = view
        multiSimEnabled = (uiModel.components.getSimModel() as app.sim2.SimModel).isMultiSimModel()
        unavailableCount = 0
        // On tablets isLoaded starts false, so isLoading reports true from the start. Elsewhere it
        // starts true.
        isLoaded = !app.common.util.AppUtils.isTablet()
    }

    /**
     * Returns false only when something is selected and, at the same time, the policy is active,
     * the account is locked and restricted mode is on. An empty selection is always editable.
     */
    override fun isEditable(): Boolean {
        if (getCount() > 0) {
            val model = this.uiModel
            if (model.serviceLocator.getPolicyModel().isPolicyActive() && model.serviceLocator.getAccountModel().isLocked() && Logger2.isRestrictedMode()) {
                return false
            }
        }
        return true
    }

    /**
     * An empty selection counts as selectable. With contacts selected, at least one must be in
     * nonFacebookContacts: 3 selected with none there gives false.
     */
    fun canSelect(): Boolean {
        if (getCount() != 0) {
            if (nonFacebookContacts.size <= 0) {
                return false
            }
        }
        return true
    }

    override fun getItems(): ArrayList<Long> {
        val arrayList = ArrayList<Long>()
        // A copy of the keys, so callers can change the list without touching the selection. Its
        // order follows the map's iteration order.
        arrayList.addAll(selectedContacts.keys)
        DebugLog.logValue("getSelectedIds ", Integer.valueOf(arrayList.size), "ContactListPresenter.ContactListActionModeSelectionPresenterHelper")
        return arrayList
    }

    /** The count of selected contacts (the delete confirmation's count), not the cap (maxSelectionCount). */
    override fun getSelectedCount(): Int {
        return getCount()
    }

    override fun getSelectedItems(): ArrayList<Long> {
        // Returns a copy of the preload ids only, not the whole selection.
        return ArrayList(preLoadContacts)
    }

    override fun isAllSelected(): Boolean {
        // Compares sizes only. 4 selected with 4 ids in allReadOnlyContacts gives true, and an
        // empty selection with an empty set also gives true.
        return getCount() == allReadOnlyContacts.size
    }

    fun containsReadOnly(): Boolean {
        return readOnlyContacts.size > 0
    }

    override fun isDirty(): Boolean {
        // True only when some selected id is in excludedIds and every selected id is in
        // excludedIds or excludedPreLoadIds. Example: selection {5, 7}, excludedIds {5} and
        // excludedPreLoadIds {7} give true, and adding 9 to the selection makes it false.
        if (!this.selectedContacts.keys.isEmpty() && CollectionUtils.intersect(this.selectedContacts.keys, this.excludedIds).isNotEmpty()) {
            for (id in this.selectedContacts.keys) {
                if (!(excludedPreLoadIds.contains(id) || excludedIds.contains(id))) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * dataId is not used. The answer depends only on whether contactId is a key of the selection.
     */
    override fun isInRange(contactId: Long, dataId: Long): Boolean {
        return selectedContacts.get(contactId) != null
    }

    /**
     * Checks run in order: an empty selection, then preload numbers under ATT/BST or feature C,
     * then any trusted contact, then SIM contacts. The first match returns true. These are the
     * contacts the trash can't take (ContactListMenuPresenter.onSelectionChanged's delete action).
     */
    fun containsNonTrashable(): Boolean {
        // An empty selection counts as non-trashable, so the check answers true before any set is
        // read.
        if (getCount() <= 0) {
            DebugLog.logCount("getTotalSelectedCount ", getCount(), "ContactListPresenter.ContactListActionModeSelectionPresenterHelper")
            return true
        }
        if (preLoadContacts.size > 0) {
            Logger2.info("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "mSelectedPreLoadContacts :" + preLoadContacts.size)
            if ("ATT" == CscFeatureUtil.getCscCode() || "BST" == CscFeatureUtil.getCscCode() || CscFeatureUtil.isFeatureCEnabled()) {
                Logger2.info("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "getEnablePhoneReadOnlyAccountType :" + CscFeatureUtil.isFeatureCEnabled() + " OpStyleVariation : " + CscFeatureUtil.getCscCode())
                return true
            }
        }
        // A selected trusted contact skips the SIM checks and ends in the final return true.
        if (trustedContacts.isEmpty()) {
            val model = this.uiModel
            // In combined SIM mode, selected SIM contacts count whatever the slot state: one id in
            // either sim set returns true.
            if (model.serviceLocator.getSimContactModel().isCombinedSimMode()) {
                val sim1Count = sim1Contacts.size
                val sim2Count = sim2Contacts.size
                Logger2.info("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "SelectedSimContactCount " + sim1Count)
                Logger2.info("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "SelectedSim2ContactCount " + sim2Count)
                if (sim1Count <= 0) {
                    if (sim2Count <= 0) {
                        return false
                    }
                }
                return true
            } else if (this.multiSimEnabled) {
                // SIM contacts only count while their SIM slot is unavailable
                val sim1Count: Int = if (SimStateModel(model.components).isSimAvailable(0)) {
                    0
                } else {
                    sim1Contacts.size
                }
                if (sim1Count > 0) {
                    DebugLog.logCount("MultiSimModel SelectedSimContactCount ", Integer.valueOf(sim1Count), "ContactListPresenter.ContactListActionModeSelectionPresenterHelper")
                    return true
                }
                val sim2Count = if (SimStateModel(model.components).isSimAvailable(1)) {
                    0
                } else {
                    val count = sim2Contacts.size
                    DebugLog.logCount("MultiSimModel SelectedSim2ContactCount ", Integer.valueOf(count), "ContactListPresenter.ContactListActionModeSelectionPresenterHelper")
                    count
                }
                if (sim2Count > 0) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun isMultiSelect(): Boolean {
        // A size comparison with trustedContacts: true when every selected id is trusted, and also
        // true for an empty selection, where both are 0.
        return getCount() == trustedContacts.size
    }

    override fun isReadOnly(): Boolean {
        // Same walk as isDirty, except that entry needs an overlap with excludedPreLoadIds instead
        // of excludedIds. The all-covered test is identical.
        if (!this.selectedContacts.keys.isEmpty() && CollectionUtils.intersect(this.selectedContacts.keys, this.excludedPreLoadIds).isNotEmpty()) {
            for (id in this.selectedContacts.keys) {
                val j = id
                if (!(this.excludedPreLoadIds.contains(j) || this.excludedIds.contains(j))) {
                    return false
                }
            }
            return true
        }
        return false
    }

    override fun onDataClicked(contactListItem: ContactListItem) {
        throw NullPointerException("dataString")
    }

    override fun onContactClicked(contactInfo: ContactInfo) {
        // Clicks toggle the selection only while the data manager reports isFiltered, and
        // otherwise nothing changes. A selected contact is removed, and a new one is added unless
        // the count has reached maxSelectionCount.
        if (this.cursor.isFiltered && contactInfo is ContactInfo) {
            val longValue = contactInfo.contactId
            if (selectedContacts.containsKey(longValue)) {
                Logger2.debug("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "removeItem:$contactInfo")
                this.deselectContact(contactInfo)
            } else {
                Logger2.debug("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "addItem:$contactInfo")
                // At the cap the toast is shown and the method returns without selecting.
                if (getCount() == maxSelectionCount) {
                    listView?.showMaxCountReachedToast(maxSelectionCount)
                    return
                }
                this.selectContact(contactInfo)
            }
        }
    }

    override fun onSelectedCountChanged(i: Int) {
        DebugLog.logValue("updateSelectedContactList position:", Integer.valueOf(i), "ContactListPresenter.ContactListActionModeSelectionPresenterHelper")
        // i is a row position despite the method name. The row's contact is toggled the same way
        // onContactClicked does it, and negative positions or rows that aren't ContactInfo are
        // ignored.
        if (this.cursor.isFiltered && i >= 0) {
            val baseContact = this.cursor.getBaseContact(i)
            if (baseContact is ContactInfo) {
                val longValue = baseContact.contactId
                if (selectedContacts.containsKey(longValue)) {
                    Logger2.debug("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "removeItem:$baseContact")
                    this.deselectContact(baseContact)
                } else {
                    Logger2.debug("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "addItem:$baseContact")
                    if (getCount() == maxSelectionCount) {
                        listView?.showMaxCountReachedToast(maxSelectionCount)
                        return
                    }
                    this.selectContact(baseContact)
                }
            }
        }
    }

    override fun updateSelectAllState(itemCount: Int, checked: Boolean) {
        // Walks the cursor's full row total, which can differ from the contact-only count that
        // getTotalCount returns.
        val totalCount = this.cursor.getTotalCount()
        SelectionLog.logCountWithFlag(totalCount, "executeSelectAllAction : ", " isChecked : ", "ContactListPresenter.ContactListActionModeSelectionPresenterHelper", checked)
        val map = this.selectedContacts
        // Checking selects rows in order until the map holds itemCount entries. It skips null
        // rows, ids already selected, the user profile, the fixed ids listed below and birthday
        // headers. Example: with itemCount 2 and rows for ids 11, 11 again, a birthday header, 12
        // and 13, it selects 11 and 12, then stops before 13.
        if (checked) {
            this.cursor.requireFeatureSet()
            var i = 0
            while (i < totalCount) {
                if (map.size == itemCount) {
                    break
                }
                val info = cursor.getBaseContact(i)
                if (info != null && !map.containsKey(info.contactId) && !info.isUserProfile) {
                    val longValue = info.contactId
                    if (9223372034707292159L != longValue) {
                        if (-1L != longValue) {
                            if (-3L != longValue) {
                                if (-2L != longValue) {
                                    // (a dead read of a pattern that exists nowhere moved aside: ContactSelectionPresenterHelperLegacyMembers)
                                    if (!cursor.isBirthdayHeader(i)) {
                                        this.selectContact(info)
                                    }
                                }
                            }
                        }
                    }
                }
                i++
            }
            return
        }
        // Unchecking clears the map, unavailableCount and every classification set. excludedIds,
        // excludedPreLoadIds and the subscriptions are left for resetSelection.
        map.clear()
        unavailableCount = 0
        readOnlyContacts.clear()
        allReadOnlyContacts.clear()
        nonFacebookContacts.clear()
        preLoadContacts.clear()
        sim1Contacts.clear()
        sim2Contacts.clear()
        elsaNorContacts.clear()
        syncableContacts.clear()
        trustedContacts.clear()
    }

    override fun reloadData() {
        val model = this.uiModel
        // Two queries run on the data source's resolver, one with flag 1 and one with flag 0. Each
        // result goes to a QueryResultHandler with its own index, and each query has its own
        // ErrorHandler. No scheduler is applied here, so each callable runs during subscribe on
        // the calling thread.
        val dataSource = model.components.getContactListDataSource().resolver
        val source: Observable<Any> = Observable.fromCallable(ContactQueryCallable(dataSource, 1))
        val observer = CallbackObserver(6, ConsumerAdapter(27, QueryResultHandler(this, 0)), ConsumerAdapter(28, ErrorHandler(13, this)))
        source.subscribe(observer)
        // Kept in subscriptions so that resetSelection can dispose it.
        this.subscriptions.add(observer)
        val dataSource2 = model.components.getContactListDataSource().resolver
        val source2: Observable<Any> = Observable.fromCallable(ContactQueryCallable(dataSource2, 0))
        val observer2 = CallbackObserver(6, ConsumerAdapter(29, QueryResultHandler(this, 1)), ErrorCallbackAdapter(0, ErrorHandler(14, this)))
        source2.subscribe(observer2)
        this.subscriptions.add(observer2)
    }

    override fun resetSelection() {
        // CompositeDisposable.clear disposes the pending queries but keeps the container usable
        // for the next reloadData. The selection map and the classification sets stay as they are.
        this.subscriptions.clear()
        excludedIds.clear()
        excludedPreLoadIds.clear()
    }

    // Names the action mode controller uses for members above; each forwards to the one that
    // plays that role.

    /** Refills the read-only account types (loadReadOnlyAccounts). */
    fun loadReadOnlyAccountTypes() = loadReadOnlyAccounts()

    /** Runs the selection's contact queries again (reloadData). */
    fun notifyDataChanged() = reloadData()

    /** Recounts the selection and returns its size (refreshSelectedCount). */
    fun countSelected(): Int = refreshSelectedCount()

    /** Selects (up to itemCount) or clears every row for the select-all box (updateSelectAllState). */
    fun setItemSelected(itemCount: Int, checked: Boolean) = updateSelectAllState(itemCount, checked)

    /** How many rows select all may hold (maxSelectionCount). */
    fun selectedPosition(): Int = maxSelectionCount

    fun containsSyncable(): Boolean {
        // True when any selected contact had a matching contact that passed containsAnyAccount
        // when it was selected.
        return syncableContacts.isNotEmpty()
    }

    /**
     * The loading state this helper holds: the base class's isLoaded flag (set in init), read the
     * other way round.
     */
    override fun isLoading(): Boolean {
        return !isLoaded
    }

    /** Selection mode is the list's action mode; false until the list view is set. */
    override fun isSelectionMode(): Boolean {
        return listView?.isActionMode() ?: false
    }

    /** The data manager's search mode, the one refreshSelectedCount also reads. */
    override fun isSearchMode(): Boolean {
        return this.cursor.isSearchMode
    }

    override fun getCount(): Int {
        // The safe call gives 0 when selectedContacts is null.
        return selectedContacts?.size ?: 0
    }

    override fun getTotalCount(): Int {
        // Counts contact rows only, unlike cursor.getTotalCount, which updateSelectAllState and
        // showContacts iterate over.
        return this.cursor.getOnlyContactCount()
    }

    override fun hasSelection(): Boolean {
        // True only when an ElsaNor id is selected, not whenever the selection is non-empty.
        return elsaNorContacts.size > 0
    }

    /** The list holds no contact rows (the total that select-all compares the selection with). */
    override fun isEmpty(): Boolean {
        return getTotalCount() == 0
    }

    /**
     * itemCount is used as a row position. Only ContactInfo rows other than the user profile, not birthday
     * headers and not id -3 can pass. They must also satisfy isSelectable(ContactInfo) or isSelected.
     */
    override fun isSelectable(itemCount: Int): Boolean {
        val baseContact = this.cursor.getBaseContact(itemCount)
        if (baseContact is ContactInfo && !baseContact.isUserProfile && !baseContact.hasNormalizedNumber()) {
            this.cursor.requireFeatureSet()
            if (!this.cursor.isBirthdayHeader(itemCount)) {
                // (a dead read of a pattern that exists nowhere moved aside: ContactSelectionPresenterHelperLegacyMembers)
                if (baseContact.contactId != -3L && (this.isSelectable(baseContact) || this.isSelected(baseContact))) {
                    val model = this.uiModel
                    val hasSimSlot1 = SimStateModel(model.components).isSimAvailable(0)
                    val hasSimSlot2 = SimStateModel(model.components).isSimAvailable(1)
                    // Contacts that share the row's number. An alt-filter match ties the row to
                    // slot 1 and a filter match ties it to slot 2, the same pairing selectContact
                    // uses for sim1Contacts and sim2Contacts.
                    val availableContacts = model.queryContacts(baseContact.normalizedNumber)
                    // SIM contacts can't be selected while their SIM slot is unavailable
                    return !(anyContactMatchesAltFilter(availableContacts) && !hasSimSlot1 || anyContactMatchesFilter(availableContacts) && !hasSimSlot2)
                }
            }
        }
        return false
    }

    /**
     * True for contacts other than the user profile, outside the reserved ids. Preload numbers are
     * refused when the CSC code is ATT or BST (case-insensitive) or feature C is on.
     */
    override fun isSelectable(info: ContactInfo): Boolean {
        if (!info.isUserProfile) {
            val j = info.contactId
            if (-1L != j && 9223372034707292159L != j && -2L != j) {
                // Example: a preload number with CSC code "att" is refused, while the same number
                // under another code with feature C off is accepted. Numbers that aren't preload
                // pass either way.
                if (!isPreloadNumber(info.normalizedNumber) || !("ATT".equals(CscFeatureUtil.getCscCode(), ignoreCase = true) || "BST".equals(CscFeatureUtil.getCscCode(), ignoreCase = true) || CscFeatureUtil.isFeatureCEnabled())) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * False for the user profile, reserved ids, or when any matching contact has the facebook
     * account type. True when the number matches no contacts.
     */
    override fun isSelected(contactInfo: ContactInfo): Boolean {
        if (contactInfo.isUserProfile) {
            return false
        }
        val longValue = contactInfo.contactId
        if (-1L == longValue || 9223372034707292159L == longValue || -2L == longValue) {
            return false
        }
        // Every contact sharing the number is checked, so one facebook contact among several makes
        // the answer false.
        val contacts = uiModel.queryContacts(contactInfo.normalizedNumber)
        if (contacts.isNotEmpty()) {
            for (contact in contacts) {
                if (contact.accountType == "com.sec.android.app.sns3.facebook") {
                    return false
                }
            }
            return true
        }
        return true
    }

    override fun showContacts(list: List<*>) {
        // The base passes the selected contact ids as a plain list.
        @Suppress("UNCHECKED_CAST") val selectedContacts = list as List<Long>
        val model = cursor
        val totalCount = model.getTotalCount()
        // unavailableCount restarts at zero and is rebuilt by the selectContact calls below. The
        // existing selection is not cleared first, so ids already selected are selected again, and
        // the map and sets hold them without duplicates.
        unavailableCount = 0
        for (i in 0 until totalCount) {
            val contactInfo = model.getBaseContact(i)
            if (contactInfo is ContactInfo && selectedContacts.contains(contactInfo.contactId)) {
                selectContact(contactInfo)
            }
        }
    }

    fun deselectContact(contactInfo: ContactInfo) {
        // Undoes selectContact. Each set removal runs the same test used when adding, but against
        // a fresh query for the number, so whether an id leaves a set depends on the contacts
        // found now.
        val longValue = contactInfo.contactId
        val normalizedNumber = contactInfo.normalizedNumber
        val contacts = uiModel.queryContacts(normalizedNumber)
        if (isPreloadNumber(normalizedNumber)) {
            preLoadContacts.remove(longValue)
        }
        // The else-if keeps slot 1 and slot 2 exclusive, matching the when in selectContact.
        if (anyContactMatchesAltFilter(contacts)) {
            sim1Contacts.remove(longValue)
        } else if (multiSimEnabled && anyContactMatchesFilter(contacts)) {
            sim2Contacts.remove(longValue)
        }
        if (!isSelected(contactInfo)) {
            nonFacebookContacts.remove(longValue)
        }
        if (contacts.stream().map(DataMapper(16)).anyMatch(ContactSelectionListenerHolder(this, 1))) {
            readOnlyContacts.remove(longValue)
        }
        if (isAllSelectable(contacts)) {
            allReadOnlyContacts.remove(longValue)
        }
        if (contacts.stream().anyMatch(ContactFilter(20))) {
            elsaNorContacts.remove(longValue)
        }
        if (containsAnyAccount(contacts)) {
            syncableContacts.remove(longValue)
        }
        if (contacts.stream().anyMatch(ContactFilter(23))) {
            trustedContacts.remove(longValue)
        }
        // The map entry is removed first so that updateUnavailableCount receives the reduced
        // count.
        this.selectedContacts.remove(longValue)
        updateUnavailableCount(getCount(), longValue, false)
    }

    fun selectContact(contactInfo: ContactInfo) {
        val longValue = contactInfo.contactId
        val normalizedNumber = contactInfo.normalizedNumber
        // One query per call, and every classification below tests this same result.
        val contacts = uiModel.queryContacts(normalizedNumber)
        if (isPreloadNumber(normalizedNumber)) {
            preLoadContacts.add(longValue)
        }
        when {
            // A contact matching the alt filter goes to sim1Contacts even with multi-SIM.
            // sim2Contacts is reached only when multiSimEnabled is set and the alt filter did not
            // match.
            anyContactMatchesAltFilter(contacts) -> sim1Contacts.add(longValue)
            this.multiSimEnabled && anyContactMatchesFilter(contacts) -> sim2Contacts.add(longValue)
        }
        // isSelected is false for the user profile, the fixed ids and numbers with a facebook
        // contact, so all of those enter nonFacebookContacts.
        if (!isSelected(contactInfo)) {
            nonFacebookContacts.add(longValue)
        }
        if (contacts.stream().map(DataMapper(16)).anyMatch(ContactSelectionListenerHolder(this, 1))) {
            Logger2.info("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "containReadOnlyAccount $contacts")
            readOnlyContacts.add(longValue)
        }
        // Stored before updateUnavailableCount so that the count passed includes this contact: the
        // third pick passes 3.
        this.selectedContacts[longValue] = contactInfo
        updateUnavailableCount(getCount(), longValue, true)
        if (isAllSelectable(contacts)) {
            Logger2.verbose("ContactListPresenter.ContactListActionModeSelectionPresenterHelper", "selected allMatchReadOnlyAccount : $longValue")
            allReadOnlyContacts.add(longValue)
        }
        if (contacts.stream().anyMatch(ContactFilter(20))) {
            val m = "selected ElsaNor : "
            ValueLog.logLong(m, "ContactListPresenter.ContactListActionModeSelectionPresenterHelper", longValue)
            elsaNorContacts.add(longValue)
        }
        if (containsAnyAccount(contacts)) {
            val m = "selected syncable contact : "
            ValueLog.logLong(m, "ContactListPresenter.ContactListActionModeSelectionPresenterHelper", longValue)
            syncableContacts.add(longValue)
        }
        if (contacts.stream().anyMatch(ContactFilter(23))) {
            val m = "selected TrustedContact : "
            ValueLog.logLong(m, "ContactListPresenter.ContactListActionModeSelectionPresenterHelper", longValue)
            trustedContacts.add(longValue)
        }
    }
}
