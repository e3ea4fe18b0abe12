package contactdetail

import android.view.View
import app.regex.StringUtils
import com.samsung.android.dialer.R
import app.calllog8.b_2
import x3.d_2

class ProfileCardAccessibilityDelegate(
    val useFirstLine: Boolean,
    val contentSource: ProfileCardController,
    val hasQuickAction: Boolean
) : b_2() {

    override fun d(view: View, nodeInfo: d_2) {
        val context = contentSource.context
        // The base node info is built first, so the values passed to l and m below are applied
        // after it.
        this.a.onInitializeAccessibilityNodeInfo(view, nodeInfo.a)
        nodeInfo.l(
            if (useFirstLine) {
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
        // null is passed when there is no quick action.
        nodeInfo.m(if (hasQuickAction) context.getString(R.string.button) else null)
    }
}
