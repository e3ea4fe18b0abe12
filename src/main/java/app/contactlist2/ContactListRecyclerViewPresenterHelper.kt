/*
 * Turns taps on contact-list rows into selection changes, detail-pane updates or activity
 * launches. onItemClick is the entry point. In checkbox mode it toggles selection and, on tablets,
 * opens the two-pane detail. Otherwise it branches on sentinel contact ids, the birthday header,
 * the profile row and the message list type before falling back to the view's click strategy. For
 * message lists, showGarveNexDialog loads the contact's data rows off the main thread and hands
 * them to the dialog helper, whose result comes back through updateFromBrowser into
 * updateItemData; shared state sits in dataManager (lastBaseContact, focusedContactId) and in
 * lastPosition and lastClickedPosition.
 */
package app.contactlist2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.Settings
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import app.activity.ActivityUtils
import app.bootstrap.ContactUtils
import app.bootstrap.ListFeatureSet
import app.bootstrap.ListType
import app.contactphoto2.ContactListItem
import app.contacts.list2.ContactListPresenter
import app.contacts.list2.ContactListUiModel
import app.dispatch.Schedulers as SchedulerProvider
import app.group.GroupIntentUtils
import app.pane.IntentCallbacks
import app.settings.SettingModel
import app.ui2.PopOverUtils
import app.Logger2
import app.common.DeviceSpec
import app.SaLogger
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.dialtacts.model.data.BaseGroupInfo
import com.samsung.android.dialtacts.model.data.ContactInfo
import callmessage.StorageAccountHelper
import java.util.LinkedList
import dialer.contacts.AndroidUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/**
 * detailView may be null; every use of it below is null-guarded, so the detail-pane calls then do
 * nothing.
 */
class ContactListRecyclerViewPresenterHelper(
    val dataManager: ContactListDataManager,
    val contactListView: ContactListFragment, val listType: ListType,
    val listFeatures: ListFeatureSet, val messageDialogHelper: StorageAccountHelper,
    val selectionHelper: BaseContactListSelectionPresenter,
    val uiModel: ContactListUiModel,
    val presenter: ContactListPresenter,
    val detailView: IntentCallbacks?) {

    var initialized = true
    var initialized2 = false
    /**
     * Position of an earlier checkbox-mode click, or -9 when none is pending; onItemClick treats a
     * tap on this same position as a repeat, and clickListItem and the repeat branch reset it to
     * -9.
     */
    var lastPosition = -9
    val cachedPositions = SparseArray<Any>()

    /**
     * Positions queued by showGarveNexDialog are added at the tail and taken from the head, so
     * results apply in click order. An empty queue yields -1, and updateItemData then skips the
     * row but still refreshes the select-all state.
     */
    fun updateFromBrowser(name: String, lookupKey: String, addToSelection: Boolean) {
        if (addToSelection) {
            // The helper's textView holds the queue of positions filled by showGarveNexDialog; the
            // cast assumes it is a LinkedList.
            val list = messageDialogHelper.textView as LinkedList<*>
            val pos = if (list.isEmpty()) -1 else list.remove()
            updateItemData(name, pos!! as Int, lookupKey)
        } else updateItemData(name, lastClickedPosition, lookupKey)
    }

    /**
     * Set by onItemClick before any branch that can open the dialog, so a single-tap dialog result
     * in updateFromBrowser is applied to the row tapped last.
     */
    var lastClickedPosition = 0

    /**
     * Writes the dialog's chosen values into the row item: displayName is stored in the item's
     * number and lookupKey in its emailAddress. The item then goes to onDataClicked, accounts and
     * that row's selection are refreshed, and the adapter redraws; a negative position skips all
     * of this.
     */
    fun updateItemData(displayName: String, position: Int, lookupKey: String) {
        val contactFragment = contactListView
        if (position >= 0) {
            val adapter = dataManager
            // For a non-negative position getItem must return an item, otherwise the !! throws.
            adapter.getItem(position)!!.apply {
                number = displayName
                emailAddress = lookupKey
            }.also { selectionHelper.onDataClicked(it) }
            adapter.refreshAllAccounts()
            adapter.resetSelection(position)
            contactFragment.recyclerViewManager.contactListAdapter.refresh()
        }
        // Runs for every position, including -1, so the presenter's select-all state is refreshed
        // even when no row changed.
        val all = contactFragment.isAllSelected
        presenter.updateSelectionUi(all)
    }

    /**
     * Routes a row tap. checkBoxVisible chooses between the selection branch and the normal
     * branch; ignoreOnClickStrategy marks a multi-select tap, which queues the position for the
     * data dialog and skips clickListItem. clickView may be null, and the tablet and desktop
     * checks then get a null context or activity.
     */
    fun onItemClick(position: Int, checkBoxVisible: Boolean,
                    ignoreOnClickStrategy: Boolean, clickView: View?) {
        val listPresenter = presenter
        val item = dataManager.getBaseContact(position)
        // Runs before the null check, so a null item clears lastBaseContact; the birthday header
        // is never recorded as the current contact.
        if (!dataManager.isBirthdayHeader(position)) setCurrentContact(item)
        if (item == null) {
            Logger2.e(TAG, "getBaseContact(position) == null")
            return
        }
        lastClickedPosition = position
        if (checkBoxVisible) {
            if (!selectionHelper.isSelectable(position)) return
            // Second tap on the same position: if the row has left the selection the detail is
            // cleared; otherwise onContactSelected is called again and, on tablet UI, the contact
            // opens in the detail pane.
            if (lastPosition == position) {
                if (!isSwitchChecked(position)) {
                    lastPosition = -9; clearSelection(); return
                }
                lastPosition = -9
                listPresenter.onContactSelected(position, false)
                if (DeviceSpec.getInstance().isTabletUi(clickView?.context)) {
                    openContactInTwoPane(position)
                    return
                }
            } else {
                // In a message list, a row not yet selected opens the data dialog instead of
                // calling onContactSelected; its selection is then updated from the dialog result
                // via updateFromBrowser and updateItemData.
                if (listType == ListType.MESSAGE && !isSwitchChecked(position)) {
                    showGarveNexDialog(dataManager.getItem(position), ignoreOnClickStrategy, position, clickView);
                    return
                }
                listPresenter.onContactSelected(position, false)
                // Single taps continue into clickListItem for the tablet or desktop detail;
                // multi-select taps stop after the selection change.
                if (!ignoreOnClickStrategy) {
                    clickListItem(position, clickView?.let { AndroidUtils.findActivity(clickView) })
                    return
                }
            }
        } else {
            // A null row here ends the click without logging.
            val contactListItem = dataManager.getBaseContact(position) ?: return
            val contactId = contactListItem.contactId
            // Group list entry
            if (contactId == -1L) {
                SaLogger.sendScreenLog("120", "1421")
                // Any expanded row is collapsed before the group screen is launched.
                val expandedPosition = listPresenter.expandViewHelper.lastClickedPosition
                listPresenter.expandViewHelper.updateExpandedItem(expandedPosition, null)
                listPresenter.expandedView.collapse()
                val helper = contactListView.startActivityHelper!!
                val listListener = contactListView.contactListPresenter
                val intent = Intent("com.android.contacts.action.START_GROUP")
                val helperListType = helper.listType
                Logger2.d(START_HELPER_TAG, "get Activity Result in GroupList : $helperListType")
                var requestCode = 0
                // Only a message list passes its limits and RCS settings and asks for a result
                // with request code 57; for other list types requestCode stays 0.
                if (helperListType == ListType.MESSAGE) {
                    val contactListPresenter = listListener as ContactListPresenter
                    intent.putExtra("message_limited_count", contactListPresenter.listState.messageLimitedCount)
                    intent.putExtra("message_rcs_limited_count", contactListPresenter.listState.messageRcsLimitedCount)
                    intent.putExtra("message_rcs_ui_enabled", contactListPresenter.rcsUiEnabled)
                    intent.putExtra("message_rcs_feature", contactListPresenter.uiModel.rcsFeature)
                    intent.putExtra("message_rcs_needed_capability", contactListPresenter.uiModel.rcsNeededCapability)
                    requestCode = 57
                }
                helper.fragment.L1(intent, requestCode)
                // Clears lastBaseContact and sets focusedContactId to -9 after leaving the list
                // for another screen.
                resetContactDetail()
                return
            }
            // Participant picker entry
            if (contactId == -2L) {
                SaLogger.sendScreenLog("120", "1869")
                val helper = contactListView.startActivityHelper!!
                // The picker is opened for the account currently selected in the UI model, and its
                // result returns with request code 5.
                val account = (contactListView.contactListPresenter as ContactListPresenter)
                        .uiModel.getSelectedAccount()
                val intent = Intent("intent.action.INTERACTION_TAB")
                intent.setPackage("com.samsung.android.app.contacts")
                intent.putExtra("disable_selectall", true)
                intent.putExtra("pick_contact_ids", true)
                intent.putExtra("additional", "multi-with-account")
                intent.putExtra("account_name", account.accountName)
                intent.putExtra("account_type", account.accountType)
                intent.putExtra("callerActivity", helper.listType.toString())
                try {
                    val options = helper.getPopOverOptions(clickView)
                    PopOverUtils.startActivityForResultFromFragment(helper.fragment, intent, options, 5)
                } catch (e: ActivityNotFoundException) {
                    Logger2.secE(START_HELPER_TAG, "ActivityNotFoundException to pick contact: " + e.message)
                }
                return
            }
            if (dataManager.isBirthdayHeader(position)) {
                Logger2.d(TAG, "onItemClickNoActionMode, more birthday item is clicked")
                listPresenter.onBirthdayHeaderClicked(clickView)
                resetContactDetail()
                return
            }
            // Rows with isFavorite set are handled as the profile entry: both launches below
            // address the profile lookup URI, not this row's own key.
            if (contactListItem.isFavorite) {
                val contactFragment = contactListView
                if (listType == ListType.PEOPLE_ACTIVITY) SaLogger.sendScreenLog("401", "4501")
                else if (listType == ListType.PHONE) SaLogger.sendScreenLog("120", "1429")
                val lookupKey = contactListItem.lookupKey
                // With an empty lookup key the profile editor opens instead of the detail when in
                // test or debug mode, or when the need_to_show_profile_card_ftu global setting is
                // anything but 1 (its default). With the setting at 1, control falls through to
                // the profile detail path.
                if (TextUtils.isEmpty(lookupKey)) {
                    val model = uiModel
                    if (Logger2.isTestMode() || Logger2.isDebugMode() || Settings.Global.getInt(
                                    (model.repository.getSettingModel() as SettingModel).store.contentResolver,
                                    "need_to_show_profile_card_ftu", 1) != 1) {
                        val helper = contactFragment.startActivityHelper!!
                        Logger2.d(START_HELPER_TAG, "startProfileEdit")
                        val intent = Intent("android.intent.action.EDIT",
                                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, "profile"))
                        intent.putExtra("from_external_samsung_contact", false)
                        // Assigning flags replaces any earlier ones; 1 is
                        // FLAG_GRANT_READ_URI_PERMISSION.
                        intent.flags = 1
                        intent.setPackage("com.samsung.android.app.contacts")
                        val hostFragment = helper.fragment
                        // On tablet UI the editor is asked to finish once saving completes.
                        if (DeviceSpec.getInstance().isTabletUi(hostFragment.activity)) {
                            intent.putExtra("finishActivityOnSaveCompleted", true)
                        }
                        intent.putExtra("from_camera_icon", false)
                        intent.putExtra("callerActivity", helper.listType.toString())
                        val options = helper.getPopOverOptions(clickView)
                        PopOverUtils.startActivityForResult(hostFragment.activity, intent, options, 6)
                        return
                    }
                }
                val deviceSpec = DeviceSpec.getInstance()
                val activity = clickView?.let { AndroidUtils.findActivity(clickView) }
                // In desktop mode the presenter shows the profile in its two-pane layout instead
                // of starting an activity.
                if (deviceSpec.isDesktopMode(activity)) {
                    listPresenter.clickProfileItemInTwoPane()
                    return
                }
                val helper = contactFragment.startActivityHelper!!
                val intent = ContactUtils.createViewIntent(
                        Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, "profile"))
                val callerActivity = helper.listType.toString()
                intent.putExtra("callerActivity", callerActivity)
                Logger2.i(START_HELPER_TAG, "startProfileDetail from $callerActivity")
                helper.fragment.K1(intent)
                return
            }
            dataManager.requireDataType()
            dataManager.requireDataType()
            // Any row reaching this point in a message list opens the data dialog, so the game
            // group check and the click strategy below only apply to other list types.
            if (listType == ListType.MESSAGE) {
                showGarveNexDialog(dataManager.getItem(position), ignoreOnClickStrategy, position, clickView)
                return
            }
            // Game group entry
            if (contactListItem.contactId == -3L) {
                val gamePresenter = presenter
                // The game group dot is dismissed once: the flag is cleared and the view updated
                // on the calling thread, while the dismissal is saved on the io scheduler with
                // errors only printed. Adding the observer to the presenter's composite means
                // disposing that composite cancels a pending save.
                if (gamePresenter.listState.showGameGroupDot) {
                    Logger2.d("ContactListPresenter", "dismissGameGroupDot")
                    gamePresenter.listState.showGameGroupDot = false
                    gamePresenter.gameGroupView.update()
                    val disposables = gamePresenter.compositeDisposable
                    val observer = CallbackCompletableObserver({ error: Throwable -> error.printStackTrace() }, { })
                    io.reactivex.rxjava3.core.Completable.fromAction { gamePresenter.saveGameGroupDotDismissed() }
                            .subscribeOn(SchedulerProvider.io())
                            .subscribe(observer)
                    disposables.add(observer)
                }
                val groupPresenter = presenter
                val expandedPosition = groupPresenter.expandViewHelper.lastClickedPosition
                groupPresenter.expandViewHelper.updateExpandedItem(expandedPosition, null)
                val helper = contactListView.startActivityHelper!!
                // The game group is described by a fixed BaseGroupInfo (group type 15 on the
                // aggregate account) and written into the intent's extras by putGroupExtras.
                val info = BaseGroupInfo()
                info.setTitle("Game")
                info.setGroupType(15)
                info.setAccountType("vnd.sec.contact.agg.account_type")
                info.setAccountName("vnd.sec.contact.agg.account_name")
                val hostFragment = helper.fragment
                val callingPackage = hostFragment.requireActivity().callingPackage
                val intent = Intent("com.samsung.contacts.action.SHOW_GAME_DETAIL")
                intent.addCategory("android.intent.category.DEFAULT")
                intent.setPackage("com.samsung.android.app.contacts")
                val bundle = Bundle()
                // Activity.getCallingPackage is null unless the host was started for a result, and
                // the extra is then left out.
                if (callingPackage != null) {
                    bundle.putString("requesting_package", callingPackage)
                }
                GroupIntentUtils.putGroupExtras(info, bundle, intent)
                hostFragment.startActivityForResult(intent, 0)
                SaLogger.sendScreenLog("401", "4502")
                resetContactDetail()
                return
            }
            val contactFragment = contactListView
            val listItem = dataManager.getItem(position)
            val recyclerViewManager = contactFragment.recyclerViewManager
            val activity = contactFragment.activity!!
            // A missing item is logged and ignored; otherwise the view's click strategy decides
            // what a plain tap does.
            if (listItem == null) {
                Logger2.secE("ContactListFragment.ContactListRecyclerViewManager",
                        "onListItemClickToOnClickStrategy, contactListItem is null")
                return
            }
            recyclerViewManager.onClickStrategy.onListItemClick(activity, recyclerViewManager.clickListener, position)
            return
        }
    }

    /**
     * Loads the tapped contact's data rows for the dialog helper. In multi-select mode the
     * position is queued first so updateFromBrowser can match results to rows in click order.
     * getDataList runs on the io scheduler with contactId, lookupKey, directoryId, 3, false, true
     * and is observed on the main thread; success goes to onDataLoaded with the multi-select flag
     * and view, failure to onLoadFailed. A null item throws at the !!.
     */
    fun showGarveNexDialog(phoneContactListItem: ContactListItem?,
                             ignoreOnClickStrategy: Boolean,
                             position: Int, view: View?) {
        val isLastPickerActivity = listFeatures.dataType == 42
        val dialogHelper = messageDialogHelper
        Logger2.d(DIALOG_TAG, "showPhoneEmailGarveNexDialog")
        if (ignoreOnClickStrategy) {
            Logger2.d(DIALOG_TAG, "mMultiSelectPositions.add : $position")
            (dialogHelper.textView as LinkedList<Int>).add(position)
        }
        dialogHelper.displayName = phoneContactListItem!!.displayName
        dialogHelper.isLastPickerActivity = isLastPickerActivity
        val lookupKey = phoneContactListItem.lookupKey
        val contactId = phoneContactListItem.id
        val directoryId = phoneContactListItem.directoryId
        val dataUiModel = dialogHelper.uiModel as ContactListUiModel
        val dataSource = dataUiModel.repository.getContactDataSource()
        val disposables = dialogHelper.disposables as CompositeDisposable
        val scheduler = SchedulerProvider.io()
        val observer = ConsumerSingleObserver(
                { result: Any? -> dialogHelper.onDataLoaded(result, ignoreOnClickStrategy, view) },
                { error: Throwable -> dialogHelper.onLoadFailed(error) })
        io.reactivex.rxjava3.core.Single.fromCallable { dataSource.getDataList(contactId, lookupKey, directoryId, 3, false, true) }
                .subscribeOn(scheduler)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(observer)
        // Tracked in the helper's composite so a pending load is cancelled when that composite is
        // disposed.
        disposables.add(observer)
    }

    /**
     * Applies a single tap to the detail view. On tablet UI a selected row opens in the two-pane
     * and an unselected one clears the detail. Otherwise, in desktop mode of the host activity, a
     * selected row's view intent goes to detailView and the row becomes the focused and current
     * contact, while an unselected row clears the detail. A null activity skips the tablet branch
     * and passes null to the desktop check.
     */
    fun clickListItem(position: Int, activity: Activity?) {
        if (activity != null && DeviceSpec.getInstance().isTabletUi(activity)) {
            Logger2.d(TAG, "clickListItemInTwoPane")
            if (isSwitchChecked(position)) {
                openContactInTwoPane(position)
                lastPosition = -9
                return
            }
            clearSelection()
            lastPosition = -9
            return
        }
        if (DeviceSpec.getInstance().isDesktopMode(activity?.let { ActivityUtils.getHostActivity(it) })) {
            if (isSwitchChecked(position)) {
                val contact = dataManager.getBaseContact(position)
                if (contact == null) {
                    Logger2.w(TAG, "no contact")
                } else {
                    detailView?.setDetailIntent(ContactUtils.createViewIntent(ContactUtils.getLookupUri(contact)))
                    dataManager.focusedContactId = contact.contactId
                    setCurrentContact(contact)
                }
            } else {
                clearSelection()
                detailView?.setDetailIntent(null)
            }
        }
        lastPosition = -9
    }

    /**
     * A row counts as selected when selectionHelper.isInRange accepts its id and directory id; a
     * missing item is logged and counts as not selected.
     */
    fun isSwitchChecked(position: Int): Boolean {
        val item = dataManager.getItem(position)
        if (item != null) {
            val contactId = item.id
            val dirId = item.directoryId
            return selectionHelper.isInRange(contactId, dirId)
        }
        Logger2.e(TAG, "isSwitchChecked, item == null")
        return false
    }

    /**
     * Shows the row's contact in the detail pane, records it as the focused and current contact,
     * then calls onUpdate on the list view; a missing row only logs.
     */
    fun openContactInTwoPane(position: Int) {
        Logger2.d(TAG, "clickListItemInTwoPane")
        val contactListItem = dataManager.getBaseContact(position)
        if (contactListItem == null) {
            Logger2.w(TAG, "no contact")
            return
        }
        val createLookupUri = ContactUtils.getLookupUri(contactListItem)
        showContactDetailInTwoPane(contactListItem.contactId, createLookupUri)
        dataManager.focusedContactId = contactListItem.contactId
        setCurrentContact(contactListItem)
        contactListView.onUpdate()
    }

    /**
     * Does nothing without a detail view. A null lookup URI pauses the detail; otherwise a view
     * intent tagged with the list type is passed to startActivityDelayed with the contact id.
     */
    fun showContactDetailInTwoPane(id: Long, lookupKey: Uri?) {
        if (detailView != null) {
            val type = listType.toString()
            Logger2.d(TAG, "showContactDetailInTwoPane from $type, $lookupKey, $id")
            if (lookupKey == null) {
                detailView.onPause()
            } else {
                val startActivityIntent = ContactUtils.createViewIntent(lookupKey).apply {
                    putExtra("callerActivity", type)
                }
                detailView.startActivityDelayed(startActivityIntent, id)
            }
        }
    }

    fun setCurrentContact(baseContact: ContactInfo?) {
        // The group (-1) and picker (-2) entries never become the current contact, and passing one
        // leaves the earlier value in place, while null clears it. Example: calling this with
        // contact 42 and then with the -1 entry leaves lastBaseContact at contact 42.
        baseContact?.apply { if (contactId == -2L || contactId == -1L) return }
        dataManager.lastBaseContact = baseContact
    }

    fun clearSelection() {
        // Acts only when a detail view exists. The qualified call makes apply run this helper's
        // resetContactDetail rather than one on the IntentCallbacks receiver, and onStop is then
        // called on the detail view.
        detailView?.apply { this@ContactListRecyclerViewPresenterHelper.resetContactDetail(); onStop() }
    }

    fun resetContactDetail() {
        setCurrentContact(null)
        // -9 is the value used when no contact is focused.
        dataManager.focusedContactId = -9L
    }

    /**
     * Log tags; START_HELPER_TAG and DIALOG_TAG label the activity-launch and data-dialog
     * messages.
     */
    companion object {
        private const val TAG = "ContactListPresenter.ContactListRecyclerViewPresenterHelper"
        private const val START_HELPER_TAG = "ContactListFragment.ContactListStartActivityHelper"
        private const val DIALOG_TAG = "ContactListPresenter.MessageContactListDataBrowserDialogHelper"
    }
}
