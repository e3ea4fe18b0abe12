package listeners

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ProfilePictureView

/**
 * Accessibility for a view, per kind. Kind 6 is the contact detail profile picture: it reads as an
 * image whose description says what the picture holds (ProfilePictureView.buildContentDescription).
 */
class ProfileAccessibilityDelegate(val kind: Int, val view: View) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        when (kind) {
            6 -> {
                info.className = android.widget.ImageView::class.java.name
                info.contentDescription = ProfilePictureView.buildContentDescription(view as ProfilePictureView)
            }
            else -> throw IllegalArgumentException("ProfileAccessibilityDelegate kind $kind")
        }
    }
}
