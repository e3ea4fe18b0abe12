/*
 * Produces, by kind, the resources that CallLogItemDecoration reads through its lazy fields. These
 * are divider and checked-background drawables, the expand divider height, or a rounded-corner
 * painter. Every call looks the value up again from the decoration's context.
 */
package app.callduration

import android.graphics.drawable.ColorDrawable
import app.roundedcorner.CardShadowHelper
import app.ui2.DialerUiUtils
import com.samsung.android.dialer.R

class CallLogResourceProvider(
    val decoration: CallLogItemDecoration,
    val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                decoration.context.getDrawable(R.drawable.list_item_divider)!!
            }

            1 -> {
                decoration.context.getDrawable(R.drawable.list_item_action_mode_divider)!!
            }

            2 -> {
                decoration.context.getDrawable(R.drawable.phone_twopane_list_checked_rectangle_bg)!!
            }

            3 -> {
                // The feature check takes precedence over the wallpaper theme;
                // list_item_checked_bg is used only when both are off.
                if (DialerUiUtils.isFeatureEnabled())
                    ColorDrawable(decoration.context.getColor(R.color.contact_list_selected_bg_color))
                else if (DialerUiUtils.isWallpaperThemeOn())
                    ColorDrawable(decoration.context.getColor(R.color.list_item_checked_bg_color_theme))
                else
                    ColorDrawable(decoration.context.getColor(R.color.list_item_checked_bg))
            }

            4 -> {
                // Returns an Int of pixels, which the decoration reads as Number and adds to a
                // row's top.
                decoration.context.resources.getDimensionPixelSize(R.dimen.expand_view_divider_height)
            }

            else -> {
                // Any kind above 4 builds a new corner painter on every call.
                CardShadowHelper(decoration.context, 0).also {
                    it.setRoundedCorners(15)
                    it.setRoundedCornerColor(15, decoration.context.getColor(R.color.dialtacts_background_round_corner_color))
                }
            }
        }
    }
}
