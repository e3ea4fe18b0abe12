package keyclick

import android.view.View
import app.Logger2
import app.dialer.ui2.SearchUiState
import app.dialer.ui2.onKeyReleased
import app.phone.AppServices

/**
 * A cover dialpad key's click (CoverScreenDialpadActionActivity sets one on each of its twelve keys, kind 4; no other
 * kind is built). The keys type on touch-up (app.dialer.ui2.DialpadKeyTouchListener), so a click types the key only
 * while a screen reader is on: there a double tap clicks the focused key without touching it. The merged listener's
 * cover-dialpad branch (app.listeners.ItemClickListenerUnconstructedKinds kind 3) reads the same way; nothing in this
 * tree sets the "touched" flag it also checks, so that flag is taken as never set.
 */
class KeypadButtonClickListener(
    private val viewId: Int,
    private val kind: Int,
    private val keypadState: SearchUiState
) : View.OnClickListener {

    override fun onClick(view: View) {
        val presenter = keypadState.searchResults ?: return
        val services = presenter.modelSet as AppServices
        val isEnabled = services.getAccessibilityModel().accessibilityManager.isScreenReaderEnabled()
        Logger2.debug("DialpadWidgetPresenter", "isScreenReaderEnabled : $isEnabled kind : $kind")
        if (!isEnabled) {
            return
        }
        Logger2.info("CoverScreenDialpadKeypadViewManager", viewId.toString())
        presenter.onKeyReleased(viewId)
    }
}
