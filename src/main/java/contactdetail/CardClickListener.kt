package contactdetail

import android.view.View
import android.widget.CheckBox
import androidx.room.EventLogger
import cardlistener.CommunicationCardViewListener
import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView
import util.AnalyticsLogger
import app.Logger2 as DialerLog

/**
 * Click listener of the communication card, the profile card and check boxes.
 */
class CardClickListener : View.OnClickListener {
    /**
     * 0 is the communication card, 1 the profile card controller, and 2 (set by the check box
     * constructor) a check box. target is cast according to mode.
     */
    val mode: Int
    val target: Any?
    val flag: Boolean

    constructor(target: Any, flag: Boolean, mode: Int) {
        this.mode = mode
        this.target = target
        this.flag = flag
    }

    constructor(flag: Boolean, checkBox: CheckBox) {
        this.mode = 2
        this.flag = flag
        this.target = checkBox
    }

    override fun onClick(view: View?) {
        when (this.mode) {
            0 -> {
                val card = this.target as CommunicationCardView
                val listener = card.listener
                if (listener != null) {
                    // A card with no linked contact opens the new-contact flow instead of the
                    // contact card.
                    val isUnsaved = card.cardData.linkedContact == null
                    val cardListener = listener as CommunicationCardViewListener
                    val fragment = cardListener.fragment as ContactDetailFragment
                    val eventLogger = cardListener.eventLogger as EventLogger
                    // flag only picks which of two event ids is logged; it does not change what
                    // opens.
                    if (flag) {
                        eventLogger.logEvent("5585")
                    } else {
                        eventLogger.logEvent("5151")
                    }
                    if (isUnsaved) {
                        fragment.openNewContactCard()
                    } else {
                        fragment.openContactCard(true)
                    }
                }
            }
            1 -> {
                val fragment = (this.target as ProfileCardController).host.fragment as ContactDetailFragment
                DialerLog.d("ContactDetailFragment", "Profile card is clicked.")
                if (flag) {
                    fragment.getEventLogger().a("5584")
                } else {
                    fragment.getEventLogger().a("5150")
                }
                // The profile card passes false where the saved communication card passes true.
                fragment.openContactCard(false)
            }
            else -> {
                val checkBox = this.target as CheckBox
                if (flag) {
                    AnalyticsLogger.insertEvent("409", "4586")
                } else {
                    AnalyticsLogger.insertEvent("409", "4585")
                }
                // Toggles the box in code, then sends an accessibility event so the change is
                // announced.
                checkBox.toggle()
                checkBox.sendAccessibilityEvent(1)
            }
        }
    }
}
