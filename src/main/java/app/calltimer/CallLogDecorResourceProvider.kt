/*
 * Supplies the drawing resources that CallLogItemDecoration needs, chosen by index and each read
 * from the decoration's context. Index 0 gives the divider drawable, 1 a dimension in pixels, 2 a
 * flat color drawable, 3 the selection highlight drawable, and any other index a rounded card
 * decorator.
 */
package app.calltimer

import android.graphics.drawable.ColorDrawable
import app.calendar.CalendarLayoutUtils
import com.samsung.android.dialer.R
import app.roundedcorner.CardShadowHelper as RoundedCardDecorator
import kotlin.jvm.internal.Lambda

class CallLogDecorResourceProvider(
    private val owner: CallLogItemDecoration,
    private val index: Int
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return when (index) {
            // The !! throws if the context yields no drawable for this id.
            0 -> owner.context.getDrawable(R.drawable.call_log_list_item_divider_opaque)!!
            1 -> owner.context.getResources().getDimensionPixelSize(R.dimen.call_log_row_padded_card_corner_radius)
            2 -> {
                // Under the wallpaper theme the row background is transparent, otherwise it is
                // gray.
                val isThemeOn = CalendarLayoutUtils.isWallpaperThemeOn()
                if (isThemeOn) ColorDrawable(owner.context.getColor(R.color.transparent))
                else ColorDrawable(owner.context.getColor(R.color.call_log_row_background_gray))
            }
            3 -> owner.context.getDrawable(R.drawable.call_log_row_selection_highlight)!!
            else -> {
                val decorator = RoundedCardDecorator(owner.context, 0)
                decorator.setRadius(15)
                decorator.setRoundedCornerColor(15, owner.context.getColor(R.color.list_selection_border))
                decorator
            }
        }
    }
}
