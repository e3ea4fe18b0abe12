/*
 * Hands each new vertical scroll offset, with the three held values unchanged, to
 * ContactDetailView.updateFadeOnScroll. The horizontal offset and the old offsets are never used.
 */
package app.contact.photo

import android.view.View
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailView
import kotlin.jvm.internal.t

class ContactDetailScrollListener(
    @JvmField val contactDetailView: ContactDetailView,
    @JvmField val zoomProfileCardFloatValue: t,
    @JvmField val objectValue1: t,
    @JvmField val objectValue2: t
) : View.OnScrollChangeListener {

    override fun onScrollChange(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        ContactDetailView.updateFadeOnScroll(contactDetailView, zoomProfileCardFloatValue, objectValue1, objectValue2, scrollY)
    }
}
