// Stands in for the vendor (SESL) canvas blur driver (BLUR_MODE_CANVAS, not served): the vendor one
// draws a blurred copy of what lies behind inside a rounded rect; stock Android has no per-view
// backdrop blur, so this clips the view to the rounded rect of [radius] and blurs the view's own
// drawing with a RenderEffect of the preset's key shadow radius (Android 12+).
package blurdriver

import android.graphics.Outline
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import shadow.BlurPreset

class RoundedBlurDriver(
    val mode: Int,
    val radius: Float,
    val preset: BlurPreset,
    val color: Any?,
    val background: Drawable?,
) : BlurDriver() {

    private var savedOutline: ViewOutlineProvider? = null
    private var savedClip = false

    override fun n(view: View?): Boolean {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return false
        val blur = preset.key.blurRadius
        if (blur <= 0f) return false
        savedOutline = view.outlineProvider
        savedClip = view.clipToOutline
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        view.clipToOutline = true
        view.setRenderEffect(RenderEffect.createBlurEffect(blur, blur, Shader.TileMode.CLAMP))
        return true
    }

    override fun p(view: View?) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
        view.setRenderEffect(null)
        view.outlineProvider = savedOutline ?: ViewOutlineProvider.BACKGROUND
        view.clipToOutline = savedClip
    }
}
