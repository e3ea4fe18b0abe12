package searchfragment

import android.view.View
import app.dialer.search2.ShareWarningDialogController
import app.search2.MenuDisplayMode
import java.util.function.Consumer

/**
 * Receives the choice made in the search's share popup (shown for a single selected contact) and
 * shares that contact through the presenter: "as text" shares it as text, the file row shares it as
 * a vCard. The popup has already dismissed itself when this runs.
 */
class SharePopupListener(
    val getViewImpl: ShareWarningDialogController,
    val clickedView: View,
    val currentMode: Int
) : Consumer<MenuDisplayMode> {
    override fun accept(menuType: MenuDisplayMode) {
        val isShareText = menuType == MenuDisplayMode.MENU_AS_TEXT
        getViewImpl.listener.shareContactAsVcardOrText(clickedView, currentMode, isShareText)
    }
}
