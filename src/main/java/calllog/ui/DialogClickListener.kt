/*
 * Handles a click on one of three dialogs, picked by kind: blocking a number, confirming a contact
 * delete, or confirming a status warning. Each constructor stores its arguments in three untyped
 * fields, and onClick casts them per kind, so callers must pass the types that branch expects. The
 * status branch switches again on the fragment's status and changes mobile data or call-type
 * settings for its SIM slot. It then either shows the LVC warning or refreshes IMS state. The
 * private extensions at the end map the names used here onto fragment and checker members.
 */
package calllog.ui
import com.samsung.android.dialer.R

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import app.dialog.AlertDialogParams
import app.calling.dialog.DeleteContactDialogFragment
import app.Logger2
import app.common.StatisticLogger
import app.dialog.DialogBuilder
import app.feature.FeatureLifecycle
import app.settings.SettingModel as SettingModelImpl
import app.telephony.CallStateObserver
import app.telephony.TelephonyModel
import app.videocall.dialog.LvcWarningDialogFragment
import app.videocall.dialog.StatusWarningDialogFragment2
import com.samsung.android.dialtacts.util.CscFeatureUtil
import dialer.TelephonyDataSource

class DialogClickListener : DialogInterface.OnClickListener {
    val kind: Int
    val dialogOwner: Any?
    val secondary: Any?
    val extra: Any?

    constructor(fragment: DeleteContactDialogFragment, dialogBuilder: DialogBuilder, checkBox: CheckBox) {
        // Fixed at kind 1. It fills the slots the kind-1 branch reads: the builder as owner, the
        // fragment as secondary and the checkbox as extra.
        this.kind = 1
        this.secondary = fragment
        this.dialogOwner = dialogBuilder
        this.extra = checkBox
    }

    /**
     * Used for the other kinds. For kind 0 the owner must be a DialogBuilder, secondary an Intent
     * and extra a ServiceHelper. For any other kind the owner must be a
     * StatusWarningDialogFragment2, with extra cast to FeatureLifecycle for statuses 1 and 2, and
     * secondary cast to CallStateObserver for status 0.
     */
    constructor(dialogOwner: Any?, secondary: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.dialogOwner = dialogOwner
        this.secondary = secondary
        this.extra = extra
    }

    /**
     * which is never read, so every button wired to this listener acts the same.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val dialogBuilder = dialogOwner as DialogBuilder
                val intent = secondary as Intent
                val helper = extra as ServiceHelper
                (dialogBuilder.target as AlertDialogParams).context.startService(intent)
                // The service is started first. Then the presenter and the bottom sheet are told
                // the number is blocked; both must already be set on the config, or the !! throws.
                val holder = helper.secondary as ConfigHolder
                val config = holder.config
                config.presenter!!.blockNumber(true)
                config.bottomSheetController!!.updateBlockItem(true)
                // Only this branch dismisses the dialog itself.
                dialog.dismiss()
            }
            1 -> {
                val fragment = secondary as DeleteContactDialogFragment
                val dialogBuilder = dialogOwner as DialogBuilder
                StatisticLogger.sendLog("501", "5142")
                val deleteTypeAccessibilityString: String = (dialogBuilder.target as AlertDialogParams).context.getString(R.string.accessibility_delete_confirm)
                val checkBox = extra as CheckBox
                val deleteLinkedContactToo = checkBox.isChecked
                // The result carries the confirm string and whether the checkbox asks to delete
                // the linked contact too. It goes to the fragment's sendResult, and the dialog is
                // not dismissed here.
                val result = Bundle()
                result.putString("deleteTypeAccessibilityString", deleteTypeAccessibilityString)
                result.putBoolean("deleteLinkedContactToo", deleteLinkedContactToo)
                fragment.sendResult(result)
            }
            else -> {
                val fragment = dialogOwner as StatusWarningDialogFragment2
                fragment.pressOk = true
                Logger2.logInfo("RCS-StatusWarningDialogFragment", "press ok")
                val status = fragment.status
                // Status 0 turns on mobile data, 1 writes the voice call type and 2 sets the video
                // call type. Any other status only logs an error, with no warning or refresh after
                // it.
                if (status != 0) {
                    val feature = extra as FeatureLifecycle
                    if (status != 1) {
                        if (status != 2) {
                            Logger2.logError("RCS-StatusWarningDialogFragment", "Status error")
                        } else {
                            val simSlot = fragment.simSlot
                            val setting = feature as SettingModelImpl
                            setting.setVideoCallType(simSlot)
                            val callback = fragment.refreshCallback
                            // After the video type is set, the voice type is written as 0 only if
                            // the checker reports VoLTE off for the slot.
                            if (!callback.isVoiceCallTypeSet(fragment.simSlot)) {
                                val value = 0
                                val voiceSlot = fragment.simSlot
                                // Only slots 0 and 1 have a voice call type key; any other slot
                                // writes nothing.
                                if (voiceSlot == 0) {
                                    setting.store.setValue(value, "voicecall_type")
                                } else if (voiceSlot == 1) {
                                    setting.store.setValue(value, "voicecall_type2")
                                }
                            }
                            // Every handled status ends the same way. Without the MVNO operator
                            // feature, the LVC warning is shown through the parent fragment
                            // manager; with it, the fragment refreshes IMS state directly.
                            if (!CscFeatureUtil.getMvnoOperatorEnabled()) {
                                LvcWarningDialogFragment.show(
                                    fragment.anchorView,
                                    fragment.imsSettings,
                                    fragment,
                                    fragment.refreshCallback,
                                    fragment.simSlot
                                )
                            } else {
                                fragment.onImsRefresh()
                            }
                        }
                    } else {
                        StatisticLogger.sendLog("113", "3602")
                        val simSlot = fragment.simSlot
                        val setting = feature as SettingModelImpl
                        val value = 0
                        if (simSlot == 0) {
                            setting.store.setValue(value, "voicecall_type")
                        } else if (simSlot == 1) {
                            setting.store.setValue(value, "voicecall_type2")
                        }
                        val callback = fragment.refreshCallback
                        // The reverse of status 2: the voice type was just written, and the video
                        // type is set only if LVC is off. Only this branch then refreshes the
                        // network cache.
                        if (!callback.isVideoCallTypeSet(fragment.simSlot)) {
                            setting.setVideoCallType(fragment.simSlot)
                        }
                        callback.networkCache.refreshNetworkCache(true)
                        if (!CscFeatureUtil.getMvnoOperatorEnabled()) {
                            LvcWarningDialogFragment.show(
                                fragment.anchorView,
                                fragment.imsSettings,
                                fragment,
                                fragment.refreshCallback,
                                fragment.simSlot
                            )
                        } else {
                            fragment.onImsRefresh()
                        }
                    }
                } else {
                    val simSlot = fragment.simSlot
                    val call = secondary as CallStateObserver
                    val model = call as TelephonyModel
                    val dataSource = model.dataSource as TelephonyDataSource
                    // A null manager for the slot skips enabling data; the two log lines below run
                    // either way.
                    val manager = dataSource.getTelephonyManager(simSlot)
                    if (manager != null) {
                        manager.setDataEnabled(true)
                    }
                    Logger2.logDebug("TelephonyDataSource", "setDataEnabled($simSlot) : true")
                    Logger2.logInfo("TelephonyModel", "setDataEnabled($simSlot) : true")
                    if (!CscFeatureUtil.getMvnoOperatorEnabled()) {
                        LvcWarningDialogFragment.show(
                            fragment.anchorView,
                            fragment.imsSettings,
                            fragment,
                            fragment.refreshCallback,
                            fragment.simSlot
                        )
                    } else {
                        fragment.onImsRefresh()
                    }
                }
            }
        }
    }
}

/*
 * The status-warning dialog's OK under the names this listener reads, as the app.dialogs2 copy of
 * the same dialog is handled (app.dialer.ActionClickListener): the IMS status checker refreshes
 * and answers for the slot, the voice call type counts as set when VoLTE is on and the video call
 * type when LVC is on, the network cache is the checker's IMS model, and the LVC warning is shown
 * through the dialog's parent fragment manager. The fragment's checker is imsSettingChecker
 * (it also holds serviceHelper, of the same type).
 */
private val StatusWarningDialogFragment2.refreshCallback: app.ims.ImsStatusChecker
    get() = imsSettingChecker

private val StatusWarningDialogFragment2.imsSettings: androidx.fragment.app.FragmentManager
    get() = parentFragmentManager

private fun app.ims.ImsStatusChecker.isVoiceCallTypeSet(simSlot: Int): Boolean = isVoLteSettingOn(simSlot)

private fun app.ims.ImsStatusChecker.isVideoCallTypeSet(simSlot: Int): Boolean = isLvcSettingOn(simSlot)

private val app.ims.ImsStatusChecker.networkCache
    get() = imsModel

/**
 * Returns writeInt's result, which the callers above ignore.
 */
private fun app.store.SettingsStore.setValue(value: Int, name: String): Boolean = writeInt(value, name)
