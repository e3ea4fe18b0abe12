/*
 * Animates the font weight of the main and count texts. Each frame truncates start plus delta
 * times progress to an int weight, so 400 plus 200 at 0.5 gives 500. It builds a non-italic
 * typeface at that weight from the main text's current typeface and sets it on both texts.
 */
package app.calllog.animation

import android.animation.ValueAnimator
import android.graphics.Typeface
import com.samsung.android.dialer.calllog.view.widget.CallLogTextView

class TypefaceAnimationListener(
    private val mainText: CallLogTextView,
    private val weightStart: Int,
    private val weightDelta: Int,
    private val countText: CallLogTextView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val progress = valueAnimator.animatedValue as Float
        val currentTypeface = mainText.typeface
        val newWeight = (weightStart + (weightDelta * progress)).toInt()
        val newTypeface = Typeface.create(currentTypeface, newWeight, false)
        mainText.typeface = newTypeface
        countText.typeface = newTypeface
    }
}
