/*
 * Dialpad helper driven by the RAD model's roaming status. getLayoutType reads the status, records
 * it in the model's default state and caches it in mRadMode. bindCenterButton then uses the cached
 * value to choose two buttons (to Korea and global) or a single call button. Taps map to fixed
 * action tags 10, 17 and 18 rather than slot-based tags. Frame enablement and long click add
 * battery-mode and roaming checks to the inherited rules.
 */
package dialpad2

import app.action.ActionData
import app.BatteryUtil
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.TintedIcon
import app.delegate.ActionHelperCommon
import dialpad3.DialpadPresenterInjectData
import app.ims.ImsUiManager
import roaming.RadMode

open class DialpadButtonHelperKOR(injectData: DialpadPresenterInjectData) : DialpadButtonHelper(injectData) {

    /**
     * Set only by getLayoutType. It is null before the first call, which leads bindCenterButton to
     * the single-button branch.
     */
    var mRadMode: RadMode? = null

    override fun getLeftFrameIcon(number: String, phoneSimSlotId: Int): TintedIcon? {
        return if (available) {
            val icon = loadVideoIcon(number, true, phoneSimSlotId)
            // simIndex 2 clears the dimmed value that loadVideoIcon just set. isLeftFrameEnabled
            // returns this value.
            dimmed = dimmed && simIndex != 2
            icon
        } else {
            injectData.modelSet.getImsUiManager().getMessageIcon(null, 4, getSlotIndex())
        }
    }

    override fun getPrimaryLabel(): Int {
        return R.string.txt_RAD_call_to_korea
    }

    override fun getSecondaryLabel(): Int {
        return R.string.txt_RAD_call_to_global
    }

    override fun onCallButtonClick(actionHelper: ActionHelperCommon, actionData: ActionData, phoneSimSlotId: Int) {
        val isRoaming = injectData.modelSet.getRadModel().checkRoamingStatus()
        // ROAMING_DEFAULT_7 sends tag 17 and any other status sends tag 10. The slot is stored in
        // ActionData either way.
        if (isRoaming == RadMode.ROAMING_DEFAULT_7) {
            placeCallToTag(actionHelper, actionData, phoneSimSlotId, 17)
        } else {
            placeCallToTag(actionHelper, actionData, phoneSimSlotId, 10)
        }
    }

    override fun onFrameButtonClick(actionHelper: ActionHelperCommon, actionData: ActionData, phoneSimSlotId: Int) {
        placeCallToTag(actionHelper, actionData, phoneSimSlotId, 17)
    }

    override fun onMenuClick(uiActionHandler: ActionHelperCommon, actionData: ActionData, phoneSimSlotId: Int): Boolean {
        placeCallToTag(uiActionHandler, actionData, phoneSimSlotId, 18)
        return false
    }

    override fun getLayoutType(): Int {
        mRadMode = injectData.modelSet.getRadModel().checkRoamingStatus()
        // Saved to the model before the cover-screen override, so the stored state keeps the real
        // status. On the cover screen ROAMING_ABROAD is forced, which maps to 0 below.
        injectData.modelSet.getRadModel().defaultRoamingState = mRadMode
        if (isFlipCoverScreen) {
            mRadMode = RadMode.ROAMING_ABROAD
        }
        // ROAMING_ABROAD_7 and ROAMING_CARRIER_ABROAD give 21, ROAMING_CARRIER_KOREA gives 10, and
        // anything else gives 0.
        return when (mRadMode) {
            RadMode.ROAMING_ABROAD_7 -> 21
            RadMode.ROAMING_CARRIER_ABROAD -> 21
            RadMode.ROAMING_CARRIER_KOREA -> 10
            else -> 0
        }
    }

    override fun isRightFrameEnabled(): Boolean {
        // Queries the status afresh instead of reading mRadMode, so the cover-screen override does
        // not apply here.
        return injectData.modelSet.getRadModel().checkRoamingStatus() != RadMode.ROAMING_ABROAD
    }

    override fun isLeftFrameEnabled(): Boolean {
        return dimmed
    }

    override fun isLongClickSupported(): Boolean {
        return !BatteryUtil.isMinimalBatteryUseMode()
    }

    override fun isLeftFrameLongClickable(): Boolean {
        // If any of the four conditions fails, the inherited rule decides rather than a plain
        // false.
        val supportLeftFrameLongClick = if (CscFeatureUtil.getVolteContactMessageType() == "show_me"
                && !BatteryUtil.isMinimalBatteryUseMode() && !CscFeatureUtil.isShowMessageOnlyForDialer() && available) true else super.isLeftFrameLongClickable()
        Logger2.d(TAG, "isSupportLeftFrameLongClick : $supportLeftFrameLongClick")
        return supportLeftFrameLongClick
    }

    override fun bindCenterButton(number: String, phoneSimSlotId: Int) {
        // Uses the status cached by the last getLayoutType, so that method should run first for
        // the layout and buttons to agree. Both abroad states put the same carrier icon on both
        // buttons.
        val carrierIcon = injectData.modelSet.getImsUiManager().getCarrierIcon(getSlotIndex(), simIndex)
        val item = buttonItem
        when (mRadMode) {
            RadMode.ROAMING_ABROAD_7, RadMode.ROAMING_CARRIER_ABROAD -> {
                item.primaryIcon = carrierIcon
                item.secondaryIcon = carrierIcon

                item.primaryLabel = R.string.txt_RAD_call_to_korea
                item.secondaryLabel = R.string.txt_RAD_call_to_global
            }
            else -> {
                item.centerIcon = carrierIcon
                item.centerLabel = R.string.call
            }
        }
    }

    companion object {
        private const val TAG = "DialpadButtonHelperKOR"
    }
}

/*
 * The RAD model (app.roaming.RoamingAutoDialerModel, what AppServices.getRadModel hands out) under the
 * names this helper reads: the roaming status as a RadMode, and the status
 * stored before the cover-screen override in the model's DEFAULT_ROAMING_STATE (the call model
 * reads it there as an int).
 */
private fun app.roaming.RoamingAutoDialerApi.checkRoamingStatus(): RadMode =
    RadMode.fromStatus((this as app.roaming.RoamingAutoDialerModel).getRoamingStatus())

private var app.roaming.RoamingAutoDialerApi.defaultRoamingState: RadMode?
    get() = RadMode.fromStatus(app.roaming.RoamingAutoDialerModel.DEFAULT_ROAMING_STATE)
    set(value) {
        // Null stores status 4. The field is reached through the model class, so the getter reads
        // back this one shared value through fromStatus.
        app.roaming.RoamingAutoDialerModel.DEFAULT_ROAMING_STATE = value?.status ?: 4
    }
