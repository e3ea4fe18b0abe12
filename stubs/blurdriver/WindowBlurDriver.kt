// Stands in for the vendor (SESL) window blur driver (BLUR_MODE_WINDOW, not served): blurs what lies
// behind the view's own window through the public window blur-behind API (Android 12+), with the
// radius of the preset's key shadow, while cross-window blur is enabled on the device.
package blurdriver

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.WindowManager
import shadow.BlurPreset
import kotlin.math.roundToInt

class WindowBlurDriver(
    val mode: Int,
    val preset: BlurPreset,
    val color: Any?,
    val background: Drawable?,
) : BlurDriver() {

    override fun n(view: View?): Boolean {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return false
        val windowManager = view.context.getSystemService(WindowManager::class.java) ?: return false
        if (!windowManager.isCrossWindowBlurEnabled) return false
        val root = view.rootView ?: return false
        val params = root.layoutParams as? WindowManager.LayoutParams ?: return false
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_BLUR_BEHIND
        params.blurBehindRadius = preset.key.blurRadius.roundToInt()
        return update(windowManager, root, params)
    }

    override fun p(view: View?) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
        val windowManager = view.context.getSystemService(WindowManager::class.java) ?: return
        val root = view.rootView ?: return
        val params = root.layoutParams as? WindowManager.LayoutParams ?: return
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
        params.blurBehindRadius = 0
        update(windowManager, root, params)
    }

    private fun update(windowManager: WindowManager, root: View, params: WindowManager.LayoutParams): Boolean {
        if (!root.isAttachedToWindow) return false
        return try {
            windowManager.updateViewLayout(root, params)
            true
        } catch (e: IllegalArgumentException) {
            // The root is not a window this manager holds.
            false
        }
    }
}
