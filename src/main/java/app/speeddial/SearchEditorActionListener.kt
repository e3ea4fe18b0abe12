/*
 * Handles the editor action of the speed dial search field. For action id 3 it hides the soft
 * keyboard and, if the suggestion popup is not already open, drops focus, copies the presenter's
 * horizontal display type onto the field and opens the dropdown. The holder's secondary must be
 * the SpeedDialSearchEditText and its primary the SpeedDialPresenter, or the casts throw
 * ClassCastException.
 */
package app.speeddial

import android.view.KeyEvent
import android.widget.TextView
import app.calendar.InputMethodUtils
import app.dialer.DispatchHolder
import app.speeddial.async.SpeedDialPresenter
import com.samsung.android.dialer.speeddial.view.speeddialsearch.SpeedDialSearchEditText

class SearchEditorActionListener(val viewManager: DispatchHolder) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if(actionId == 3 ) {
            InputMethodUtils.hideSoftInputIfShown(viewManager.secondary as SpeedDialSearchEditText)
            if(!(viewManager.secondary as SpeedDialSearchEditText).isPopupShowing) {
                (viewManager.secondary as SpeedDialSearchEditText).clearFocus()
                (viewManager.secondary as SpeedDialSearchEditText).normalHorizontalDisplayType = (viewManager.primary as SpeedDialPresenter).isNormalHorizontalDisplayType()
                (viewManager.secondary as SpeedDialSearchEditText).showDropDown()
            }
        }
        // Returning false leaves the action unconsumed for every action id, so default editor
        // handling still runs.
        return false
    }
}
