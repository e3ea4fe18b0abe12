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

    // The left (start) frame button that DialpadButtonGenerator binds.
    var simSlot: Int = -1
    var icon: TintedIcon? = null
    var iconStyle: CallAppChoice = CallAppChoice.INVALID
    var descriptionRes: Int = 0
    var supportsLongClick: Boolean = false
    var longClickEnabled: Boolean = false
    var disabled: Boolean = false
    var isAvailable: Boolean = true
    var alwaysVisible: Boolean = false
}
