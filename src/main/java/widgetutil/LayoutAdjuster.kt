package widgetutil

import android.content.Context
import android.view.View

object LayoutAdjuster {
    /**
     * On large screens, gives the views side padding so their content stays within the middle
     * 80% of the window width. Null views are skipped.
     */
    @JvmStatic
    fun adjust(context: Context?, vararg views: View?) {
        if (context == null) return
        val width = context.resources.displayMetrics.widthPixels
        val padding = if (context.resources.configuration.smallestScreenWidthDp >= 600) (width * 0.1f).toInt() else 0
        for (view in views) {
            view?.setPaddingRelative(padding, view.paddingTop, padding, view.paddingBottom)
        }
    }
}
