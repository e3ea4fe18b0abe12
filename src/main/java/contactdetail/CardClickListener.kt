package contactdetail

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.CheckBox
import app.tracking.TaggedHandler
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import contactdetail.presenter.ContactDetailPresenter
import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView
import app.common.StatisticLogger as AnalyticsLogger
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
                    val cardListener = listener as TaggedHandler
                    val fragment = cardListener.target as ContactDetailFragment
                    val eventLogger = fragment.screenLogger
                    // flag only picks which of two event ids is logged; it does not change what
                    // opens.
                    if (flag) {
                        eventLogger.logEvent("5585")
                    } else {
                        eventLogger.logEvent("5151")
                    }
                    // The settled detail screen opens the profile card preview for the picture (as its
                    // profile card controller does); this tree has no separate contact-card launcher.
                    fragment.launchIntent((fragment.presenter as ContactDetailPresenter).createProfileCardIntent())
                }
            }
            // Mode 1 (the older profile card controller) is in CardClickListenerLegacyKinds.kt.
            else -> {
                val checkBox = this.target as CheckBox
                if (flag) {
                    AnalyticsLogger.sendLog("409", "4586")
                } else {
                    AnalyticsLogger.sendLog("409", "4585")
                }
                // Toggles the box in code, then sends an accessibility event so the change is
                // announced.
                checkBox.toggle()
                checkBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
            }
        }
    }
}
