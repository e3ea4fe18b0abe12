/*
 * Handles three dialpad menu actions that share the injected binding. showMessageMenu hands a
 * non-empty number to the action helper as a CallMessageInfo. For an empty number it falls back to
 * a dialog or toast chosen by a CSC feature value. isLguSim checks the chosen SIM's operator name
 * for "lgu+". setOpenToKeypad saves the open-to-keypad preference, sends a statistic event and
 * shows a toast. Each method reads injectData through !!, so it needs the binding that only the
 * two-argument constructor supplies.
 */
package app.dialpad3

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import dialpad3.DialpadImplCommon as BasePresenter
import app.Logger2
import app.common.StatisticLogger
import app.dialpad.menu.DialpadMenuHelper
import app.dialer.types.CallMessageInfo
import dialer.dialog.AnchoredDialog
import app.dialer.ActionHelper
import app.dialpad.dialog.InstantLetteringDialog
import app.dialpad5.DialpadFragment
import app.calllog9.DialpadUtils
import dialpad3.DialpadPresenterInjectData as DialpadBinding
import app.sim2.SimModel
import app.telephony.TelephonyModel
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.regex.StringUtils

class CallMessageMenuPresenter: BasePresenter {
    /**
     * Null only after the no-argument constructor. Every method dereferences it with !!, so
     * calling any of them on such an instance throws NullPointerException.
     */
    var injectData: DialpadBinding?

    constructor(type: Int, injectData: DialpadBinding) : super() {
        this.injectData = injectData
    }
    constructor() : super() {
        this.injectData = null
    }

    fun showMessageMenu(number: String, z: Boolean, z1: Boolean, toolbar: Toolbar?, i: Int) {
        Logger2.info("CallMessageMenuImpl", "number : ".plus(number))
        val s = DialpadUtils.normalizeNumber(number)
        val length = s.length
        val g = injectData!!
        // The emptiness test uses the normalized number, but CallMessageInfo gets the raw input.
        // Input that normalizes to an empty string therefore falls through to the
        // feature-dependent branch below.
        if (length != 0) {
            val a = CallMessageInfo(number)
            a.position = i
            // Action code 10 when z is true, otherwise 30. The action helper decides what each
            // code does.
            val i1 = if (z) 10 else 30
            (g.actionHelper as ActionHelper).performAction(i1, a)
            return
        }
        // Reached only with an empty normalized number. "instant_letterring" shows a dialog
        // anchored to the toolbar when z1 is true and a toast otherwise. "show_me" shows a
        // different toast, and any other value does nothing.
        val contactVolteCallIncludeMessage = CscFeatureUtil.getContactVolteCallIncludeMessage()
        if (contactVolteCallIncludeMessage == "instant_letterring") {
            if (z1) {
                val dialogManager = (g.view as DialpadFragment).dialogManager
                val h: AnchoredDialog = InstantLetteringDialog()
                h.anchorView = toolbar
                val h1 = dialogManager.manager as FragmentManager
                h.show(h1, "DialpadDialogManager")
            } else {
                val fragment = g.view as DialpadFragment
                fragment.showToast(2131952359)
            }
        } else if (contactVolteCallIncludeMessage == "show_me") {
            val fragment = g.view as DialpadFragment
            fragment.showToast(2131953197)
        }
    }

    fun isLguSim(i: Int): Boolean {
        val g = injectData!!
        val simOperatorName2: String?
        if ((g.modelSet.getSimModel() as SimModel).isMultiSimInserted()) {
            simOperatorName2 = (g.modelSet.getTelephonyModel() as TelephonyModel).getSimOperatorName2(i)
        } else {
            val j = (g.modelSet.getTelephonyModel() as TelephonyModel).getSimSlotIndex()
            simOperatorName2 = (g.modelSet.getTelephonyModel() as TelephonyModel).getSimOperatorName2(j)
        }
        var z = false
        if (simOperatorName2 != null && simOperatorName2.length != 0) {
            z = true
        }
        // A null or empty name returns false without matching. Otherwise the result is true when
        // the name contains "lgu+" in any letter case.
        return if (z) {
            StringUtils.containsIgnoreCase(simOperatorName2, "lgu+", true)
        } else {
            false
        }
    }

    fun setOpenToKeypad(dialpadMenuHelper: DialpadMenuHelper, z: Boolean) {
        dialpadMenuHelper.services.getPreferences().putBoolean("DialtactsActivity.is.open.to.keypad", z)
        val g = injectData!!
        // Each state sends its own event code, 1140 when enabled and 1141 when disabled, and shows
        // its own toast.
        if (z) {
            StatisticLogger.sendLog("113", "1140")
            val fragment = g.view as DialpadFragment
            fragment.showToast(2131952080)
        } else {
            StatisticLogger.sendLog("113", "1141")
            val fragment = g.view as DialpadFragment
            fragment.showToast(2131952082)
        }
    }
}
