/*
 * Applies start and end padding read from dimens and kept in the companion object, so every
 * instance shares them. Both are halved when the screen is 250dp wide or less. Padding is set at
 * construction, and again through a post whenever onSizeChanged sees the narrow state flip.
 * Detaching any instance clears the loaded flag, so the next instance constructed reads the dimens
 * again.
 */
package com.samsung.android.dialer.calllog.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.samsung.android.dialer.R
import app.calllog.history2.ViewUtils

class FlexibleSidePaddingLinearLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    var isNarrow = false

    fun setHalfPadding(isNarrow: Boolean) {
        // Integer halving, for example a start padding of 25 becomes 12. Top and bottom padding
        // are kept as they are.
        setPaddingRelative(if (isNarrow) startPadding / 2 else startPadding, paddingTop,
            if (isNarrow) endPadding / 2 else endPadding, paddingBottom
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        paddingsLoaded = false
    }

    override fun onSizeChanged(w: Int, h: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(w, h, oldWidth, oldHeight)

        val isNarrow = context.resources.configuration.screenWidthDp <= 250
        if (this.isNarrow != isNarrow) {
            // Posting runs the padding change after the current size pass instead of inside
            // onSizeChanged.
            post { setHalfPadding(isNarrow) }
            this.isNarrow = isNarrow
        }
    }

    companion object {
        private var paddingsLoaded = false
        private var startPadding = 0
        private var endPadding = 0
    }

    init {
        if (!paddingsLoaded) {
            // Tablet mode picks a different start padding dimen. The end padding is the same
            // either way.
            val isTabletMode = ViewUtils.isEnabled(context)
            startPadding = resources.getDimensionPixelSize(
                if (isTabletMode) R.dimen.call_log_list_item_padding_start_default_tablet else R.dimen.w_list_sub_header_margin_start)
            endPadding = resources.getDimensionPixelSize(R.dimen.w_list_item_padding_end)
            paddingsLoaded = true
        }
        // The side padding applies from the start; onSizeChanged halves it on a narrow screen.
        setHalfPadding(isNarrow)
    }
}
