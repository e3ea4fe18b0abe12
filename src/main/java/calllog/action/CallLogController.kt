/*
 * Routes call log row actions and list upkeep through one CallLogContext that a set of lazily
 * built helpers share. The constructor packs its arguments into actionState, and every helper is
 * made by PresenterFactory from this controller and a kind number. doAction turns a row action
 * code into a dialog, an activity launch or a call on the intent handler's presenter. The list,
 * media and preference methods reach their helpers through the same getters. Their Rx
 * subscriptions go into the helpers' disposable sets, so the helpers own them.
 */
@file:Suppress("UNCHECKED_CAST")

package calllog.action

import app.addtocontacts.dialog.BaseDialogFragment
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.View

import app.dialer.types.ListActionData
import app.async.SwitchLambda as RemoveGroupsCallback
import app.calllog4.toCallDataGroup
import app.phone.BaseFragmentActivity
import app.phone.PhoneUtils
import app.phone.AppServices
import app.calllog4.CallLogCallbacks
import app.calllog4.CallLogViewItem
import app.calllog8.CallLogAdapterImpl
import app.calllog.dialog.FirewallPermissionDialogFragment
import app.calllog.dialog.MultiNumberDialogFragment
import calllog3.CallLogIntentHandler
import calllog3.CallLogStore
import calllog3.CallLogContextMenu
import calllog3.SimChangeObserver
import calllog3.InjectionHolder
import calllog3.CallLogHolder
import calllog3.BlockedCallsToggle
import calllog3.MessageLogToggler
import calllog3.CallLogContext
import calllog3.CallLogListPresenter
import calllog3.CallLogPickerPresenter
import calllog3.SimIconBinder
import calllog3.FenvoTiaPresenter
import app.calllog.actionmode.CallLogActionModeImpl
import app.settings.SettingModel as CallSettingModel
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2 as AppLog
import app.common.DataSourceHolder
import app.common.DeviceSpecHolder
import app.common.PackageManagerUtil
import app.common.StatisticLogger
import calllog3.FunctionAdapter as ConsumerAdapter
import app.device.KnoxInfoProvider
import decorator.Decorator
import app.addtocontacts.dialog.AddToContactsDialog as ActionDialogs
import app.tagdialog.TagEditDialogFragment

import errors.ActionModeErrorCallback
import app.supplier.ServiceSupplier
import calllog4.CallLogGroup as CallType
import calllog4.SimSlot as SimFilterType
import app.calllog6.CallLogFragment
import app.calllog6.CallLogResultHandler as FragmentDialogListener
import app.work.NoBackupOpenHelperFactory
import dialer.contacts.AndroidUtils as CallLogListUtils
import app.menu.BaseMenuHelper
import contacts.menu.ContactsMenuItems
import observer.CallbackObserver as ResultObserver
import app.dialer.data.PreferenceModel
import app.recording.RecordingFileResolver
import app.recording.RecordingLookupTask
import app.dialer.dispatch.CallbackDispatcher as RecordingErrorHandler
import calllog3.ExpandPlayerConsumer as RecordingCallback
import app.rx.RxHelper
import app.contacts5.ContactsHelper
import app.telephony.TelephonyModel
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.bravelor.BraveLorChecker
import ui.ActivityStarter
import app.calendar.PermissionsUtil
import java.util.concurrent.Executors
import io.reactivex.rxjava3.core.Single
import app.dispatch.Schedulers as AppSchedulers

/**
 * Holds one CallLogContext and the per-feature helpers built from it. Each lazy helper is created
 * by [PresenterFactory] only on the first read of its value, so the typed getters below are what
 * create them.
 */
class CallLogController(fragment: CallLogFragment,
    simFilterType: SimFilterType, filterType: CallType,
    schedulerProvider: AppSchedulers,
    context: BaseFragmentActivity,
    listMode: Int,
    modelSet: AppServices,
    callbacks: CallLogCallbacks,
    callerActivityType: Int) {
    @JvmField
    var savedState: Bundle? = null

    @JvmField
    var callLogMenuHelper: ContactsMenuItems? = null

    @JvmField
    var voiceMailMenuHelper: BaseMenuHelper? = null

    /**
     * Built once in the constructor from the same arguments. PresenterFactory gets this controller
     * rather than the context, and showAllowBlockDialog and markMissedCallSuggestionShown take the
     * view and model set straight from this field.
     */
    @JvmField
    val actionState: CallLogContext = CallLogContext(fragment,
        simFilterType,
        filterType,
        schedulerProvider,
        context,
        listMode,
        modelSet,
        callbacks,
        callerActivityType)

    // The kind given to PresenterFactory selects the helper it builds; the factory returns Any?,
    // so each lazy is typed here by the class its kind builds.
    @JvmField
    val callLogActionLazy: Lazy<CallLogIntentHandler> = lazy(PresenterFactory(this, 0)) as Lazy<CallLogIntentHandler>

    /**
     * Built by kind 1. Like several fields here it has no typed getter, so callers read .value
     * themselves.
     */
    @JvmField
    val callToShowActionLazy: Lazy<CallLogStore> = lazy(PresenterFactory(this, 1)) as Lazy<CallLogStore>

    @JvmField
    val galsaLioActionLazy: Lazy<CallLogContextMenu> = lazy(PresenterFactory(this, 2)) as Lazy<CallLogContextMenu>

    @JvmField
    val mediaPermissionHandlerLazy: Lazy<SimIconBinder> = lazy(PresenterFactory(this, 3)) as Lazy<SimIconBinder>

    @JvmField
    val callLogListLazy: Lazy<CallLogListPresenter> = lazy(PresenterFactory(this, 4)) as Lazy<CallLogListPresenter>

    @JvmField
    val selectionActionLazy: Lazy<SimChangeObserver> = lazy(PresenterFactory(this, 5)) as Lazy<SimChangeObserver>

    /**
     * Kind 6 and kind 10 below are both typed InjectionHolder, so which helper each holds is set
     * only by the kind passed to the factory.
     */
    @JvmField
    val drasaNorActionLazy: Lazy<InjectionHolder> = lazy(PresenterFactory(this, 6)) as Lazy<InjectionHolder>

    @JvmField
    val bubbleActionLazy: Lazy<CallLogHolder> = lazy(PresenterFactory(this, 7)) as Lazy<CallLogHolder>

    @JvmField
    val blockedCallsToggleLazy: Lazy<BlockedCallsToggle> = lazy(PresenterFactory(this, 8)) as Lazy<BlockedCallsToggle>

    @JvmField
    val messageLogToggleLazy: Lazy<MessageLogToggler> = lazy(PresenterFactory(this, 9)) as Lazy<MessageLogToggler>

    /**
     * A separate Lazy from drasaNorActionLazy, so it is built on its own first read even when the
     * kind 6 holder already exists.
     */
    @JvmField
    val callDurationActionLazy: Lazy<InjectionHolder> = lazy(PresenterFactory(this, 10)) as Lazy<InjectionHolder>

    @JvmField
    val callLogHelperLazy: Lazy<CallLogPickerPresenter> = lazy(PresenterFactory(this, 11)) as Lazy<CallLogPickerPresenter>

    @JvmField
    val callLogGroupListLazy: Lazy<FenvoTiaPresenter> = lazy(PresenterFactory(this, 12)) as Lazy<FenvoTiaPresenter>

    /**
     * removeIds reads this through .value directly, because there is no getter for it.
     */
    @JvmField
    val callLogActionMode: Lazy<CallLogActionModeImpl> = lazy(PresenterFactory(this, 13)) as Lazy<CallLogActionModeImpl>

    /**
     * Lazy built with only an initializer uses the standard synchronized mode. The first read on
     * any thread builds the helper, and every later read returns that same instance.
     */
    val callLogAction: CallLogIntentHandler
        get() = callLogActionLazy.value

    val mediaPermissionHandler: SimIconBinder
        get() = mediaPermissionHandlerLazy.value

    /**
     * Used by flushUpdateList, the feature checks, removeIds and recordBraveLorDisplay, so any of
     * them can be the first to build the list helper.
     */
    val callLogList: CallLogListPresenter
        get() = callLogListLazy.value

    val callLogHelper: CallLogPickerPresenter
        get() = callLogHelperLazy.value

    val callLogGroupList: FenvoTiaPresenter
        get() = callLogGroupListLazy.value

    /**
     * Runs one row action selected by an action code. Codes with no branch below go to the
     * presenter's onActionClicked.
     */
    fun doAction(action: Int, actionData: ListActionData?, view: View?) {
        // Read before the null check, so even a call with null actionData builds the intent
        // handler.
        val actionImpl = callLogAction
        if (actionData == null) {
            AppLog.secureInfo("CallLogActionImpl", "doAction : actionData is null")
            return
        }
        AppLog.info("CallLogActionImpl", "doAction : $action")
        // The phone number goes only to the secure log. The plain log above gets the action code
        // alone.
        AppLog.secureInfo("CallLogActionImpl", "doAction : " + action + ", " + actionData.phoneNumber)
        // Every branch takes the fragment, adapter, context or model set from this host.
        val state = actionImpl.host
        when (action) {
            30, 33, 34 -> {
                val fragment = state.view
                // The video call goes through the presenter that the fragment holds, not through
                // this controller. view is required here: the !! throws when a caller passes null.
                val controller = fragment.presenter!!
                val activity = fragment.requireActivity() as androidx.appcompat.app.AppCompatActivity
                controller.callLogAction.callLogPresenter.placeVideoCall(activity, actionData, view!!)
            }
            // Hands the call history intent to the adapter's openIntent instead of starting it
            // from the fragment.
            60 -> state.callLogAdapter.openIntent(PhoneUtils.createCallHistoryIntent(actionData))
            63 -> {
                val fragment = state.view
                val contactId = actionData.actionData.contactId
                val contactUri = actionData.cachedLookupUri
                // Contact ids in these ranges open the quick contact card, others the contact screen
                if (1000000000L <= contactId && contactId < 1500000000L
                    || (DataSourceHolder.primarySource as KnoxInfoProvider).isKnoxRangeTwo(contactId)
                    || 1700000000L <= contactId && contactId < 9223372034707292160L) {
                    // For example, contactId 1200000000 lies in the first range and opens the
                    // quick contact card with an empty Rect and mode 4. Likewise 1800000000 lies
                    // in the third range. 1600000000 opens the card only when the primary source's
                    // second-range check accepts it.
                    ContactsContract.QuickContact.showQuickContact(fragment.requireActivity(), Rect(), contactUri, 4, null)
                    return
                }
                // Reached only when no range matched. The return above keeps the two screens from
                // both opening.
                fragment.startActivity(Intent("com.samsung.contacts.action.VIEW_CONTACT", contactUri))
            }
            61 -> {
                // The tag menu's "Edit tag": the tag editor opens on the row's current tag, and its
                // result is saved like an added tag.
                val fragment = state.view
                val bundle = Bundle()
                bundle.putString("KEY_PHONE_NUMBER", actionData.phoneNumber)
                bundle.putString("KEY_TAG", actionData.actionData.tag)
                bundle.putString("KEY_TAG_SCREEN_ID", "101")
                // TAG is a shared static, so it is set right before each dialog is created. After
                // that it holds the name of the last dialog opened here.
                BaseDialogFragment.TAG = "AddTagDialog"
                val tagDialog = TagEditDialogFragment()
                tagDialog.anchorView = view
                tagDialog.arguments = bundle
                // prepare is called after the anchor and arguments are set and before the dialog
                // is shown.
                tagDialog.prepare()
                // Kept on the fragment so the add-tag branch can find this dialog and dismiss it
                // if it is still showing.
                fragment.dialogHelper = tagDialog
                // Listener kind 3 is the same one the delete branch calls directly, so edited and
                // deleted tags end in one result handler.
                tagDialog.listener = FragmentDialogListener(fragment, 3)
                tagDialog.show(fragment.parentFragmentManager, "CallLogFragment")
            }
            62 -> {
                // The tag menu's "Delete": the tag result path with an empty tag deletes the
                // number's tag (TagUpdateTask deletes on an empty tag).
                val bundle = Bundle()
                bundle.putString("KEY_PHONE_NUMBER", actionData.phoneNumber)
                bundle.putString("KEY_TAG", "")
                // No dialog is involved. The result intent is built here with the bundle under
                // BUNDLE_EXTRA and handed straight to the listener's onIntentResult.
                FragmentDialogListener(state.view, 3).onIntentResult(Intent().putExtra("BUNDLE_EXTRA", bundle))
            }
            70 -> {
                StatisticLogger.sendLog("101", "1123")
                val fragment = state.view
                val multiNumbers = actionData.matchResult
                // An empty number list opens nothing, but the statistic above has already been
                // sent by then.
                if ((multiNumbers.phoneNumbers as List<*>).isEmpty()) {
                    return
                }
                val bundle = Bundle()
                bundle.putString("KEY_MULTI_NUMBER_NAME", actionData.actionData.name)
                bundle.putInt("KEY_MULTI_NUMBER_POSITION", multiNumbers.selectedIndex)
                // The cast fails at run time if phoneNumbers is not an ArrayList of Parcelable
                // items.
                bundle.putParcelableArrayList("KEY_MULTI_NUMBER_LIST", multiNumbers.phoneNumbers as ArrayList<out Parcelable>)
                BaseDialogFragment.TAG = "MultiNumberDialog"
                val multiNumberDialog = MultiNumberDialogFragment()
                multiNumberDialog.anchorView = view
                multiNumberDialog.arguments = bundle
                // Listener kind 2 receives the multi-number dialog's result, separate from the tag
                // results of kind 3.
                multiNumberDialog.listener = FragmentDialogListener(fragment, 2)
                multiNumberDialog.show(fragment.parentFragmentManager, "CallLogFragment")
            }
            71 -> {
                StatisticLogger.sendLog("101", "1836")
                val fragment = state.view
                // newInstance builds the dialog from the anchor view and the row data. Its result
                // returns through listener kind 4.
                val dialogFragment: BaseDialogFragment = ActionDialogs.newInstance(view, actionData)
                dialogFragment.listener = FragmentDialogListener(fragment, 4)
                dialogFragment.show(fragment.parentFragmentManager, "CallLogFragment")
            }
            73 -> {
                val fragment = state.view
                val tag = actionData.actionData.tag
                // A non-empty tag sends one statistic code, and a null or empty tag sends the
                // other.
                StatisticLogger.sendLog("101", if (!TextUtils.isEmpty(tag)) "1759" else "1598")
                // An earlier tag dialog that is still on screen is dismissed first, so two tag
                // dialogs are never shown together.
                val currentDialog = fragment.dialogHelper
                if (currentDialog != null) {
                    val dialog = currentDialog.dialog
                    if (dialog != null && dialog.isShowing) {
                        fragment.dialogHelper?.dismiss()
                    }
                }
                val bundle = Bundle()
                bundle.putString("KEY_PHONE_NUMBER", actionData.phoneNumber)
                bundle.putString("KEY_TAG", tag)
                bundle.putString("KEY_TAG_SCREEN_ID", "101")
                // Unlike the edit-tag branch, which passes a null view through, this branch throws
                // when view is null.
                val anchorView: View = view!!
                BaseDialogFragment.TAG = "AddTagDialog"
                val tagDialog = TagEditDialogFragment()
                tagDialog.anchorView = anchorView
                tagDialog.arguments = bundle
                tagDialog.keepDialog = bundle.getBoolean("KEY_TAG_KEEP_DIALOG")
                tagDialog.prepare()
                fragment.dialogHelper = tagDialog
                tagDialog.listener = FragmentDialogListener(fragment, 3)
                tagDialog.show(fragment.parentFragmentManager, "CallLogFragment")
            }
            74 -> {
                val fragment = state.view
                StatisticLogger.sendLog("101", "1145")
                // Like the RTT and note branches below, this starts the built intent directly and
                // does not catch a missing activity.
                fragment.startActivity(PhoneUtils.createCallAssistIntent(actionData))
            }
            75 -> {
                val fragment = state.view
                fragment.startActivity(PhoneUtils.createRttChatHistoryIntent(actionData))
            }
            77 -> {
                // The detail is "a" when the row's primary label equals a fixed resource string
                // and "b" otherwise.
                StatisticLogger.sendLogWithDetail("101", "1584",
                    if (TextUtils.equals(actionData.primaryLabel, state.context.getString(2131953499))) "a" else "b")
                val fragment = state.view
                fragment.startActivity(PhoneUtils.createNoteIntent(actionData.callNoteId))
            }
            // Started through the fragment's permissionResultLauncher rather than startActivity.
            78 -> state.view.permissionResultLauncher.launch(PhoneUtils.createRecordViewerIntent(actionData))
            90 -> {
                // The configured provider string picks the settings screen. One provider value
                // gives type 1. Another gives type 2, but only while the spam service provider
                // setting is -1. Any other value, or that second value with the setting not -1,
                // gives type 0.
                val rallaTorCP = CscFeatureUtil.getRallaTorCP(1)
                val settingsType = if ("whowho" == rallaTorCP) {
                    1
                } else if ("kt_optional" == rallaTorCP
                    && (state.modelSet.getThemeProvider() as CallSettingModel).ktSpamCallServiceProvider == -1) {
                    2
                } else {
                    0
                }
                val fragment = state.view
                val intent = Intent("com.samsung.android.app.telephonyui.action.OPEN_CALL_SETTINGS")
                // Types 0 and 1 only add extras and then fall through to the pop-over start. Type
                // 2 starts in a new, cleared task and returns before reaching it.
                when (settingsType) {
                    0 -> {
                        intent.putExtra("root_key", "CALLER_ID_AND_SPAM_PROTECTION")
                        intent.putExtra("need_open_privacy_notice", true)
                    }
                    1 -> intent.putExtra("root_key", "WHO_WHO_SPAM_AND_CALLER_ID_SERVICE")
                    2 -> {
                        intent.putExtra("root_key", "ROOT")
                        intent.putExtra("kt_spam_call_open_select_provider_dialog", true)
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        fragment.startActivity(intent)
                        return
                    }
                }
                // A missing settings activity is logged and not thrown, so the list stays usable.
                try {
                    app.calendar.PopOverUtils.startActivityWithPopOver(fragment.requireActivity() as androidx.appcompat.app.AppCompatActivity, intent, fragment.makeTransitionOptions(fragment.view))
                } catch (e: ActivityNotFoundException) {
                    AppLog.error("CallLogFragment", e.toString())
                }
            }
            91 -> {
                val fragment = state.view
                try {
                    // The MAIN action with the messaging category opens the device's messaging
                    // app. When none can handle it, only a log entry follows.
                    val intent = Intent("android.intent.action.MAIN")
                    intent.addCategory("android.intent.category.APP_MESSAGING")
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    AppLog.error("CallLogFragment", e.toString())
                }
            }
            else -> actionImpl.callLogPresenter.onActionClicked(action, actionData)
        }
    }

    /**
     * Sends queued row updates as one batch. shutdownNow interrupts running tasks and drops queued
     * ones on the old executor, and a new pool of 16 threads replaces it. Work queued before the
     * flush therefore never runs after it. With nothing pending, only the executor is replaced.
     */
    fun flushUpdateList() {
        val listImpl = callLogList
        val pendingList = listImpl.pendingUpdates
        AppLog.info("CallLogListImpl", "flushUpdateCallLogList : " + pendingList.size)
        listImpl.executor.shutdownNow()
        listImpl.executor = Executors.newFixedThreadPool(16)
        if (!pendingList.isEmpty()) {
            // The queue is copied before it is cleared. For example, 3 pending entries move into
            // tempList and pendingUpdates is left empty, so rows queued while the write runs form
            // the next batch instead of changing this one.
            val tempList = ArrayList(pendingList)
            pendingList.clear()
            AppLog.info("CallLogListImpl", "tempList : " + tempList.size)
            val state = listImpl.injectData
            // The update runs on the IO scheduler. When no row changed, or the update fails, the
            // list is reloaded instead.
            val observer = state.modelSet.getLifecycleCleaner().updateCallLogEntries(tempList)
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe({ updated ->
                    AppLog.info("CallLogListImpl", "onCompleteUpdateCallLogList : $updated")
                    // updated counts the rows written. Zero means the batch changed nothing on
                    // screen, so the list is reloaded from the source.
                    if (updated == 0) {
                        listImpl.reloadCallLogs()
                    }
                }, { error ->
                    AppLog.error("CallLogListImpl", "onFlushError : " + error)
                    listImpl.reloadCallLogs()
                })
            // Kept in the list helper's reloadDisposables, so the pending write can be disposed
            // along with that helper's other reloads.
            listImpl.reloadDisposables.add(observer)
        }
    }

    /**
     * Called when the fragment stops: the queued row updates are written before the list leaves
     * the screen.
     */
    fun stop() {
        flushUpdateList()
    }

    /**
     * && binds tighter than ||. The result is true when a SIM is present and SMS can be sent, or
     * on a secondary device in any case. A primary device with no SIM gives false.
     */
    fun canUseCallLogFeature(): Boolean {
        val state = callLogList.injectData
        return (state.modelSet.getTelephonyModel() as TelephonyModel).isSimPresent() && PackageManagerUtil.canSendSms()
                || (state.modelSet.getHapticFeedback() as CmcSettingManager).isSecondaryDevice()
    }

    /**
     * Whether a row may be swiped to place a call: the device can make voice calls, or it is a
     * secondary device that calls through the primary one. The swipe helper pairs it with the
     * message side (SMS capability or continuity) when it builds a row's swipe directions.
     */
    fun getSwipeType(): Boolean {
        val state = callLogList.injectData
        // Unlike canUseCallLogFeature, this asks whether the device is voice capable, not whether
        // a SIM is present.
        return (state.modelSet.getTelephonyModel() as TelephonyModel).isVoiceCapable()
                || (state.modelSet.getHapticFeedback() as CmcSettingManager).isSecondaryDevice()
    }

    /**
     * Opens the allow or block configuration for the first selected row's number. The row is
     * looked up in the display list first, then through the adapter's findCallLogById with the
     * same first id. With no selection, or no row found, the method returns without any UI.
     */
    fun showAllowBlockDialog(allow: Boolean) {
        val fragment = actionState.view
        val adapter = fragment.viewManager!!.callLogAdapter
        val selectedIds = adapter.selectedIds
        var callLogViewItem: CallLogViewItem?
        if (!selectedIds.isEmpty()) {
            // Only the first id the selected set yields is used, so a multi-row selection acts on
            // a single row.
            val id = selectedIds.first() as Long
            val displayList = adapter.displayList
            val index = CallLogAdapterImpl.indexOfId(id, displayList)
            callLogViewItem = adapter.displayList.get(index)
        } else {
            callLogViewItem = null
        }
        if (callLogViewItem == null) {
            val selectedIds2 = fragment.viewManager!!.callLogAdapter.selectedIds
            var foundItem: CallLogViewItem? = null
            if (!selectedIds2.isEmpty()) {
                val id = selectedIds2.first() as Long
                foundItem = fragment.viewManager!!.callLogAdapter.findCallLogById(id)
            }
            if (foundItem == null) {
                return
            }
            callLogViewItem = foundItem
        }
        val number = callLogViewItem.callLogGroup.firstCallLog.number
        // normalizeNumber keeps only dialable characters. A number that normalizes to empty shows
        // a toast instead of any dialog.
        val normalizedNumber = PhoneNumberUtils.normalizeNumber(number)
        if (!TextUtils.isEmpty(normalizedNumber)) {
            val str = if (allow) "allowlist" else "blocklist"
            val requireContext = fragment.requireContext()
            // With the firewall package enabled, its config dialog opens with the number and the
            // list name. Otherwise a dialog is shown whose listener is built from the context.
            if (PackageManagerUtil.isAppEnabled(0, "com.sec.android.app.firewall")) {
                val intent = Intent()
                intent.setPackage("com.sec.android.app.firewall")
                intent.setAction("com.sec.android.app.firewall.action.CONFIG_DIALOG")
                intent.putExtra("number", normalizedNumber)
                intent.putExtra("list", str)
                requireContext.startActivity(intent)
            } else {
                BaseDialogFragment.TAG = "RenlaToEnableDialog"
                val dialogFragment: BaseDialogFragment = FirewallPermissionDialogFragment()
                dialogFragment.listener = NoBackupOpenHelperFactory(requireContext)
                dialogFragment.show(fragment.parentFragmentManager, "CallLogFragment")
            }
        } else {
            fragment.showToast(2131952733)
        }
    }

    /**
     * Removes the given rows through the model and prunes both visible lists right away, without
     * waiting for the removal to finish.
     */
    fun removeIds(ids: Set<Long>) {
        val actionModeImpl = callLogActionMode.value
        // The ids are copied into a HashSet for the removal callback, so later changes to the
        // caller's set do not reach it.
        val hashSet = HashSet<Long>(ids)
        AppLog.info("CallLogActionModeImpl", "removeCallLogGroups count: " + hashSet.size)
        val state = actionModeImpl.callLogContext
        // Message logs are queried under the same gate the list was loaded with.
        val showMessageLogs = callLogList.isLoadAllowed
        // The groups are queried with the current SIM and type filters. The third argument is true
        // outside search mode.
        val callLogGroups = state.modelSet.getCallLogModel().getCallLogGroup(
            state.filterSimType,
            state.filterType,
            !state.searchMode,
            showMessageLogs
        )
        // The groups are collected into one list for the removal callback.
        val scheduled = callLogGroups.map { if (it is app.calllog4.CallLogGroup) it.toCallDataGroup() else it }.toList().subscribeOn(AppSchedulers.io())
        val removeCallback = RemoveGroupsCallback(actionModeImpl, 24, hashSet)
        val onSuccess = ConsumerAdapter(removeCallback, 26)
        val errorCallback = ActionModeErrorCallback(8, actionModeImpl)
        val onError = ConsumerAdapter(errorCallback, 27)
        val observer = ResultObserver(onSuccess, 1, onError)
        scheduled.subscribe(observer)
        // The subscription is owned by the action mode helper's disposables.
        actionModeImpl.disposables.add(observer)
        val callLogList = callLogList
        // The main list is pruned in place and pushed back to the view manager only when
        // loadStatus is 0.
        if (callLogList.loadStatus == 0) {
            val list = callLogList.callLogItems
            CallLogListUtils.removeItemsAndOrphanDividers(list as MutableList<Any?>, ids)
            val listState = callLogList.injectData
            listState.view.viewManager!!.setCallLogList(list)
            listState.view.resetViews()
        }
        val callLogGroupList = callLogGroupList
        val searchState = callLogGroupList.injected
        // The search results are pruned the same way, but only when the search view already has an
        // adapter.
        if (searchState.view.hasCallLogAdapter()) {
            val items = callLogGroupList.searchResults
            CallLogListUtils.removeItemsAndOrphanDividers(items as MutableList<Any?>, ids)
            val searchFragment = searchState.view
            searchFragment.updateCallLogList(items)
            searchFragment.resetViews()
        }
    }

    /**
     * Loads the recordings for a row's records once the media permission is held.
     */
    fun loadMediaList(listActionData: ListActionData) {
        val runtimePermissions = mediaPermissionHandler
        // Android 13 (TIRAMISU) and later need READ_MEDIA_AUDIO, and older versions need
        // READ_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            "android.permission.READ_MEDIA_AUDIO"
        } else {
            "android.permission.READ_EXTERNAL_STORAGE"
        }
        val state = runtimePermissions.injectData
        // Without the permission, the request is shown with a resource message and this call loads
        // nothing.
        if (!PermissionsUtil.hasPermission(state.context, permission)) {
            val permissions = arrayOf(permission)
            val message = state.context.getString(2131952155)
            state.view.requestPermissions(message, permissions)
        } else {
            val secRecords = listActionData.secRecord
            // Null or empty records do nothing.
            if (secRecords != null && !secRecords.isEmpty()) {
                val modelSet = state.modelSet
                // The resolver is built once and cached on the model set, so later calls reuse it.
                if (modelSet.callLogStore == null) {
                    val decorated = Decorator.decorate(ServiceSupplier(12))
                    modelSet.callLogStore = decorated as RecordingFileResolver
                }
                val recordings = modelSet.callLogStore!!
                val lookupTask = RecordingLookupTask(secRecords, recordings, 0)
                // The lookup runs on the state's scheduler, and its result is delivered on the
                // main thread. The subscription goes into loadDisposables.
                val subscribe = RxHelper.applySchedulers(state.scheduler, Single.fromCallable(lookupTask))
                    .observeOn(AppSchedulers.mainThread())
                val onSuccess = RecordingCallback(runtimePermissions, listActionData, 0)
                val onError = RecordingErrorHandler(runtimePermissions, 26, secRecords)
                val observer = ResultObserver(onSuccess, 1, onError)
                subscribe.subscribe(observer)
                runtimePermissions.loadDisposables.add(observer)
            }
        }
    }

    /**
     * Each call records one more display and the current time on the checker and in its
     * preferences.
     */
    fun recordBraveLorDisplay() {
        val checker = callLogList.deferredValue.value as BraveLorChecker
        val settingsStore = checker.appProvider.modelSet.getPreferenceModel()
        // This is a pre-increment, so the stored value is the new count. A count of 2 becomes 3
        // both in memory and in the preference.
        val displayCount = ++checker.displayCount
        settingsStore.preference.putInt2(displayCount, "smart_call_tips_display_count")

        val checker2 = callLogList.deferredValue.value as BraveLorChecker
        val currentTimeMillis = System.currentTimeMillis()
        // The time is written to the checker's field as well as to the preference, so the
        // in-memory value and the stored one match.
        checker2.lastDisplayTime = currentTimeMillis
        checker2.appProvider.modelSet.getPreferenceModel().preference.putLong2(currentTimeMillis, "smart_call_tips_display_time")
    }

    /**
     * After the not-replied missed call suggestion was shown or dismissed: stores the time, which
     * CallLogQueryTask (type 2) reads as the start of the next suggestion window, then loads the
     * list again and redraws its rows.
     */
    fun markMissedCallSuggestionShown() {
        val preferenceModel = actionState.modelSet.getDialerPreferenceModel()
        preferenceModel.putLong(System.currentTimeMillis(), "not_replied_missed_call_suggestion_time")
        val fragment = actionState.view
        // The new time is written first, so the reload runs after the suggestion window start has
        // changed.
        fragment.reloadCallLogs()
        fragment.resetViews()
    }
}
