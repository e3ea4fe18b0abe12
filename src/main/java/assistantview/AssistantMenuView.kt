package assistantview

import android.content.Context
import android.view.View
import android.view.ViewStub
import detail.DetailModel

/**
 * The contact detail screen's place for the accessibility assistant menu. It stands in the
 * screen's ViewStub until it is first shown; setVisible(true) inflates the stub once, and later
 * calls only change the inflated view's visibility.
 */
class AssistantMenuView(val context: Context, private val stub: ViewStub) {

    /** The assistant menu model of this screen (DetailModel kind 6). */
    var model: DetailModel? = null

    /** The inflated menu layout, or null while the stub has not been shown. */
    var menuView: View? = null
        private set

    fun setVisible(visible: Boolean) {
        val view = menuView ?: if (visible) stub.inflate().also { menuView = it } else return
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setEnabled(enabled: Boolean) {
        menuView?.isEnabled = enabled
    }
}
