/*
 * Handles the contact list's menu actions for selected contacts: SIM filter entries, blocking and
 * unblocking numbers, allow/block-list dialogs, sharing as vCard, and delete confirmation. The
 * block, unblock and allow/block paths all start by loading the contact's numbers through
 * getPhoneNumbersForContact. From there, blocking opens BlockDialogFragment, while unblocking goes
 * straight to setNumbersBlocked. Deletion runs deleteSelectedContacts, then performDeleteAction,
 * then showDeleteConfirmDialog, where the caller type, the trash-bin setting and the
 * linked-account check choose the texts and the dialog layout. The built dialog is stored on the
 * view's delete controller before it is shown, and the button listeners are handed that same
 * controller.
 */
package contactlist.presenter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import app.call.block.BlockNumberModel
import app.calling.dialog.BaseDialogFragment
import app.calling.dialog.BlockDialogFragment
import app.dialer.belvero.DeleteCancelListener as LinkedDeleteCancelListener
import contactdetail.CardClickListener as CheckBoxToggleListener
import app.calls.ui.ContactMenuActionManager
import app.calls.ui.ContactsTaskRunnable
import contactsui.DialogClickListener as DeleteCancelListener
import app.contacts.ui.DeleteConfirmListener
import app.dialer.DialogCancelListener
import app.calls.ui.DialogShowListener
import linkeddelete.LinkedDeleteClickListener as LinkedDeleteConfirmListener
import app.calls.ui.VipListItemClickListener
import app.common.DeviceSpecHolder
import app.common.FloatingFeatureUtil
import app.Logger2
import app.common.PackageManagerUtil
import app.common.StatisticLogger
import app.contacts.sync.CmcSetting as CmcSettingManager
import account3.AccountTypeWithDataSet as AccountKey
import account3.BaseAccountType as AccountType
import accounttype.model.AccountTypeModel
import app.contacts.list.ContactLoadTask
import app.contacts5.ContactsHelper
import app.dialer.misc.ContactListAction
import app.dialpad.dsds.DialpadActionConsumer
import app.settings.SettingModel as SettingModelImpl
import app.intent.IntentCallbacks
import app.network.SearchTarget
import app.sim2.SimModel
import app.factory3.CommonUtils
import app.telephony.TelephonyModel
import app.text.DebugLog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.common.contactslist.util.ListDataFeatureSet
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView
import com.samsung.android.dialtacts.model.data.BaseContact
import com.samsung.android.dialtacts.util.CscFeatureUtil
import contactlist.ContactListUiModel
import contactlist.FunctionConsumer
import contactlist.row.ContactRowInfo
import dialer.sim.AccountFilterItem
import app.parcel4.StringFormatter
import app.calls.ui.ContactListAdapter

class ContactListMenuPresenterHelper(
    val contactListView: ContactListView,
    val callerActivityType: Int,
    listDataFeatureSet: ListDataFeatureSet,
    val featureSet: ContactListUiModel,
    val navigator: IntentCallbacks?,
    val menuConfig: ContactListAdapter,
    val handler: ContactsHelper,
) {
    var contactAdapter: CompositeDisposable? = null
    var pendingDialog: io.reactivex.rxjava3.disposables.Disposable? = null
    var isPending: Boolean = false
    var dataSource: k.b_2? = null
    val callback: SearchTarget = SearchTarget(this)
    val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Holds the subscriptions made by getPhoneNumbersForContact, one added per call.
     */
    val deleteDisposables: CompositeDisposable = CompositeDisposable()

    /**
     * Builds a filter entry for a SIM slot. Only slot ids 0 and 1 get a per-slot label and icon;
     * every other id, such as -1 or 2, gets the same fixed string and icon.
     */
    fun buildAccountFilterItem(slotId: Int): AccountFilterItem {
        val label: String
        val iconResId: Int
        if (slotId == 0 || slotId == 1) {
            label = featureSet.getStringById(slotId)
            // The photo loader is cast to SimModel, so this branch depends on that helper really
            // being a SimModel at runtime.
            val simImageLoader = featureSet.contactsListHelper.photoLoader as SimModel
            iconResId = simImageLoader.getSimIconResId(slotId)
        } else {
            label = CommonUtils.getString(2131952188, "getString(...)")
            iconResId = 2131231192
        }
        val item = AccountFilterItem()
        item.slotIndex = slotId
        item.label = label
        item.iconRes = iconResId
        return item
    }

    /**
     * When isBlock is true, a dialog is opened that lists all of the contact's numbers and carries
     * two flags telling it which kinds of blocking to offer. When isBlock is false, no dialog is
     * shown: every number is unblocked at once and the contact's detail view is opened.
     */
    fun showBlockDialog(baseContact: BaseContact, isBlock: Boolean) {
        val phoneNumbers: List<String> = getPhoneNumbersForContact(baseContact.contactId)

        if (isBlock) {
            val numberArray: Array<String> = phoneNumbers.toTypedArray()
            val blockCallContext = featureSet.contactsListHelper
            val isVoiceCapable = (blockCallContext.workManager as TelephonyModel).isVoiceCapable()
            val isCmcEnabled = (blockCallContext.searchIndex as CmcSettingManager).isCmcEnabled()
            val context = Logger2.getContext()
            // Call blocking is hidden while the operator's own phone service is switched on
            val hasPhonePermission =
                (!"SKT".equals(CscFeatureUtil.getOpStyleVariation()) ||
                        Settings.System.getInt(context.getContentResolver(), "skt_phone20_settings", 0) != 1) &&
                        (!"KTT".equals(CscFeatureUtil.getOpStyleVariation()) ||
                                Settings.System.getInt(context.getContentResolver(), "kt_ollehphone_enabled", 0) != 1) &&
                        (isVoiceCapable || DeviceSpecHolder.INSTANCE.blockCallSupported || isCmcEnabled ||
                                CscFeatureUtil.isLiveDemo())
            // The message flag is computed separately from the call flag above. Message blocking
            // needs the messaging app to be installed, plus one of these: a SIM that can send SMS,
            // CMC enabled, or live-demo mode.
            val blockPermissionContext = featureSet.contactsListHelper
            val isSimPresent = (blockPermissionContext.workManager as TelephonyModel).isSimPresent()
            val isCmcEnabledForMessage = (blockPermissionContext.searchIndex as CmcSettingManager).isCmcEnabled()
            val hasMessageBlockService =
                PackageManagerUtil.isAppInstalled(FloatingFeatureUtil.getMessagePackageName()) &&
                        (isSimPresent && PackageManagerUtil.canSendSms() || isCmcEnabledForMessage ||
                                CscFeatureUtil.isLiveDemo())
            // The dialog's result is delivered to this consumer, which is bound to the list view.
            val dialogListener = DialpadActionConsumer(8, contactListView)
            val dialogArgs = Bundle().apply {
                putStringArray("phone_numbers", numberArray)
                putBoolean("can_block_call", hasPhonePermission)
                putBoolean("can_block_message", hasMessageBlockService)
            }
            BaseDialogFragment.showForResult(
                contactListView, BlockDialogFragment::class.java,
                dialogArgs, null,
                dialogListener
            )
        } else {
            // Passing the contact makes setNumbersBlocked open its detail view and refresh the
            // list after unblocking.
            setNumbersBlocked(false, phoneNumbers, baseContact)
        }
    }

    /**
     * Subscribes to a contact load whose action appends the contact's numbers to a local list. The
     * method returns a copy of whatever that action has added by the time subscribe returns, and
     * an empty list if nothing was added. Errors go to the library's default missing-handler.
     */
    fun getPhoneNumbersForContact(contactId: Long): List<String> {
        val numbers = ArrayList<String>()
        val contactLoadTask = ContactLoadTask(featureSet.contactsListHelper.subscriptions, contactId, 2)
        // defer postpones ContactLoadTask.call() until subscription, so the load starts inside
        // subscribe below.
        val observable = io.reactivex.rxjava3.core.Flowable.defer { contactLoadTask.call() as org.reactivestreams.Publisher<Any> }
        val parseContactAction2 = ContactListAction(3, numbers)
        // The subscription is kept in deleteDisposables, so clearing that container stops any load
        // still in progress.
        deleteDisposables.add(
            observable.subscribe(FunctionConsumer(parseContactAction2, 9), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
        )

        return numbers.toList()
    }

    /**
     * Returns true if at least one selected contact is linked across more than one distinct
     * account type, and only when the list filter type is 0. For any other filter type it logs a
     * warning and returns false. For each contact, the "|"-separated ids are read, non-numeric
     * pieces are dropped, and each remaining id is resolved to an account type.
     */
    fun isDeleteLinkedContactVisible(selectedContacts: LinkedHashMap<Long, BaseContact>): Boolean {
        val accountFilterType: Int = featureSet.getDataModel()!!.filterType
        if (accountFilterType == 0) {
            for (entry in selectedContacts.entries) {
                val contact: BaseContact = entry.value
                val accountTypeModel = featureSet.contactsListHelper.contactRepository as AccountTypeModel
                val photoUri: String? = contact.photoUri
                var accountTypes: List<AccountType> = emptyList()
                if (photoUri != null && photoUri.length != 0) {
                    // The field holds "|"-separated account ids
                    val ids = photoUri.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // For example, "3|7|x" keeps "3" and "7". An entry that is empty after the
                    // split also passes isDigitsOnly.
                    val digitIds = ArrayList<String>()
                    for (id in ids) {
                        if (TextUtils.isDigitsOnly(id)) {
                            digitIds.add(id)
                        }
                    }
                    val foundTypes = ArrayList<AccountType>()
                    for (id in digitIds) {
                        val parsedId = id.toLong()
                        var accountKey = accountTypeModel.accountsById.get(parsedId) as AccountKey?
                        if (accountKey == null) {
                            // If an id is missing from the cache, the accounts are reloaded once
                            // and the lookup is retried. An id that is still unknown is skipped
                            // rather than counted.
                            accountTypeModel.reloadAccounts()
                            accountKey = accountTypeModel.accountsById.get(parsedId) as AccountKey?
                        }
                        val accountType: AccountType? = if (accountKey == null) {
                            null
                        } else {
                            accountTypeModel.getAccountType(accountKey.accountType, accountKey.dataSet)
                        }
                        if (accountType != null) {
                            foundTypes.add(accountType)
                        }
                    }
                    // Duplicates are removed, so two raw contacts from the same account type count
                    // as one. For example, ids 3 and 7 that both resolve to the same type give a
                    // size of 1, and the contact does not make the result true.
                    accountTypes = foundTypes.distinct()
                }
                // The method returns on the first contact that qualifies, so later contacts are
                // not examined.
                if (accountTypes.size > 1) {
                    return true
                }
            }
            return false
        } else {
            Logger2.warn(TAG, "isDeleteLinkContactVisible, not AccountFilter")
            return false
        }
    }

    /**
     * Collects the contact ids of the selected contacts, in the map's order, into a JSON array. It
     * then hands that array, together with a warning text and an over-limit flag, to the context
     * menu controller, which decides whether to warn before sharing.
     */
    fun shareContactAsVcard(
        uri: LinkedHashMap<Long, BaseContact>,
        recipientsList: Boolean
    ) {
        Logger2.info(TAG, "shareContactAsVcard")
        val iterator = uri.values.iterator()
        val list = ArrayList<Long>()
        var i: Int = 0
        // At most 1000 contacts are shared at once
        var isLimitOver = false
        // The counter is incremented before each contact is taken. With 1000 contacts, all 1000
        // are added, the iterator runs out, and isLimitOver stays false. With 1001 contacts, the
        // first 1000 are added, i becomes 1001 on the next pass, isLimitOver becomes true and the
        // 1001st id is left out.
        while (true) {
            if (!iterator.hasNext()) {
                break
            }
            if (++i > 1000) {
                isLimitOver = true
                break
            }
            list.add(iterator.next().contactId)
        }
        // Gson turns the Long list into a JSON array such as [12,40].
        val json: String = Gson().toJson(list)
        // The format string receives the limit of 1000 twice, whatever the number of selected
        // contacts.
        val message: String = String.format(
            CommonUtils.getString(2131953178, "getString(...)"),
            1000, 1000
        )

        // The JSON and the recipients flag travel inside ContactsTaskRunnable. The anchor view,
        // the offset and the bottom navigation view only position the dialog.
        contactListView.contextMenuController!!.showShareWarningDialog(contactListView.context,
            isLimitOver, message,
            ContactsTaskRunnable(contactListView, json, recipientsList),
            contactListView.findMenuView(2131363052),
            contactListView.getAnchorOffset(),
            contactListView.bottomNavigationManager?.keypadView as BottomNavigationView?)
    }

    /**
     * Opens the allow-list or block-list configuration for the contact's numbers. If there are
     * several usable numbers, a picker dialog is shown first. With exactly one, the configuration
     * dialog opens directly. With none, a toast is shown.
     */
    fun showBlockAllowDialog(contact: BaseContact, isAllowList: Boolean) {
        val number: List<String> = getPhoneNumbersForContact(contact.contactId)
        // Keeps only the text before the first ',' or ';'. For example, "0101234,567" becomes
        // "0101234", and ",567" becomes an empty string that is dropped below.
        val converter = number.map { num ->
            num.split("[,;]+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
        }
        val validPhoneNumbers: ArrayList<String> = ArrayList<String>()
        for (num: String in converter) {
            if (!TextUtils.isEmpty(num)) {
                validPhoneNumbers.add(num)
            }
        }
        val phoneNumbers: List<String> = validPhoneNumbers.toList()
        // Counting happens after filtering, so two raw numbers of which one is empty lead to the
        // single-number branch.
        if (phoneNumbers.size > 1) {
            val contactPanel: Array<CharSequence> = phoneNumbers.toTypedArray<CharSequence>()
            val titleResId = if (isAllowList) 2131952528 else 2131952529
            val listType = if (isAllowList) "allowlist" else "blocklist"
            val contextMenuController = contactListView.contextMenuController
            val context = contactListView.context
            // With no context, nothing is shown; only a warning is logged.
            if (context == null) {
                Logger2.warn("ContactListMenuActionManager", "showSelectItemDialogForVipList context is null")
            } else {
                val builder = androidx.appcompat.app.AlertDialog.Builder(context)
                builder.s(titleResId)
                builder.i(
                    contactPanel,
                    VipListItemClickListener(contextMenuController, context, contactPanel, listType, 0)
                )
                val dialog: Dialog = builder.f()
                dialog.show()
                // The cancel listener is attached after show(). Touching outside the dialog also
                // cancels it.
                dialog.setOnCancelListener(DialogCancelListener(1))
                dialog.setCanceledOnTouchOutside(true)
            }
        } else if (phoneNumbers.size == 1) {
            val contactPanel: String = phoneNumbers.get(0).toString()
            ContactMenuActionManager.showFirewallConfigDialog(contactListView.context,
                contactPanel, if (isAllowList) "allowlist" else "blocklist")
        } else {
            this.contactListView.showToast(Logger2.getContext().getString(2131952733))
        }
    }

    /**
     * Collects the selection data and forwards it to performDeleteAction. The adapter's item count
     * is passed as the total, and the selected count as the size, so the two are compared to
     * detect "delete all". The selection map must be non-null, or the !! throws.
     */
    fun deleteSelectedContacts(
        callback: ContactRowInfo,
        selectionPresenter: BaseContactSelectionPresenter
    ) {
        val selectedItems = selectionPresenter.selectedItems
        val isLinkedContactVisible = isDeleteLinkedContactVisible(selectedItems!!)
        val itemId = callback.actionId
        val totalCount = menuConfig.itemCount
        val selectedCount = selectionPresenter.getSelectedCount()
        // Both counts are read before updateSelectionState runs, so the dialog reflects the
        // selection as it stood when the menu item was chosen.
        selectionPresenter.updateSelectionState()
        performDeleteAction(
            itemId,
            totalCount,
            selectedCount,
            selectionPresenter.isPackageVisible(),
            selectionPresenter.isProfile(),
            isLinkedContactVisible
        )
    }

    /**
     * Chooses the full-list flag based on the caller type, then opens the confirmation dialog.
     * itemType is the total number of rows and itemSize is the number selected.
     */
    fun performDeleteAction(
        itemId: Int,
        itemType: Int,
        itemSize: Int,
        packageVisible: Boolean,
        isProfile: Boolean,
        passAttrsToChildView: Boolean
    ) {
        CommonUtils.logWithInt(itemId, "performDeleteAction ", TAG)
        // For example, 20 rows with all 20 selected gives true; 20 rows with 5 selected gives
        // false.
        val isDeleteAll = itemType == itemSize
        // True only when the list's filter type is -2. It is used as the full-list flag only for
        // caller ordinal 0.
        val countryCode = featureSet.getDataModel()!!.filterType == -2
        // Ordinal 1 always uses true as the full-list flag, ordinal 6 always uses false, and
        // ordinal 0 uses the filter check above. Ordinals 1 and 0 also send a statistics event
        // carrying the selected count.
        when (StringFormatter.ordinalOf(callerActivityType)) {
            1 -> {
                StatisticLogger.sendLogWithDetail(
                    "121", "1428",
                    Integer.toString(itemSize)
                )
                showDeleteConfirmDialog(
                    isDeleteAll, true, passAttrsToChildView,
                    itemSize, packageVisible, isProfile
                )
            }
            0 -> {
                StatisticLogger.sendLogWithDetail(
                    "409",
                    "4212", Integer.toString(itemSize)
                )
                showDeleteConfirmDialog(
                    isDeleteAll, countryCode, passAttrsToChildView,
                    itemSize, packageVisible, isProfile
                )
            }
            6 -> {
                showDeleteConfirmDialog(
                    isDeleteAll, false, passAttrsToChildView,
                    itemSize, packageVisible, isProfile
                )
            }
            else -> {
                // For any other caller type, no dialog is shown; the error is only logged.
                Logger2.error(TAG, "performDeleteAction err".plus(DebugLog.typeToString(callerActivityType)))
            }
        }
    }

    /**
     * Blocks or unblocks each number through the block model; an empty list changes nothing. When
     * selectedItem is non-null, the method then opens that contact's view through the navigator,
     * if one is set, and refreshes the list adapter.
     */
    fun setNumbersBlocked(
        isBlocked: Boolean,
        phoneNumbers: List<String>,
        selectedItem: BaseContact?
    ) {
        val iterator = phoneNumbers.iterator()
        while (iterator.hasNext()) {
            val number = iterator.next()
            if (isBlocked) (featureSet.contactsListHelper.callLogStore.value as BlockNumberModel).blockNumber(number, true)
            else (featureSet.contactsListHelper.callLogStore.value as BlockNumberModel).unblockNumber(number)
        }

        selectedItem?.let {
            Logger2.info(TAG, "showDetailViewInTwoPane")
            navigator?.onIntentResult(
                ContactListUtils.createViewContactIntent(ContactListUtils.getContactLookupUri(it)),
                it.contactId
            )
            this.contactListView.refreshAdapter()
        }
    }

    /**
     * Closes the delete progress indicator. A cloud sync is requested only when the delete
     * succeeded, and the navigator's onDone is called in every case.
     */
    fun onDeleteComplete(success: Boolean) {
        DebugLog.logWithBoolean("onDeleteComplete ", TAG, success)
        contactListView.dismissDeleteProgress()
        if (success) {
            featureSet.requestCloudSync()
        }
        navigator?.onDone()
    }

    /**
     * Acts only when fewer than two contacts are selected. With one selected contact, its
     * allow/block dialog opens; with none, the loop does nothing. A selection of two or more is
     * ignored.
     */
    fun processSelectedContacts(
        isAllowList: Boolean,
        selectionPresenter: BaseContactSelectionPresenter
    ) {
        val selectedItems = selectionPresenter.selectedItems
        if (selectionPresenter.getSelectedCount() < 2) {
            for (next in selectedItems!!.entries) {
                this.showBlockAllowDialog(next.value, isAllowList)
            }
        }
    }

    /**
     * Builds the title, message and positive-button text from the trash-bin setting and the flags
     * passed in. It then shows one of two dialogs on the view's delete controller: one with an
     * extra checkbox when linked contacts are involved, and a plain message dialog otherwise.
     */
    fun showDeleteConfirmDialog(
        isDeleteAll: Boolean,
        isFullListDelete: Boolean,
        isLinkedContactDelete: Boolean,
        totalSelectedCount: Int,
        packageVisible: Boolean,
        isProfile: Boolean
    ) {
        Logger2.info(
            TAG,
            "showDeleteConfirmDialogForContactList : $isDeleteAll , $isFullListDelete , $isLinkedContactDelete" +
                    " , $totalSelectedCount , $packageVisible , $isProfile"
        )
        val context = Logger2.getContext()
        val isTrashBinOn = (featureSet.contactsListHelper.settingModel as SettingModelImpl).isTrashBinEnabled()
        // The title stays null whenever the package is not visible, except for a profile delete
        // with the trash bin on, which gets a count-based plural title. A null or empty title
        // means setTitle is skipped below.
        val title: String?
        if (isTrashBinOn) {
            if (isProfile) {
                val quantityString = context.getResources().getQuantityString(2131820548, totalSelectedCount)
                title = String.format(quantityString, totalSelectedCount)
            } else if (packageVisible) {
                if (isDeleteAll) {
                    title = context.getString(2131952592)
                } else {
                    val quantityString = context.getResources().getQuantityString(2131820556, totalSelectedCount)
                    title = String.format(quantityString, totalSelectedCount)
                }
            } else {
                title = null
            }
        } else if (packageVisible) {
            if (isDeleteAll) {
                title = context.getString(2131952047)
            } else {
                val quantityString = context.getResources().getQuantityString(2131820548, totalSelectedCount)
                title = String.format(quantityString, totalSelectedCount)
            }
        } else {
            title = null
        }
        // The message is chosen in order, and the first matching rule wins. First, a full-list
        // delete-all without a visible package gets a single whole-list string. Second, when the
        // package is visible, the text depends on whether the count is exactly 1. Otherwise a
        // plural string is formatted with the count, for example with 3 selected.
        val message: String
        if (isDeleteAll && isFullListDelete && !packageVisible) {
            message = context.getString(if (isTrashBinOn) 2131952592 else 2131952047)
        } else if (isTrashBinOn) {
            if (packageVisible) {
                if (totalSelectedCount == 1) {
                    message = context.getString(2131952577)
                } else {
                    message = context.getString(2131952578)
                }
            } else {
                val quantityString = context.getResources().getQuantityString(2131820556, totalSelectedCount)
                message = String.format(quantityString, totalSelectedCount)
            }
        } else {
            if (packageVisible) {
                if (totalSelectedCount == 1) {
                    message = context.getString(2131952577)
                } else {
                    message = context.getString(2131952578)
                }
            } else {
                val quantityString = context.getResources().getQuantityString(2131820548, totalSelectedCount)
                message = String.format(quantityString, totalSelectedCount)
            }
        }
        // The button text differs only when the trash bin is on and the delete is not a profile
        // delete.
        val positiveButtonText: String = context.getString(if (isTrashBinOn && !isProfile) 2131951990 else 2131951988)
        // Clears focus from the search view first, in both branches, before the dialog appears.
        if (isLinkedContactDelete) {
            if (contactListView.searchView != null) {
                Logger2.info("ContactListFragment", "clearSearchViewFocus")
                contactListView.searchView?.clearFocus()
            }
            val deleteController = contactListView.deleteController!!
            val dialogContext = contactListView.context!!
            val anchorView = contactListView.findMenuView(2131362996)
            val anchorState = contactListView.getAnchorOffset()
            val bottomNavigationView = contactListView.bottomNavigationManager?.keypadView as BottomNavigationView?
            Logger2.info(
                "ContactListDeleteController",
                "showDeleteLinkedContactConfirmDialog isTrashBinOn : " + isTrashBinOn +
                        " totalSelectedCount : " + totalSelectedCount
            )
            // The linked-contact dialog is built on the view's context, while the plain dialog is
            // built on its host activity. The !! on either one throws if the view is detached.
            val builder = androidx.appcompat.app.AlertDialog.Builder(dialogContext, 2132017632)
            val empty = TextUtils.isEmpty(title)
            val params = builder
            if (!empty) {
                params.setTitle(title)
            }
            val inflater = dialogContext.getSystemService("layout_inflater") as LayoutInflater
            val contentView = inflater.inflate(2131558813, null)
            // The checkbox row is shown unchecked. Tapping the row toggles the box, and the
            // confirm listener receives the checkbox so it can read the choice when the button is
            // pressed.
            val checkBoxContainer: View = contentView.findViewById<LinearLayout>(2131362766)
            checkBoxContainer.setVisibility(View.VISIBLE)
            val checkBox = contentView.requireViewById<CheckBox>(2131362767)
            val messageView = contentView.requireViewById<TextView>(2131362364)
            checkBox.setVisibility(View.VISIBLE)
            checkBox.setChecked(false)
            checkBoxContainer.setOnClickListener(CheckBoxToggleListener(isTrashBinOn, checkBox))
            val checkBoxText = contentView.requireViewById<TextView>(2131362080)
            checkBoxText.setSingleLine(false)
            checkBoxText.setText(if (isTrashBinOn) 2131951697 else 2131951696)
            messageView.setText(message)
            messageView.setVisibility(View.VISIBLE)
            builder.setNegativeButton(android.R.string.cancel, LinkedDeleteCancelListener(deleteController, isTrashBinOn))
            builder.setPositiveButton(positiveButtonText, LinkedDeleteConfirmListener(deleteController, isTrashBinOn, checkBox))
            params.setView(contentView)
            // The dialog is stored on the controller before it is anchored and shown, because the
            // following calls reach it through deleteController.dialog.
            deleteController.dialog = builder.create()
            // Anchoring to the menu happens only when both the menu view and the bottom navigation
            // view exist; otherwise the dialog shows without an anchor.
            if (anchorView != null && bottomNavigationView != null) {
                DebugLog.logWithInt(
                    anchorState,
                    "showDeleteLinkedContactConfirmDialog semSetAnchor() : ",
                    "ContactListDeleteController"
                )
                deleteController.attachToMenu(bottomNavigationView, anchorState)
            }
            deleteController.dialog!!.setOnShowListener(DialogShowListener(0, dialogContext))
            deleteController.dialog!!.show()
        } else {
            if (contactListView.searchView != null) {
                Logger2.info("ContactListFragment", "clearSearchViewFocus")
                contactListView.searchView?.clearFocus()
            }
            val deleteController = contactListView.deleteController!!
            val hostActivity = contactListView.activity!!
            val anchorView = contactListView.findMenuView(2131362996)
            val anchorState = contactListView.getAnchorOffset()
            val bottomNavigationView = contactListView.bottomNavigationManager?.keypadView as BottomNavigationView?
            Logger2.info("ContactListDeleteController", "showDeleteConfirmDialog")
            val builder = androidx.appcompat.app.AlertDialog.Builder(hostActivity, 2132017632)
            val empty = TextUtils.isEmpty(title)
            val params = builder
            if (!empty) {
                params.setTitle(title)
            }
            params.setMessage(message)
            // Both listeners receive the delete-all and trash-bin flags, and the confirm listener
            // also receives the full-list flag.
            builder.setNegativeButton(android.R.string.cancel, DeleteCancelListener(deleteController, isDeleteAll, isTrashBinOn))
            builder.setPositiveButton(
                positiveButtonText,
                DeleteConfirmListener(deleteController, isDeleteAll, isFullListDelete, isTrashBinOn)
            )
            // As in the linked branch, the dialog is stored on the controller first, then anchored
            // if possible, then shown.
            deleteController.dialog = builder.create()
            if (anchorView != null && bottomNavigationView != null) {
                deleteController.attachToMenu(bottomNavigationView, anchorState)
            }
            deleteController.dialog!!.setOnShowListener(DialogShowListener(0, hostActivity))
            deleteController.dialog!!.show()
        }
    }

    companion object {
        private const val TAG = "ContactListPresenter.ContactListMenuPresenterHelper"

        /**
         * Builds an intent for a context-menu item that targets a fixed package. Item 101 builds
         * an edit request on the given URI. Item 107 builds a QR-code request with the URI and a
         * flag as extras. Any other item id returns an empty Intent.
         */
        @JvmStatic
        fun buildMenuIntent(
            menuItem: MenuItem,
            contact: BaseContact,
            candidateUri: Uri
        ): Intent {
            val intent = Intent()
            when (menuItem.itemId) {
                101 -> {
                    intent.setPackage("com.samsung.android.app.contacts")
                    intent.setAction("android.intent.action.EDIT")
                    intent.setData(candidateUri)
                    intent.putExtra("from_external_samsung_contact", false)
                }

                107 -> {
                    intent.setPackage("com.samsung.android.app.contacts")
                    intent.setAction("com.android.contacts.action.QR_CODE")
                    // The profile extra is filled from the contact's starred state.
                    intent.putExtra("IS_USER_PROFILE", contact.isStarred)
                    intent.putExtra("URI", candidateUri)
                }
            }
            return intent
        }
    }
}
