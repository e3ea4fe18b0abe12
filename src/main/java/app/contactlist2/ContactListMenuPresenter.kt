/*
 * Serves three hosts from one class: a call-log screen with a satellite-mode inline cue, a dialer
 * overflow menu, and a contact list. For the menu it shows, hides and badges the search,
 * call-settings, preferred-SIM and video items; for the contact list it turns share, block,
 * allow-list and delete actions into dialogs and model calls. Each constructor fills the loosely
 * typed fields with different objects, so a field such as searchItem is a menu item in one host, a
 * data manager in another and a cue view in the third, and each method casts it to what its own
 * host stored. Background checks run on RxJava's io scheduler and land on the main thread, each
 * tracked in a CompositeDisposable that is cleared before the next run so only the newest result
 * is applied. The menu path expects setupMenu to run first, and contact deletion flows from
 * onSelectionChanged through performDeleteAction to showDeleteConfirmDialog.
 */
package app.contactlist2

import app.accessibility.AccessibilityDataSource
import accounttype.model.AccountTypeModel as AccountTypeModelImpl
import account3.BaseAccountType as AccountType
import account3.AccountTypeWithDataSet as RawContactAccount
import app.callhistory.ActionConsumer
import androidx.appcompat.app.AlertDialog
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import app.brivarex.BrivaRexModel
import app.badge.UpdateStatus
import app.dialer.BlockDialogFragment
import app.dialer.DialogCancelListener
import blockfeature.BlockFeatureModel
import app.blocknumber.BlockNumberModel
import calllog.ui.CallLogListViewManager as CallLogFragment
import calllog.ui.LayoutChangeHandler
import app.calllog8.CallLogAdapter
import dialpad4.ImsRegistrationListener as CallLogCallback
import missedcall.notification.ResourceReleaseTask
import contactdetail.CardClickListener
import app.contacts.sync.CmcSetting
import com.samsung.android.contacts.ims.holder.ActionRunnable
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.dialtacts.model.data.ContactInfo
import common.CmcUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import common.FeatureFlags
import app.common.FloatingFeatureUtil as PackageNames
import app.PhoneNumbers
import app.SaLogger
import app.factory3.CommonUtils as Utils
import calllog3.FunctionAdapter as LambdaConsumer
import app.contactdata.ContactLookupCallable
import app.contacts.list2.ContactListUiModel
import app.contacts.list2.ContactListPresenter.Request as ContactRequest
import app.contacts.ui.ContactListMenuActionManager
import app.contacts.ui.DeleteConfirmListener
import app.contacts.ui.DeleteWindowInsetsCallback
import contactsui.DialogClickListener
import app.contacts.ui.DialogItemClickListener
import app.factory3.CallLogController as CallLogHost
import rxutil.RxSchedulers
import app.dialer.dialog.DialogShowListener
import callbacks.CallbackHandler as ErrorLogger
import functions.TelephonyListenerHelper
import app.calllog.history.HistoryItemCollector
import app.dialer.belvero.DeleteCancelListener
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import linkeddelete.LinkedDeleteClickListener
import app.bootstrap.ContactUtils
import app.menu.DefaultValueSupplier
import app.bootstrap.ListFeatureSet
import app.bootstrap.ListType

import app.text.DebugLog
import app.menu.BaseMenuHelper
import app.menu.DataLoadCallable as MenuHelperCallable
import app.menu.MenuStateCallback as MenuHelperConsumer
import app.menu.MenuSettingSupplier as MenuHelperLazyInit
import menuitem.BadgeMenuItem
import app.phone.AppServices as PhoneCommonModelSet
import app.calls.PhoneUtils
import ui.LayoutUtils
import app.pane.IntentCallbacks
import contacts.source.PhoneAccountModel
import app.dialogs.PreferredSimListItem
import telephony.satellite.NonTerrestrialModel
import app.dispatch.Schedulers as SchedulerProvider
import app.contacts.callbacks.ContactSelectionState
import app.contactlist2.ContactSelectionPresenterHelper as ContactSelectionListener
import app.contactlist2.ContactListDataManager as ContactListModel
import com.google.gson.Gson
import app.settings.SettingModel
import app.search2.SettingsStatusTask
import app.sim2.SimModel
import spam.SpamModelImpl
import app.parcel3.ConfigRefreshTask
import telecom.TelecomDataSource
import app.calllog.history2.ViewUtils
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver

open class ContactListMenuPresenter : BaseMenuHelper {
    /**
     * Holds the host: a Context in the call-log and menu constructors, the ContactListFragment in
     * the contact-list constructor; methods cast it to Context, Activity or ContactListFragment to
     * match the host that built them.
     */
    val view: Any?
    final override var menu: Any? = null
    /**
     * A PhoneCommonModelSet in the menu constructor and an IntentCallbacks (possibly null) in the
     * contact-list constructor; updateNumberBlockList and onDeleteComplete tolerate null, while
     * the menu methods cast it without a check.
     */
    override var modelSet: Any? = null
    /**
     * Holds a Lazy from MenuHelperLazyInit(this, 0) in the menu constructor, but the
     * ContactListUiModel in the contact-list constructor; every contact-list method casts it to
     * ContactListUiModel.
     */
    @JvmField
    var uiModel: Any? = null
    /**
     * The search MenuItem once findMenuItems has run, the ContactListModel (read for totalCount)
     * in the contact-list constructor, or the inner satellite cue view set by showSatModeCue.
     */
    var searchItem: Any? = null
    /**
     * The call-settings MenuItem in the menu host, the SchedulerProvider in the contact-list
     * constructor, or the inflated satellite cue container in the call-log host;
     * getCallSettingItem throws while it is still null.
     */
    var callSettingItem: Any? = null
    /**
     * Set by findMenuItems to the preferred-SIM item; updateMenuState throws if it is still null.
     * The call-log constructor fills it with a CallLogCallback instead.
     */
    var makeCallsWithItem: Any? = null
    var videoCallItem: Any? = null
    /**
     * A CallLogFragment in the call-log constructor (hideSatModeCue reads its event listener) and
     * a CompositeDisposable elsewhere, where startDelayedBadgeUpdate clears it to cancel any
     * pending delayed badge run.
     */
    val disposablesA: Any?
    var callLogAdapter: Any? = null
    /**
     * Cleared and refilled by refreshSettingBadge, so at most one settings-badge check is live at
     * a time.
     */
    override var disposables: Any? = null
    /** The running preferred-SIM update, kept so dismissing its dialog can take it out of disposables. */
    var subscription: io.reactivex.rxjava3.disposables.Disposable? = null
    /** The TextNaturalizer the preferred-SIM result message goes through, created on first use. */
    var textNaturalizer: Any? = null
    /**
     * Selects the delay in startDelayedBadgeUpdate: 500 ms when true, 2000 ms when false.
     */
    var useShortDelay: Boolean = false
    /**
     * A LayoutChangeHandler in the call-log host, attached to and removed from the cue view; a
     * Lazy of a Boolean in the menu host, read by isCallSettingsVisible; a ContactListMenuCallback
     * in the contact-list host.
     */
    val satModeLayoutListener: Any?

    companion object {
        @JvmStatic
        fun createMenuIntent(menuItem: MenuItem, contactInfo: ContactInfo, uri: Uri?): Intent {
            val intent = Intent()
            val itemId = menuItem.itemId
            when (itemId) {
                101 -> {
                    intent.setPackage("com.samsung.android.app.contacts")
                    intent.action = "android.intent.action.EDIT"
                    intent.data = uri
                    intent.putExtra("from_external_samsung_contact", false)
                }
                107 -> {
                    intent.setPackage("com.samsung.android.app.contacts")
                    intent.action = "com.android.contacts.action.QR_CODE"
                    intent.putExtra("IS_USER_PROFILE", contactInfo.isUserProfile)
                    intent.putExtra("URI", uri)
                }
            }
            return intent
        }

        @JvmStatic
        fun updateNewBadge(item: MenuItem, isPftContactExist: Boolean) {
            if (item is BadgeMenuItem) {
                val badgeItem = item
                if (isPftContactExist) {
                    // An existing non-empty badge text is kept rather than overwritten with the
                    // standard new-badge string.
                    if (TextUtils.isEmpty(badgeItem.badgeText)) {
                        badgeItem.setBadgeText(Utils.getContext().resources.getString(R.string.new_badge_text))
                    }
                } else {
                    // Passing false clears the badge whatever text it held.
                    badgeItem.setBadgeText(null)
                }
            }
        }
    }

    /**
     * Call-log host: no Menu is stored, and menu holds the CallLogHost that onSearchTextChanged
     * and onSimChanged read the satellite model from; callLogAdapter stays null until something
     * outside these lines sets it, and the cue methods throw if it is still null.
     */
    constructor(context: Context?, callLogHost: CallLogHost?, callLogFragment: CallLogFragment?) {
        this.view = context
        this.menu = callLogHost
        this.modelSet = null // the slot-0 satellite listener, not the base path builder's matrices
        this.disposablesA = callLogFragment
        this.disposables = booleanArrayOf(true, true)
        this.makeCallsWithItem = CallLogCallback(2, this)
        this.satModeLayoutListener = LayoutChangeHandler(0, this)
    }

    /**
     * Menu host: this is the only constructor whose fields match what setupMenu, updateMenuState
     * and the badge methods cast them to, including three separate CompositeDisposables for the
     * delayed update, the CMC badge and the settings badge.
     */
    constructor(context: Context, menu: Menu, modelSet: PhoneCommonModelSet) {
        this.view = context
        this.menu = menu
        this.modelSet = modelSet
        this.uiModel = lazy(MenuHelperLazyInit(this, 0))
        lazy(DefaultValueSupplier)
        this.disposablesA = CompositeDisposable()
        this.callLogAdapter = CompositeDisposable()
        this.disposables = CompositeDisposable()
        this.satModeLayoutListener = lazy(MenuHelperLazyInit(this, 1))
    }

    /**
     * Contact-list host: listType goes into menu and is switched on by ordinal in
     * performDeleteAction, and callLogAdapter becomes the CompositeDisposable that
     * getNumbersForContact adds its lookups to.
     */
    constructor(contactListView: ContactListFragment, listType: ListType?, listDataFeatureSet: ListFeatureSet, uiModel: ContactListUiModel, dataSource: IntentCallbacks?, contactListDataManager: ContactListModel, schedulerProvider: SchedulerProvider) {
        this.view = contactListView
        this.menu = listType
        this.satModeLayoutListener = ContactListMenuCallback(this, 3)
        this.disposablesA = CompositeDisposable()
        this.callLogAdapter = CompositeDisposable()
        this.uiModel = uiModel
        this.modelSet = dataSource
        this.searchItem = contactListDataManager
        this.callSettingItem = schedulerProvider
    }

    /**
     * Must run before updateMenuState and startDelayedBadgeUpdate, because they fail with an
     * uninitialized-property exception when these fields are still null.
     */
    open fun findMenuItems() {
        val menuInstance = this.menu as Menu
        val searchMenuItem = menuInstance.findItem(R.id.dialer_menu_search)
        // The action-bar colour state list gives the search icon a tint that follows the enabled
        // and pressed states.
        val colorStateList = (this.view as Context).getColorStateList(R.color.action_bar_action_button_color)
        searchMenuItem.iconTintList = colorStateList
        searchMenuItem.isVisible = isSearchVisible()
        this.searchItem = searchMenuItem
        val videoCallMenuItem = menuInstance.findItem(R.id.menu_make_video_call_using)
        this.videoCallItem = videoCallMenuItem
        val callSettingMenuItem = menuInstance.findItem(R.id.menu_call_settings)
        this.callSettingItem = callSettingMenuItem
        val preferredSimMenuItem = menuInstance.findItem(R.id.preferred_sim_for_calls)
        this.makeCallsWithItem = preferredSimMenuItem
    }

    /**
     * Collects contact ids in the map's iteration order, stopping at maxLimit, and hands the JSON
     * id list and the overflow flag to the fragment's menu action manager, which decides whether
     * to warn before sharing.
     */
    fun shareContactsAsVcard(contactsMap: LinkedHashMap<*, *>, useQr: Boolean) {
        val maxLimit = 1000
        Utils.logD("ContactListPresenter.ContactListMenuPresenterHelper", "shareContactAsVcard")
        val contactsIterator = contactsMap.values.iterator()
        var count = 0
        val contactIds = ArrayList<Long>()
        var isOverLimit = false
        while (true) {
            if (!contactsIterator.hasNext()) break
            // The counter is advanced before an element is taken, so exactly 1000 contacts yields
            // 1000 ids and isOverLimit false, while 1500 contacts yields the first 1000 ids and
            // isOverLimit true.
            if (++count > maxLimit) { isOverLimit = true; break }
            val contact = contactsIterator.next() as ContactInfo
            contactIds.add(contact.contactId)
        }
        val request = Gson()
        // Gson serialises the Long list as a JSON array, for example [5,9,12], which travels to
        // the share action as a string.
        val contactRequest = request.toJson(contactIds)
        val warningTemplate = ViewUtils.getStringResource(R.string.share_name_card_via_max_warning, "getString(...)")
        // The warning template takes the limit twice, so both placeholders become 1000.
        val warningMsg = String.format(warningTemplate, maxLimit, maxLimit)
        val fragment = this.view as ContactListFragment
        val dispatchHolder = fragment.menuActionManager
        // Throws a NullPointerException if the fragment has no menu action manager yet.
        val manager = dispatchHolder!!
        val actionPerformer = ActionRunnable(3, fragment, contactRequest, useQr)
        manager.showShareWarningDialog(fragment.getHostContext(), isOverLimit, warningMsg, actionPerformer, fragment.findMenuView(R.id.menu_share_via), fragment.getAnchorOffset(), fragment.getBottomNavigationView())
    }

    /**
     * Parameter names do not match what callers pass: performDeleteAction supplies its select-all
     * and all-accounts states first, the multiple-linked-contacts flag as containReadOnlyContacts,
     * the read-only flag as isContainGoogle and the non-trashable flag as isContainOneDrive. The
     * method picks a title, body and positive label, then builds one of two dialogs on the
     * fragment's delete controller.
     */
    fun showDeleteConfirmDialog(shouldShowToast: Boolean, isAllAccountsFilter: Boolean, containReadOnlyContacts: Boolean, selectedCount: Int, isContainGoogle: Boolean, isContainOneDrive: Boolean, isContainSyncableContacts: Boolean) {
        val fragment = this.view as ContactListFragment
        Utils.logD("ContactListPresenter.ContactListMenuPresenterHelper", "showDeleteConfirmDialogForContactList : " + shouldShowToast + " , " + isAllAccountsFilter + " , " + containReadOnlyContacts + " , " + selectedCount + " , " + isContainGoogle + " , " + isContainOneDrive)
        val context = Utils.getContext()
        val contactListUiModel = this.uiModel as ContactListUiModel
        val isTrashBinOn = contactListUiModel.isTrashBinOn()
        var titleText: String? = null
        // Title choice: with the trash bin on, the OneDrive flag gives the plural delete title,
        // for example 3 becomes the three-contacts form; otherwise only the Google or syncable
        // flags give a title. Every other combination leaves titleText null and the dialog has no
        // title.
        if (isTrashBinOn) {
            if (isContainOneDrive) {
                val trashFormatText = context.resources.getQuantityString(R.plurals.delete_n_contacts, selectedCount)
                titleText = String.format(trashFormatText, selectedCount)
            } else {
                // The bitwise or evaluates both flags, which is harmless here because they are
                // plain booleans.
                if (isContainGoogle or isContainSyncableContacts) {
                    if (shouldShowToast) {
                        titleText = context.getString(R.string.move_all_contacts_to_the_trash)
                    } else {
                        val trashGoogleFormatText = context.resources.getQuantityString(R.plurals.move_n_contact_to_the_trash, selectedCount)
                        titleText = String.format(trashGoogleFormatText, selectedCount)
                    }
                }
            }
        } else {
            if (isContainGoogle or isContainSyncableContacts) {
                if (shouldShowToast) {
                    titleText = context.getString(R.string.delete_all_your_contacts)
                } else {
                    val deleteFormatText = context.resources.getQuantityString(R.plurals.delete_n_contacts, selectedCount)
                    titleText = String.format(deleteFormatText, selectedCount)
                }
            }
        }

        Utils.logD("DeletePopupTextMaker", "getDeletePopupBodyText :isSelectAll $shouldShowToast, isAllAccountsFilter $isAllAccountsFilter, isTrashBinOn $isTrashBinOn, totalSelectedCount $selectedCount, isContainReadOnly $isContainGoogle, isSyncableContactsSelected $isContainSyncableContacts")

        val messageText: String
        // The whole-list message is used only when everything is selected under the all-accounts
        // filter and neither the Google nor the syncable flag is set; otherwise syncable takes
        // precedence over Google, and the count picks singular against plural, so 1 selected
        // syncable contact with the trash on gives the singular syncable text.
        if (shouldShowToast && isAllAccountsFilter && !isContainGoogle && !isContainSyncableContacts) {
            messageText = if (isTrashBinOn) context.getString(R.string.move_all_contacts_to_the_trash) else context.getString(R.string.delete_all_your_contacts)
        } else if (isTrashBinOn) {
            messageText = if (isContainSyncableContacts) {
                if (selectedCount == 1) context.getString(R.string.delete_contact_syncable_account) else context.getString(R.string.delete_contacts_syncable_account)
            } else if (isContainGoogle) {
                if (selectedCount == 1) context.getString(R.string.message_delete_read_only_contact) else context.getString(R.string.message_delete_read_only_contacts)
            } else {
                // With the trash on and no special flag, the body is the plural move-to-trash text
                // formatted with the count, for example 4 contacts.
                val moveFormatText = context.resources.getQuantityString(R.plurals.move_n_contact_to_the_trash, selectedCount)
                String.format(moveFormatText, selectedCount)
            }
        } else {
            if (isContainSyncableContacts) {
                messageText = if (selectedCount == 1) context.getString(R.string.delete_contact_syncable_account_trash_off) else context.getString(R.string.delete_contacts_syncable_account_trash_off)
            } else {
                if (isContainGoogle) {
                    messageText = if (selectedCount == 1) context.getString(R.string.message_delete_read_only_contact) else context.getString(R.string.message_delete_read_only_contacts)
                } else {
                    val deleteTextFormat = context.resources.getQuantityString(R.plurals.delete_n_contacts, selectedCount)
                    messageText = String.format(deleteTextFormat, (selectedCount))
                }
            }
        }

        // The button reads Move only when the trash bin is on and the OneDrive flag is clear; with
        // the flag set the contacts are deleted rather than moved, matching the delete title
        // chosen above.
        val positiveButtonText = context.getString(if (isTrashBinOn && !isContainOneDrive) R.string.contact_list_move else R.string.contact_list_delete)
        Utils.logD("ContactListPresenter.ContactListMenuPresenterHelper", "showDeleteConfirmDialogForContactList title : $titleText bodyText : $messageText")

        // This branch is taken when the selection has multiple linked contacts: it builds a custom
        // view whose checkbox asks whether to include the linked contacts too, and hands that
        // checkbox to both the row click listener and the positive button listener.
        if (containReadOnlyContacts) {
            Utils.logD("ContactListFragment", "clearSearchViewFocus")
            val searchView = fragment.getSearchView()
            searchView?.clearFocus()
            // Both this and the host context lookup below throw if the fragment has no delete
            // controller or context yet.
            val dialogController = fragment.deleteController!!
            val fragmentContext = fragment.getHostContext()!!
            val deleteMenuItem = fragment.findMenuView(R.id.menu_delete)
            val anchorOffset = fragment.getAnchorOffset()
            val containerView = fragment.getBottomNavigationView()
            Utils.logD("ContactListDeleteController", "showDeleteLinkedContactConfirmDialog isTrashBinOn : $isTrashBinOn totalSelectedCount : $selectedCount")
            val builder = AlertDialog.Builder(fragmentContext, R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
            val params = builder
            if (!TextUtils.isEmpty(titleText)) {
                params.setTitle(titleText)
            }
            // The custom layout is inflated with no parent, so its own root layout parameters are
            // not applied until the dialog sets it as its view.
            val inflater = fragmentContext.getSystemService("layout_inflater") as LayoutInflater
            val dialogView = inflater.inflate(R.layout.custom_dialog_layout, null)
            val layoutVisibility = dialogView.requireViewById<LinearLayout>(R.id.history_delete_popup_do_not_show_again)
            layoutVisibility.setVisibility(View.VISIBLE)
            val checkboxVisibility = dialogView.requireViewById<CheckBox>(R.id.history_do_not_show_again_check_box)
            val warningTextView = dialogView.requireViewById<TextView>(R.id.custom_dialog_warning_textview)
            checkboxVisibility.setVisibility(View.VISIBLE)
            // The checkbox always starts unchecked; the row click listener toggles it, so tapping
            // the text also flips the choice.
            checkboxVisibility.setChecked(false)
            layoutVisibility.setOnClickListener(CardClickListener(isTrashBinOn, checkboxVisibility))
            val summaryText = dialogView.requireViewById<TextView>(R.id.check_box_summary)
            summaryText.setSingleLine(false)
            summaryText.setText(if (isTrashBinOn) R.string.also_move_linked_contacts_to_the_Trash else R.string.also_delete_linked_contacts)

            warningTextView.text = messageText
            warningTextView.visibility = View.VISIBLE

            builder.setNegativeButton(R.string.cancel, DeleteCancelListener(dialogController, isTrashBinOn))
            builder.setPositiveButton(positiveButtonText, LinkedDeleteClickListener(dialogController, isTrashBinOn, checkboxVisibility))
            params.setView(dialogView)
            // The built dialog is stored on the controller before anchoring, because attachToMenu
            // and the show calls below read it from there.
            dialogController.dialog = builder.create()

            // Anchoring to the bottom navigation happens only when both the delete menu view and
            // the container exist; otherwise the dialog shows with its default position.
            if (deleteMenuItem != null && containerView != null) {
                DebugLog.infoWithInt("showDeleteLinkedContactConfirmDialog semSetAnchor() : ", anchorOffset, "ContactListDeleteController")
                dialogController.attachToMenu(containerView, anchorOffset)
            }

            dialogController.dialog!!.setOnShowListener(DialogShowListener(5, fragmentContext))
            dialogController.dialog!!.show()
        } else {
            Utils.logD("ContactListFragment", "clearSearchViewFocus")
            val searchView = fragment.getSearchView()
            searchView?.clearFocus()
            // Unlike the linked-contacts branch, this dialog is built on the Activity and fails
            // with a NullPointerException if the fragment is detached.
            val dialogController = fragment.deleteController!!
            val dialogHost = fragment.getActivity()!!
            val deleteMenuItem = fragment.findMenuView(R.id.menu_delete)
            val anchorOffset = fragment.getAnchorOffset()
            val containerView = fragment.getBottomNavigationView()
            Utils.logD("ContactListDeleteController", "showDeleteConfirmDialog")
            val builder = AlertDialog.Builder(dialogHost, R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
            val params = builder
            if (!TextUtils.isEmpty(titleText)) {
                params.setTitle(titleText)
            }
            params.setMessage(messageText)

            builder.setNegativeButton(R.string.cancel, DialogClickListener(dialogController, shouldShowToast, isTrashBinOn))
            builder.setPositiveButton(positiveButtonText, DeleteConfirmListener(dialogController, shouldShowToast, isAllAccountsFilter, isTrashBinOn))
            dialogController.dialog = builder.create()

            if (deleteMenuItem != null && containerView != null) {
                // After anchoring, a window-insets animation callback on the anchor view lets the
                // controller react to inset changes against the container.
                dialogController.attachToMenu(containerView, anchorOffset)
                val anchorView = dialogController.anchorView
                anchorView?.setWindowInsetsAnimationCallback(DeleteWindowInsetsCallback(dialogController, containerView))
            }

            dialogController.dialog!!.setOnShowListener(DialogShowListener(5, dialogHost))
            dialogController.dialog!!.show()
        }
    }

    /**
     * Clearing the composite first disposes any earlier settings-badge check, so a slow earlier
     * result can never overwrite a newer one. The callable runs on io and its value is delivered
     * on the main thread to MenuHelperConsumer; errors go to the error logger instead of escaping
     * as undeliverable.
     */
    open fun refreshSettingBadge() { val d = this.disposables as CompositeDisposable; d.clear(); val callable = MenuHelperCallable(0, this); val checkSettingsTask = Single.fromCallable(callable as java.util.concurrent.Callable<Any>); val async = checkSettingsTask.subscribeOn(SchedulerProvider.io()); val observable = async.observeOn(SchedulerProvider.mainThread()); val onSuccess = MenuHelperConsumer(this, 1); val successConsumer = LambdaConsumer(4, onSuccess); val onError = ErrorLogger(1); val errorConsumer = onError; val disposable = ConsumerSingleObserver(successConsumer, errorConsumer); observable.subscribe(disposable); d.add(disposable) }

    /**
     * Refreshes visibility of search, the call-settings badge and the preferred-SIM item, then
     * starts a settings-badge check; the items must already be found by findMenuItems.
     */
    open fun updateMenuState() {
        val searchMenuItem = this.searchItem as MenuItem?
            ?: throw UninitializedPropertyAccessException("lateinit property search has not been initialized")
        searchMenuItem.isVisible = isSearchVisible()
        this.updateCmcBadgeVisibility()
        Utils.logI("BaseMenuHelper", "updateCmcBadge")
        val modelSet = this.modelSet as PhoneCommonModelSet
        var isVisible = false
        // Each condition must hold in turn: the CMC feature flag, CMC enabled, active and ready,
        // then either multiple SIMs inserted or CMC calling activated.
        if (FeatureFlags.getInstance().cmcEnabled && (modelSet.getCmcSettingManager() as CmcSetting).isCmcEnabled()) {
            if ((modelSet.getCmcSettingManager() as CmcSetting).isCmcActive() && CmcUtils.isCmcReady()) {
                if ((modelSet.getSimModel() as SimModel).isMultiSimInserted() || (modelSet.getCmcSettingManager() as CmcSetting).isCmcCallActivated()) {
                    val accounts = ((modelSet.getPhoneAccountModel() as PhoneAccountModel).telecomSource as TelecomDataSource).getTelecomManager().callCapablePhoneAccounts
                    Utils.logI("PhoneAccountModel", "call capable phone accounts size : ${accounts.size}")
                    // The item appears only with two or more call-capable phone accounts, since
                    // with one account there is nothing to choose; 2 accounts shows it, 1 hides
                    // it.
                    isVisible = accounts.size > 1
                }
            }
        }
        DebugLog.infoWithBoolean("isVisibleMakeCallsWith :", "BaseMenuHelper", isVisible)
        val makeCallsWithMenuItem = this.makeCallsWithItem as MenuItem?
            ?: throw UninitializedPropertyAccessException("lateinit property makeCallsWith has not been initialized")
        makeCallsWithMenuItem.isVisible = isVisible
        this.refreshSettingBadge()
    }

    /**
     * Works in the call-log host, where searchItem and callSettingItem hold views rather than menu
     * items.
     */
    fun showSatModeCue(str: String) {
        // The cue views are looked up once and cached in the two fields; the stub is inflated only
        // when the cue is not already in the layout, because a ViewStub can be inflated a single
        // time.
        if (this.searchItem as View? == null || this.callSettingItem as View? == null) {
            val hostActivity = this.view as Activity
            var inlineCueSat = hostActivity.findViewById<View>(R.id.floating_sat_mode_inline_cue)
            if (inlineCueSat == null) {
                val inlineCueStubSat = hostActivity.requireViewById<ViewStub>(R.id.floating_sat_mode_inline_cue_stub)
                inlineCueSat = inlineCueStubSat.inflate()
            }
            this.callSettingItem = inlineCueSat
            this.searchItem = inlineCueSat.findViewById<View>(R.id.sat_mode_inline)
        }
        val searchCueFrame = this.searchItem as View?
        if (searchCueFrame != null) searchCueFrame.setVisibility(View.VISIBLE)
        val cueItemView = this.callSettingItem as View?
        if (cueItemView != null) {
            val adapter = this.callLogAdapter as CallLogAdapter?
                ?: throw UninitializedPropertyAccessException("lateinit property callLogAdapter has not been initialized")
            // The adapter is told the cue is shown and given the cue's current height so the list
            // can leave room for it; a view not yet laid out reports height 0, and the layout
            // listener added here follows later size changes.
            adapter.setSatModeCueEnabled(true)
            cueItemView.addOnLayoutChangeListener(this.satModeLayoutListener as LayoutChangeHandler)
            val adapter2 = this.callLogAdapter as CallLogAdapter?
                ?: throw UninitializedPropertyAccessException("lateinit property callLogAdapter has not been initialized")
            adapter2.setSatModeCueHeight(cueItemView.height)
            val text = cueItemView.requireViewById<TextView>(R.id.sat_mode_description)
            text.setText(str)
            val itemView = cueItemView
            itemView.visibility = View.VISIBLE
        }
    }

    /**
     * Splits each stored number at the first run of commas or semicolons and keeps what comes
     * before, so "123;45" becomes "123" and ";45" becomes empty and is dropped.
     */
    fun addToBlockOrAllowList(contactListModel: ContactInfo, isAddToAllowList: Boolean) {
        val fragment = this.view as ContactListFragment
        val numArray = this.getNumbersForContact(contactListModel.contactId)
        val numArrayList = ArrayList<String>(numArray.size)
        val numArrayIterator = numArray.iterator()
        while (numArrayIterator.hasNext()) {
            PhoneNumbers.LETTER_PATTERN
            val extractedNum: String = Pattern.compile("[,;]+").split(numArrayIterator.next())[0]
            numArrayList.add(extractedNum)
        }
        val numArrayList2 = ArrayList<String>()
        for (phoneNum in numArrayList) {
            if (!TextUtils.isEmpty(phoneNum)) {
                numArrayList2.add(phoneNum)
            }
        }
        val phoneNumArray = numArrayList2.toList()
        // Two or more usable numbers open a chooser listing them; exactly one goes straight to the
        // firewall configuration; none shows the no-number toast.
        if (phoneNumArray.size > 1) {
            val charSeqArray = phoneNumArray.toTypedArray<CharSequence>()
            val dialogMsgResId = if (isAddToAllowList) R.string.menu_add_to_allow_list else R.string.menu_add_to_block_list
            val listName = if (isAddToAllowList) "allowlist" else "blocklist"
            val dispatchCallback = fragment.menuActionManager!!
            val ctx = fragment.getHostContext()
            // A null host context logs and returns without showing anything.
            if (ctx == null) {
                Utils.logI("ContactListMenuActionManager", "showSelectItemDialogForVipList context is null")
                return
            }
            val dialogBuilder = AlertDialog.Builder(ctx)
            dialogBuilder.setTitle(dialogMsgResId)
            val clickListener = DialogItemClickListener(dispatchCallback, ctx, charSeqArray, listName)
            val dlgParams = dialogBuilder
            dlgParams.setItems(charSeqArray, clickListener)
            val dialog = dialogBuilder.create()
            dialog.show()
            // The cancel listener is set after show(), which still takes effect because it runs
            // when the dialog is later cancelled.
            dialog.setOnCancelListener(DialogCancelListener(2))
            dialog.setCanceledOnTouchOutside(true)
        } else {
            if (phoneNumArray.size == 1) {
                val targetNumber = phoneNumArray[0].toString()
                val listFlagSuffix = if (isAddToAllowList) "allowlist" else "blocklist"
                fragment.menuActionManager!!
                val root = fragment.getHostContext()!!
                ContactListMenuActionManager.openFirewallConfig(root, targetNumber, listFlagSuffix)
            } else {
                val errorStr = Utils.getContext().getString(R.string.no_number)
                fragment.showToast(errorStr)
            }
        }
    }

    /**
     * With showBlockDialog false, nothing is asked: every number of the contact is unblocked
     * through updateNumberBlockList with false.
     */
    fun onBlockAction(contactListModel: ContactInfo, showBlockDialog: Boolean) {
        val uiModel = this.uiModel as ContactListUiModel
        val numbers = this.getNumbersForContact(contactListModel.contactId)
        if (showBlockDialog) {
            val fragment = this.view as ContactListFragment
            val phoneNumArray = numbers.toTypedArray()
            val comp = uiModel.components
            val block = (comp.getBlockFeatureModel() as BlockFeatureModel).isCallBlockSupported()
            val cmcBlock = (comp.getCmcSetting() as CmcSetting).isSecondaryDevice()
            ContactUtils.namedEmailPattern
            // For each of the two sales codes compared, call blocking is offered only when that
            // operator's own blocking setting is off; beyond that, call blocking must be
            // supported, the device a CMC secondary, or a live demo.
            val canBlockCall = (!"SKT".equals(CscFeatureUtil.getSalesCode()) || !(comp.spamModel.value as SpamModelImpl).isSpamBlockOn())
                && (!"KTT".equals(CscFeatureUtil.getSalesCode()) || !(comp.getSettingModel() as SettingModel).isKtOllehPhoneEnabled)
                && (block || cmcBlock || CscFeatureUtil.isLiveDemo())
            val comp2 = uiModel.components
            val smsCap = (comp2.getBlockFeatureModel() as BlockFeatureModel).isMessageBlockSupported()
            val cmcSmsCap = (comp2.getCmcSetting() as CmcSetting).isSecondaryDevice()
            // Message blocking needs the messaging package enabled and then either message-block
            // support on an SMS-capable phone, a CMC secondary device, or a live demo.
            val canBlockMsg = app.Logger2.isPackageEnabled(PackageNames.getMessagePackageName())
                && (smsCap && app.Logger2.getContext().getSystemService(android.telephony.TelephonyManager::class.java)?.isSmsCapable == true || cmcSmsCap || CscFeatureUtil.isLiveDemo())
            val activityCb = ActionConsumer(18, fragment)
            val args = Bundle()
            args.putStringArray("phone_numbers", phoneNumArray)
            args.putBoolean("can_block_call", canBlockCall)
            args.putBoolean("can_block_message", canBlockMsg)
            // The dialog result comes back to ActionConsumer(18, fragment) as a Bundle.
            app.calling.dialog.BaseDialogFragment.showForResult(fragment, BlockDialogFragment::class.java, args, null, activityCb as java.util.function.Consumer<Bundle?>)
            return
        }
        updateNumberBlockList(false, numbers, contactListModel)
    }

    /**
     * Reads the multi-SIM satellite cue text and drives the cue from it: non-empty text makes the
     * container VISIBLE (0) and shows the cue with that text, empty text makes it GONE (8) and
     * hides the cue.
     */
    fun onSearchTextChanged() { val host = this.menu as CallLogHost; val settings = host.dependencies.modelSet.getNonTerrestrialModel() as NonTerrestrialModel; val searchStatus = settings.getSatelliteInlineCueTextForMultiSim(); val callSetting = this.callSettingItem as View?; val targetVis = if (searchStatus.length > 0) 0 else 8; callSetting?.setVisibility(targetVis); if (searchStatus.length == 0) { this.hideSatModeCue() } else { this.showSatModeCue(searchStatus) } }

    /**
     * Clears the CMC badge composite before subscribing so only the newest check is delivered; the
     * check runs on io and its result reaches MenuHelperConsumer(this, 2) on the main thread.
     */
    fun refreshCmcBadge() { val b1 = this.callLogAdapter as CompositeDisposable; b1.clear(); val modelSet = this.modelSet as PhoneCommonModelSet; val dBadgeModel = modelSet.getBrivaRexModel(); val badgeAction = dBadgeModel.checkBadge(); val localAction = badgeAction.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread()); val consumer = MenuHelperConsumer(this, 2); val onNext = LambdaConsumer(6, consumer); val consumer2 = ErrorLogger(6); val onError = consumer2; val disposable = ConsumerSingleObserver(onNext, onError); localAction.subscribe(disposable); b1.add(disposable) }

    /**
     * Throws until findMenuItems has stored the call-settings item.
     */
    override fun getCallSettingItem(): MenuItem { val w = this.callSettingItem as MenuItem?; val result = w ?: throw UninitializedPropertyAccessException("lateinit property callSetting has not been initialized"); return result }

    /**
     * Deletes the selected contacts once the bottom bar has shown (its pending delete): the same
     * counts, linked-contact check and confirmation dialog as onSelectionChanged.
     */
    fun deleteSelectedContacts(request: ContactRequest, selectedDataManager: ContactSelectionState) =
        onSelectionChanged(request, selectedDataManager)

    /**
     * Reads the selected count before refreshSelectedCount runs, then passes request.code, the
     * list total and the selection flags to performDeleteAction; the read-only, non-trashable and
     * multiple-linked flags move into differently named parameters there, as traced at
     * showDeleteConfirmDialog.
     */
    fun onSelectionChanged(request: ContactRequest, selectedDataManager: ContactSelectionState) { val selection = selectedDataManager as ContactSelectionListener; val selectedMap = selection.selectedContacts!!; val isMultipleLinkedContacts = hasMultipleLinkedContacts(selectedMap); val accountDataInfo = request.code; val searchResult = (this.searchItem as ContactListModel).totalCount; val totalSelectedCount = selectedDataManager.getSelectedCount(); selection.refreshSelectedCount(); performDeleteAction(accountDataInfo, searchResult, totalSelectedCount, selection.containsReadOnly(), selection.containsNonTrashable(), isMultipleLinkedContacts, selection.containsSyncable()) }

    /**
     * Blocks or unblocks every number in order. When a contact is given it also reopens that
     * contact's detail view in the second pane, if a pane callback exists, and refreshes the list
     * so the new state shows.
     */
    fun updateNumberBlockList(isBlockAction: Boolean, phoneList: List<String>, contactInfoModel: ContactInfo?) { val uiModel = this.uiModel as ContactListUiModel; for (number in phoneList) { if (isBlockAction) { (uiModel.components.blockNumberModel.value as BlockNumberModel).blockNumber(number) } else { (uiModel.components.blockNumberModel.value as BlockNumberModel).unblockNumber(number) } }; if (contactInfoModel != null) { Utils.logD("ContactListPresenter.ContactListMenuPresenterHelper", "showDetailViewInTwoPane"); val modelSet = this.modelSet as IntentCallbacks?; if (modelSet != null) { modelSet.showDetailView(ContactUtils.getLookupUri(contactInfoModel), contactInfoModel.contactId) }; val fragmentView = this.view as ContactListFragment; fragmentView.refreshList() } }

    /**
     * Flowable.fromCallable with no subscribeOn runs the lookup on the calling thread during
     * subscribe, so the collector has filled the list before it is copied and returned; the
     * subscription stays in the contact-list composite.
     */
    fun getNumbersForContact(contactId: Long): List<String> { val numArrayList = ArrayList<String>(); val disposablesRef = this.callLogAdapter as CompositeDisposable; val presenter = this.uiModel as ContactListUiModel; val contactModel = presenter.components.getContactListDataSource(); val callable = ContactLookupCallable(contactModel, contactId, 1); Flowable.bufferSize(); val observable: Flowable<*> = Flowable.fromCallable(callable); val consumer = HistoryItemCollector(numArrayList as ArrayList<Any?>, 2); val disposable = observable.subscribe(LambdaConsumer(10, consumer), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION); disposablesRef.add(disposable); return numArrayList.toList() }

    /**
     * The announcement text follows the model's current trash state, not isTrashOn. The pane title
     * is cleared to null at the end. A Samsung Cloud local sync (the trash) is requested only when
     * isTrashOn is true.
     */
    fun onDeleteComplete(isTrashOn: Boolean) { val fragment = this.view as ContactListFragment; DebugLog.debugWithBoolean("onDeleteComplete ", "ContactListPresenter.ContactListMenuPresenterHelper", isTrashOn); val uiModelObj = this.uiModel as ContactListUiModel; val isAccessibility = (uiModelObj.components.accessibilityModel as AccessibilityDataSource).isTalkBackEnabled(); if (isAccessibility) { val msgResId = if (uiModelObj.isTrashBinOn()) R.string.moved_to_trash else R.string.done_deleted; val message = fragment.getLocalizedString(msgResId); val toolbarTitle = fragment.rootView; toolbarTitle?.setAccessibilityPaneTitle(message) }; fragment.exitSelectionMode(); if (isTrashOn) { uiModelObj.requestSamsungCloudLocalSync() }; val modelSet = this.modelSet as IntentCallbacks?; modelSet?.onContactsDeleted(); val toolbarTitle2 = fragment.rootView; toolbarTitle2?.setAccessibilityPaneTitle(null) }

    /**
     * Slots 0 and 1 use that SIM's own name and icon; any other slot, for example -1, gets the
     * global default-SIM label and the default SIM-manager icon.
     */
    fun createSimInfo(slotId: Int): PreferredSimListItem { val preferredSimListItem = PreferredSimListItem(); val model = this.uiModel as ContactListUiModel; var str: String; var dynamicAssetsDrawable = R.drawable.contacts_ic_sim_card_manager_16_modified; if (slotId == 0 || slotId == 1) { str = (model.components.getSimModel() as SimModel).getSimName(slotId); dynamicAssetsDrawable = (model.components.getSimModel() as SimModel).getSimIcon(slotId) } else { str = ViewUtils.getStringResource(R.string.dsds_group_global_preferred_sim_defaut, "getString(...)") }; val simInfo = preferredSimListItem; simInfo.simSlot = slotId; simInfo.simName = str; simInfo.icon = dynamicAssetsDrawable; return simInfo }

    /**
     * The cue is shown only when the slot is ready and its text is non-empty; every other case
     * hides it.
     */
    fun onSimChanged(slotId: Int, isReady: Boolean) { if (isReady) { val hostMenu = this.menu as CallLogHost; val telephonyStack = hostMenu.dependencies; val telecomDataSource = telephonyStack.modelSet.getNonTerrestrialModel() as NonTerrestrialModel; val cueDescription = telecomDataSource.getInlineCueTextForSlot(slotId); if (cueDescription.length != 0) { showSatModeCue(cueDescription); return } }; hideSatModeCue() }

    /**
     * Search is visible only on a large-screen layout.
     */
    open fun isSearchVisible(): Boolean { val context = this.view as Context?; return LayoutUtils.isLargeScreen(context) }

    /**
     * Waits on the calling thread for the settings check, for at most 100 ms; a timeout or error
     * is replaced by the error handler's value, so the call never throws for those. The badge is
     * needed when the setting says so or any of the five update flags is set.
     */
    fun isBadgeNeeded(satModeBadge: UpdateStatus): Boolean { val modelSet = this.modelSet as PhoneCommonModelSet; val settings = modelSet.getBrivaRexModel(); val statusTask = SettingsStatusTask(); val taskManagerSchedule = Single.fromCallable(statusTask); val taskProvided = RxSchedulers.subscribeOnIo(null, taskManagerSchedule); val timeoutTask = taskProvided.timeout(100L, TimeUnit.MILLISECONDS); val errorHandler = TelephonyListenerHelper(11); val resultRequest = timeoutTask.onErrorReturn(errorHandler); val blockResult = resultRequest.blockingGet(); val isVisible = blockResult as Boolean; Utils.logD("BaseMenuHelper", "SettingBadge setting=$isVisible, update=${satModeBadge}"); return isVisible || satModeBadge.dialerUpdated || satModeBadge.inCallUiUpdated || satModeBadge.telephonyUiUpdated || satModeBadge.callAssistantUpdated || satModeBadge.simTransferUpdated }

    /**
     * Acts only when fewer than two contacts are selected: zero does nothing, one goes through
     * addToBlockOrAllowList, and two or more are ignored.
     */
    fun addSelectedToBlockOrAllowList(isAddToAllowList: Boolean, selectedDataManager: ContactSelectionState) { val selectedMap = (selectedDataManager as ContactSelectionListener).selectedContacts; if (selectedDataManager.getSelectedCount() < 2) { for ((_, value) in selectedMap!!) { addToBlockOrAllowList(value as ContactInfo, isAddToAllowList) } } }

    /**
     * Reports true as soon as any selected contact resolves to more than one account type; it
     * checks only when the list filter type is 0 and returns false otherwise.
     */
    fun hasMultipleLinkedContacts(selectedItems: LinkedHashMap<*, *>): Boolean {
        val presenter = this.uiModel
        val uiState = presenter as ContactListUiModel
        if (uiState.dataModel?.filterType == 0) {
            val entries = selectedItems.entries
            if (entries.isNotEmpty()) {
                for (entry in entries) {
                    val target = entry.value as ContactInfo
                    val accountDao = uiState.components.getAccountTypeModel() as AccountTypeModelImpl
                    val accountIds = target.accountIds
                    var selectedList: List<AccountType> = emptyList()
                    if (accountIds != null && accountIds.length != 0) {
                        // Trailing empty segments are dropped before parsing the numeric ids
                        val idArray = Regex("\\|").split(accountIds, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val digitIds = ArrayList<String>()
                        for (id in idArray) {
                            if (TextUtils.isDigitsOnly(id)) {
                                digitIds.add(id)
                            }
                        }
                        val accountTypes = ArrayList<AccountType>()
                        for (id in digitIds) {
                            val rawId = id.toLong()
                            // A missing id triggers one reload of the account cache and a second
                            // lookup; an id still missing afterwards is ignored rather than
                            // counted.
                            var rawAccount = accountDao.accountsById.get(rawId)
                            if (rawAccount == null) {
                                accountDao.reloadAccounts()
                                rawAccount = accountDao.accountsById.get(rawId)
                            }
                            val accountType = if (rawAccount == null) null else accountDao.getAccountType(rawAccount.accountType, rawAccount.dataSet)
                            if (accountType != null) {
                                accountTypes.add(accountType)
                            }
                        }
                        selectedList = accountTypes
                    }
                    // Two resolved account types on one contact mean it is linked across accounts,
                    // which switches the dialog to its linked-contacts form.
                    if (selectedList.size > 1) {
                        return true
                    }
                }
            }
            return false
        }
        Utils.logI("ContactListPresenter.ContactListMenuPresenterHelper", "isDeleteLinkContactVisible, not AccountFilter")
        return false
    }

    /**
     * Select-all is derived as result count equal to selected count, for example 40 of 40. Ordinal
     * 0 passes whether the filter type is -2, ordinal 1 always passes true, ordinal 6 always
     * passes false, and any other list type only logs an error and shows no dialog.
     */
    fun performDeleteAction(totalSelectedCount: Int, totalResultCount: Int, actualSelectedCount: Int, isSelectAll: Boolean, isAllAccountsFilter: Boolean, containReadOnlyContacts: Boolean, isSyncableContactsSelected: Boolean) { DebugLog.debugWithInt("performDeleteAction ", totalSelectedCount, "ContactListPresenter.ContactListMenuPresenterHelper"); val isSelectAllState = totalResultCount == actualSelectedCount; val isAllAccountsState = (uiModel as ContactListUiModel).dataModel?.filterType == -2; val listType = menu as ListType; when (listType.ordinal) { 0 -> { SaLogger.sendDetailLog("409", "4212", actualSelectedCount.toString()); showDeleteConfirmDialog(isSelectAllState, isAllAccountsState, containReadOnlyContacts, actualSelectedCount, isSelectAll, isAllAccountsFilter, isSyncableContactsSelected) } 1 -> { SaLogger.sendDetailLog("121", "1428", actualSelectedCount.toString()); showDeleteConfirmDialog(isSelectAllState, true, containReadOnlyContacts, actualSelectedCount, isSelectAll, isAllAccountsFilter, isSyncableContactsSelected) } 6 -> showDeleteConfirmDialog(isSelectAllState, false, containReadOnlyContacts, actualSelectedCount, isSelectAll, isAllAccountsFilter, isSyncableContactsSelected) else -> Utils.logE("ContactListPresenter.ContactListMenuPresenterHelper", "performDeleteAction err$listType") } }

    /**
     * The Lazy's Boolean is computed on first read; the call-settings item is offered only when
     * that value is true and the screen is not large.
     */
    fun isCallSettingsVisible(): Boolean { val satModeEnabled = this.satModeLayoutListener as Lazy<*>; val satModeEnabledValue = satModeEnabled.value as Boolean; val context = this.view as Context?; val showCue = satModeEnabledValue && !LayoutUtils.isLargeScreen(context); return showCue }

    /**
     * Every item is hidden before the wanted ones are looked up. findMenuItems has to precede
     * startDelayedBadgeUpdate, which reads the call-settings item. updateMenuState runs only for
     * an Activity whose layout is expanded or whose toolbar overflow menu is showing.
     */
    fun setupMenu() { val viewContext = this.view as Context; val menuObj = this.menu as Menu; val menuCount = menuObj.size(); var index = 0; while (index < menuCount) { val item = menuObj.getItem(index); item.isVisible = false; index++ }; this.findMenuItems(); this.startDelayedBadgeUpdate(); if (viewContext is Activity) { val toolbar = viewContext.findViewById<Toolbar>(R.id.dialtacts_toolbar); if (!LayoutUtils.isLargeScreen(viewContext) && !toolbar!!.isOverflowMenuShowing()) { return }; updateMenuState() } }

    /**
     * Shows the call-settings item when allowed and starts a config refresh on the common
     * fork-join pool, then schedules the delayed badge task; clearing the composite first restarts
     * the countdown on every call.
     */
    open fun startDelayedBadgeUpdate() {
        val compDisposables = this.disposablesA as CompositeDisposable
        if (isCallSettingsVisible()) { getCallSettingItem().isVisible = true }; val callSettingMenu = getCallSettingItem(); val currentVisibility = callSettingMenu.isVisible; val showMenu = currentVisibility || isCallSettingsVisible()
        if (showMenu) { val callSettingMenu2 = getCallSettingItem(); callSettingMenu2.isVisible = true; val task = ConfigRefreshTask(24, this); CompletableFuture.runAsync(task) }
        compDisposables.clear(); val delay = if (useShortDelay) 500L else 2000L
        // The delay runs on the computation scheduler and the task then runs on the main thread;
        // subscribeOn(io) only moves the subscription itself, not the wait or the task.
        val timerObs = Completable.complete().delay(delay, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation()); val mainObs = timerObs.observeOn(SchedulerProvider.mainThread()); val ioObs = mainObs.subscribeOn(SchedulerProvider.io()); val consumer = ResourceReleaseTask(2, this); val lambda = CallbackCompletableObserver(Functions.ON_ERROR_MISSING, consumer); ioObs.subscribe(lambda); compDisposables.add(lambda)
    }

    /**
     * Only the call-log host stores a cue view here; the cue height is reset to 0 so the list
     * stops reserving room for it, and the fragment is told the cue is gone only while the app bar
     * is not extended.
     */
    fun hideSatModeCue() {
        val callSettingView = this.callSettingItem as View?
        if (callSettingView != null) { callSettingView.visibility = View.GONE; callSettingView.removeOnLayoutChangeListener(this.satModeLayoutListener as LayoutChangeHandler); val adapter = this.callLogAdapter as CallLogAdapter? ?: throw UninitializedPropertyAccessException("lateinit property callLogAdapter has not been initialized"); adapter.setSatModeCueHeight(0); val calllogMgr = this.disposablesA as CallLogFragment; val callbackMgr = calllogMgr.callLogFragmentEventListener ?: throw UninitializedPropertyAccessException("lateinit property callLogFragmentEventListener has not been initialized"); val appbar = callbackMgr.primary as app.dialer.main.DialtactsAppBarManager; val isExpanded = appbar.isAppBarExtended(); if (isExpanded.not()) { calllogMgr.setSatModeCueShown(false) } }
    }

    /**
     * When call settings are allowed, the item is shown, its description is set from an all-false
     * status, and a fresh CMC badge check starts; otherwise the item is hidden and its badge
     * cleared.
     */
    open fun updateCmcBadgeVisibility() { val satModeEnabled = isCallSettingsVisible(); if (satModeEnabled) { val callSettingMenu = getCallSettingItem(); callSettingMenu.isVisible = true; val emptySatMode = UpdateStatus(false, false, false, false, false); updateBadgeDescription(emptySatMode); refreshCmcBadge() } else { val callSettingMenu2 = getCallSettingItem(); callSettingMenu2.isVisible = false; val callSettingsItem = getCallSettingItem(); updateNewBadge(callSettingsItem, false) } }

    /**
     * Calls isBadgeNeeded twice, so it can block for up to about 200 ms; the content description
     * is the item title, followed by " , " and the new-badge text when a badge is needed.
     */
    fun updateBadgeDescription(satModeBadge: UpdateStatus) { val callSettingsItem = getCallSettingItem(); val isNewContact = isBadgeNeeded(satModeBadge); updateNewBadge(callSettingsItem, isNewContact); val callSettingsItem2 = getCallSettingItem(); val callSettingsTitle = callSettingsItem2.title; val needsNewBadge = isBadgeNeeded(satModeBadge); val descriptionBuilder = StringBuilder(callSettingsTitle ?: ""); if (needsNewBadge) { descriptionBuilder.append(" , "); val res = Utils.getContext().resources; val strDesc = res.getString(R.string.new_badge_content_description); descriptionBuilder.append(strDesc) }; val fullDescription = descriptionBuilder.toString(); callSettingsItem.contentDescription = fullDescription }


    // Members the contact list's action mode (app.actionmode.ContactListActionModeController) reads
    // through the list presenter's menuPresenterHelper.

    /**
     * The list's filter, counts and settings (the list presenter's contactListUiModel, which it
     * hands on right after building this helper). Only the contact list constructor's helper has it.
     */
    lateinit var featureSet: contactlist.ContactListUiModel

    /**
     * Whether the action mode offers its per-SIM actions: set when the mode starts, true only on a
     * multi-SIM device whose phone account is enabled. Nothing in the menu reads it yet.
     */
    @JvmField var multiSimActionsEnabled: Boolean = false

    /**
     * Written when the action mode starts; with false, per-SIM actions are not offered.
     */
    fun setEnabled(enabled: Boolean) {
        multiSimActionsEnabled = enabled
    }

    /**
     * The video call host the action mode hands on to the list settings when it starts. Nothing in
     * the tree sets it, so it stays null.
     */
    @JvmField var videoCallHost: Any? = null
}

/**
 * The call-log fragment's event handler keeps the app bar as its owner (calllog.ui.CallLogListViewManager reads it
 * as `owner` too); the satellite cue check reads it as `primary`.
 */
private val app.delegate.ActionHelperCommon.primary: Any?
    get() = owner
