/*
 * Chooses the message icon shown for a phone number: the plain icon for the IMS type, or the RCS
 * icon when messaging is enabled and the number reports RCS capability. getImsMessageIcon runs the
 * enabled checks in order and stops at the first one that fails. It reaches the upgraded icon
 * through the overridable getRcsIcon, so a subclass that overrides it changes that icon too.
 */
package rcs.message.icon

import app.Logger2
import app.datasource.RcsMessageManager
import app.rcs.capability.CapabilityManager
import app.rcs.capability.ContactsCapabilityManager
import app.util4.ModelNameUtils
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency

open class ImsMessageIconProvider(
    val imsManagerDependency: ImsManagerDependency,
    val rcsMessageManager: RcsMessageManager
) {
    open fun getImsMessageIcon(str: String?, i: Int, i2: Int): TintedIcon {
        Logger2.info("RCS-ImsUiMessageCommon", "getImsMsgIcon number : $str")
        var messageIcon = getMessageIcon(i)
        if (!imsManagerDependency.imsManager.isImsMessageEnabled(i2)) {
            return messageIcon
        }
        // Only 0 and 1 are passed as they are; any other i2 asks about index simCount, e.g. index
        // 2 for i2 = 5 when simCount is 2.
        val z = when (i2) {
            0 -> imsManagerDependency.imsManager.imsModel.isRcsSettingEnabled(0)
            1 -> imsManagerDependency.imsManager.imsModel.isRcsSettingEnabled(1)
            else -> imsManagerDependency.imsManager.imsModel.isRcsSettingEnabled(imsManagerDependency.imsManager.simCount)
        }
        if (z && imsManagerDependency.imsManager.isRcsMessageEnabled(i2)) {
            with(imsManagerDependency) {
                val capabilityManager: CapabilityManager = capabilityManager
                val isVideoCallingAvailable = imsManager.isVideoCallingAvailable()
                // When video calling is available, 50 goes in place of the IMS type, and only a
                // result of 6 upgrades the icon below.
                val messageCapability = (capabilityManager as ContactsCapabilityManager).checkMessageCapability(
                    if (isVideoCallingAvailable) 50 else i, i2,
                    4L, str
                )
                ModelNameUtils.logInfoWithInt(messageCapability, "capability = ", "RCS-ImsUiMessageCommon")
                // Knox and secure folder modes always keep the plain icon, whatever the
                // capability.
                if (messageCapability == 6 && !isKnoxOrSecuredFolder()) {
                    messageIcon = getRcsIcon(i)
                    return messageIcon
                }
            }
        }
        return messageIcon
    }

    open fun getRcsIcon(i: Int): TintedIcon {
        var messageIcon: TintedIcon
        ModelNameUtils.logInfoWithInt(i, "getRcsIcon imsType : ", "RCS-ImsUiMessageCommon")
        // Each type gets the same drawable as in getMessageIcon but a different tint, except type
        // 0, whose icon matches exactly; every type other than 0 and 4 shares one icon.
        if (i == 0) {
            messageIcon = TintedIcon(2131231685, -1)
        } else if (i != 4) {
            messageIcon = TintedIcon(2131231641, 2131100032)
        } else {
            messageIcon = TintedIcon(2131231585, 2131100032)
        }
        return messageIcon
    }

    companion object {
        @JvmStatic
        fun getMessageIcon(i: Int): TintedIcon {
            var messageIcon: TintedIcon
            ModelNameUtils.logInfoWithInt(i, "getMessageIcon imsType : ", "RCS-ImsUiMessageCommon")
            if (i == 0) {
                messageIcon = TintedIcon(2131231685, -1)
            } else if (i != 4) {
                messageIcon = TintedIcon(2131231641, 2131100034)
            } else {
                messageIcon = TintedIcon(2131231585, 2131100034)
            }
            return messageIcon
        }

        @JvmStatic
        fun isKnoxOrSecuredFolder(): Boolean {
            // Logs once and returns true if either mode is active.
            if (Logger2.isKnoxMode() || Logger2.isSecureFolderMode() || Logger2.isSecureFolderMode()) {
                Logger2.info("RCS-ImsUiMessageCommon", "Current mode is Knox or Secured folder.")
                return true
            }
            return false
        }
    }
}
