package app.indexbar

import androidx.indexscroll.widget.SeslIndexScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import app.contacts.list.IndexScrollController2
import indexscroll.ContactListIndexScroll

/**
 * Index bar events routed by kind. Kind 11: the letter bar of a contact list; touching an index
 * scrolls the list to the first row of that section (the controller's indexer gives the row).
 * The target is the running list's ContactListIndexScroll or an IndexScrollController2.
 */
class IndexBarEventAdapter(private val kind: Int, private val target: Any?) :
    SeslIndexScrollView.OnIndexBarEventListener {

    init {
        require(kind == 11) { "unknown kind $kind" }
    }

    override fun onIndexChanged(sectionIndex: Int) {
        if (target is ContactListIndexScroll) {
            val indexer = target.indexer ?: return
            val position = indexer.getPositionForSection(sectionIndex)
            val layoutManager = target.recyclerView?.layoutManager
            if (layoutManager is LinearLayoutManager) {
                layoutManager.scrollToPositionWithOffset(position, 0)
            } else {
                layoutManager?.scrollToPosition(position)
            }
            return
        }
        val controller = target as IndexScrollController2
        val indexer = controller.indexer ?: return
        controller.scrollToIndex(indexer.getPositionForSection(sectionIndex))
    }

    override fun onPressed(y: Float) {
        indexScrollView()?.isPressed = true
    }

    override fun onReleased(y: Float) {
        indexScrollView()?.isPressed = false
    }

    private fun indexScrollView(): SeslIndexScrollView? =
        if (target is ContactListIndexScroll) target.indexScrollView else (target as IndexScrollController2).indexScrollView
}
