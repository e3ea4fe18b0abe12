package focus

import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.View
import androidx.core.oneui.graphics.drawable.SeslStrokeDrawable

/**
 * Stands in for the vendor OneUI view helper (obfuscated s3.a_2) that sets up a view's focus
 * highlight: the stroke drawable lives in the view's foreground. Called by the dialpad's keypad
 * and call buttons while they are constructed.
 */
object FocusHighlightUtils {
    /**
     * Stands in for the vendor check (obfuscated h4.a_2.u()) that CommunicationCardView asks before
     * it sets up a focus outline: the stroke highlight is drawn only on the vendor platform, which
     * the framework reports as Build.VERSION.SEM_PLATFORM_INT. Elsewhere the field is absent.
     */
    @JvmStatic
    fun isSupported(): Boolean {
        return try {
            Build.VERSION::class.java.getDeclaredField("SEM_PLATFORM_INT").getInt(null) > 0
        } catch (e: ReflectiveOperationException) {
            false
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    /** Sets the focus stroke's corner radius; a negative radius keeps the drawable's own default. */
    @JvmStatic
    fun setCornerRadius(view: View, radius: Float) {
        if (radius < 0f) return
        findFocusStroke(view)?.setRadius(radius)
    }

    /** The view's focus stroke: its foreground, or the first layer of a layered foreground. */
    @JvmStatic
    fun findFocusStroke(view: View): SeslStrokeDrawable? {
        val foreground = view.foreground ?: return null
        if (foreground is SeslStrokeDrawable) return foreground
        if (foreground is LayerDrawable) {
            for (i in 0 until foreground.numberOfLayers) {
                val layer = foreground.getDrawable(i)
                if (layer is SeslStrokeDrawable) return layer
            }
        }
        return null
    }
}
