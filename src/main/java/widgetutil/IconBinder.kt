package widgetutil

import android.content.Context
import android.content.res.ColorStateList
import android.widget.ImageView
import com.samsung.android.dialtacts.model.data.TintedIcon

object IconBinder {
    /** Shows the icon's drawable (or resource) in view and, for BASIC, tints it with its color. */
    @JvmStatic
    fun bind(context: Context, view: ImageView, icon: TintedIcon, style: IconStyle) {
        if (icon.drawableIcon != null) {
            view.setImageDrawable(icon.drawableIcon)
        } else if (icon.icon != 0) {
            view.setImageDrawable(context.getDrawable(icon.icon))
        }
        view.imageTintList = if (style == IconStyle.BASIC && icon.tintColor != 0) {
            ColorStateList.valueOf(context.getColor(icon.tintColor))
        } else {
            null
        }
    }
}
