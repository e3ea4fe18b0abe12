package app.dialpad.layout

/**
 * The keypad's display types (DialpadFragment.updateDisplayType) come in vertical and horizontal
 * layouts. The horizontal ones are those picked in landscape: 20 (phone), 150 (half-folded main
 * display), 60 (Dex and multi-window) and 90 (tablet).
 */
object DialpadLayoutUtil {
    @JvmStatic
    fun isHorizontal(displayType: Int): Boolean {
        return displayType == 20 || displayType == 60 || displayType == 90 || displayType == 150
    }
}
