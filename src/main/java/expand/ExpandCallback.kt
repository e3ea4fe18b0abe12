package expand

import android.view.View

/**
 * Expand and collapse of the search list's partitions and call log items (the search fragment implements it).
 */
interface ExpandCallback {
    fun clearCallLogExpandView(partitionIndex: Int, animate: Boolean)

    fun resetCallLogExpandView(partitionIndex: Int)

    fun postContactItemsUpdate(partitionIndex: Int, expand: Boolean, contactItems: List<*>, title: String, id: Long, view: View?)

    fun showExpandMenu(partitionIndex: Int, itemIndex: Int, expand: Boolean, view: View?, position: Int, anchorView: View?)

    fun collapsePartition(partitionIndex: Int)

    fun updateCallLogExpandView(partitionIndex: Int, itemIndex: Int, expandedPosition: Int, expand: Boolean, animate: Boolean)

    fun isCallLogExpanded(partitionIndex: Int): Boolean

    fun isChooserExpanded(position: Int): Boolean
}
