/*
 * Refreshes a NameView when posted. Flag 0 runs its responsive sizing, and any other flag recolors
 * the name from nameColors. A single color clears the paint shader and becomes the text color. Two
 * or more colors draw a linear gradient along gradientAngle across the measured width, over a
 * white base text color.
 */
package app.profilecard.preview

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import com.samsung.android.dialtacts.common.profilecard.widget.NameView

class NameViewUpdater(private val view: NameView, private val flag: Int) : Runnable {

    override fun run() {
        when (flag) {
            0 -> view.applyResponsiveSizing()
            else -> {
                val colors = view.nameColors
                // An empty color list leaves both the paint shader and the text color unchanged.
                if (colors.isNotEmpty()) {
                    if (colors.size == 1) {
                        view.getPaint().setShader(null)
                        view.setTextColor(view.nameColors.first())
                    } else {
                        view.setTextColor(Color.WHITE)
                        // The gradient needs a measured view, because a width of 0 collapses the
                        // end point onto the start.
                        val measuredWidth = view.getMeasuredWidth()
                        // Gradient end point follows the angle, scaled by the view width.
                        view.getPaint().setShader(
                            LinearGradient(
                                0f,
                                0f,
                                (Math.sin(view.gradientAngle * Math.PI / 180) * measuredWidth).toInt().toFloat(),
                                (Math.cos(view.gradientAngle * Math.PI / 180) * measuredWidth).toInt().toFloat(),
                                view.nameColors,
                                null,
                                Shader.TileMode.CLAMP
                            )
                        )
                    }
                }
            }
        }
    }
}
