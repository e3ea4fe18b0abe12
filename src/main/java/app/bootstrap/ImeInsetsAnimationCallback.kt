/*
 * Reports the on-screen keyboard's height to a listener while the keyboard animates. onStart
 * records, from the animation's upper bound, whether the keyboard counts as visible. Each
 * onProgress frame then passes the IME inset, less the system bars and display cutout, to
 * heightListener only when it does not.
 */
package app.bootstrap

import android.graphics.Insets
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import java.util.function.Consumer

class ImeInsetsAnimationCallback(dispatchMode: Int) :
    WindowInsetsAnimation.Callback(dispatchMode) {
    /**
     * It must be assigned before the first onProgress call, or the lateinit read throws.
     */
    lateinit var heightListener: Consumer<Int>
    var imeVisible = false

    override fun onProgress(
        windowInsets: WindowInsets,
        list: MutableList<WindowInsetsAnimation>
    ): WindowInsets {
        if (!imeVisible) {
            // The difference is clamped at zero, then top minus bottom is sent. An IME bottom of
            // 900 with a bars bottom of 48 sends -852.
            heightListener.accept(
                Insets.max(
                    Insets.subtract(
                        windowInsets.getInsets(WindowInsets.Type.ime()),
                        windowInsets.getInsets(
                            WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout()
                        )
                    ),
                    Insets.NONE
                ).let { it.top - it.bottom }
            )
        }
        return windowInsets
    }

    override fun onStart(animation: WindowInsetsAnimation, bounds: WindowInsetsAnimation.Bounds): WindowInsetsAnimation.Bounds {
        imeVisible = bounds.upperBound.top > 0
        return bounds
    }

}
