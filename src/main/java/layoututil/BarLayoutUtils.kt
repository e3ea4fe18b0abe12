package layoututil

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.samsung.android.dialer.R

/** Sizes and layouts of bottom-bar items for each layout mode (10 phone ... 140 large screen). */
object BarLayoutUtils {
    /**
     * Side margin of a bar item. Mode 120 (wide screens) keeps the content to the middle 80% of
     * the width; other modes use no margin.
     */
    @JvmStatic
    fun calculateMargin(widthPixels: Int, mode: Int, context: Context): Int =
        if (mode == 120) (widthPixels * 0.1f).toInt() else 0

    /** Inflates the stub stubId inside view, giving the inflated view inflatedId. */
    @JvmStatic
    fun inflateStub(view: View, stubId: Int, inflatedId: Int, layoutRes: Int): View? {
        val stub = view.findViewById<View>(stubId) as? ViewStub ?: return view.findViewById(inflatedId)
        stub.layoutResource = layoutRes
        stub.inflatedId = inflatedId
        return stub.inflate()
    }

    /** Square icon parameters of size, shrunk to 7/8 in compact modes at base mode baseMode. */
    @JvmStatic
    fun resizeIcon(
        params: ViewGroup.LayoutParams,
        context: Context,
        size: Int,
        mode: Int,
        baseMode: Int,
        compact: Boolean,
    ): ViewGroup.LayoutParams {
        val scaled = if (compact && mode != baseMode) (size * 0.875f).toInt() else size
        params.width = scaled
        params.height = scaled
        return params
    }

    /** Every mode inflates the bottom navigation item; updateLayout sizes it for the mode. */
    @JvmStatic
    fun getLayoutRes(mode: Int): Int = R.layout.sesl_bottom_navigation_item
}
