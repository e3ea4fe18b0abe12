package grid

import android.graphics.Canvas
import android.graphics.Rect

/**
 * How one cell of a date grid is outlined (SharedUtils.getItemDecoration picks it from the
 * layout type: plain, a full box, or the grid's stroke lines). [draw] paints the outline of the
 * cell at [bounds].
 */
abstract class GridDecoration {
    abstract fun draw(canvas: Canvas, bounds: Rect)
}
