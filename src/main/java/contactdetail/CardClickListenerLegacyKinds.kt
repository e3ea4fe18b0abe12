/*
 * Handles a profile card click in mode 1. It logs the click, sends event 5584 when flag is set and
 * 5150 otherwise, then opens the contact card with false.
 */
package contactdetail

import app.Logger2 as DialerLog

// Mode 1 of CardClickListener, moved unchanged: nothing in this tree constructs a CardClickListener with mode 1.
internal class CardClickListenerLegacyKinds(val mode: Int, val target: Any?, val flag: Boolean) {
    fun run() {
        when (mode) {
            1 -> {
                // Throws ClassCastException unless target is a ProfileCardController whose host's
                // fragment is a ContactDetailFragment.
                val fragment = (this.target as ProfileCardController).host.fragment as ContactDetailFragment
                DialerLog.d("ContactDetailFragment", "Profile card is clicked.")
                if (flag) {
                    fragment.getEventLogger().a("5584")
                } else {
                    fragment.getEventLogger().a("5150")
                }
                fragment.openContactCard(false)
            }
        }
    }
}
