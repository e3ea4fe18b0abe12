/*
 * Handles clicks on contact list rows and routes each one by list mode, caller type and screen
 * size. onItemClicked is the entry point. In selection mode it reports the row to the presenter
 * and may show or hide the contact in a side pane through onListItemClick, clickListItemInTwoPane
 * or hideTwoPane. Otherwise it opens the group list, the account picker, the profile, a
 * phone/email dialog or a row menu. The adapter's current contact and expandedContactId are kept
 * in step with the side pane, and pendingPosition and the dataBrowserHelper position queue tie a
 * click to dialog results that come back later through updateNamesForSelection.
 */
package contactlist.presenter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.provider.Settings
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import callbacks.HelperConsumer
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.common.contactslist.util.ListDataFeatureSet
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView
import com.samsung.android.dialtacts.model.data.BaseContact
import app.common.DeviceSpecHolder
import app.Logger2
import app.common.StatisticLogger
import app.contacts.list2.ContactListPresenter
import contactlist.ContactListUiModel
import datasource.ContactCountTask
import datasource.ContactLoadTask
import rxsource.DeferredSource
import app.settings.SettingModel as SettingModelImpl
import app.parcel4.StringFormatter
import fragment.BaseFragment
import app.util4.ModelNameUtils
import app.contactphoto2.ContactListItem
import app.reactive.observers.ConsumerObserver
import app.calendar.PopOverUtils
import app.work.ContactLookup
import app.dispatch.Schedulers as DefaultSchedulers
import app.dispatch.Schedulers as SchedulerProvider
import rxsource.DeferredSource as CallableSource
import sources.SingleAdapter
import app.text.DebugLog
import app.intent.IntentCallbacks

/**
 * All list data is read and written through adapter, selectionModel and dataBrowserHelper.
 * twoPaneListener may be null: each call on it is then skipped, and hideTwoPane then leaves the
 * current contact and expandedContactId unchanged.
 */
class ContactListClickHelper(val adapter: ContactListDataHelper, val contactListView: ContactListView, val callerActivityType: Int, val listDataFeatureSet: ListDataFeatureSet, val dataBrowserHelper: RcsCheckHelper, val selectionModel: BaseContactSelectionPresenter, val uiModel: ContactListUiModel, val presenter: ContactListPresenter, val twoPaneListener: IntentCallbacks?) {

    /**
     * Last position that got past the contact check in onItemClicked. A non-queued dialog result
     * from updateNamesForSelection is written to this row.
     */
    var selectedPosition: Int = 0

    var hasPendingSelection: Boolean = false

    var isEnabled: Boolean = true

    val sparseItems: SparseArray<Any>

    /**
     * Position that a click is compared against in onItemClicked, with -9 meaning none.
     * onListItemClick and the selection branches of onItemClicked reset it to -9.
     */
    var pendingPosition: Int

    init {
        this.selectedPosition = 0
        this.hasPendingSelection = false
        this.pendingPosition = -9
        this.sparseItems = SparseArray()
        this.isEnabled = true
    }

    /**
     * On a tablet UI, a selected row is shown in the side pane and an unselected one hides it. On
     * a large screen that is not a tablet UI, the listener gets a view intent for the contact's
     * lookup URI, or null after the pane is hidden. On any other device only pendingPosition
     * changes.
     */
    fun onListItemClick(context: Context, position: Int) {
        val spec = DeviceSpecHolder.spec
        if (spec.isTabletUi(context)) {
            Logger2.i("ContactListPresenter.ContactListRecyclerViewPresenterHelper", "clickListItemInTwoPane")
            if (isSwitchChecked(position)) {
                clickListItemInTwoPane(position)
            } else {
                hideTwoPane()
            }
        } else if (spec.isLargeScreen()) {
            val isEnabled = isSwitchChecked(position)
            val twoPaneListener = this.twoPaneListener
            if (isEnabled) {
                val adapter = this.adapter
                val baseContact = adapter.getBaseContact(position)
                if (baseContact == null) {
                    Logger2.e("ContactListPresenter.ContactListRecyclerViewPresenterHelper", "no contact")
                } else {
                    twoPaneListener?.onIntentLaunch(ContactListUtils.createViewContactIntent(ContactListUtils.getContactLookupUri(baseContact)))
                    adapter.expandedContactId = baseContact.contactId
                    setCurrentContact(baseContact)
                }
            } else {
                hideTwoPane()
                twoPaneListener?.onIntentLaunch(null)
            }
        }
        // Clears the pending position on every path through this method.
        this.pendingPosition = -9
    }

    /**
     * Shows the row's contact in the side pane, marks it as the expanded and current contact, then
     * asks the recycler view manager to refresh its rows. A position with no contact is only
     * logged.
     */
    fun clickListItemInTwoPane(position: Int) {
        Logger2.i("ContactListPresenter.ContactListRecyclerViewPresenterHelper", "clickListItemInTwoPane")
        val adapter = this.adapter
        val baseContact = adapter.getBaseContact(position)
        if (baseContact == null) {
            Logger2.e("ContactListPresenter.ContactListRecyclerViewPresenterHelper", "no contact")
            return
        }
        val lookupUri = ContactListUtils.getContactLookupUri(baseContact)
        showContactDetailInTwoPane(baseContact.contactId, lookupUri)
        adapter.expandedContactId = baseContact.contactId
        setCurrentContact(baseContact)
        this.contactListView.recyclerViewManager!!.notifyDataSetChangedRange()
    }

    /**
     * Does a linear search over the adapter ids: ids [7, 12, 30] with contactId 12 give index 1,
     * and no match leaves index at -9 and returns false. A match is clicked as a non-queued click
     * with no view, so onItemClicked falls back to the application context. blocked here only
     * decides whether the list scrolls to the row first.
     */
    fun focusCreatedContact(contactId: Long, blocked: Boolean): Boolean {
        Logger2.i("ContactListPresenter.ContactListRecyclerViewPresenterHelper", "focusCreatedContact : $contactId")
        val adapter = this.adapter
        var index = 0
        while (true) {
            if (index >= adapter.getContactCount()) {
                index = -9
                break
            } else if (adapter.getContactIdAt(index) == contactId) {
                break
            } else {
                index++
            }
        }
        if (index != -9) {
            if (blocked) {
                this.contactListView.listView.scrollToPosition(index)
            }
            onItemClicked(index, adapter.isSelectionMode,
                    false, null)
            return true
        }
        return false
    }

    /**
     * True only when the feature set's dataType is 42. The value is copied to dataBrowserHelper
     * before each phone/email dialog load.
     */
    fun isSpecialListMode(): Boolean {
        return listDataFeatureSet.dataType == 42
    }

    /**
     * Looks up the selection state by the item's contact id together with its directory id. A
     * position with no item counts as unchecked.
     */
    fun isSwitchChecked(position: Int): Boolean {
        val contactListItem = this.adapter.getItem(position)
        if (contactListItem == null) {
            Logger2.w("ContactListPresenter.ContactListRecyclerViewPresenterHelper", "isSwitchChecked, item == null")
            return false
        }
        val contactId = contactListItem.id
        val directoryId = contactListItem.directoryId
        val selectionModel = this.selectionModel
        return selectionModel.isSelected(contactId, directoryId)
    }

    /**
     * The row's item takes the new number and email, is rebound to the selection model, and the
     * view redraws the row with that contact id. The toolbar is refreshed from the all-selected
     * state even when the position is negative and no row changes.
     */
    fun updateContactNames(position: Int, phoneNumber: String?, emailAddress: String?) {
        val contactListView = this.contactListView
        if (position >= 0) {
            val adapter = this.adapter
            val contactListItem = adapter.getItem(position)
            contactListItem!!.number = phoneNumber
            contactListItem.emailAddress = emailAddress
            selectionModel.bindItem(contactListItem)
            contactListView.notifyItemChangedById(adapter.getContactCount(), adapter.getContactIdAt(position))
        }
        presenter.updateToolbar(contactListView.isAllContactsSelected)
    }

    fun updateNamesForSelection(contactName: String?, address: String?, blocked: Boolean) {
        // Positions queued by showPhoneEmailGarveNexDialog are taken back in FIFO order. An
        // empty queue gives -1, so no row is updated.
        if (blocked) {
            val linkedList = dataBrowserHelper.rcsCapability
            val position = if (linkedList.isEmpty()) -1 else linkedList.remove() as Int
            updateContactNames(position, contactName, address)
        } else {
            updateContactNames(this.selectedPosition, contactName, address)
        }
    }

    /**
     * setCurrentContact runs before the null check, so a position without a contact clears the
     * adapter's current contact before the method returns.
     */
    fun onItemClicked(position: Int, isSelectionMode: Boolean, blocked: Boolean, view: View?) {
        val adapter = this.adapter
        val baseContact = adapter.getBaseContact(position)
        setCurrentContact(baseContact)
        if (baseContact == null) {
            Logger2.w("ContactListPresenter.ContactListRecyclerViewPresenterHelper", "getBaseContact(position) == null")
            return
        }
        this.selectedPosition = position
        // callerActivityType values 1, 2 and 5 choose the statistics event and whether rows go
        // through the phone/email dialog.
        val sweepActionPresenter = callerActivityType
        if (isSelectionMode) {
            // In selection mode nothing more happens unless selectionModel reports the position as
            // selected. The branches then depend on whether this is the pending position and
            // whether the row's switch is checked.
            if (selectionModel.isItemSelected(position)) {
                // For a row that is not pending: with callerActivityType 5 and the switch still
                // unchecked, the phone/email dialog is shown first. Otherwise the row is reported
                // to the presenter and, for a non-queued click, shown or hidden in the side pane
                // through onListItemClick.
                if (this.pendingPosition != position) {
                    if (sweepActionPresenter == 5 && !isSwitchChecked(position)) {
                        showPhoneEmailGarveNexDialog(adapter.getItem(position), blocked, position, view)
                    } else {
                        presenter.onContactSelected(position, false)
                        if (!blocked) {
                            var context2: Context? = null
                            if (view != null) {
                                context2 = view.context
                            }
                            if (context2 == null) {
                                // With no view, as when focusCreatedContact calls this, the
                                // application context from Logger2 is used.
                                context2 = Logger2.appContext()
                            }
                            onListItemClick(context2, position)
                        }
                    }
                } else if (isSwitchChecked(position)) {
                    // A repeat click on the pending row with its switch checked reports the row to
                    // the presenter and, on a tablet UI, opens it in the side pane. If the switch
                    // is unchecked the pane is hidden instead. Both paths clear pendingPosition.
                    this.pendingPosition = -9
                    presenter.onContactSelected(position, false)
                    val spec = DeviceSpecHolder.spec
                    var context3: Context? = null
                    if (view != null) {
                        context3 = view.context
                    }
                    if (context3 == null) {
                        context3 = Logger2.appContext()
                    }
                    if (spec.isTabletUi(context3)) {
                        clickListItemInTwoPane(position)
                    }
                } else {
                    this.pendingPosition = -9
                    hideTwoPane()
                }
            }
            return
        } else {
            // Outside selection mode the contact is read again, and the special ids -1 and -2 are
            // checked before ordinary contacts.
            val baseContact2 = adapter.getBaseContact(position)
            if (baseContact2 != null) {
                var isCopyrightSelected: Boolean
                val id = baseContact2.contactId
                if (id == -1L) {
                    isCopyrightSelected = true
                } else {
                    isCopyrightSelected = false
                }
                val contactListView = this.contactListView
                if (isCopyrightSelected) {
                    // The entry with id -1 opens the group list.
                    StatisticLogger.sendLog("120", "1421")
                    presenter.runAfterDialog(presenter.getDialogManageHelper().dialogType, null)
                    val startActivityHelper = contactListView.startActivityHelper!!
                    val listPresenter = contactListView.presenter!!
                    val intent = Intent("com.android.contacts.action.START_GROUP")
                    val callerActivityType2 = startActivityHelper.callerActivityType
                    Logger2.i("ContactListFragment.ContactListStartActivityHelper", "get Activity Result in GroupList : ${DebugLog.callerActivityLabel(callerActivityType2)}")
                    val requestCode: Int
                    // The flag is read from the start-activity helper's own caller type. When
                    // StringFormatter.hasFlag reports flag 5, the list presenter's RCS settings
                    // and unlimited counts are passed along and request code 57 is used; otherwise
                    // the request code is 0.
                    if (StringFormatter.hasFlag(callerActivityType2, 5)) {
                        intent.putExtra("message_limited_count", Int.MAX_VALUE)
                        intent.putExtra("message_rcs_limited_count", Int.MAX_VALUE)
                        intent.putExtra("message_rcs_ui_enabled", listPresenter.isEnabled)
                        intent.putExtra("message_rcs_feature", listPresenter.contactListUiModel.rcsFeature)
                        intent.putExtra("message_rcs_needed_capability", listPresenter.contactListUiModel.rcsNeededCapability)
                        requestCode = 57
                    } else {
                        requestCode = 0
                    }
                    (startActivityHelper.fragment as BaseFragment).startActivityForResultSafely(intent, requestCode)
                    // The earlier setCurrentContact call ignored id -1 and left the previous
                    // contact in place. So the current contact and the expanded id are cleared
                    // here, after the group list is launched.
                    setCurrentContact(null)
                    adapter.expandedContactId = -9L
                } else if (baseContact2.contactId == -2L) {
                    // The entry with id -2 opens the contact picker for the current account.
                    StatisticLogger.sendLog("120", "1869")
                    val startActivityHelper2 = contactListView.startActivityHelper!!
                    val dataModel = contactListView.presenter!!.contactListUiModel.getDataModel()!!
                    val intent = Intent("intent.action.INTERACTION_TAB")
                    intent.setPackage("com.samsung.android.app.contacts")
                    intent.putExtra("disable_selectall", true)
                    intent.putExtra("pick_contact_ids", true)
                    intent.putExtra("additional", "multi-with-account")
                    intent.putExtra("account_name", dataModel.accountName)
                    intent.putExtra("account_type", dataModel.accountType)
                    intent.putExtra("callerActivity", DebugLog.callerActivityName(startActivityHelper2.callerActivityType))
                    try {
                        val options = startActivityHelper2.getPopOverOptions(view)
                        PopOverUtils.startActivityWithPopOver(startActivityHelper2.fragment as BaseFragment, intent, options)
                    } catch (e: ActivityNotFoundException) {
                        Logger2.d("ContactListFragment.ContactListStartActivityHelper", "ActivityNotFoundException to pick contact: " + e.message)
                    }
                } else {
                    val uiModel = this.uiModel
                    // For a contact with isStarred set, the profile is opened rather than the
                    // contact.
                    if (baseContact2.isStarred) {
                        if (sweepActionPresenter == 1) {
                            StatisticLogger.sendLog("401", "4501")
                        } else if (sweepActionPresenter == 2) {
                            StatisticLogger.sendLog("120", "1429")
                        }
                        presenter.runAfterDialog(presenter.getDialogManageHelper().dialogType, null)
                        if (TextUtils.isEmpty(baseContact2.getLookupKey())) {
                            // The profile editor opens instead of the profile view only when the
                            // lookup key is empty and either the build is debug or eng or the
                            // setting need_to_show_profile_card_ftu is not 1. The setting is read
                            // with a default of 1, so a user build without the setting takes the
                            // profile view path.
                            if (Logger2.isDebugBuild() || Logger2.isEngBuild() || Settings.Global.getInt((uiModel.contactsListHelper.getSettingModel() as SettingModelImpl).store.contentResolver, "need_to_show_profile_card_ftu", 1) != 1) {
                                val startActivityHelper = contactListView.startActivityHelper!!
                                Logger2.i("ContactListFragment.ContactListStartActivityHelper", "startProfileEdit")
                                val intent = Intent("android.intent.action.EDIT",
                                        Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, "profile"))
                                intent.putExtra("from_external_samsung_contact", false)
                                // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION.
                                intent.flags = 1
                                intent.setPackage("com.samsung.android.app.contacts")
                                val fragment = startActivityHelper.fragment as BaseFragment
                                if (DeviceSpecHolder.spec.isTabletUi(fragment.activity)) {
                                    intent.putExtra("finishActivityOnSaveCompleted", true)
                                }
                                intent.putExtra("from_camera_icon", false)
                                intent.putExtra("callerActivity", DebugLog.callerActivityName(startActivityHelper.callerActivityType))
                                val options = startActivityHelper.getPopOverOptions(view)
                                // Started for a result with request code 6. The return skips the
                                // profile view path below.
                                PopOverUtils.startActivityForResultWithPopOver(fragment.activity, intent, options, 6)
                                return
                            }
                        }
                        // On a large screen the presenter shows the profile in the side pane.
                        // Elsewhere a view intent for the profile lookup URI is started with the
                        // caller name attached.
                        if (DeviceSpecHolder.spec.isLargeScreen()) {
                            presenter.clickProfileItemInTwoPane()
                        } else {
                            val startActivityHelper = contactListView.startActivityHelper!!
                            val intent = ContactListUtils.createViewContactIntent(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI,
                                    "profile"))
                            val callerActivityName = DebugLog.callerActivityName(startActivityHelper.callerActivityType)
                            intent.putExtra("callerActivity", callerActivityName)
                            Logger2.v("ContactListFragment.ContactListStartActivityHelper",
                                    "startProfileDetail from $callerActivityName")
                            (startActivityHelper.fragment as BaseFragment).startActivitySafely(intent)
                        }
                    } else {
                        adapter.ensureInitialized()
                        adapter.ensureInitialized()
                        // callerActivityType 5 sends ordinary contacts to the phone/email dialog
                        // instead of the row menu.
                        if (sweepActionPresenter == 5) {
                            showPhoneEmailGarveNexDialog(adapter.getItem(position), blocked, position, view)
                        } else {
                            if (sweepActionPresenter == 1) {
                                // Find the label of the section that holds the clicked position.
                                val counts = adapter.counts
                                // The header row is not counted, so offset is the row index within
                                // the sections. Subtracting each section's count stops at the
                                // section whose range holds the offset: with a header, position 5
                                // and counts [3, 4], the offset goes 4, 1, -3 and labels[1] is
                                // used. Clicking the header, or an offset past the last section,
                                // leaves section as the empty string.
                                var offset = if (adapter.hasHeader) position - 1 else position
                                var section: String? = ""
                                if (offset >= 0) {
                                    var sectionIndex = 0
                                    while (sectionIndex < counts.size) {
                                        offset -= counts[sectionIndex]
                                        if (offset < 0) {
                                            break
                                        }
                                        sectionIndex++
                                    }
                                    if (sectionIndex < counts.size) {
                                        section = adapter.labels[sectionIndex]
                                    }
                                }
                                val baseContact3 = adapter.getBaseContact(position)
                                if (baseContact3 != null) {
                                    val id2 = baseContact3.contactId
                                    // The clicked contact's count is fetched and sent as the value
                                    // of the statistics event chosen by the section label. A label
                                    // matching none of the three strings uses the last event.
                                    val contactCountRequest = ContactCountTask(uiModel.contactsListHelper.getDataSource(), id2, 3)
                                    val num = DeferredSource(contactCountRequest, 2).get() as Int
                                    if (ContactLookup.getString(2131952003) == section) {
                                        StatisticLogger.sendLogWithValue(num, "401", "4113")
                                    } else if (ContactLookup.getString(2131952000) == section) {
                                        StatisticLogger.sendLogWithValue(num, "401", "4114")
                                    } else if (ContactLookup.getString(2131952254) == section) {
                                        StatisticLogger.sendLogWithValue(num, "401", "4115")
                                    } else {
                                        StatisticLogger.sendLogWithValue(num, "401", "8347")
                                    }
                                }
                            }
                            // With no item at the position nothing is shown. Otherwise the menu
                            // factory shows the row menu for the host activity.
                            val item2 = adapter.getItem(position)
                            val recyclerViewManager = contactListView.recyclerViewManager!!
                            val activityHost = contactListView.hostActivity
                            if (item2 == null) {
                                Logger2.d("ContactListFragment.ContactListRecyclerViewManager", "onListItemClickToOnClickStrategy, contactListItem is null")
                                return
                            }
                            recyclerViewManager.menuFactory.showMenu(activityHost, recyclerViewManager.presenter, position)
                        }
                    }
                }
            } else {
                return
            }
        }
    }

    /**
     * Does nothing without a listener. Otherwise it clears the current contact and the expanded id
     * (-9 for none) before the listener resets the pane.
     */
    fun hideTwoPane() {
        twoPaneListener?.let {
            setCurrentContact(null)
            adapter.expandedContactId = -9L
            it.onReset()
        }
    }

    /**
     * Ids -1 and -2 belong to the group and picker entries and are never stored, so the previous
     * current contact stays. A null contact is stored and clears it.
     */
    fun setCurrentContact(baseContact: BaseContact?) {
        if (baseContact != null) {
            val id = baseContact.contactId
            if (id == -2L) return
            if (id == -1L) return
        }
        adapter.baseContact = baseContact
    }

    /**
     * With a lookup URI, the listener gets a view intent tagged with the caller name, plus the
     * contact id. Without one it only gets onDone. The drawer is locked in every case, even when
     * there is no listener.
     */
    fun showContactDetailInTwoPane(contactId: Long, lookupUri: Uri?) {
        twoPaneListener?.let {
            val callerActivityName = DebugLog.callerActivityName(callerActivityType)
            Logger2.i("ContactListPresenter.ContactListRecyclerViewPresenterHelper", "showContactDetailInTwoPane from $callerActivityName, $lookupUri, $contactId")
            if (lookupUri != null) {
                val intent = ContactListUtils.createViewContactIntent(lookupUri)
                intent.putExtra("callerActivity", callerActivityName)
                it.onIntentResult(intent, contactId)
            } else {
                it.onDone()
            }
        }
        presenter.setDrawerLock(true)
    }

    /**
     * When blocked is set, the position is queued on dataBrowserHelper.rcsCapability so the later
     * result from updateNamesForSelection finds its row. itemData and the special-mode flag are
     * set on the helper before the load starts.
     */
    fun showPhoneEmailGarveNexDialog(contactListItem: ContactListItem?, blocked: Boolean, position: Int, view: View?) {
        val specialListMode = isSpecialListMode()
        val dataBrowserHelper = this.dataBrowserHelper
        Logger2.i("ContactListPresenter.MessageContactListDataBrowserDialogHelper", "showPhoneEmailGarveNexDialog")
        if (blocked) {
            ModelNameUtils.logIndexed(position, "mMultiSelectPositions.add : ",
                    "ContactListPresenter.MessageContactListDataBrowserDialogHelper")
            dataBrowserHelper.rcsCapability.add(position)
        }
        dataBrowserHelper.itemData = contactListItem!!.itemData
        dataBrowserHelper.isSpecialListMode = specialListMode
        val lookupKey = contactListItem.getLookupKey()
        val contactId = contactListItem.id
        val directoryId = contactListItem.directoryId
        val loadTask = ContactLoadTask(dataBrowserHelper.uiModel.contactsListHelper.getDataSource(), contactId, lookupKey, directoryId, 3, false, true)
        // ContactLoadTask runs on the computation scheduler, and its result is handled on the main
        // thread.
        val single = SingleAdapter(CallableSource(loadTask, 0), 1)
            .subscribeOn(SchedulerProvider.computation())
            .observeOn(SchedulerProvider.mainThread())
        // The result goes to a BrowseResultConsumer that carries blocked and view. The observer is
        // kept in dataBrowserHelper.disposables.
        val observer = ConsumerObserver(BrowseResultConsumer(dataBrowserHelper, blocked, view), 1, HelperConsumer(11, dataBrowserHelper))
        single.subscribe(observer)
        dataBrowserHelper.disposables.add(observer)
    }
}
