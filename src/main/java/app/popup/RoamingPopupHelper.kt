package app.popup

import app.dialer.data.PreferenceModel
import app.settings.SettingModel as SettingModelImpl
import app.phone.AppServices
import app.popup.VvmTabChecker as PopupHelper
import java.util.concurrent.Callable
import app.roaming.RoamingAutoDialerModel
import com.samsung.android.dialtacts.util.CscFeatureUtil

/**
 * Mode 0 checks the spam-call setting. Any other mode checks roaming, and only when the roaming
 * dialer name is "sktrad".
 */
class RoamingPopupHelper(val mode: Int, modelSet: AppServices?) :
    PopupHelper(0, modelSet!!) {
    override fun getPopupType(): Int {
        val mode: Int = this.mode
        var popupType: Int = 0
        if (mode == 0) {
            val services = modelSet
            // Type 40 needs spam call off and the do-not-show preference not set; an unset
            // preference reads as false.
            if (!(services.getDataSource() as SettingModelImpl).isSpamCallEnabled() && !(PreferenceModel.getOrDefault(
                    PreferenceReader(services.getCardInfo(), "do_not_show_whowho_link_popup"),
                    false
                ) as Boolean)
            ) popupType =
                40
        } else if ("sktrad".equals(CscFeatureUtil.getRoamingDialerName())) {
            val services = modelSet
            // Type 21 needs roaming now and the roaming popup preference not set.
            if ((services.roamingChecker as RoamingAutoDialerModel).isRoamingNow && !(PreferenceModel.getOrDefault(
                    PreferenceReader(services.getCardInfo(), "skt_roaming_popup_pref"),
                    false
                ) as Boolean)
            ) popupType = 21
        }
        // 0 passes the decision to the base helper.
        return if (popupType != 0) popupType else super.getPopupType()
    }
}

/** The dialer preferences AppServices keeps (its simCardInfo model), as the popup helpers read them. */
internal fun AppServices.getCardInfo(): PreferenceModel = getSimCardInfo()!!

/** The roaming auto-dialer model AppServices keeps (created on first use). */
private val AppServices.roamingChecker: Any? get() = getPermissionChecker()

/** Reads one boolean preference, false when unset, for PreferenceModel.getOrDefault. */
private class PreferenceReader(private val model: PreferenceModel, private val key: String) : Callable<Any?> {
    override fun call(): Any? = model.getBoolean(key, false)
}

/** Runs the read, answering [defaultValue] when preferences cannot be read (direct boot). */
private fun PreferenceModel.Companion.getOrDefault(read: Callable<*>, defaultValue: Any?): Any? =
    PreferenceModel.getBoolean(read, defaultValue)
