package ui

import android.view.View
import app.Logger2

/** View helpers of the contact list. */
object ViewUtils {
    /** A screen at least 600dp on its shortest side. */
    @JvmStatic
    fun isLargeScreen(): Boolean = Logger2.getContext().resources.configuration.smallestScreenWidthDp >= 600

    /** Runs task once the view's current layout pass is over. */
    @JvmStatic
    fun postOnLayout(view: View?, task: Runnable) {
        if (view == null) {
            return
        }
        if (view.isInLayout) {
            view.post(task)
        } else {
            task.run()
        }
    }
}
