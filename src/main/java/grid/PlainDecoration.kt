package grid

import android.graphics.Canvas
import android.graphics.Rect

/** No outline: the cell is left as it is (unsupported layouts and the verify screen). */
class PlainDecoration : GridDecoration() {
    override fun draw(canvas: Canvas, bounds: Rect) {
    }
}
