/*
 * Runs the dialer activity's startup work as one suspend call in a fixed order. It first makes
 * sure a softphone model exists and may open the softphone login screen. It then refreshes roaming
 * state and runs two roaming jobs on the main thread. Next it restores the dialog-showing flag and
 * shows a pending dialog, a default-dialer dialog, or updated dialogs. Finally it rebuilds tabs,
 * waits two seconds and increments the stored entrance count. The dialog steps all share the
 * isDialogShowing flag on the activity's dialog state and re-read it before each step.
 */
package dialtacts.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import app.dialer.ViewModelAdapter as StateBinder
import app.common.DeviceSpecHolder
import app.Logger2
import app.contacts.flow.UsageReportModel
import decorator.Decorator
import rxsource.DeferredSource as DeferredResult
import device.config.DeviceConfigurationModel as ContactsSpecHolder
import contract.DialerVendor as DialerType
import app.dialer.main.DialogManager
import app.dialer.ui.RoamingAutoDialerJob
import app.contactlist.ContactListController as DialogPresenter
import app.dialog.mapping.DialerTypeMap
import app.phone.AppServices as ModelSet
import app.factory2.ServiceFactory
import app.softphone.model.SoftPhoneApi
import app.softphone.model.SoftPhoneModel
import app.callmessage.SwitchCallable as IndexedTask
import app.telephony.TelephonyModel
import app.text.DebugLog
import app.work.ThirdPartyCardHandler
import com.samsung.android.dialer.DialtactsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Startup work of [DialtactsActivity]: softphone login, scroll controller setup,
 * restoring and showing dialogs, rebuilding tabs and counting activity entrances.
 */
class StartupSequence(
    val activity: DialtactsActivity,
    val hostActivity: Activity?
) {
    /**
     * Must be called from a coroutine. Only the two roaming jobs switch to the main dispatcher;
     * every other step runs on the caller's dispatcher, and the default-dialer check blocks that
     * thread while it resolves.
     */
    suspend fun run() {
        val activity = activity
        val modelSet = activity.modelSet
        val existingSoftPhoneModel = modelSet.softPhoneModel
        // The softphone model is created only when the model set has none. The cast below requires
        // that whatever is stored there is a SoftPhoneModel.
        if (existingSoftPhoneModel == null) {
            val createdSoftPhoneModel: SoftPhoneApi =
                Decorator.decorate(
                    ServiceFactory(
                        10
                    )
                ) as SoftPhoneApi
            modelSet.softPhoneModel = createdSoftPhoneModel
        }
        val softPhoneModel = modelSet.softPhoneModel as SoftPhoneModel
        if (DeviceSpecHolder.spec.softphoneSupported) {
            val softphoneDataSource = softPhoneModel.softphoneDataSource
            if (!softphoneDataSource.isSoftphoneActive) {
                val intent = softphoneDataSource.createLaunchIntent()
                var exception = false
                try {
                    Logger2.info("SoftPhoneModel", "Start softphone settings to login")
                } catch (e: ActivityNotFoundException) {
                    exception = true // No activity found
                }
                if (exception) {
                    Logger2.warn(
                        "SoftPhoneModel",
                        "No activity found"
                    )
                } else {
                    try {
                        // When hostActivity is null, no login screen is started and nothing is
                        // logged. The result comes back to the host's onActivityResult under
                        // request code 150.
                        if (hostActivity != null) {
                            hostActivity.startActivityForResult(
                                intent,
                                150
                            )
                        }
                    } catch (e: ActivityNotFoundException) {
                        Logger2.warn(
                            "SoftPhoneModel",
                            "No activity found"
                        )
                    }
                }
            }
        }
        // Skipped when the activity has no such manager. Its host's data source must be a
        // StateBinder or the cast throws. Jobs 0 and 1 run one after the other, each in its own
        // main-thread context.
        val scrollController = activity.imsEventManager
        if (scrollController != null) {
            (scrollController.host.dataSource as StateBinder).refreshRoamingState()
            withContext(Dispatchers.Main) { RoamingAutoDialerJob(scrollController, 0).run() }
            withContext(Dispatchers.Main) { RoamingAutoDialerJob(scrollController, 1).run() }
        }

        val v = activity.dialogState
        val savedState = activity.savedState
        // A fresh start with a null savedState, or a bundle without the key, gives false.
        val z2: Boolean = savedState?.getBoolean("isDialogShowing", false) == true
        v.isDialogShowing = z2
        DebugLog.logFlag("isShowing : ", "DialtactsDialogManager", z2)
        val isShowing = v.isDialogShowing
        val dialogHost: DialogPresenter = v.dialogHost
        if (!isShowing) {
            // A popup type of 0 means nothing is pending, so no dialog is shown.
            val dialogId = dialogHost.popupManager.getPopupType()
            if (dialogId != 0) {
                val view = dialogHost.dialogManager as DialogManager
                view.showDialog(dialogId)
            }
        }
        // This re-reads the flag instead of reusing isShowing, so any change made while the
        // pending dialog was shown is respected.
        if (!v.isDialogShowing) {
            val model = dialogHost.host
            val telephonyModel = (model.getTelephonyModel() as TelephonyModel)
            if (telephonyModel.isVoiceCapable()) {
                val contactsSpec = model.contactsSpec as ContactsSpecHolder
                // blockingGet waits on the calling thread for the vendor read. A null vendor maps
                // to -1; otherwise DialerTypeMap.order is indexed by the vendor's ordinal. Dialog
                // 90 is shown unless that value is 1 or 2, so a null vendor (-1) shows it.
                val a: DialerType? = DeferredResult(IndexedTask(1, contactsSpec), 2).resolve() as DialerType?
                Logger2.info(
                    "DialogPresenter",
                    "DialerType : ${a}"
                )
                val i = if (a == null) -1 else DialerTypeMap.order[a.ordinal]
                if (i != 1 && i != 2) {
                    val view = dialogHost.dialogManager as DialogManager
                    view.showDialog(90)
                }
            }
        }
        if (!v.isDialogShowing) {
            dialogHost.updateDialogs()
        }
        val tabManager = activity.tabManager
        tabManager.rebuildTabsIfNecessary()
        // delay is cancellable, so cancelling the coroutine during these two seconds skips the
        // entrance count below.
        delay(2000L)

        val permissionManager = activity.permissionManager
        val appModelSet = (permissionManager.state.services as ModelSet)
        if (appModelSet.reportBuilder == null) {
            appModelSet.reportBuilder =
                ThirdPartyCardHandler.createUsageReportModel()
        }
        val reportModel = appModelSet.reportBuilder as UsageReportModel
        val preferenceModel = reportModel.keypadPreferences
        // A missing value reads as 0 and becomes 1. At Long.MAX_VALUE the count restarts at 1
        // instead of overflowing.
        val h = preferenceModel.getLong(0L, "dialtacts_activity_entrance_count")
        val newValue =
            if (h < Long.MAX_VALUE) h + 1 else 1L
        // Neither failure is rethrown. The error is only logged and the count simply stays
        // unchanged.
        try {
            preferenceModel.preference.putLong2(newValue, "dialtacts_activity_entrance_count")
        } catch (e2: IllegalStateException) {
            Logger2.error(
                "PreferenceModel",
                "can't access SharedPreferences in direct boot mode"
            )
        } catch (q: Exception) {
            Logger2.error(
                "PreferenceModel",
                q.toString()
            )
        }
    }
}

/**
 * The device configuration model (AppServices' device-configuration slot), from which SwitchCallable
 * kind 1 reads the default dialer's vendor for the default-dialer check.
 */
private val ModelSet.contactsSpec: Any
    get() = getDeviceConfigurationModel()

/** Waits for the deferred read's value on the calling thread (Single.blockingGet). */
private fun io.reactivex.rxjava3.core.Single<Any>.resolve(): Any = blockingGet()
