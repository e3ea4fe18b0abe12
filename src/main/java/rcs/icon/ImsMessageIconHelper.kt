/*
 * Chooses the message icon for a number. It starts from a plain icon by IMS type and switches to
 * the RCS icon only when all of these hold for the subscription: IMS messaging is enabled, the RCS
 * setting is on, RCS messaging is enabled, and the capability check returns 6 outside Knox or
 * secure folder mode. Both icon getters map type 0 to a wrapper drawable with -1 as its second
 * value, type 4 to a keypad drawable and any other type to an expand drawable. getImsMsgIcon and
 * getRcsIcon are open, so RegionalImsMessageIconHelper can replace these rules.
 */
package rcs.icon

import app.Logger2
import rcs.capability.CapabilityChecker
import app.rcs.manager.RcsMessageManager
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import app.text.DebugLog

open class ImsMessageIconHelper(
    val imsManagerDependency: ImsManagerDependency,
    val rcsMessageManager: RcsMessageManager
) {

    companion object {
        /**
         * Returns true when Knox or secure folder mode is reported, and logs it on every such
         * call.
         */
        fun isKnoxOrSecureFolder(): Boolean {
            if (Logger2.isKnoxMode() || Logger2.isSecureFolderMode() || Logger2.isKnoxMode()) {
                Logger2.info("RCS-ImsUiMessageCommon", "Current mode is Knox or Secured folder.")
                return true
            }
            return false
        }

        fun getMessageIcon(imsType: Int): TintedIcon {
            DebugLog.logWithInt("getMessageIcon imsType : ", imsType, "RCS-ImsUiMessageCommon")
            return when (imsType) {
                0 -> TintedIcon(R.drawable.phone_logs_ic_swip_message_wrapper, -1)
                4 -> TintedIcon(R.drawable.phone_keypad_ic_message, R.color.ims_new_message_icon_color)
                else -> TintedIcon(R.drawable.phone_logs_ic_expand_msg, R.color.ims_new_message_icon_color)
            }
        }
    }

    open fun getImsMsgIcon(number: String?, imsType: Int, sub: Int): TintedIcon {
        Logger2.info("RCS-ImsUiMessageCommon", "getImsMsgIcon number : " + SensitiveDataFormatter.maskValue(number))
        // The plain icon is the result whenever any check below fails.
        var icon = getMessageIcon(imsType)
        val imsDep = imsManagerDependency
        if (imsDep.imsManager.isImsMessageEnabled(sub)) {
            val imsManager = imsDep.imsManager
            val imsModel = imsManager.imsModel
            // Slots 0 and 1 are queried directly, anything else uses the active slot
            val rcsSettingEnabled = when (sub) {
                0 -> imsModel.isRcsSettingEnabled(0)
                1 -> imsModel.isRcsSettingEnabled(1)
                else -> imsModel.isRcsSettingEnabled(imsManager.defaultRcsSlot())
            }
            if (rcsSettingEnabled && imsDep.imsManager.isRcsMessageEnabled(sub)) {
                val checker = imsDep.capabilityManager
                // When video calling is possible on any SIM, the capability query uses type 50
                // instead of imsType. The icon choice still follows imsType.
                val type = if (imsDep.imsManager.isVideoCallingPossibleAnySim()) 50 else imsType
                val cap = (checker as CapabilityChecker).checkMessageCapability(type, sub, 4L, number)
                DebugLog.logWithInt("capability = ", cap, "RCS-ImsUiMessageCommon")
                // Only capability 6 counts here, while the regional helper also accepts 7.
                val isRcs = cap == 6 && !isKnoxOrSecureFolder()
                if (isRcs) {
                    icon = getRcsIcon(imsType)
                }
            }
        }
        return icon
    }

    /**
     * Uses the same drawables as getMessageIcon, but types other than 0 get the RCS chat tint.
     */
    open fun getRcsIcon(imsType: Int): TintedIcon {
        DebugLog.logWithInt("getRcsIcon imsType : ", imsType, "RCS-ImsUiMessageCommon")
        return when (imsType) {
            0 -> TintedIcon(R.drawable.phone_logs_ic_swip_message_wrapper, -1)
            4 -> TintedIcon(R.drawable.phone_keypad_ic_message, R.color.ims_message_rcs_chat_icon_color)
            else -> TintedIcon(R.drawable.phone_logs_ic_expand_msg, R.color.ims_message_rcs_chat_icon_color)
        }
    }
}
