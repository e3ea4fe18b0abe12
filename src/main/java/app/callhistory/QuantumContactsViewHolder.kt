package app.callhistory

import android.view.View
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.QuantumContactsCardView

/**
 * Looks up the card once, when the holder is created.
 */
class QuantumContactsViewHolder(view: View) : y5.s1_2(view) {
    val contactsCard: QuantumContactsCardView = view.findViewById(R.id.call_history_quantum_contacts_card)
}
