/*
 * Holds the row view for the contacts card and looks up its QuantumContactsCardView once, when the
 * holder is created; the !! throws if the layout lacks that id.
 */
package app.callhistory

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.QuantumContactsCardView

class QuantumContactsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val contactsCard: QuantumContactsCardView = view.findViewById<QuantumContactsCardView>(R.id.call_history_quantum_contacts_card)!!
}
