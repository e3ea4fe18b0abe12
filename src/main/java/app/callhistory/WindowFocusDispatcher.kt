/*
 * Reacts to window focus changes for one of two targets, with type choosing how target is cast.
 * Type 1 posts a TaskDispatcher task on the helper activity's decor view, whatever the focus
 * value. Any other type treats target as a SpeedDialSearchManager and acts only when focus is
 * gained.
 */
package app.callhistory

import android.view.ViewTreeObserver
import app.Logger2
import app.dialer.dialog.TaskDispatcher
import app.ui2.CustomHeaderHelper
import app.ui2.InputMethodHolder
import speeddial.ui.SpeedDialSearchManager

class WindowFocusDispatcher(val type: Int, val target: Any) : ViewTreeObserver.OnWindowFocusChangeListener {

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        when (type) {
            1 -> {
                val helper = target as CustomHeaderHelper
                // Posting runs the task on a later pass of the main thread's message queue rather
                // than inside the focus callback.
                helper.activity.window.decorView.post(TaskDispatcher(11, helper))
            }
            else -> {
                val manager = target as SpeedDialSearchManager
                if (hasFocus) {
                    // On gaining focus, this is called before the keyboard checks. The soft
                    // keyboard is shown only if the manager is active and its search field holds
                    // focus.
                    manager.removeWindowFocusListener()
                    if (manager.isActive) {
                        if (manager.searchTextView.hasFocus()) {
                            val searchTextView = manager.searchTextView
                            Logger2.log("Utils-InputMethodWrapper", "showInputMethod  view : $searchTextView")
                            InputMethodHolder.inputMethodManager.showSoftInput(searchTextView, 0)
                        }
                    }
                }
            }
        }
    }
}
