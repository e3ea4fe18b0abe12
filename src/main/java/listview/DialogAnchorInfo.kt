package listview

import android.view.View

/**
 * Where a contact detail popup is anchored: the anchor view (a bottom navigation item or the
 * collapsing toolbar), the anchor type (1 for the bottom navigation, 0 for the toolbar) and the
 * horizontal offset of the anchor's centre.
 */
class DialogAnchorInfo(
    @JvmField val anchorView: View?,
    @JvmField val anchorType: Int,
    @JvmField val offsetX: Float
)
