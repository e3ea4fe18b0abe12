package dialpad3

import app.regex.StringUtils
import com.samsung.android.dialer.R
import backup.BackupHelper as MenuController
import app.dialer.data.DialerPreferenceModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Dialpad menu presenter.
 */
class DialpadMenuPresenter(
    val injectData: DialpadPresenterInjectData,
    val menuController: MenuController? = null
) : DialpadImplCommon() {

    /**
     * The dialtacts menu helper (speed dial, call settings, calls with dialog) that handles the
     * items the dialpad itself doesn't; the keypad is tab 0 for its logging.
     */
    val menuHandler: MenuController by lazy { menuController ?: MenuController(injectData.activity, injectData.modelSet) }

    val dialpadEvents = CompositeDisposable()

    /**
     * Returns true if the operator name of the SIM in [slot], or of the default slot when
     * no multi SIM is inserted, contains "lgu+".
     */
    fun isLguCarrier(slot: Int): Boolean {
        val ms = injectData.modelSet
        val telephonyModel = ms.getTelephonyModel() as app.telephony.TelephonyModel
        val simModel = ms.getSimModel() as app.sim2.SimModel
        // With multi SIM the given slot is used. Otherwise slot is ignored and the default
        // subscription id is passed instead.
        val operatorName: String? = if (simModel.isMultiSimInserted()) {
            telephonyModel.getSimOperatorName2(slot)
        } else {
            val subId = telephonyModel.getSlotSubscriptionId()
            telephonyModel.getSimOperatorName2(subId)
        }
        // A null or empty operator name returns false before any match is tried.
        val isEmpty = operatorName == null || operatorName.length == 0
        if (isEmpty) return false
        // The match ignores case, so "LGU+" also counts.
        return StringUtils.containsIgnoreCase(operatorName, "lgu+", true)
    }

    /**
     * Show a tag dialog for [number] with [tag] using [toolbar].
     */
    fun showTagDialog(number: String?, tag: String?, toolbar: androidx.appcompat.widget.Toolbar?) {
        val args = android.os.Bundle().also {
            it.putString("KEY_PHONE_NUMBER", number)
            it.putString("KEY_TAG", tag)
            it.putBoolean("KEY_TAG_KEEP_DIALOG", true)
        }
        val view = injectData.view
        view.showDialog(toolbar, 0x384, args)
    }

    /**
     * Persist the "open to keypad" preference, log the choice and show a toast.
     */
    fun setKeypadStartOption(dialpadMenuHelper: app.dialpad.menu.DialpadMenuHelper, isChecked: Boolean) {
        val ms = dialpadMenuHelper.modelSet as app.phone.AppServices
        val prefs = ms.getDialerPreferenceModel()
        // The preference is stored for both values before the log and the toast.
        prefs.putBoolean("DialtactsActivity.is.open.to.keypad", isChecked)
        if (isChecked) {
            app.SaLogger.sendScreenLog("113", "1140")
            val view = injectData.view
            view.showToast(R.string.dialer_start_with_keypad_toast)
        } else {
            app.SaLogger.sendScreenLog("113", "1141")
            val view = injectData.view
            view.showToast(R.string.dialer_start_with_last_viewed_toast)
        }
    }
}
