/*
 * Builds the drawable shown in an ImageView from a TintedIcon. A prebuilt drawable is shown as it
 * is. Otherwise the base and sub icon resources are loaded, tinted and placed into a layered
 * template chosen by IconShape. A resource id of -1 means the icon is absent and gives a null
 * layer. Templates are loaded through Logger2's context, while icons and colors come from the
 * context passed in.
 */
package app.ui2

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.VectorDrawable
import android.widget.ImageView
import app.Logger2
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.graphics.spr.SemPathRenderingDrawable

object TintedIconBinder {
    // Base icons that have a multi-SIM variant for the alternative shapes
    val iconIdMap: Map<Int, Int> = mapOf(
        R.drawable.phone_logs_ic_expand_voicecall_wifi_att_tmo_global to
            R.drawable.phone_logs_ic_expand_voicecall_wifi_att_tmo_global_multisim
    )

    /**
     * A null tintedIcon clears the image. iconShape is needed only when no prebuilt drawable
     * exists, and then it must be non-null because the shape switch dereferences it with !!.
     */
    fun setTintedIcon(context: Context, imageView: ImageView, tintedIcon: TintedIcon?, iconShape: IconShape?) {
        if (tintedIcon == null) {
            imageView.setImageDrawable(null)
            return
        }
        val baseIcon = tintedIcon.icon
        var layerDrawable: Drawable? = tintedIcon.drawableIcon
        // Flagged icons show drawableIcon unchanged, keep its tint list, and skip all layering.
        if (tintedIcon.isFlagged) {
            imageView.setImageDrawable(layerDrawable)
            return
        }
        // A prebuilt drawable has its tint list cleared and is shown instead of building layers.
        if (layerDrawable != null) {
            layerDrawable.setTintList(null)
        } else {
            // Tint lists are cleared on the loaded icons so that only the explicit setTint calls
            // below color them.
            val baseIconDrawable = if (baseIcon != -1) context.getDrawable(baseIcon) else null
            baseIconDrawable?.setTintList(null)
            val subIcon = tintedIcon.subIcon
            val subIconDrawable = if (subIcon != -1) context.getDrawable(subIcon) else null
            subIconDrawable?.setTintList(null)
            val tintColor = tintedIcon.tintColor
            // tintColor is a color resource id. A value of -1 leaves tintColorInt null, so the
            // shapes that use it apply no tint.
            val tintColorInt: Int? = if (tintColor != -1) context.getColor(tintColor) else null
            // Only vector icons take the tint color in the basic, alternative and video shapes
            var tint: Int? = null
            // Switches on ordinal, so the cases follow IconShape's declaration order. Ordinals 3
            // and 4 share a branch and differ only in the layer template, with
            // IconShape.ALTERNATIVE picking the non-detail one.
            when (iconShape!!.ordinal) {
                0 -> {
                    if (baseIconDrawable is SemPathRenderingDrawable || baseIconDrawable is VectorDrawable) {
                        tint = tintColorInt
                    }
                    if (tint != null && baseIconDrawable != null) {
                        baseIconDrawable.setTint(tint)
                    }
                    // Layer 0 holds the base icon and layer 1 the sub icon. A null drawable from a
                    // -1 id is set into its layer as it is.
                    val layerDrawableIconBase = Logger2.getContext().getDrawable(R.drawable.tinted_icon_basic) as LayerDrawable
                    layerDrawable = layerDrawableIconBase
                    layerDrawableIconBase.setDrawable(0, baseIconDrawable)
                    layerDrawableIconBase.setDrawable(1, subIconDrawable)
                }
                1 -> {
                    val layerDrawableIconCircle = Logger2.getContext().getDrawable(R.drawable.tinted_icon_circle) as LayerDrawable
                    layerDrawable = layerDrawableIconCircle
                    // The circle shape tints background layer 0 and tints the base icon whatever
                    // its drawable type, unlike the vector-only check in the other shapes.
                    layerDrawableIconCircle.getDrawable(0).setTint(context.getColor(R.color.circle_icon_background_color))
                    if (tintColorInt != null && baseIconDrawable != null) {
                        baseIconDrawable.setTint(tintColorInt)
                    }
                    layerDrawableIconCircle.setDrawable(1, baseIconDrawable)
                    layerDrawableIconCircle.setDrawable(2, subIconDrawable)
                }
                2 -> {
                    val layerDrawableIconTransparentCircle = Logger2.getContext().getDrawable(R.drawable.tinted_icon_circle) as LayerDrawable
                    layerDrawable = layerDrawableIconTransparentCircle
                    // A tint of 0 makes the circle background fully transparent, and the fixed
                    // foreground color replaces tintColor entirely.
                    layerDrawableIconTransparentCircle.getDrawable(0).setTint(0)
                    baseIconDrawable?.setTint(context.getColor(R.color.transparent_circle_icon_foreground_color))
                    layerDrawableIconTransparentCircle.setDrawable(1, baseIconDrawable)
                    layerDrawableIconTransparentCircle.setDrawable(2, subIconDrawable)
                }
                3, 4 -> {
                    // Looks up a multi-SIM variant of the base icon and falls back to the base
                    // drawable when there is no mapping. For example, the wifi voice-call icon is
                    // swapped for its _multisim resource.
                    val num = iconIdMap[baseIcon]
                    val drawableRes = if (num != null) context.getDrawable(num) else null
                    val drawableIconAlternative = drawableRes ?: baseIconDrawable
                    if (drawableIconAlternative is SemPathRenderingDrawable || drawableIconAlternative is VectorDrawable) {
                        tint = tintColorInt
                    }
                    if (tint != null && drawableIconAlternative != null) {
                        drawableIconAlternative.setTint(tint)
                    }
                    val layerRes = if (iconShape == IconShape.ALTERNATIVE) R.drawable.tinted_icon_alternative else R.drawable.tinted_icon_alternative_detail
                    val layerDrawableIconAlternative = Logger2.getContext().getDrawable(layerRes) as LayerDrawable
                    layerDrawable = layerDrawableIconAlternative
                    layerDrawableIconAlternative.setDrawable(0, drawableIconAlternative)
                    layerDrawableIconAlternative.setDrawable(1, subIconDrawable)
                }
                5 -> {
                    if (baseIconDrawable is SemPathRenderingDrawable || baseIconDrawable is VectorDrawable) {
                        tint = tintColorInt
                    }
                    if (tint != null && baseIconDrawable != null) {
                        baseIconDrawable.setTint(tint)
                    }
                    // The video shape uses its own template with the same layer order as the basic
                    // shape.
                    val layerDrawableIconVideo = Logger2.getContext().getDrawable(R.drawable.tinted_video_icon_alternative) as LayerDrawable
                    layerDrawable = layerDrawableIconVideo
                    layerDrawableIconVideo.setDrawable(0, baseIconDrawable)
                    layerDrawableIconVideo.setDrawable(1, subIconDrawable)
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // Every path that reaches here has assigned layerDrawable, either the prebuilt drawable or
        // a newly layered one.
        imageView.setImageDrawable(layerDrawable)
    }
}
