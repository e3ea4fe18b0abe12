/*
 * Wraps BaseDialpadButtonHelper with a type switch. For TYPE_VOLTE, video features need both the
 * RTT flag and available, with voicemail as the fallback. For any other type, each override hands
 * off to the parent. The center bind tracks the flag in wasVolteEnabled as the parent does, and
 * adds a plain call button when video is unavailable.
 */
package dialpad2

import app.action.ActionData
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.SaLogger
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import com.samsung.android.dialtacts.model.data.TintedIcon
import app.delegate.ActionHelperCommon
import buttonconfig.ButtonConfig as ButtonItem
import dialpad3.DialpadPresenterInjectData

/**
 * type selects between the rules in this class (TYPE_VOLTE) and the parent's.
 */
class DialpadButtonHelperVolte(injectData: DialpadPresenterInjectData, val type: Int) : BaseDialpadButtonHelper(injectData) {

    override fun createButtonItem(number: String, availability: Boolean, simSlotId: Int): ButtonItem {
        return when (type) {
            // Building here keeps the calls on this class's stricter getLeftFrameIcon and
            // getRightLabel.
            TYPE_VOLTE -> {
                val buttonItem = ButtonItem(number.isNotEmpty())
                if (isVolteEnabled) {
                    buttonItem.leftFrameIcon = getLeftFrameIcon(number, simSlotId)
                    buttonItem.rightLabel = getRightLabel()
                    buttonItem.carrierType = carrierType
                    buttonItem.isHideLeftFrame = isHideLeftFrame()
                } else {
                    val videoCallAvailable = isVideoCallAvailable(number)
                    buttonItem.secondaryIcon = queryCallIcon(simSlotId, videoCallAvailable)
                    buttonItem.iconOrCount = queryCallCount(simSlotId, videoCallAvailable)
                    buttonItem.isVoicemailMode = true
                }
                buttonItem.isLeftFrameLongClickable = isLeftFrameLongClickable()
                buttonItem
            }
            else -> super.createButtonItem(number, availability, simSlotId)
        }
    }

    override fun getLeftFrameIcon(number: String, phoneSimSlotId: Int): TintedIcon? {
        return when (type) {
            // Precedence reads as (flag && available) || cover screen. For example, flag on,
            // available false and no cover gives the voicemail icon.
            TYPE_VOLTE -> if (isVolteEnabled && available || isFlipCoverScreen) {
                buttonItem.isVoicemailMode = false
                loadVideoIcon(number, isUsaCarrier, phoneSimSlotId)
            } else {
                buttonItem.isVoicemailMode = true
                buttonItem.isVoicemailIcon = true
                TintedIcon(R.drawable.phone_keypad_volte_att_ic_vm, R.color.dialpad_button_right_icon_tint_color)
            }
            else -> super.getLeftFrameIcon(number, phoneSimSlotId)
        }
    }

    override fun bindCenterButton(number: String, phoneSimSlotId: Int) {
        when (type) {
            TYPE_VOLTE -> bindVolteCenterButton(number, phoneSimSlotId)
            else -> super.bindCenterButton(number, phoneSimSlotId)
        }
    }

    private fun bindVolteCenterButton(number: String, phoneSimSlotId: Int) {
        val volteEnabled = isVolteEnabled
        // Order is cover screen, flag, unavailable (single call button), then the voice/video
        // pair. The flag is saved only after binding.
        if (wasVolteEnabled != volteEnabled) {
            buttonItem.mIsChanged = true
        }
        when {
            isFlipCoverScreen -> bindCallButton()
            volteEnabled -> bindVolteCallButton()
            !available -> bindCallButton()
            else -> bindVideoCallButton(phoneSimSlotId, number)
        }
        wasVolteEnabled = volteEnabled
    }

    override fun isCallAllowed(uiActionHandler: ActionHelperCommon, actionData: ActionData): Boolean {
        return when (type) {
            TYPE_VOLTE -> {
                // Refuses unless both hold. A refusal sends a detail log and runs action 50.
                if (isVolteEnabled && available) {
                    true
                } else {
                    SaLogger.sendDetailLog("113", "3403", CscFeatureUtil.getOperatorCode())
                    uiActionHandler.executeAction(50, actionData)
                    false
                }
            }
            else -> super.isCallAllowed(uiActionHandler, actionData)
        }
    }

    override fun getLayoutType(): Int {
        return when (type) {
            // 20 off the cover screen when available or the flag is on, otherwise 0.
            TYPE_VOLTE -> return if (!isFlipCoverScreen) {
                if (available || isVolteEnabled) 20 else 0
            } else 0
            else -> super.getLayoutType()
        }
    }

    override fun getRightLabel(): Int {
        return when (type) {
            // Flag and available together give duo_call for DUO style or video_call otherwise. Any
            // other case gives voicemail.
            TYPE_VOLTE -> return if (isVolteEnabled && available) {
                when (carrierType) {
                    CallIconStyle.DUO -> getLazyValue()
                    else -> R.string.video_call
                }
            } else R.string.voicemail
            else -> super.getRightLabel()
        }
    }

    companion object {
        const val TYPE_VOLTE = 0
    }
}
