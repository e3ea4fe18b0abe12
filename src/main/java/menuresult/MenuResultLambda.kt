package menuresult

import android.view.View
import app.Logger2
import contactdetail.presenter.ContactDetailPresenter

/**
 * Result handlers of the detail presenter's menu requests; kind says which request, presenter and
 * anchor are what the request captured.
 * - 28: showContactMenu's block check (ContactBackgroundTask 21: whether every number is blocked)
 *   is back. The anchor's context menu is opened; the presenter's createContextMenu builds it,
 *   with the block or unblock item for the number. A detached anchor opens nothing.
 */
class MenuResultLambda(
    @JvmField val presenter: ContactDetailPresenter,
    @JvmField val kind: Int,
    @JvmField val anchor: View?
) : (Any?) -> Any? {

    override fun invoke(result: Any?): Any? {
        when (kind) {
            28 -> {
                val allBlocked = result as Boolean
                Logger2.info("ContactDetailPresenter", "showContactMenu : allBlocked = $allBlocked")
                val view = anchor
                if (view != null && view.isAttachedToWindow) {
                    view.showContextMenu()
                }
            }
            else -> throw IllegalArgumentException("MenuResultLambda: kind $kind is not written")
        }
        return Unit
    }
}
