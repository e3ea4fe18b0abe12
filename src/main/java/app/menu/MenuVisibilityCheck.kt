/*
 * Visibility predicates used as lazy initializers by BaseMenuHelper. Kind 0 is true when the
 * device is call capable or a secondary device, and not in limited mode. Any other kind checks
 * only whether the device is secondary.
 */
package app.menu

import app.Logger2 as Logger
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.device2.DeviceCapabilityModel
import app.phone.AppServices

class MenuVisibilityCheck(
    private val owner: BaseMenuHelper,
    private val kind: Int,
) : () -> Boolean {

    override fun invoke(): Boolean = when (kind) {
        0 -> {
            val appServices = owner.modelSet as AppServices
            (
                (appServices.getCallWaitingStore() as DeviceCapabilityModel).isCallCapable() ||
                (owner.tempPoint as Lazy<*>).value as Boolean
            ) && !Logger.isLimitedMode()
        }
        else -> {
            ((owner.modelSet as AppServices).getHapticFeedback() as CmcSettingManager).isSecondaryDevice()
        }
    }
}
