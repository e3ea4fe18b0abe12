package app.factory3

import android.content.Context
import android.os.Bundle
import android.view.View
import app.Logger2
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.PhoneNumbers
import app.SaLogger
import app.action.ListActionData
import app.actions.ActionCallback
import app.sim2.SimModel
import app.zenlarel.StartEndCallback
import app.bootstrap.ListType
import app.calllog.MultiCaseLambda
import app.calllog.ShortcutCreator
import calllog4.CallLogGroup
import calllog4.SimSlot
import app.calllog7.CallLogActionCallback
import app.calllog7.CallLogActionImpl
import app.calllog4.CallLogViewItem
import app.calllog7.SimInfoObserver as CallLogContactCallbackImpl
import app.calllog7.CallLogDisposableHolder
import app.calllog7.CallLogItemActionsImpl
import app.calllog7.CallLogListCallback
import app.calllog7.CallLogListImpl
import app.calllog7.CallLogPickerImpl
import app.calllog7.CallLogScope
import app.calllog7.FenvoTiaImpl
import app.calllog7.CallbackAdapter
import app.phone.AppServices
import app.calls.PhoneUtils
import app.contactlist2.ContactListMenuPresenter
import app.contacts.sync.CmcSetting
import app.dialer.data.DialerView
import app.dialer.dispatch.TaskThunk
import app.dispatch.Schedulers
import app.dispatch2.DispatchLambda
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import app.ims.ImsUiManager
import app.settings.SettingModel
import app.ecid.EcidContacts
import app.telephony.TelephonyModel
import calllog.ui.CallLogBaseFragment
import calllog.ui.OtherIdentifiable
import logging.LogFormatter
import contactlog.ContactLogger
import app.calllog.ButtonFrameMargin
import dialer.contacts.AndroidUtils as CallLogListUtils
import app.text.DebugLog
import recording.RecordingTask
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.Executors
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/**
 * Call log list controller
 */
class CallLogController(fragment: CallLogBaseFragment,
                        simSlot: SimSlot,
                        filterType: CallLogGroup,
                        schedulers: Schedulers,
                        context: Context,
                        carrierId: Int,
                        model: AppServices,
                        listener: DialerView,
                        listType: ListType?): StartEndCallback {
    @JvmField
    val dependencies = CallLogScope(fragment, simSlot, filterType,
        schedulers, context, carrierId, model, listener, listType)
    @JvmField
    val listImpl = lazy(ServiceFactory(this, 0))
    @JvmField
    val listHolder = lazy(ServiceFactory(this, 9))
    @JvmField
    val actionImpl = lazy(ServiceFactory(this, 10))
    @JvmField
    val imsPickerImpl = lazy(ServiceFactory(this, 11))
    @JvmField
    val actionModeImpl = lazy(ServiceFactory(this, 12))
    @JvmField
    val callActionImpl = lazy(ServiceFactory(this, 13))
    @JvmField
    val contactCallbackImpl = lazy(ServiceFactory(this, 1))
    @JvmField
    val presenterImpl = lazy(ServiceFactory(this, 2))
    @JvmField
    val tipsHelper = lazy(ServiceFactory(this, 3))
    @JvmField
    val suggestionHelper = lazy(ServiceFactory(this, 4))
    @JvmField
    val spamTipsHelper = lazy(ServiceFactory(this, 5))
    @JvmField
    val recordingHelper = lazy(ServiceFactory(this, 6))
    @JvmField
    val simHelper = lazy(ServiceFactory(this, 7))
    @JvmField
    val missedCallHelper = lazy(ServiceFactory(this, 8))
    @JvmField
    var contactSuggester: ContactListMenuPresenter? = null
    @JvmField
    var savedArguments: Bundle? = null
    /**
     * canShowSpamTips
     *
     * @return boolean
     */
    fun canShowSpamTips(): Boolean {
        val models: CallLogScope = getListImpl().injectData
        // This reads as (multi-SIM and Logger2 support) or secondary device; a secondary device
        // alone is enough.
        return (models.modelSet.telephonyModel as TelephonyModel).isMultiSim && Logger2.isSupported()
                || (models.modelSet.continuityModel as CmcSetting).isSecondaryDevice
    }

    /**
     * shouldShowTips
     *
     * @return boolean
     */
    fun shouldShowTips(): Boolean {
        val models: CallLogScope = getListImpl().injectData
        return (models.modelSet.telephonyModel as TelephonyModel).isVoiceCapable
                || (models.modelSet.continuityModel as CmcSetting).isSecondaryDevice
    }

    /**
     * callBySwiping
     *
     * @param data data
     */
    fun callBySwiping(data: ListActionData) {
        val params: CallLogActionImpl = getCallActionImpl()
        val objects: CallLogScope = params.injectData
        val argList = params.listActionHelper
        // Entries with a uuid always go to action 94 and skip SIM selection.
        if (!data.uuid.isNullOrEmpty()) {
            argList.performAction(94, data)
            return
        }
        val simModel = objects.modelSet.simModel.isMultiSimInserted
        val dev = objects.modelSet.carrierMatchModel.isSupportCarrierMatching()
        DebugLog.logWithBoolean("callBySwiping - isMultiSimInserted :  ", "CallLogActionImpl", simModel)
        // With several SIMs, carrier matching takes precedence (action 99). Otherwise the
        // contact's preferred slot picks the action: 0 gives 14, 1 gives 15, and any other value
        // falls back to 11, the same action used with a single SIM.
        if (simModel && dev) {
            Logger2.debug("CallLogActionImpl", "callBySwiping - isSupportCarrierMatching :  ")
            argList.performAction(99, data)
            return
        } else if (simModel) {
            val carIdx = data.actionData.preferredSimWithContactId

            DebugLog.logWithInt("callBySwiping - preferredSimSlotOfContact :  ", carIdx, "CallLogActionImpl")
            when (carIdx) {
                0 -> argList.performAction(14, data)
                1 -> argList.performAction(15, data)
                else -> argList.performAction(11, data)
            }
            return
        }
        argList.performAction(11, data)
    }

    /**
     * updateCallLogItem
     *
     * @param isPermitted     boolean
     * @param listActionData full item
     * @param position       position
     */
    fun updateCallLogItem(isPermitted: Boolean, listActionData: ListActionData, position: Int) {
        val layout = getActionImpl()
        val `object` = layout.injectData
        val actionData = listActionData.actionData
        val objects = layout.actionDisposables
        objects.d()
        layout.loadDisposables.d()
        // A permitted item is only marked unchecked; none of the binding below runs.
        if (isPermitted) {
            `object`.view.onItemCheckedChanged(position, false)
            return
        } else if (actionData.contactId != 0L) {
            layout.requestCallerInfo(position, listActionData)
            if (actionData.formattedNumber == null) {
                // ActionData's formattedNumber is read from its displayName.
                actionData.displayName = PhoneNumbers.formatNumber2(listActionData.phoneNumber,
                    (`object`.modelSet.geoModel as CountryIsoProvider).countryIso)
            }
        }
        layout.listActionHelper.bindItem(listActionData, false)
        listActionData.isVvmPlayerEnabled = `object`.isSpecialTab
        // Block state and its change stream are set up only for numbers not in contacts that show
        // the block button.
        if (listActionData.isNotInContacts && listActionData.isBlockButtonVisible) {
            listActionData.isBlockState = getActionImpl().injectData.modelSet.blockNumberModel.isBlocked(
                    listActionData.phoneNumber, actionData.formattedNumber)
            val blockChanges = `object`.modelSet.blockNumberModel.observeBlockChanges().subscribeOn(Schedulers.io())
            val onComplete = Functions.EMPTY_ACTION
            val blockUpdates = blockChanges.doOnNext { MultiCaseLambda(position, 4, layout).invoke(it) }
                    .observeOn(Schedulers.mainThread())
            objects.add(blockUpdates.subscribe(CallbackAdapter(25,
                    CallLogActionCallback(layout, 4)), Functions.ON_ERROR_MISSING, onComplete))
        }
        val type = listActionData.logType
        // For log types 900 and 950 with op-call off and several SIMs inserted, the display slot
        // is the data slot plus 1000: data slot 1 gives 1001. The SIM name is taken from
        // simSlotIndex, not from the data slot.
        if ((type == 900 || type == 950) && !CscFeatureUtil.isOpCallEnabled()
                && `object`.modelSet.simModel.isMultiSimInserted) {
            val simSlot = (`object`.modelSet.telephonyModel as TelephonyModel).dataSlotId
            actionData.simDisplaySlot = simSlot + 1000
            actionData.simName = `object`.modelSet.simModel.getSimName2(actionData.simSlotIndex)
        }
        // The item is marked checked only after all binding above has run.
        `object`.view.onItemCheckedChanged(position, true)
    }

    /**
     * end
     */
    override fun end() {
        if (listHolder.isInitialized()) {
            val listHolderImpl = listHolder.value as FenvoTiaImpl
            listHolderImpl.disposables.dispose()
        }
        if (listImpl.isInitialized()) {
            val callLogListImpl = getListImpl()
            callLogListImpl.disposables.dispose()
            callLogListImpl.dataDisposables.dispose()
            callLogListImpl.reloadDisposables.dispose()
            callLogListImpl.listenerDisposables.dispose()
            callLogListImpl.updateDisposables.dispose()
            callLogListImpl.extraDisposables.dispose()
            callLogListImpl.suggestDisposables.dispose()
            // Here the executor gets shutdown, so queued tasks still run. flushPendingUpdates uses
            // shutdownNow instead.
            callLogListImpl.executor.shutdown()
            callLogListImpl.listenersAttached = false
            Logger2.info("CallLogListImpl", "clear and Unregister ECID Contacts")
            if (CscFeatureUtil.isSupportedByCsc()) {
                val ecidCache = EcidContacts.ecidCache
                // The cache is locked on its own instance, so every other access to it must lock
                // the same object.
                synchronized(ecidCache) { ecidCache.clear() }
            }
            if (CscFeatureUtil.isSupportedByCsc()) {
                // The registration flag is checked and changed under the EcidContacts class lock.
                // If unregistering throws SecurityException, the flag stays true and the error is
                // only logged.
                synchronized(EcidContacts::class.java) {
                    if (EcidContacts.isObserverRegistered) {
                        try {
                            Logger2.getAppContext().contentResolver.unregisterContentObserver(
                                EcidContacts.ecidObserver)
                            EcidContacts.isObserverRegistered = false
                        } catch (e: SecurityException) {
                            Logger2.error("EcidContact",
                                "can't unregister ECID ContentObserver: " + e.message)
                        }
                    }
                }
            }
        }
        if (imsPickerImpl.isInitialized()) {
            getImsPickerImpl().pickerDisposable.dispose()
        }
        if (callActionImpl.isInitialized()) {
            getCallActionImpl()
        }
        if (actionImpl.isInitialized()) {
            val actionImpl = getActionImpl()
            actionImpl.actionDisposables.d()
            actionImpl.loadDisposables.d()
            actionImpl.simIconDisposables.d()
            actionImpl.blockDisposables.d()
        }
        if (actionModeImpl.isInitialized()) {
            val objects = getActionModeImpl()
            objects.disposables.d()
        }
        if (contactCallbackImpl.isInitialized()) {
            val contactCallback = contactCallbackImpl.value
            (contactCallback as CallLogContactCallbackImpl).disposable.dispose()
        }
    }

    /**
     * flushPendingUpdates
     */
    fun flushPendingUpdates() {
        val listImpl = getListImpl()
        val objects = listImpl.injectData
        val logActionEntries = listImpl.pendingUpdates
        DebugLog.logWithInt("flushUpdateCallLogList : ", logActionEntries.size, "CallLogListImpl")
        // The old executor is stopped with shutdownNow, which drops queued tasks and interrupts
        // running ones, and a new pool of 10 threads replaces it. This runs before the empty
        // check, so every call resets the executor even when nothing is pending.
        listImpl.executor.shutdownNow()
        listImpl.executor = Executors.newFixedThreadPool(10)
        if (logActionEntries.isEmpty()) return
        // Snapshot the pending entries before clearing, so the update works on a fixed list and
        // entries added later wait for the next flush.
        val tempList: List<*> = ArrayList<Any?>(logActionEntries)
        logActionEntries.clear()
        DebugLog.logWithInt("tempList : ", tempList.size, "CallLogListImpl")
        objects.modelSet.getCallLogModel().updateCallLogEntries(tempList as List<app.calllog4.BaseCallLog>).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(
            ConsumerSingleObserver(CallbackAdapter(8, CallLogListCallback(listImpl, 5)),
                CallbackAdapter(9, CallLogListCallback(listImpl, 6))))
    }

    /**
     * doAction
     *
     * @param actionId      id of action
     * @param listActionData full item data of log item
     */
    fun doAction(actionId: Int, listActionData: ListActionData, view: View?) {
        val actionImpl = getCallActionImpl()
        val listActionHelper = actionImpl.listActionHelper
        val dependencies: CallLogScope = actionImpl.injectData
        Logger2.debug("CallLogActionImpl", "doAction : $actionId")
        LogFormatter.logFormattedInfo(actionId, "doAction : ", " , ", listActionData.getPhoneNumber(),
            "CallLogActionImpl")
        when (actionId) {
            73 -> dependencies.view.onAddAction(listActionData)
            74 -> dependencies.view.onTertiaryAction(listActionData)
            75 -> dependencies.view.onPrimaryAction(listActionData)
            77 -> dependencies.view.onActionSelected(listActionData)
            // Order matters: the transcript click is logged, then the view handles the action, and
            // only then is the VVM entry marked read.
            78 -> {
                actionImpl.logRecordingTranscriptClick(listActionData)
                dependencies.view.onDeleteAction(listActionData)
                actionImpl.markVvmAsRead(listActionData)
            }
            79 -> {
                actionImpl.logRecordingTranscriptClick(listActionData)
                dependencies.view.onSecondaryAction(listActionData)
                actionImpl.markVvmAsRead(listActionData)
            }
            30, 33, 34 -> dependencies.view.onItemLongClicked(view, listActionData)
            71 -> {
                SaLogger.sendScreenLog("101", "1836")
                dependencies.view.onItemClicked(view, listActionData)
            }
            60 -> dependencies.interaction.onNewIntent(PhoneUtils.buildCallHistoryIntentFromCall(
                listActionData))
            63 -> dependencies.view.onRecordingReady(listActionData.actionData.contactId,
                listActionData.cachedLookupUri)
            70 -> {
                SaLogger.sendScreenLog("101", "1123")
                dependencies.view.onViewAction(view, listActionData)
            }
            90 -> {
                var n: Int
                val cscFeature = CscFeatureUtil.getFirstCscFeature()
                // Only the first CSC feature is checked. kt_optional maps to 2 only when the smart
                // call status is -1; otherwise it gets 0.
                n = if ("whowho" == cscFeature) {
                    1
                } else {
                    if ("kt_optional" == cscFeature && dependencies.modelSet.rallaTorModel.getStatus() == -1) {
                        2
                    } else {
                        0
                    }
                }
                dependencies.view.onTabChanged(n)
            }
            95 -> dependencies.view.onListScrolled()
            91 -> dependencies.view.onLoadComplete()
            96 -> dependencies.view.onDataChanged()
            93 -> {
                var n: Int
                // Op-call is checked before style 2, so a device with both gets 2.
                n = if (CscFeatureUtil.isOpCallEnabled()) {
                    2
                } else if (CscFeatureUtil.isOpStyle2()) {
                    3
                } else {
                    1
                }
                dependencies.view.onSelectedCountChanged(n)
            }
            92 -> dependencies.view.onActionWithData(listActionData,
            TaskThunk(20, listActionData, actionImpl))
            94 -> {
                SaLogger.sendScreenLog("101", "1651")
                listActionHelper.performAction(actionId, listActionData)
            }
            else -> listActionHelper.performAction(actionId, listActionData)
        }
    }

    /**
     * getActionImpl
     */
    fun getActionImpl(): CallLogItemActionsImpl = actionImpl.value as CallLogItemActionsImpl

    /**
     * getCallActionImpl
     */
    fun getCallActionImpl(): CallLogActionImpl = callActionImpl.value as CallLogActionImpl

    /**
     * getActionModeImpl
     */
    fun getActionModeImpl(): CallLogDisposableHolder = actionModeImpl.value as CallLogDisposableHolder

    /**
     * start
     */
    override fun start() {
        val intent = savedArguments
        // A fresh load runs only when there are no saved arguments, or when action mode is off and
        // no layout manager state was saved. Otherwise the saved visible count is restored,
        // defaulting to 2500.
        if ((intent == null || !intent.getBoolean("KEY_IS_ACTION_MODE", false))
            && (intent == null || !intent.containsKey("KEY_CALL_LOG_LAYOUT_MANAGER"))) {
            val listImpl = getListImpl()
            listImpl.pendingReload = false
            listImpl.enabled = true
            // The count limit is published to ContactLogger before loading, using the same value
            // the load receives.
            ContactLogger.countLimit = listImpl.getCountLimit()
            listImpl.loadCallLogs(0, listImpl.getCountLimit())
        } else {
            val it = savedArguments
            val oldCount = it?.getInt("KEY_CURRENT_VISIBLE_COUNT", 2500) ?: 2500
            getListImpl().restoreCallLogs(oldCount)
        }
    }

    /**
     * resume: rows changed while the screen was away were queued in pendingUpdates; they are
     * written back now. Nothing happens before the list has been created or when nothing is queued
     * (flushPendingUpdates replaces the executor on every call).
     */
    fun resume() {
        if (!listImpl.isInitialized()) return
        if (getListImpl().pendingUpdates.isNotEmpty()) {
            flushPendingUpdates()
        }
    }

    /**
     * getListImpl
     */
    fun getListImpl(): CallLogListImpl = listImpl.value as CallLogListImpl

    /** The list presenter under the name the delete/block/record result handler reads (its injectData and its work). */
    fun getModel(): CallLogListImpl = getListImpl()

    /**
     * Drops the rows of the call logs the delete screen removed: the list loads again from the
     * provider, which no longer holds them.
     */
    fun removeCallLogs(ids: Set<Long>) {
        Logger2.info("CallLogListImpl", "removeCallLogs : ${ids.size}")
        getListImpl().reloadCallLogs()
    }

    /**
     * getImsPickerImpl
     */
    fun getImsPickerImpl(): CallLogPickerImpl = imsPickerImpl.value as CallLogPickerImpl

    /**
     * The picker's name for [doAction] (the selection window passes no view: action 60 opens the call history of the
     * row's call and reads none).
     */
    fun performAction(actionId: Int, listActionData: ListActionData, view: View?) =
        doAction(actionId, listActionData, view)

    /**
     * Runs one of the picker's tasks (adding the chosen entries) on the main thread; it is kept with the picker's
     * disposables, so it is dropped when the list is torn down. A failure is logged.
     */
    fun runTask(task: Completable) {
        getImsPickerImpl().pickerDisposable.add(
            task.subscribeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({}, { e -> Logger2.error("CallLogActionImpl", "runTask : " + e.message) })
        )
    }

    /**
     * The call-log row [data] was built from (doAction passes the row to the action helper, which reads
     * the row id and call mode from it). The row is the loaded row holding this very action data; failing that, one
     * holding equal data. Null before the list has loaded or when no loaded row holds it.
     */
    private fun rowOf(data: ListActionData): CallLogViewItem? {
        if (!listImpl.isInitialized()) return null
        val rows = getListImpl().callLogs
        return rows.firstOrNull { it.actionData === data } ?: rows.firstOrNull { it.actionData == data }
    }

    /** Actions 78/79: marks the row's VVM entry read, with the row passed along; no row, no id to mark (logged). */
    private fun CallLogActionImpl.markVvmAsRead(data: ListActionData) {
        val row = rowOf(data)
        if (row == null) {
            Logger2.info("CallLogActionImpl", "markVvmAsRead : no row")
            return
        }
        markVvmAsRead(data, row)
    }

    /** Actions 78/79: logs the recording/transcript click, with the row passed along; no row is logged and skipped. */
    private fun CallLogActionImpl.logRecordingTranscriptClick(data: ListActionData) {
        val row = rowOf(data)
        if (row == null) {
            Logger2.info("CallLogActionImpl", "logRecordingTranscriptClick : no row")
            return
        }
        logRecordingTranscriptClick(data, row)
    }

}

// The model set's getters under the property names this controller reads (AppServices is Kotlin, so no
// synthetic properties).
private val AppServices.continuityModel get() = getContinuityModel()
private val AppServices.telephonyModel get() = getTelephonyModel()
private val AppServices.simModel get() = getSimModel()
private val AppServices.carrierMatchModel get() = getCarrierMatchModel()
private val AppServices.rallaTorModel get() = getRallaTorModel()

private val TelephonyModel.isMultiSim get() = isMultiSim()
private val TelephonyModel.isVoiceCapable get() = isVoiceCapable()
private val CmcSetting.isSecondaryDevice get() = isSecondaryDevice()

/** Carrier matching is supported when the checker's CSC/carrier feature says so. */
private fun carrier.match.CarrierMatchChecker.isSupportCarrierMatching() = isCarrierMatchingEnabled()

/**
 * Spam tips need the smart-call spam service (assumed: the check this controller names only as "supported"; the spam
 * level support flag of feature.FeatureFlags reads the same service).
 */
private fun Logger2.isSupported() = app.rallator.RallaTorUtil.isSpamCallEnabled()

/**
 * The KT spam-call provider choice: -1 while the user has chosen none (the value app.settings.SettingModel reads as
 * ktSpamCallServiceProvider).
 */
private fun app.braravio.RallaTorDataSource.getStatus(): Int = android.provider.Settings.Global.getInt(
    Logger2.getContext().contentResolver, "kt_spam_call_service_provider", -1)

/** The list's own container, beside the data/reload/listener/update/extra/suggest ones that end() also disposes. */
private val CallLogListImpl.disposables get() = callLogDisposables

/** CompositeDisposable.clear() under its shrunk name. */
private fun io.reactivex.rxjava3.disposables.CompositeDisposable.d() = clear()

private val AppServices.geoModel get() = getGeoModel()
private val AppServices.blockNumberModel get() = getBlockNumberModel()
private val TelephonyModel.dataSlotId get() = getDataSlotId()

/** Whether the number (or its separator-stripped form) is on the block list. */
private fun app.call.block.BlockNumberModel.isBlocked(number: String?, formatted: String?) =
    isNumberBlocked(number, formatted)

/** The block list's change stream. */
@Suppress("UNCHECKED_CAST")
private fun app.call.block.BlockNumberModel.observeBlockChanges() =
    observeBlockList() as io.reactivex.rxjava3.core.Flowable<Any>

/** Binds the row's action icons (the collapsed set: the expand menu is not shown). */
private fun actions.ListActionHelperCommon.bindItem(item: ListActionData, isExpandMenuShown: Boolean) =
    addIcons(item, isExpandMenuShown)

/** The SIM slot the row's call used (ActionData keeps it as its slot index). */
private val app.action.ActionData.simSlotIndex get() = slotIndex
