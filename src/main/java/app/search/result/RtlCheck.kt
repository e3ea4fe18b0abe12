package app.search.result

import android.text.TextUtils
import android.view.View
import java.util.Locale

/**
 * Lazy initializer for ProductCardView's layout direction: true when the default locale writes
 * right to left, so the card mirrors every child's x coordinate. Returned as a boxed Boolean.
 */
class RtlCheck private constructor() : () -> Any {
    override fun invoke(): Any =
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    companion object {
        @JvmField
        val INSTANCE = RtlCheck()
    }
}
