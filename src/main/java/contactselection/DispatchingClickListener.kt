package contactselection

import android.view.View
import androidx.fragment.app.Fragment
import actionmode.BaseActionModeController
import app.Logger2
import dialpad4.DialpadKeypadViewManager

/**
 * Click listener shared by many screens (R8 merged); [kind] says which view it was set on and
 * [target] is the object that view belongs to, cast per kind:
 * 3 the "service details" link of the video call start-up dialog (target: its FragmentManager),
 * 5 a keypad key (DialpadKeypadViewManager or ContactListBottomNavigationManager), 20 the select-all area of an action mode
 * (BaseActionModeController), 23 a toolbar's navigate-up button (the Fragment showing it).
 */
class DispatchingClickListener(val kind: Int, val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // Same link, same dialog as the RCS start-up dialog's listener kind 5.
            3 -> app.dialer.listeners3.DispatchingClickListener(5, target).onClick(view)
            5 -> if (target is app.calls.ui.ContactListBottomNavigationManager) {
                // The dialpad fragment's keypad manager sends the key the same way.
                target.sendKeypadData(view)
            } else {
                (target as DialpadKeypadViewManager).sendKeypadData(view)
            }
            // A keypad bottom button (call, delete, video/message): its DialpadButtonViewManager.
            4 -> (target as dialpad4.DialpadButtonViewManager).onButtonClick(view)
            20 -> {
                // Tapping the select-all area flips the current select-all state.
                val controller = target as BaseActionModeController
                val checked = controller.selectAllView?.isSelectAllChecked() ?: false
                controller.onSelectionChanged(!checked)
            }
            23 -> (target as Fragment).activity?.onBackPressedDispatcher?.onBackPressed()
            else -> Logger2.warn("DispatchingClickListener", "no click action for kind $kind")
        }
    }
}
