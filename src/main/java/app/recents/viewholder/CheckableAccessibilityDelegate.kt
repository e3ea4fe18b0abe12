/*
 * Gives a spinner row an accessibility node with a click action and a content description that
 * starts with the checked or not-checked string, then a localized comma and a space, then the
 * row's own description. The owner adapter only supplies the Context for these string lookups.
 */
package app.recents.viewholder

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

import com.samsung.android.dialer.R

import app.regex.StringUtils

class CheckableAccessibilityDelegate(
    val checked: Boolean,
    val owner: SpeedDialSpinnerAdapter,
    val description: String
) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // The click action is added after super, so the node keeps its defaults and gains this
        // action.
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
        val nodeDescription: String
        if (checked) {
            val checkedDescription = StringUtils.concat(
                owner.context.getString(R.string.checked_button),
                owner.context.getString(R.string.comma), " ", description
            )
            nodeDescription = checkedDescription
        } else {
            val uncheckedDescription = StringUtils.concat(
                owner.context.getString(R.string.description_not_checked),
                owner.context.getString(R.string.comma), " ", description
            )
            nodeDescription = uncheckedDescription
        }
        info.setContentDescription(nodeDescription)
    }
}
