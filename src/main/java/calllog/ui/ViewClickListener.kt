/*
 * Click handler for a CallCardHolder. Action 0 logs code "1499" and opens the contact detail
 * through the listener's presenter; any other action navigates up.
 */
package calllog.ui

import android.view.View
import app.place.review.CallUtils

class ViewClickListener(val owner: CallCardHolder, val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                CallUtils.logError("1499")
                // presenter is !!-asserted, so it must be set before this click.
                val presenter = owner.listener.config.presenter!!
                presenter.showContactDetail()
                return
            }
            else -> {
                owner.listener.config.navigateUp()
                return
            }
        }
    }
}
