/*
 * Handles the results of the expand view's loads as one function object; TYPE chooses the branch,
 * and every branch returns Unit.
 */
package app.contactlist2

import app.Logger2
import logging.LogFormatter
import java.util.ArrayList
import contactlist.presenter.ExpandViewHelper

// TYPE selects which result handler runs for the expand view
class ExpandViewCallback(val mHelper: ExpandViewHelper, val TYPE: Int) : (Any?) -> Any {

    override fun invoke(p1: Any?) : Any {
        // Types 0 and 1 log the throwable, and type 2 replaces contactItems. Any other type logs a
        // reload error and empties contactItems.
        when (TYPE) {
            0 -> {
                mHelper.logError(p1 as Throwable)
            }
            1 -> {
                mHelper.logError(p1 as Throwable)
            }
            2 -> {
                // The list is copied before contactItems is cleared, so loading the same list
                // object still keeps its items.
                val list = ArrayList(p1 as List<Any?>)
                Logger2.info("ExpandViewHelper", "contactItemLoadCompleted")
                var helper = mHelper
                val select = helper.contactItems
                // Equality is checked before the clear, so A0 runs only when the loaded items
                // differ.
                val unchanged = select == list
                select.clear()
                select.addAll(list)
                if (!unchanged) {
                    helper.expandView.A0(helper.expandPosition)
                }
                return Unit
            }
            else -> {
                LogFormatter.logConcat("onReloadLoadError : ", (p1 as Throwable).message, "ExpandViewHelper")
                mHelper.contactItems.clear()

            }
        }
        return Unit
    }
}
