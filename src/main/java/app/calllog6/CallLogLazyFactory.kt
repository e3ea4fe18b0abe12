/*
 * Serves as a lazy initializer chosen by index: 0 builds a CallLogAnimationHelper for the
 * activity, and any other index builds a HighlightSelector tinted with the list theme color.
 */
package app.calllog6
import com.samsung.android.dialer.R

import android.content.Context
import app.dialer.search2.CallLogExpandViewManager
import app.calllog.animation.CallLogAnimationHelper
import app.highlight.HighlightSelector

class CallLogLazyFactory(val dependencies: CallLogExpandViewManager, val index: Int) : Function0<Any> {
    override fun invoke(): Any {
        when (index) {
            0 -> return CallLogAnimationHelper(dependencies.activity as Context)
            else -> {
                val color = (dependencies.activity as Context).getColor(R.color.dialer_theme_color_list)
                return HighlightSelector(color)
            }
        }
    }
}
