/*
 * Handles SIM-related broadcasts by working out the affected slot, turning a SIM state change into
 * either a finished step or a hot-swap event, and then sending per-action work to the notifier's
 * scheduler. The notifier supplies every shared piece used here: the SIM info, the scheduler, the
 * per-slot name and job-id lists, and a fallback map that turns the uppercased "ss" extra into a
 * Boolean presence flag. Order matters: the SIM_STATE_CHANGED block first rewrites `action` and
 * `isSimPresent`, and the later `when` acts on those rewritten values. That `when` runs only for
 * packages not containing "sec_container_1", when not restricted and with READ_CONTACTS granted.
 */
package com.samsung.android.dialtacts.model.component.receiver.simbroadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.sim.SimCscFeatures as CscFeatureUtil
import app.Logger2
import app.sim.SimStateNotifier.Companion as SimStates
import app.device.CscFeatures as CscFeatureSource
import contactlog.ContactLogger
import decorator.Decorator
import app.sim.SimStateServiceFactory as ServiceFactory
import logging.LogFormatter
import app.mapping.DataSource
import app.sim.SimStateNotifier
import java.util.Locale

class SimBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        ContactLogger.random
        if (intent.action == null) {
            return
        }
        // This notifier is the single source for the scheduler, the slot lists, the SIM info and
        // the fallback map used below.
        val simStateChangeNotifier = Decorator.decorate(ServiceFactory(19)) as SimStateNotifier
        var action = intent.action
        SimStates.current
        // Gives -1 when the extra is absent, and only 1 counts as activation in the
        // SIMCARD_MGT_ACTIVATED branch.
        val isActivate = intent.getIntExtra("simcard_sim_activate", -1)
        val disableSimContacts = (CscFeatureUtil.cscFeatureSource as CscFeatureSource).disableSimContacts
        val isSimSupport = !disableSimContacts
        val simState = intent.getStringExtra("ss")
        val simInfo = simStateChangeNotifier.simInfo
        val taskRunner = simStateChangeNotifier.scheduler
        val slotNames = taskRunner.slotNames
        val slotJobIds = taskRunner.slotJobIds
        @Suppress("UNCHECKED_CAST")
        val fallbackKeys = simStateChangeNotifier.fallbackKeys.getValue()
        // Locale.US keeps the uppercasing the same on every device locale, so "absent" becomes
        // "ABSENT". A missing extra becomes "NoMatching", which is looked up like any other key.
        val simStateKey = simState?.uppercase(Locale.US) ?: "NoMatching"
        // Null when the key is not in the map, which drops the state change (action ""). True or
        // false picks a branch below.
        val isSimExist = fallbackKeys.getOrDefault(simStateKey, null)
        // Gives false when "REASON" is absent. For state changes it is overwritten by isSimExist.
        var isSimPresent = intent.getBooleanExtra("REASON", false)
        // Each action carries the SIM slot in a different extra; FDN actions imply a fixed slot
        val slotId = when (intent.action) {
            "com.samsung.settings.SIMCARD_MGT_ACTIVATED" -> intent.getIntExtra("simcard_sim_id", -1)
            "com.samsung.intent.action.FDN2_MODE_CHANGED" -> 1
            "android.intent.action.SIM_STATE_CHANGED" -> intent.getIntExtra("phone", -1)
            "com.samsung.intent.action.FDN_MODE_CHANGED" -> 0
            "com.samsung.intent.action.SIMHOTSWAP" -> intent.getIntExtra("SIMSLOT", -1)
            else -> -1
        }
        Logger2.info(
            "SimBroadcastReceiver",
            "onReceive : action $action, isSimSupport : $isSimSupport, isActivate =$isActivate" +
                " , simState = $simState, isSimExist = $isSimExist,isSimPresent = $isSimPresent" +
                ", slotId = $slotId"
        )
        if ("android.intent.action.SIM_STATE_CHANGED" == action) {
            // A SIM state change is either handled here or forwarded as a hot swap
            if (isSimExist != null) {
                // Packages containing "dialer" only notify, and only when the SIM phonebook is
                // enabled. Setting action to "" sends the later `when` to its silent else.
                val packageName = Logger2.getAppContext().packageName
                if (packageName.contains("dialer", ignoreCase = false)) {
                    if (CscFeatureUtil.isSimPhonebookEnabled()) {
                        taskRunner.sendSimStateChange()
                    }
                    action = ""
                } else if (!isSimExist) {
                    simStateChangeNotifier.resetOperatorCode(0)
                    simStateChangeNotifier.resetOperatorCode(1)
                    action = "com.samsung.intent.action.SIMHOTSWAP"
                } else if (CscFeatureUtil.isSimPhonebookEnabled()) {
                    taskRunner.enqueueForSlots(null, 2222, slotId, false)
                    action = ""
                } else {
                    action = "com.samsung.intent.action.SIMHOTSWAP"
                }
            } else {
                action = ""
            }
            // Example: "ss" maps to false, so isSimPresent becomes false even if REASON was true.
            if (isSimExist != null) {
                isSimPresent = isSimExist
            }
            // Sends an explicit broadcast to the named receiver to delete the VVM notification.
            // When isSimExist was null, this depends on the REASON extra.
            if (!isSimPresent) {
                val deleteIntent = Intent()
                deleteIntent.setClassName(
                    context,
                    "com.samsung.android.dialer.notification.view.MissedCallDeleteActionReceiver"
                )
                deleteIntent.action = "com.samsung.android.dialer.ACTION_DELETE_VVM_NOTIFICATION"
                context.sendBroadcast(deleteIntent)
            }
        }
        val packageName = context.packageName
        if (!packageName.contains("sec_container_1", ignoreCase = false) && !Logger2.isRestricted()) {
            if (context.checkSelfPermission("android.permission.READ_CONTACTS") == 0) {
                // With SIM contacts disabled, only packages containing "dialer" carry on.
                if (disableSimContacts) {
                    if (!Logger2.getAppContext().packageName.contains("dialer", ignoreCase = false)) {
                        return
                    }
                }
                // An empty or unknown action falls to else and returns without writing either log
                // line below.
                when (action) {
                    "com.samsung.settings.SIMCARD_MGT_ACTIVATED" -> {
                        Logger2.debug("SimBroadcastReceiverModel", "simSlot = $slotId, isActivate = $isActivate")
                        // Packages containing "dialer" only send a state change and skip all slot
                        // work.
                        if (Logger2.getAppContext().packageName.contains("dialer", ignoreCase = false)) {
                            taskRunner.sendSimStateChange()
                            return
                        }
                        // Also stops a missing "simcard_sim_id" extra, which gives slot -1.
                        if (slotId != 0 && slotId != 1) {
                            return
                        }
                        // On activation, job 9999 is enqueued only when the slot property reads
                        // "0". Any other value is ignored.
                        if (isActivate == 1) {
                            val property = taskRunner.getSlotProperty(slotId)
                            Logger2.debug("SimBroadcastReceiverModel", "initPB : slot($slotId)$property")
                            if ("0" == property) {
                                taskRunner.enqueueForSlots(null, 9999, slotId, false)
                            }
                            return
                        }
                        val contentResolver = Logger2.getAppContext().contentResolver
                        // Deactivation path: a non-zero Global setting under the slot's job-id key
                        // triggers the reset below. For slot 1 with a two-entry list, this reads
                        // jobIds[1].
                        val jobIds = slotJobIds.getValue()
                        // Out-of-range slots fall back to the second slot's key
                        if (Settings.Global.getInt(
                                contentResolver,
                                if (slotId >= 0 && slotId < jobIds.size) jobIds[slotId] else slotJobIds.getValue()[1],
                                0
                            ) != 0
                        ) {
                            val helper = taskRunner.helper
                            val names = slotNames.getValue()
                            // Stores 0 under the slot's name, as the log line records, and then
                            // enqueues job 1111 tagged "sim_present_mgt_activated".
                            helper.putInt2(
                                0,
                                if (slotId >= 0 && slotId < names.size) names[slotId] else slotNames.getValue()[1]
                            )
                            LogFormatter.appendAndLog(
                                StringBuilder("SIM ").append(slotId), " KEY_ADN_EDITABLE =0 ",
                                "SimBroadcastReceiverModel"
                            )
                            taskRunner.enqueueForSlots("sim_present_mgt_activated", 1111, slotId, false)
                        }
                        return
                    }
                    "com.samsung.intent.action.FDN2_MODE_CHANGED" -> {
                        // FDN changes carry no slot extra, so the slot is fixed: 1 here and 0 for
                        // FDN_MODE_CHANGED.
                        taskRunner.enqueueJob(null, 6666, 1, false)
                        return
                    }
                    "com.samsung.settings.SIMCARD_MGT" -> {
                        // Slot 0's operator code is always reloaded. Slot 1's is reloaded only on
                        // multi-SIM models.
                        simStateChangeNotifier.loadOperatorCode(0)
                        if ((simInfo as DataSource).isMultiSimModel()) {
                            simStateChangeNotifier.loadOperatorCode(1)
                        }
                        taskRunner.sendSimStateChange()
                        return
                    }
                    "com.samsung.intent.action.FDN_MODE_CHANGED" -> {
                        taskRunner.enqueueJob(null, 6666, 0, false)
                        return
                    }
                    "com.samsung.intent.action.SIMHOTSWAP" -> {
                        Logger2.debug(
                            "SimBroadcastReceiverModel",
                            "ACTION_SIMHOTSWAP: simSlot = $slotId, isSimPresent = $isSimPresent"
                        )
                        // Operator codes are reloaded before the slot check. Example: a rewritten
                        // state change with "phone" = -1 still refreshes codes, then returns at
                        // the check below.
                        if (isSimPresent) {
                            simStateChangeNotifier.loadOperatorCode(0)
                            if ((simInfo as DataSource).isMultiSimModel()) {
                                simStateChangeNotifier.loadOperatorCode(1)
                            }
                        }
                        if (slotId != 0 && slotId != 1) {
                            return
                        }
                        // Passes the presence flag so the queued work knows whether the SIM was
                        // inserted or removed.
                        taskRunner.enqueueForSlots("sim_present", 1111, slotId, isSimPresent)
                        taskRunner.sendSimStateChange()
                        return
                    }
                    else -> return
                }
            }
            // Reached when READ_CONTACTS is not granted (0 is PERMISSION_GRANTED). Execution then
            // also writes the line below.
            Logger2.info("SimBroadcastReceiver", "hasPermissions false - android.permission.READ_CONTACTS")
        }
        // Reached directly when the package or restriction gate fails.
        Logger2.info("SimBroadcastReceiver", "Doesn't support any SIM card feature")
    }
}
