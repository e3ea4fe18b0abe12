/*
 * Looks up the contacts card view once from the inflated item, so CardAdapter's type-0 bind can
 * reach it directly.
 */
package calllog.ui
import com.samsung.android.dialer.R

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialtacts.common.contactdetail.view.QuantumContactsCardView

class ContactCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val cardView: QuantumContactsCardView = itemView.findViewById<QuantumContactsCardView>(R.id.detail_contacts_card_view)!!
}
