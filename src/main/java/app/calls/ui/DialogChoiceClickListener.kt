/*
 * Handles a dialog click with a branch picked by typePrefs, where target and value hold objects
 * that each branch casts to its own types, so a mismatched pair throws ClassCastException only
 * when clicked. Branch 1 changes the call history blocked state through the action bar's listener,
 * branches 4 and 5 hand a result Bundle back to their dialog fragment, and branch 7 passes the
 * account at the clicked index to the overlay fragment's consumer. Branch 8 opens call settings
 * and falls back to network settings when no activity is found. Every other code treats target as
 * a Context and saves a checkbox state to default shared preferences.
 */
package app.calls.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.CheckBox
import app.dialog.AlertDialogParams
import app.calling.dialog.BlockDialogFragment
import app.calling.dialog.DeleteContactDialogFragment
import app.calling.dialog.OverlayDialogFragment
import app.videocall.dialog.StatusWarningDialogFragment
import app.common.DeviceSpecHolder
import app.Logger2 as Logger
import app.common.StatisticLogger
import app.account.AccountListAdapter
import app.calendar.PopOverOptions
import app.calendar.PopOverUtils
import account3.AccountInfo as AccountEntry
import app.dialog.DialogBuilder
import app.place.review.CallUtils
import calllog.ui.CallHistoryActionBar
import calllog.ui.CallHistoryBlockListener

class DialogChoiceClickListener(
    val target: Any?,
    val typePrefs: Int,
    val value: Any?
) : DialogInterface.OnClickListener {
    /**
     * Only branch 8's failure logs use this tag.
     */
    private val TAG = "RCS-AttStatusWarningDialogFragment"

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        var z: Boolean
        when (typePrefs) {
            1 -> {
                val callHistoryActionBar = target as CallHistoryActionBar
                // value is the dialog's CheckBox; its state goes both into the logged detail and,
                // as the second argument, to onBlockChanged, whose first argument is the inverse
                // of the bar's current blocked state.
                val blockState = value as CheckBox
                val isChecked = blockState.isChecked
                // The detail letter encodes layout and checkbox: a or b outside tablet mode, c or
                // d in tablet mode, the later letter when checked; for example tabletMode true and
                // checked gives d.
                CallUtils.logErrorWithDetail(
                    "1790",
                    if (callHistoryActionBar.tabletMode) {
                        if (isChecked) "d" else "c"
                    } else if (isChecked) "b" else "a"
                )
                (callHistoryActionBar.listener as CallHistoryBlockListener).onBlockChanged(
                    !callHistoryActionBar.blocked,
                    blockState.isChecked
                )
            }

            4 -> {
                target as BlockDialogFragment
                StatisticLogger.sendLog("501", "5144")

                // A null value becomes an empty array, so the bundle then carries an empty list
                // rather than no list.
                val phoneNumbers = value as Array<String?>? ?: arrayOfNulls<String>(0)
                // The numbers are copied into an ArrayList because putStringArrayList takes that
                // type; null entries in the array stay in the list.
                val stringArrayList =
                    ArrayList(java.util.Arrays.asList(*phoneNumbers) as Collection<String?>)
                val bundle = Bundle()
                bundle.putStringArrayList("block_dialog_phone_numbers", stringArrayList)
                target.sendResult(bundle)
            }

            5 -> {
                target as DeleteContactDialogFragment

                // When the fragment is no longer added, only an info line is logged: no statistics
                // code is sent and no result is delivered.
                if (!target.isAdded) {
                    Logger.i(
                        "DeleteContactDialogFragment",
                        "Fragment is not added"
                    )
                } else {
                    StatisticLogger.sendLog("501", "5142")
                    // value is a DialogBuilder whose target is AlertDialogParams; its context
                    // resolves the string resource that goes into the bundle.
                    val deleteTypeAccessibilityString =
                        ((value as DialogBuilder).target as AlertDialogParams).context.getString(2131952163)
                    val bundle2 = Bundle()
                    bundle2.putString("deleteTypeAccessibilityString", deleteTypeAccessibilityString)
                    // This path always asks for linked contacts to be deleted too.
                    bundle2.putBoolean("deleteLinkedContactToo", true)
                    target.sendResult(bundle2)
                }
            }

            7 -> {
                target as OverlayDialogFragment
                // i, the clicked row, indexes the model's accounts directly, so that list must
                // keep the order the dialog shows.
                val accountEntry = (value as AccountListAdapter).model.accounts[i] as AccountEntry
                // The overlay's own account dialog is closed first, the consumer is called only
                // when one is set, and then the clicked dialog is dismissed.
                target.accountDialog.dismiss()
                val consumer = target.dismissConsumer
                if (consumer != null) {
                    consumer.accept(accountEntry)
                }
                dialogInterface.dismiss()
            }

            8 -> {
                val context3 = value as Context
                target as StatusWarningDialogFragment
                val intent4: Intent
                // On AOSP builds the stock phone app's CallFeaturesSetting activity is targeted by
                // class name; otherwise a vendor action opens the root of call settings with
                // CLEAR_TOP set.
                if (DeviceSpecHolder.spec.isAosp) {
                    intent4 = Intent("android.intent.action.MAIN")
                    intent4.setClassName("com.android.phone", "com.android.phone.CallFeaturesSetting")
                } else {
                    intent4 = Intent(
                        "com.samsung.android.app.telephonyui.action.OPEN_CALL_SETTINGS"
                    )
                    intent4.putExtra("root_key", "ROOT")
                    intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                // If this activity is missing, a network settings intent is tried next through the
                // plain context, and a second miss is only logged.
                try {
                    PopOverUtils.startActivityWithPopOver(
                        target.requireActivity() as androidx.appcompat.app.AppCompatActivity,
                        intent4, PopOverOptions.createDefault()
                    )
                } catch (e2: ActivityNotFoundException) {
                    Logger.d(TAG, "ActivityNotFoundException1 : $e2")
                    Logger.v(
                        TAG,
                        "No activity found for intent : " + intent4.action
                    )
                    val intent5 = Intent()
                    // useLegacyAction returns the logger's debug mode flag, which decides which of
                    // the two network settings actions is used.
                    if (Logger.useLegacyAction()) {
                        intent5.setAction("com.samsung.phone.action.LAUNCH_MOBILE_NETWORK_SETTING_ACTIVITY")
                    } else {
                        intent5.setAction("com.samsung.android.app.telephonyui.action.OPEN_NET_SETTINGS")
                    }
                    try {
                        context3.startActivity(intent5)
                    } catch (e22: ActivityNotFoundException) {
                        Logger.d(
                            TAG,
                            "ActivityNotFoundException2 : $e22"
                        )
                        Logger.v(
                            TAG,
                            "No activity found for intent : " + intent5.action
                        )
                    }
                }
            }

            else -> {
                // For all remaining codes target must be a Context and value a CheckBox; the box
                // state is saved as initial_use_popup with apply, which writes in the background.
                StatisticLogger.sendLog("113", "3402")
                PreferenceManager.getDefaultSharedPreferences(target as Context)
                    .edit()
                    .putBoolean("initial_use_popup", (value as CheckBox).isChecked)
                    .apply()
            }
        }
    }
}


/**
 * An AOSP build (mode 8 opens the stock call settings there): the vendor telephony UI that owns
 * the call and network settings actions is not installed.
 */
private val app.common.DeviceSpec.isAosp: Boolean
    get() = !app.common.PackageManagerUtil.isAppInstalled("com.samsung.android.app.telephonyui")

/**
 * Whether network settings open through the older phone action; the twin fallback in
 * app.dialer.ActionClickListener (the AT&T status warning) makes the same choice on the debug mode.
 */
private fun Logger.useLegacyAction(): Boolean = isDebugMode()

/** The accounts the chooser lists, in the adapter's order (AccountListAdapter.getItem reads the same). */
private val app.account.AccountListModel.accounts: List<Any?>
    get() = visibleAccounts

/** The account chooser dialog the overlay fragment shows (its dialog field). */
private val OverlayDialogFragment.accountDialog: androidx.appcompat.app.AlertDialog
    get() = dialog
