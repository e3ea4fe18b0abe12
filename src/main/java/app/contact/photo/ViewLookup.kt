/*
 * Maps superType to one child of the detail view, found by resource id and cast to its widget
 * type. For example, 5 yields the ScrollView and 7 the Toolbar. The hierarchy is searched again on
 * every call, because this class caches nothing.
 */
package app.contact.photo

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailView
import com.samsung.android.dialtacts.common.profilecard.widget.PreviewLayout
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout

// Looks up one of the detail view's children; the index selects which one.
class ViewLookup(
    @JvmField val contactDetailView: ContactDetailView,
    @JvmField val superType: Int
) : () -> View? {

    override fun invoke(): View? {
        // Any index outside 0 to 9, negatives included, falls to the final uncast lookup.
        when (superType) {
            // findViewById returns null when no child has the id, and the nullable casts let that
            // null through. A view that is found but has another type throws ClassCastException.
            0 -> return contactDetailView.findViewById<View>(2131362356) as Button?
            1 -> return contactDetailView.findViewById<View>(2131362357) as RoundedCornerLinearLayout?
            2 -> return contactDetailView.findViewById<View>(2131362358) as TextView?
            3 -> return contactDetailView.findViewById<View>(2131362718) as ImageView?
            4 -> return contactDetailView.findViewById<View>(2131363315) as PreviewLayout?
            5 -> return contactDetailView.findViewById<View>(2131362323) as ScrollView?
            6 -> return contactDetailView.findViewById<View>(2131363787) as LinearLayout?
            7 -> return contactDetailView.findViewById<View>(2131363941) as Toolbar?
            8 -> return contactDetailView.findViewById<View>(2131363942) as LinearLayout?
            9 -> return contactDetailView.findViewById<View>(2131363947) as FrameLayout?
            else -> return contactDetailView.findViewById<View>(2131364012)
        }
    }
}
