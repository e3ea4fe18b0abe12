/*
 * Turns each scroll offset into a fade alpha with computeFadeAlpha, bounded by buttonFadeEndY and
 * toolbarScrollThreshold, and passes it to applyScrollAlpha. oldOpacity carries the last applied
 * value from one event to the next.
 */
package app.contact.photo

import android.view.View
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailView
import kotlin.jvm.internal.Ref

class OpacityScrollListener(
    @JvmField val contactDetailView: ContactDetailView,
    @JvmField val oldOpacity: Ref.ObjectRef<Float?>
) : View.OnScrollChangeListener {

    override fun onScrollChange(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val opacity = ContactDetailView.computeFadeAlpha(scrollY, contactDetailView.buttonFadeEndY, contactDetailView.toolbarScrollThreshold)
        // Only re-apply the alpha when it actually changed since the last scroll event.
        if (oldOpacity.element == null || oldOpacity.element != opacity) {
            contactDetailView.applyScrollAlpha(opacity)
            // The value is stored only after it is applied, so a null start always applies the
            // first alpha.
            oldOpacity.element = opacity
        }
        // The toolbar background is refreshed on every event, even when the alpha is unchanged.
        contactDetailView.updateToolbarBackground()
    }
}
