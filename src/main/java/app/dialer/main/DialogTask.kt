/*
 * Runs on the UI thread after DialogManager.showDialog posts it, and either shows a dialog
 * fragment or shows a toast, depending on which constructor built it. In popup mode, popupType
 * selects the fragment, which is shown on the manager's fragmentManager under a single shared tag.
 * After every popup attempt, the manager's canShowDialog is cleared. If a fragment was shown, it
 * also gets a TaggedHandler that is bound to the manager.
 */
package app.dialer.main

import android.widget.Toast
import app.Logger2
import app.dialog3.CallHistoryDeleteDialogFragment
import app.dialog3.CallbackHolder
import app.dialog3.DefaultDialerDialogFragment
import app.dialog3.InfoDialogFragment
import app.dialog3.ModeChoiceDialogFragment
import app.dialog3.PrivacyPolicyDialogFragment
import app.dialog3.SpamCallDialogFragment
import app.tracking.TaggedHandler

class DialogTask private constructor(
    val mode: Int,
    val manager: DialogManager,
    val popupType: Int
) : Runnable {
    /**
     * Both constructors take an Int and a DialogManager, so only the argument order picks the
     * mode: DialogTask(21, manager) shows the call history delete dialog, while
     * DialogTask(manager, 21) treats 21 as a string resource for a toast.
     */
    constructor(popupType: Int, manager: DialogManager) : this(0, manager, popupType)

    constructor(manager: DialogManager, popupType: Int) : this(1, manager, popupType)

    // Mode 0 shows the popup dialog; otherwise popupType is a string resource shown as a toast.
    override fun run() {
        if (mode == 0) {
            showPopup()
        } else {
            Toast.makeText(manager.activity, popupType, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showPopup() {
        val fm = manager.fragmentManager
        var callback: CallbackHolder? = null
        try {
            when (popupType) {
                // If show throws, the assignment inside this branch never completes, so callback
                // stays null and no handler is attached below.
                21 -> callback = CallHistoryDeleteDialogFragment()
                    .apply { show(fm, "DialtactsDialogManager") }
                30 -> callback = InfoDialogFragment()
                    .apply { show(fm, "DialtactsDialogManager") }
                40 -> callback = SpamCallDialogFragment()
                    .apply { show(fm, "DialtactsDialogManager") }
                90 -> {
                    Logger2.debug(
                        "DialtactsDialogManager",
                        "DefaultDialerPackage : " + manager.activity.packageName
                    )
                    // isCancelable is set before show, so this dialog cannot be dismissed with
                    // back or an outside touch.
                    callback = DefaultDialerDialogFragment().apply {
                        isCancelable = false
                    }.apply { show(fm, "DialtactsDialogManager") }
                }
                // Type 100 (IconState) stands in DialogTaskLegacyKinds.kt: no popup rule here yields it.
                110 -> {
                    callback = PrivacyPolicyDialogFragment()
                        .apply { show(fm, "DialtactsDialogManager") }
                    // showDialog already set this flag before posting the task, so type 110 sets
                    // it again here.
                    manager.isDialogShowing = true
                }
                70, 71 -> {
                    // modeType is a shared static field, so it is written before the fragment is
                    // created; this lets the fragment read 70 or 71.
                    ModeChoiceDialogFragment.modeType = popupType
                    callback = ModeChoiceDialogFragment()
                        .apply { show(fm, "DialtactsDialogManager") }
                }
                else -> Logger2.warn(
                    "DialtactsDialogManager",
                    "this is abnormal case. popup type is $popupType"
                )
            }
        } catch (e: IllegalStateException) {
            Logger2.info("DialtactsDialogManager", "show.IllegalStateException : $e")
        } finally {
            // The finally block runs even for an unknown type or a failed show. In the shown code,
            // only DialogManager's init sets canShowDialog back to true.
            manager.canShowDialog = false
        }
        callback?.setCallback(TaggedHandler(13, manager))
    }

}
