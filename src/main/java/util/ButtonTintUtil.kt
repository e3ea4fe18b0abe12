package util

import android.content.res.ColorStateList

/**
 * The tint the dialpad presenter stores in the button config. A null tint means the buttons keep
 * the tint of their theme, so the given value is returned as is.
 */
object ButtonTintUtil {
    @JvmStatic
    fun getTint(tint: ColorStateList?): ColorStateList? = tint
}
