package app.indexbar

import androidx.indexscroll.widget.SeslIndexScrollView
import app.contacts.list.IndexScrollController2

/**
 * Index bar events routed by kind. Kind 11: the letter bar of a contact list; touching an index
 * scrolls the list to the first row of that section (the controller's indexer gives the row).
 */
class IndexBarEventAdapter(private val kind: Int, private val target: Any?) :
    SeslIndexScrollView.OnIndexBarEventListener {

    init {
        require(kind == 11) { "unknown kind $kind" }
    }

    override fun onIndexChanged(sectionIndex: Int) {
        val controller = target as IndexScrollController2
        val indexer = controller.indexer ?: return
        controller.scrollToIndex(indexer.getPositionForSection(sectionIndex))
    }

    override fun onPressed(y: Float) {
        (target as IndexScrollController2).indexScrollView?.isPressed = true
    }

    override fun onReleased(y: Float) {
        (target as IndexScrollController2).indexScrollView?.isPressed = false
    }
}
