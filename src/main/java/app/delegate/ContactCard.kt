package app.delegate

import android.view.View

/**
 * Layout helper of the rounded-corner containers: after each layout pass (once the children are
 * placed) update() refreshes the outline of the view, so its outline and the painted corners
 * follow the new size.
 */
class ContactCard(@JvmField val view: View) {

    fun update() {
        view.invalidateOutline()
    }
}
