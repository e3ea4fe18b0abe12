/*
 * A mutable holder whose public fields callers fill directly; beside the drawing options it
 * carries a shortcut callback, a shortcut model and a launcher helper, and every field starts null
 * until it is set.
 */
package imageopts

import android.widget.ImageView
import colors.ColorSpec
import launcher.LauncherHelper
import shapes.Shape
import shortcut.ShortcutModel
import shortcuts.ShortcutCallback
import sizing.SizeSpec

/** How an image is drawn: tint color, target size, clip shape and scale type. */
class ImageOptions() {
    @JvmField
    var color: ColorSpec? = null
    @JvmField
    var sizeSpec: SizeSpec? = null
    @JvmField
    var shape: Shape? = null
    @JvmField
    var scaleType: ImageView.ScaleType? = null
    @JvmField
    var callback: ShortcutCallback? = null
    @JvmField
    var shortcutModel: ShortcutModel? = null
    @JvmField
    var launcherHelper: LauncherHelper? = null

    /**
     * Fills only the three shortcut fields; color, size spec, shape and scale type stay null until
     * a caller assigns them.
     */
    constructor(callback: ShortcutCallback?, shortcutModel: ShortcutModel?, launcherHelper: LauncherHelper?) : this() {
        this.callback = callback
        this.shortcutModel = shortcutModel
        this.launcherHelper = launcherHelper
    }
}
