package buttonconfig

import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.TintedIcon

/**
 * The dialpad's bottom-button configuration. DialpadPresenter.initButtonView builds a fresh one
 * for each pass (hasNumber = the typed number is not empty) and fills the layout and call-button
 * fields; DialpadButtonGenerator.bindButton reads the left-frame fields to bind the start button.
 */
class ButtonConfig(@JvmField var hasNumber: Boolean) {
    // Layout selection: 0 default, 10 alternate, 20 dual SIM, 21 dual SIM alternate.
    var layoutType: Int = 0
    var needChangeLayout: Boolean = false
    var openTheme: Boolean = false

    // Buttons and styles the presenter's helper computes for this pass.
    var videoButton: Any? = null
    var messageButton: Any? = null
    var rttButton: Any? = null
    var extraButton: Any? = null
    var tint: Any? = null
    var numberInfo: Any? = null
    var callType: Any? = null
    var callIconStyle: Any? = null
    var coverState: Any? = null
    var coverMode: Any? = null

    // The button helpers' side (dialpad2.*ButtonHelper builds it as its buttonItem): the left
    // frame, the right label, and the primary/secondary/centre call buttons.
    var leftFrameIcon: TintedIcon? = null
    var carrierType: CallAppChoice = CallAppChoice.INVALID
    var isLeftFrameLongClickable: Boolean = false
    var isHideLeftFrame: Boolean = false
    var rightLabel: Int = 0
    var isVoicemailMode: Boolean = false
    var isVoicemailIcon: Boolean = false
    var primaryIcon: TintedIcon? = null
    var primaryLabel: Int = 0
    var primaryImsOpStyle: String? = null
    var secondaryIcon: TintedIcon? = null
    var secondaryLabel: Int = 0
    var secondaryImsOpStyle: String? = null
    var centerIcon: TintedIcon? = null
    var centerLabel: Int = 0
    /** The secondary button's count or, for the RTT button, its background drawable. */
    var iconOrCount: Int = 0
    var mIsChanged: Boolean = false
    /** The call log holds a last dialled number, which the call button brings back when nothing is typed. */
    var hasLastNumber: Boolean = false

    // The left (start) frame as DialpadButtonGenerator.bindButton reads it: the same values the
    // helper sets under its names above.
    var simSlot: Int = -1
    var icon: TintedIcon?
        get() = leftFrameIcon
        set(value) { leftFrameIcon = value }
    var iconStyle: CallAppChoice
        get() = carrierType
        set(value) { carrierType = value }
    var supportsLongClick: Boolean
        get() = isLeftFrameLongClickable
        set(value) { isLeftFrameLongClickable = value }
    var isAvailable: Boolean
        get() = !isHideLeftFrame
        set(value) { isHideLeftFrame = !value }
    /** The left frame's label (video call, message, or the DUO format string): rightLabel. */
    var descriptionRes: Int
        get() = rightLabel
        set(value) { rightLabel = value }
    var longClickEnabled: Boolean = false

    // dialpad2.DialpadButtonHelper2's names for the same left-frame values.
    var leftIcon: TintedIcon?
        get() = leftFrameIcon
        set(value) { leftFrameIcon = value }
    @set:JvmName("setHideLeftFrameAlias")
    var hideLeftFrame: Boolean
        get() = isHideLeftFrame
        set(value) { isHideLeftFrame = value }
    @set:JvmName("setLeftFrameLongClickableAlias")
    var leftFrameLongClickable: Boolean
        get() = isLeftFrameLongClickable
        set(value) { isLeftFrameLongClickable = value }
    var disabled: Boolean = false
    var alwaysVisible: Boolean = false

    // The generator's own state: a forced hide of the start button and the icon size weight.
    var forceHidden: Boolean = false
    var iconSize: Int = 0
}
