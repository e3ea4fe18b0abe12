package sweep.data

import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.TintedIcon

/**
 * One button of a contact row's expanded action area: its icon, the accessibility description,
 * the action id the click runs (10 call, 20 message, 30 video call, 31 RTT, 50 voicemail, 89 call
 * plus, or the SIM slot for SIM items), whether it can be used, and for video calls the app that
 * places it.
 */
class DialerListItem() {
    var icon: TintedIcon? = null
    var description: String? = null
    var actionType: Int = 0
    var isEnabled: Boolean = true
    var iconStyle: CallAppChoice? = null

    constructor(icon: TintedIcon?, description: String?, actionType: Int, isEnabled: Boolean = true) : this() {
        this.icon = icon
        this.description = description
        this.actionType = actionType
        this.isEnabled = isEnabled
    }
}
