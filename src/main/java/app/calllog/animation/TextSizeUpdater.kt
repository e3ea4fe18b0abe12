/*
 * Resizes two call log text views together on each animation frame, giving both the same pixel
 * size derived from the animated Float value.
 */
package app.calllog.animation

import android.animation.ValueAnimator
import android.util.TypedValue
import android.widget.TextView
import com.samsung.android.dialer.calllog.view.widget.CallLogTextView

class TextSizeUpdater(private val offset: Float, private val scale: Float, primaryText: CallLogTextView, secondaryText: CallLogTextView) : ValueAnimator.AnimatorUpdateListener {

    private val primaryText: TextView = primaryText
    private val secondaryText: TextView = secondaryText

    /**
     * Computes the text size in pixels from the animated value and applies it to both views.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val textSize: Float = animation.animatedValue as Float
        val offset: Float = this.offset
        val scale: Float = this.scale
        // The size is value times scale plus offset in raw pixels, so no density scaling applies:
        // value 1.0, scale 10 and offset 14 give 24 px.
        this.primaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale + offset)
        this.secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale + offset)
    }
}
