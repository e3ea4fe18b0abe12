package contactdetail

import android.view.View
import com.samsung.android.dialtacts.common.contactdetail.view.PlacesCardView
import com.samsung.android.dialtacts.common.contactdetail.view.PlacesCardClickListener as CardAddressClickListener

/**
 * Click listener of the places card and of the call plus info expander.
 */
class PlacesCardClickListener : View.OnClickListener {
    /**
     * Selects the branch of onClick: 0 for the places card, 1 for the call plus info expander.
     * target and dependency hold different types per mode and are cast back in onClick.
     */
    val mode: Int
    val target: Any?
    val dataId: Long
    val dependency: Any?

    constructor(card: PlacesCardView, dataId: Long, anchor: View) {
        // Mode 0: target is the card and dependency is the anchor view the address dialog is shown
        // from.
        this.mode = 0
        this.target = card
        this.dataId = dataId
        this.dependency = anchor
    }

    // Mode 1 (the call plus info expander) and its branch are in PlacesCardClickListenerLegacyKinds.kt:
    // only the older history copy constructed it.

    override fun onClick(view: View?) {
        when (this.mode) {
            0 -> {
                val card = this.target as PlacesCardView
                val anchor = this.dependency as View
                // The view package's listener is the fuller copy of this branch: it shows
                // the places card dialog from anchor and hands the chosen address back for dataId.
                CardAddressClickListener(card, dataId, anchor).onClick(view ?: anchor)
            }
        }
    }
}
