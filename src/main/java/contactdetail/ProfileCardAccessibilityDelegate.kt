/*
 * Builds the profile card's accessibility node by running the default setup and then overriding
 * its spoken description and role. The description is either a fixed phrase or the preview's
 * current description, read from the controller on each call.
 */
package contactdetail

import android.view.View
import app.regex.StringUtils
import com.samsung.android.dialer.R
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class ProfileCardAccessibilityDelegate(
    val useFirstLine: Boolean,
    val contentSource: ProfileCardController,
    val hasQuickAction: Boolean
) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(view: View, nodeInfo: AccessibilityNodeInfoCompat) {
        val context = contentSource.context
        // The base node info is built first, so the description and role below (l and m) are applied
        // after it.
        super.onInitializeAccessibilityNodeInfo(view, nodeInfo)
        nodeInfo.setContentDescription(
            if (useFirstLine) {
                // The fixed phrase joins the profile card label, the comma string, a space and the
                // image content type, in that order.
                StringUtils.concat(
                    context.getString(R.string.description_profile_card),
                    context.getString(R.string.comma),
                    " ",
                    context.getString(R.string.content_type_image)
                )
            } else {
                contentSource.getProfileCardPreview().currentContentDescription
            }
        )
        // With no quick action this passes null, so the node gets no role description rather than
        // the button one.
        nodeInfo.setRoleDescription(if (hasQuickAction) context.getString(R.string.button) else null)
    }
}
