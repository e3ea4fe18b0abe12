package contactdetail

import android.view.View
import androidx.room.EventLogger
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.samsung.android.dialtacts.common.contactdetail.view.ContactInfoCardView2 as ContactInfoCardView
import pelrinia.EntitySpan

// PrivacyPolicySpan's mode 0 (dial the number of an entity span inside a contact info card): its constructor is called
// only by ContactInfoCardView2, which nothing constructs; the constructor and its onClick branch moved unchanged.
// The one-argument constructor (mode 1, PrivacyPolicyDialog's) stays.
internal class PrivacyPolicySpanLegacyMembers {
    val mode: Int
    val context: Any
    val payload: Any

    constructor(context: ContactInfoCardView, payload: EntitySpan) {
        this.mode = 0
        this.context = context
        this.payload = payload
    }

    fun onClick(view: View) {
        when (mode) {
            0 -> {
                val cardView = context as ContactInfoCardView
                // A long press leaves this flag set; the click that follows it is swallowed once
                // and the flag reset.
                if (cardView.longPressPending) {
                    cardView.longPressPending = false
                } else {
                    val listener = cardView.listener
                    if (listener != null) {
                        val number = (payload as EntitySpan).text
                        val saLogManager = listener.secondary as EventLogger
                        saLogManager.logEvent("5308")
                        val fragment = listener.tertiary as ContactDetailFragment
                        fragment.dialNumber(number)
                    }
                }
            }
        }
    }
}
