/*
 * Dismiss handler for two popups, chosen by kind. Any nonzero kind treats the target as a
 * Presenter and removes its spinner's global layout listener. Kind 0 removes a
 * VideoSolutionPopup's listeners, disposes its listener sets and restores its tooltip text.
 */
package app.dialogs2

import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import app.parcel4.ActionPopupWindow
import app.di.Presenter

class PopupDismissListener(
    private val target: ActionPopupWindow,
    private val kind: Int
) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        if (kind != 0) {
            val target = target as Presenter
            val spinner = target.spinner
            val viewTreeObserver = spinner.getViewTreeObserver()
            // A ViewTreeObserver that is no longer alive throws IllegalStateException when a
            // listener is removed; the spinner's field is cleared only when removal happens.
            if (viewTreeObserver != null && viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnGlobalLayoutListener(spinner.u)
                spinner.u = null
            }
            return
        }

        val target = target as VideoSolutionPopup

        val data = target.dialogData
        val activity = data.activity

        (activity as AppCompatActivity).a_4.f(target)

        val orientationListener = target.orientationListener
        if (orientationListener != null) {
            orientationListener.disable()
        }
        target.orientationListener = null

        data.activity.window.decorView.viewTreeObserver
            .removeOnGlobalLayoutListener(target.delayedTask)

        target.rotationListeners.dispose()
        target.dismissListeners.dispose()

        target.tooltipAnchor?.setTooltipText(target.tooltipText)
    }
}
